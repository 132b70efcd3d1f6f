/*
 * Represents a stationary unit that shows one fixed frame. getTextureGo always returns the first
 * buffer of its list, and once the inherited state is 2 it sets the inherited remove flag. Both
 * constructors pass their values to GraphicsObject, copy them into fields declared here, and start
 * in state 0 with time set to now.
 */
package com.briberex;

import android.content.Context;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class GraphicsObjectTower extends GraphicsObject {
    Context context;
    int id, type;
    float  density;
    private float x, y, width, height, life, strength, distance;
    float  speed;
    int texture;
    ArrayList<FloatBuffer> textureGo = new ArrayList<FloatBuffer>();
    ArrayList<FloatBuffer> textureAction = new ArrayList<FloatBuffer>();
    ArrayList<FloatBuffer> textureDead = new ArrayList<FloatBuffer>();
    ArrayList<FloatBuffer> textureBack = new ArrayList<FloatBuffer>();
    ArrayList<Integer> indexBattle = new ArrayList<Integer>();
    /**
     * maxIndexAction comes from textureAction, which no constructor here replaces, so it is 0.
     */
    private  float indexBack = 0, maxIndexAction,maxIndexBack, fullLife, indexDead = 0;
    int  maxIndex;
    private float maxIndexDead;
    float index = 0;
    // state, remove and pause are GraphicsObject's, so setState(2) and isRemove() see this tower.
    boolean blow = false, one = true, two = true, state1 = true, state2 = true;
    private float pointBattle;
    long time;
    float fps;
    private float indexAction;
    int mana,gold;

    public GraphicsObjectTower(Context _context,int _id, int _type, float _density,
                               float _x, float _y, float _width, float _height,
                               float _life, float _pointBattle,
                               int _texture, ArrayList<FloatBuffer> _textureFB, int _mana, int _gold) {
        // Position, size, life, texture and the mana and gold values are kept in this class's own
        // fields as well.
        super(_context,_id, _type, _density, _x, _y, _width, _height, _life,
                _pointBattle, _texture, _textureFB,  _mana, _gold);
        context = _context;
        id = _id;
        type = _type;
        density = _density;
        x = _x;
        y = _y;
        width = _width;
        height = _height;
        life = _life;
        texture = _texture;
        textureGo = _textureFB;
        maxIndexAction = textureAction.size();
        fullLife = _life;
        maxIndex = textureGo.size();
        state = 0;
        pointBattle = _pointBattle;
        time = System.currentTimeMillis();
        fps = 30.0f;
        // indexAction starts at a random value in [0, 3).
        indexAction = (float)(Math.random() * 3);
        mana = _mana;
        gold = _gold;
    }

    public GraphicsObjectTower(CreateUnit unit) {
        super(unit);
        context = unit.getContext();
        id = unit.getId();
        type = unit.getType();
        density = unit.getDensity();
        x = unit.getX();
        y = unit.getY();
        width = unit.getWidth();
        height = unit.getHeight();
        life = unit.getLife();
        texture = unit.getTexture();
        textureGo = unit.getTextureGo();
        maxIndexAction = textureAction.size();
        fullLife = life;
        maxIndex = textureGo.size();
        state = 0;
        pointBattle = unit.getPointBattle();
        time = System.currentTimeMillis();
        fps = 30.0f;
        indexAction = (float)(Math.random() * 3);
        mana = unit.getMana();
        gold = unit.getGold();
    }

    @Override
    public FloatBuffer getTextureGo() {
        // time is refreshed after a pause, though this method reads no elapsed time.
        if(pause) {
            time = System.currentTimeMillis();
            pause = false;
        }
        if(state == 2) remove = true;
        // The frame list needs at least one buffer, or get(0) throws IndexOutOfBoundsException.
        return textureGo.get(0);
    }
}
