/*
 * Animates one moving unit as a small state machine in which the current state picks the frame
 * list that getTextureGo draws from and decides how x moves. Each getTextureGo call takes the
 * milliseconds since time and advances a fractional frame cursor and x by that span, scaled by
 * fps/30 and density. It then stores the new time, so it expects to be called once per rendered
 * frame. setState, setLife and the distance walked from firstX move the unit between states 0, 1,
 * 2 and 5, and isRemove reports when the state-2 frames have run out.
 */
package com.briberex;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class GraphicsObjectKatok extends GraphicsObject {
    ArrayList<FloatBuffer> textureGo = new ArrayList<FloatBuffer>();
    ArrayList<FloatBuffer> textureAction = new ArrayList<FloatBuffer>();
    ArrayList<FloatBuffer> textureDead = new ArrayList<FloatBuffer>();
    ArrayList<FloatBuffer> textureBack = new ArrayList<FloatBuffer>();
    ArrayList<Integer> indexBattle = new ArrayList<Integer>();
    private  float indexBack = 0;
    private float indexDead = 0;
    /**
     * Fractional frame cursors. index belongs to textureGo, and indexAction, indexDead and
     * indexBack belong to the other lists. Each is cast to int when a frame is fetched.
     */
    float index = 0;
    /**
     * Every increment is multiplied by fps/30, so 30 is normal speed and 60 doubles both frame
     * advance and movement.
     */
    float fps = 30.0f;
    /**
     * remove and pause, like state below, hide GraphicsObject's fields of the same names, so the
     * overrides here act on these copies.
     */
    boolean blow = false, draw = false, one = true, two = true, remove = false, state1 = true, state2 = true, pause = false;
    int id, type;
    float  density;
    private float x, y, width, height, life, strength, distance;
    float  speed;
    int texture;
    /**
     * Frame counts are taken from the list sizes at construction. setTexture keeps maxIndex in
     * step when frames are appended.
     */
    private float maxIndexAction,maxIndexBack, fullLife;
    int  maxIndex;
    private float maxIndexDead;
    /**
     * 0 loops textureGo while moving forward, 1 plays textureAction, 2 plays textureDead while
     * backing off, and 5 holds textureBack. Any other value repeats the current textureGo frame.
     */
    int state;
    private float pointBattle;
    /**
     * Timestamp of the last animation step. The elapsed milliseconds since it drive every
     * increment in getTextureGo.
     */
    long time;
    private float indexAction;
    /**
     * firstX is the starting x, and length is how far the unit moves from it before switching to
     * state 5.
     */
    float firstX, length;

    public GraphicsObjectKatok(int _id, int _type, float _density, float _x,
                               float _y, float _width, float _height, float _life,
                               float _strength, float _distance, float _pointBattle,
                               ArrayList<Integer> _indexBattle, float _speed,
                               int _texture, ArrayList<FloatBuffer> _textureGo,
                               ArrayList<FloatBuffer> _textureAction,
                               ArrayList<FloatBuffer> _textureBack,
                               ArrayList<FloatBuffer> _textureDead) {
        // Unlike the longer constructor, this one leaves firstX, length, mana and gold untouched.
        // Type 13 starts with blow already set.
        super(_id, _type, _density, _x, _y, _width, _height, _life,
                _strength, _distance, _pointBattle, _indexBattle, _speed,
                _texture, _textureGo, _textureAction,
                _textureBack, _textureDead);
        id = _id;
        type = _type;
        if (type == 13)blow = true;
        density = _density;
        x = _x;
        y = _y;
        width = _width;
        height = _height;
        life = _life;
        strength = _strength;
        distance = _distance;
        speed = _speed;
        texture = _texture;
        textureGo = _textureGo;
        textureAction = _textureAction;
        // Sizes are cached once, so only setTexture updates them afterwards.
        maxIndexAction = textureAction.size();
        textureBack = _textureBack;
        maxIndexBack = _textureBack.size();
        fullLife = _life;
        maxIndex = textureGo.size();
        textureDead = _textureDead;
        maxIndexDead = _textureDead.size();
        state = 0;
        indexBattle = _indexBattle;
        pointBattle = _pointBattle;
        time = System.currentTimeMillis();
        indexAction = 0;
    }

    public GraphicsObjectKatok(int _id, int _type, float _density, float _x,
                               float _y, float _width, float _height, float _life,
                               float _strength, float _distance, float _pointBattle,
                               ArrayList<Integer> _indexBattle, float _speed,
                               int _texture, ArrayList<FloatBuffer> _textureGo,
                               ArrayList<FloatBuffer> _textureAction,
                               ArrayList<FloatBuffer> _textureBack,
                               ArrayList<FloatBuffer> _textureDead,
                               float _length, int _mana, int _gold) {
        super(_id, _type, _density, _x, _y, _width, _height, _life,
                _strength, _distance, _pointBattle, _indexBattle, _speed,
                _texture, _textureGo, _textureAction,
                _textureBack, _textureDead, _length, _mana, _gold);
        id = _id;
        type = _type;
        if (type == 13)blow = true;
        density = _density;
        x = _x;
        y = _y;
        width = _width;
        height = _height;
        life = _life;
        strength = _strength;
        distance = _distance;
        speed = _speed;
        texture = _texture;
        textureGo = _textureGo;
        textureAction = _textureAction;
        maxIndexAction = textureAction.size();
        textureBack = _textureBack;
        maxIndexBack = _textureBack.size();
        fullLife = _life;
        maxIndex = textureGo.size();
        textureDead = _textureDead;
        maxIndexDead = _textureDead.size();
        state = 0;
        indexBattle = _indexBattle;
        pointBattle = _pointBattle;
        time = System.currentTimeMillis();
        firstX = x;
        length = _length;
        mana = _mana;
        gold = _gold;
        indexAction = 0;
    }

    public GraphicsObjectKatok(CreateUnit unit) {
        super(unit);
        context = unit.getContext();
        id = unit.getId();
        type = unit.getType();
        density = unit.getDensity();
        x = unit.getX();
        // Random vertical offset in [0, 13*density), for example under 26 with density 2. It
        // spreads units built from identical data over a band.
        y = unit.getY() + (float)Math.random() * 13 * density;
        width = unit.getWidth();
        height = unit.getHeight();
        life = unit.getLife();
        strength = unit.getStrength();
        distance = unit.getDistance();
        speed = unit.getSpeed();
        texture = unit.getTexture();
        textureGo = unit.getTextureGo();
        textureAction = unit.getTextureAction();
        maxIndexAction = textureAction.size();
        textureBack = unit.getTextureBack();
        maxIndexBack = textureBack.size();
        fullLife = life;
        maxIndex = textureGo.size();
        textureDead = unit.getTextureDead();
        maxIndexDead = textureDead.size();
        state = 0;
        state1 = true;
        indexBattle = unit.getIndexBattle();
        pointBattle = unit.getPointBattle();
        time = System.currentTimeMillis();
        fps = 30.0f;
        indexAction = 0;
        firstX = x;
        length = unit.getLength();
        mana = unit.getMana();
        gold = unit.getGold();
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public float getFps() {
        return fps;
    }

    @Override
    public void setFps(float fps) {
        this.fps = fps;
    }

    @Override
    public float getPointBattle() {
        return pointBattle;
    }

    @Override
    public void setPointBattle(float pointBattle) {
        this.pointBattle = pointBattle;
    }

    @Override
    public int getTexture() {
        return texture;
    }

    @Override
    public void setTexture(int texture) {
        this.texture = texture;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public float getDistance() {
        return distance;
    }

    @Override
    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public boolean isBlow() {
        return blow;
    }

    @Override
    public void setBlow(boolean blow) {
        this.blow = blow;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        // A request for 2 is applied first, which makes this.state 2 before the checks below, so
        // it always takes the else branch.
        if (state == 2) this.state = 2;
        // In state 5 only a request for 0 is honoured, and only while state1 is true. getTextureGo
        // clears state1 when it enters state 5.
        if(this.state == 5) {
            if(state1 && state == 0) {
                this.state = 0;
            }
        } else {
            // A request for 0 is deferred, not applied. For example, setState(0) in state 1 keeps
            // the action playing until indexAction reaches maxIndexAction, then getTextureGo
            // switches to tempState with index 4.
            if(state == 0) {
                noBattle = true;
                tempState = state;
            }
            // Requests for 3 are never applied.
            if(state != 3 && state != 0) this.state = state;
        }
    }

    @Override
    public float getLife() {
        return life;
    }

    @Override
    public void setLife(float _life) {
        // Restarts the back animation from its first frame, so in state 5 it plays once more to
        // its end.
        draw = true;
        indexBack = 0;
        life = _life;
    }

    @Override
    public float getStrength() {
        return strength;
    }

    @Override
    public void setStrength(float strength) {
        this.strength = strength;
    }

    @Override
    public double getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }
    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public boolean isPause() {
        return pause;
    }

    @Override
    public void setPause(boolean pause) {
        this.pause = pause;
    }

    @Override
    public FloatBuffer getTextureGo() {
        // Resetting time after a pause counts the paused span as zero, so nothing jumps forward.
        if(pause) {
            time = System.currentTimeMillis();
            pause = false;
        }
        FloatBuffer buffer;
        if(state == 0) {
            // The switch to 5 takes effect on later calls, and this call still performs one more
            // forward step.
            if(x - firstX >= length) {
                state = 5;
                state1 = false;
            }
            // For example, 33 ms at speed 60, fps 30 and density 1 moves x by about 1.98.
            x+=((float)(System.currentTimeMillis() - time) * speed * fps/30.0f / 1000 * density);
            // At fps 30 this is 30 frames per second, so 33 ms adds 0.99. Past the last frame the
            // cursor wraps to 0.
            index+=((System.currentTimeMillis() - time) * 30 * fps/30.0f / 1000.0);
            if(index > maxIndex - 1) index = 0;
            time = System.currentTimeMillis();
            buffer = textureGo.get((int)index);
        } else if(state == 1) {
            indexAction+=((System.currentTimeMillis() - time) * 30 * fps/30.0f / 1000.0);
            // blow is raised while indexAction is in [5, 9) and cleared when the cycle completes.
            if(indexAction >= 5 && indexAction < 9) {
                blow = true;
            }
            if(indexAction >= maxIndexAction) {
                indexAction = 0;
                blow = false;
                if(noBattle) {
                    state = tempState;
                    noBattle = false;
                    index = 4;
                }
            }
            // The first 14 action frames move at 70% of speed, and frames 14 to 24 move at 3 units
            // per second scaled by fps and density. Later frames stay put.
            if(indexAction >= 0 && indexAction < 14) {
                x+=((float)(System.currentTimeMillis() - time) * speed * fps/30.0f / 1000 * density * 0.7f);
            } else if(indexAction < 25) {
                x+=(3 * ((float)(System.currentTimeMillis() - time) * fps/30.0f / 1000) * density);
            }
            time = System.currentTimeMillis();
            buffer = textureAction.get((int) indexAction);
        } else if (state == 2) {
            distance = width / 2;
            // Moves backwards at three times speed, while distance shrinks to half the width.
            x-=(3 * ((float)(System.currentTimeMillis() - time) * speed * fps/30.0f / 1000) * density);
            indexDead+=((System.currentTimeMillis() - time) * 30 * fps/30.0f / 1000.0);
            // Holds the last dead frame and sets remove.
            if(indexDead > maxIndexDead - 1) {
                indexDead = maxIndexDead - 1;
                remove = true;
            }
            time = System.currentTimeMillis();
            buffer = textureDead.get((int)indexDead);
        } else if (state == 5) {
            // Back frames advance at 20 per second only while draw is set, then hold the last
            // frame until setLife sets draw again.
            if(draw) {
                indexBack+=((System.currentTimeMillis() - time) *20 * fps/30.0f / 1000.0);
                if(indexBack > maxIndexBack - 1) {
                    indexBack = maxIndexBack - 1;
                    draw = false;
                }
            }
            time = System.currentTimeMillis();
            buffer = textureBack.get((int)indexBack);
        } else buffer = textureGo.get((int)index);
        return buffer;
    }

    @Override
    public void setTexture(FloatBuffer _texture) {
        // Keeps maxIndex equal to the list size, so the state-0 wrap check reaches the new frame.
        maxIndex++;
        textureGo.add(_texture);
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }

    @Override
    public boolean isRemove() {
        return remove;
    }

    @Override
    public boolean isState1() {
        return state1;
    }

    @Override
    public void setState1(boolean state1) {
        this.state1 = state1;
    }

    @Override
    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }
}
