/*
 * Holds the mutable state of one game unit: its position and size, its current and starting life,
 * combat figures, mana and gold, a texture handle, four lists of FloatBuffer frames with float
 * frame counters, and several boolean flags. Seven constructors fill overlapping subsets of these
 * fields. Each of them records the current wall-clock millisecond in time, sets fps to 30 and
 * copies the given life into fullLife. Each also derives the frame count of every list it receives
 * from that list's size. No method computes anything; other code reads and writes the state
 * through the getters and setters or directly within the package.
 */
package com.briberex;

import android.content.Context;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class CreateUnit {
	int id;
	Context context;
	int type;
	float density;

	private float x;
	private float y;
	private float width;
	private float height;
	private float life;
	private float strength;
	private float distance;
	
	float speed;

	int texture;

	/**
	 * These default empty lists stay in place only when a constructor does not receive the
	 * matching list. The shortest constructor does this for textureAction, textureDead and
	 * textureBack. Lists that are passed in are stored by reference, so the caller and the unit
	 * share the same list object.
	 */
	ArrayList<FloatBuffer> textureGo = new ArrayList<FloatBuffer>();
	ArrayList<FloatBuffer> textureAction = new ArrayList<FloatBuffer>();
	ArrayList<FloatBuffer> textureDead = new ArrayList<FloatBuffer>();
	ArrayList<FloatBuffer> textureBack = new ArrayList<FloatBuffer>();
	/**
	 * The max counts are taken from list sizes at construction and never recomputed, so replacing
	 * a list through its setter also needs the matching setMax call. fullLife keeps the life value
	 * passed to the constructor, and setLife never changes it.
	 */
	private float maxIndexAction, maxIndexBack, maxIndexDead, fullLife,
			pointBattle;
	/**
	 * These counters start at 0 on every path, because no constructor assigns them.
	 */
	private float indexBack = 0, indexDead = 0;
	ArrayList<Integer> indexBattle = new ArrayList<Integer>();
	/**
	 * This stays an empty list unless a constructor taking _bullet or setBullet replaces it, so
	 * callers can iterate it without a null check on those paths.
	 */
	ArrayList<Bullet> bullet = new ArrayList<Bullet>();

	/**
	 * Unlike the other max counts, this one is an int. It equals textureGo.size() at construction,
	 * for example 8 for eight buffers.
	 */
	int maxIndex;
	float index = 0;

	int state;

	long time;
	float fps;
	private float indexAction;

	/**
	 * This stays 0 for the constructors without a _length parameter.
	 */
	float length;
	
	int mana, gold;

	boolean blow = false;
	
	/**
	 * These flags start true and the ones just above and below start false. No constructor changes
	 * any of them, so only the setters or package code alter them.
	 */
	boolean one = true;
	boolean two = true;
	
	boolean remove = false;
	
	boolean state1 = true;
	boolean state2 = true;
	
	boolean pause = false;
	
	/**
	 * textureFly and coord stay null unless one of the two constructors that take them, or their
	 * setters, supply a value.
	 */
	ArrayList<TextureFly> textureFly;
	FloatBuffer coord;
	int textureID2;
	
	/**
	 * Takes _length and no _bullet list, so bullet keeps its empty default. Every list argument
	 * must be non-null, because its size() is read at once and a null list would throw
	 * NullPointerException.
	 */
	public CreateUnit(Context _context, int _id, int _type, float _density,
			float _x, float _y, float _width, float _height, float _life,
			float _strength, float _distance, float _pointBattle,
			ArrayList<Integer> _indexBattle, float _speed, int _texture,
			ArrayList<FloatBuffer> _textureGo,
			ArrayList<FloatBuffer> _textureAction,
			ArrayList<FloatBuffer> _textureBack,
			ArrayList<FloatBuffer> _textureDead, float _length, int _mana,
			int _gold) {
		this.context = _context;
		id = _id;
		this.type = _type;
		this.density = _density;

		this.x = _x;
		this.y = _y;
		this.width = _width;
		this.height = _height;
		this.life = _life;
		this.strength = _strength;
		this.distance = _distance;
		this.speed = _speed;

		this.texture = _texture;

		this.textureGo = _textureGo;
		this.textureAction = _textureAction;
		// For example, six action buffers give maxIndexAction 6.0f. The count is stored as a
		// float.
		maxIndexAction = textureAction.size();
		this.textureBack = _textureBack;
		maxIndexBack = textureBack.size();
		fullLife = life;

		maxIndex = textureGo.size();

		this.textureDead = _textureDead;
		maxIndexDead = textureDead.size();

		this.state = 0;

		this.indexBattle = _indexBattle;
		this.pointBattle = _pointBattle;

		// Each unit is stamped with its own creation time in epoch milliseconds.
		this.time = System.currentTimeMillis();

		this.fps = 30;

		indexAction = 0;

		this.length = _length;
		this.mana = _mana;
		this.gold = _gold;
	}
	
	/**
	 * Same as the first constructor, except the given bullet list reference replaces the empty
	 * default.
	 */
	public CreateUnit(Context _context, int _id, int _type, float _density,
			float _x, float _y, float _width, float _height, float _life,
			float _strength, float _distance, float _pointBattle,
			ArrayList<Integer> _indexBattle, float _speed, int _texture,
			ArrayList<FloatBuffer> _textureGo,
			ArrayList<FloatBuffer> _textureAction,
			ArrayList<FloatBuffer> _textureBack,
			ArrayList<FloatBuffer> _textureDead, float _length, int _mana,
			int _gold, ArrayList<Bullet> _bullet) {
		this.context = _context;
		id = _id;
		this.type = _type;
		this.density = _density;

		this.x = _x;
		this.y = _y;
		this.width = _width;
		this.height = _height;
		this.life = _life;
		this.strength = _strength;
		this.distance = _distance;
		this.speed = _speed;

		this.texture = _texture;

		this.textureGo = _textureGo;
		this.textureAction = _textureAction;
		maxIndexAction = textureAction.size();
		this.textureBack = _textureBack;
		maxIndexBack = textureBack.size();
		fullLife = life;

		maxIndex = textureGo.size();

		this.textureDead = _textureDead;
		maxIndexDead = textureDead.size();

		this.state = 0;

		this.indexBattle = _indexBattle;
		this.pointBattle = _pointBattle;

		this.time = System.currentTimeMillis();

		this.fps = 30;

		indexAction = 0;

		this.length = _length;
		this.mana = _mana;
		this.gold = _gold;
		this.bullet = _bullet;
	}

	/**
	 * No _length parameter here, so length remains 0. It also takes no _bullet list.
	 */
	public CreateUnit(Context _context, int _id, int _type, float _density,
			float _x, float _y, float _width, float _height, float _life,
			float _strength, float _distance, float _pointBattle,
			ArrayList<Integer> _indexBattle, float _speed, int _texture,
			ArrayList<FloatBuffer> _textureGo,
			ArrayList<FloatBuffer> _textureAction,
			ArrayList<FloatBuffer> _textureBack,
			ArrayList<FloatBuffer> _textureDead, int _mana, int _gold) {
		this.context = _context;
		id = _id;
		this.type = _type;
		this.density = _density;

		this.x = _x;
		this.y = _y;
		this.width = _width;
		this.height = _height;
		this.life = _life;
		this.strength = _strength;
		this.distance = _distance;
		this.speed = _speed;

		this.texture = _texture;

		this.textureGo = _textureGo;
		this.textureAction = _textureAction;
		maxIndexAction = textureAction.size();
		this.textureBack = _textureBack;
		maxIndexBack = textureBack.size();
		fullLife = life;

		maxIndex = textureGo.size();

		this.textureDead = _textureDead;
		maxIndexDead = textureDead.size();

		this.state = 0;

		this.indexBattle = _indexBattle;
		this.pointBattle = _pointBattle;

		this.time = System.currentTimeMillis();

		this.fps = 30;

		indexAction = 0;
		this.mana = _mana;
		this.gold = _gold;
	}

	/**
	 * Like the previous constructor, but it also stores the given bullet list reference.
	 */
	public CreateUnit(Context _context, int _id, int _type, float _density,
			float _x, float _y, float _width, float _height, float _life,
			float _strength, float _distance, float _pointBattle,
			ArrayList<Integer> _indexBattle, float _speed, int _texture,
			ArrayList<FloatBuffer> _textureGo,
			ArrayList<FloatBuffer> _textureAction,
			ArrayList<FloatBuffer> _textureBack,
			ArrayList<FloatBuffer> _textureDead, int _mana, int _gold,
			ArrayList<Bullet> _bullet) {
		this.context = _context;
		id = _id;
		this.type = _type;
		this.density = _density;

		this.x = _x;
		this.y = _y;
		this.width = _width;
		this.height = _height;
		this.life = _life;
		this.strength = _strength;
		this.distance = _distance;
		this.speed = _speed;

		this.texture = _texture;

		this.textureGo = _textureGo;
		this.textureAction = _textureAction;
		maxIndexAction = textureAction.size();
		this.textureBack = _textureBack;
		maxIndexBack = textureBack.size();
		fullLife = life;

		maxIndex = textureGo.size();

		this.textureDead = _textureDead;
		maxIndexDead = textureDead.size();

		this.state = 0;

		this.indexBattle = _indexBattle;
		this.pointBattle = _pointBattle;

		this.time = System.currentTimeMillis();

		this.fps = 30;

		indexAction = 0;
		this.mana = _mana;
		this.gold = _gold;
		this.bullet = _bullet;
	}
	
	/**
	 * Here state comes from the caller instead of being fixed at 0. This constructor also stores
	 * textureFly, coord and textureID2. It has no _length parameter, so length remains 0.
	 */
	public CreateUnit(Context _context, int _id, int _type, float _density,
			float _x, float _y, float _width, float _height, float _life,
			float _strength, float _distance, float _pointBattle,
			ArrayList<Integer> _indexBattle, float _speed, int _texture,
			ArrayList<FloatBuffer> _textureGo,
			ArrayList<FloatBuffer> _textureAction,
			ArrayList<FloatBuffer> _textureBack,
			ArrayList<FloatBuffer> _textureDead,
			ArrayList<TextureFly> _textureFly, FloatBuffer _coord,
			int _textureID2, int _state, int _mana, int _gold) {
		this.context = _context;
		id = _id;
		this.type = _type;
		this.density = _density;

		this.x = _x;
		this.y = _y;
		this.width = _width;
		this.height = _height;
		this.life = _life;
		this.strength = _strength;
		this.distance = _distance;
		this.speed = _speed;

		this.texture = _texture;

		this.textureGo = _textureGo;
		this.textureAction = _textureAction;
		maxIndexAction = textureAction.size();
		this.textureBack = _textureBack;
		maxIndexBack = textureBack.size();
		fullLife = life;

		maxIndex = textureGo.size();

		this.textureDead = _textureDead;
		maxIndexDead = textureDead.size();
		
		this.indexBattle = _indexBattle;
		this.pointBattle = _pointBattle;

		this.time = System.currentTimeMillis();

		this.fps = 30;

		indexAction = 0;
		this.textureFly = _textureFly;
		this.coord = _coord;
		this.textureID2 = _textureID2;
		this.state = _state;
		this.mana = _mana;
		this.gold = _gold;
	}
	
	/**
	 * Same as the previous constructor plus a bullet list reference. length likewise remains 0.
	 */
	public CreateUnit(Context _context, int _id, int _type, float _density,
			float _x, float _y, float _width, float _height, float _life,
			float _strength, float _distance, float _pointBattle,
			ArrayList<Integer> _indexBattle, float _speed, int _texture,
			ArrayList<FloatBuffer> _textureGo,
			ArrayList<FloatBuffer> _textureAction,
			ArrayList<FloatBuffer> _textureBack,
			ArrayList<FloatBuffer> _textureDead,
			ArrayList<TextureFly> _textureFly, FloatBuffer _coord,
			int _textureID2, int _state, int _mana, int _gold,
			ArrayList<Bullet> _bullet) {
		this.context = _context;
		id = _id;
		this.type = _type;
		this.density = _density;

		this.x = _x;
		this.y = _y;
		this.width = _width;
		this.height = _height;
		this.life = _life;
		this.strength = _strength;
		this.distance = _distance;
		this.speed = _speed;

		this.texture = _texture;

		this.textureGo = _textureGo;
		this.textureAction = _textureAction;
		maxIndexAction = textureAction.size();
		this.textureBack = _textureBack;
		maxIndexBack = textureBack.size();
		fullLife = life;

		maxIndex = textureGo.size();

		this.textureDead = _textureDead;
		maxIndexDead = textureDead.size();

		this.indexBattle = _indexBattle;
		this.pointBattle = _pointBattle;

		this.time = System.currentTimeMillis();

		this.fps = 30;

		indexAction = 0;
		this.textureFly = _textureFly;
		this.bullet = _bullet;
		this.coord = _coord;
		this.textureID2 = _textureID2;
		this.state = _state;
		this.mana = _mana;
		this.gold = _gold;
	}
	
	/**
	 * This shortest form leaves strength, distance and speed at 0. textureAction, textureBack,
	 * textureDead and indexBattle keep their empty defaults, so maxIndexAction, maxIndexBack and
	 * maxIndexDead stay 0. Only _textureFB must be non-null; it becomes textureGo.
	 */
	public CreateUnit(Context _context, int _id, int _type, float _density,
			float _x, float _y, float _width, float _height, float _life,
			float _pointBattle, int _texture,
			ArrayList<FloatBuffer> _textureFB, int _mana, int _gold) {
		this.context = _context;
		id = _id;
		this.type = _type;
		this.density = _density;

		this.x = _x;
		this.y = _y;
		this.width = _width;
		this.height = _height;

		this.life = _life;

		this.texture = _texture;

		this.textureGo = _textureFB;
		this.fullLife = _life;

		this.maxIndex = textureGo.size();

		this.state = 0;

		this.pointBattle = _pointBattle;

		this.time = System.currentTimeMillis();

		this.fps = 30;

		this.mana = _mana;
		this.gold = _gold;
	}

	/**
	 * Returns the live list, so changes made by the caller affect this unit directly.
	 */
	public ArrayList<Bullet> getBullet() {
		return bullet;
	}

	public void setBullet(ArrayList<Bullet> bullet) {
		this.bullet = bullet;
	}

	public ArrayList<TextureFly> getTextureFly() {
		return textureFly;
	}

	public void setTextureFly(ArrayList<TextureFly> textureFly) {
		this.textureFly = textureFly;
	}

	public FloatBuffer getCoord() {
		return coord;
	}

	public void setCoord(FloatBuffer coord) {
		this.coord = coord;
	}

	public int getTextureID2() {
		return textureID2;
	}

	public void setTextureID2(int textureID2) {
		this.textureID2 = textureID2;
	}

	public float getLength() {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public int getTexture() {
		return texture;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	public ArrayList<FloatBuffer> getTextureGo() {
		return textureGo;
	}

	/**
	 * maxIndex is not updated here. A list of a different length needs a following setMaxIndex
	 * call to keep the two consistent.
	 */
	public void setTextureGo(ArrayList<FloatBuffer> textureGo) {
		this.textureGo = textureGo;
	}

	public ArrayList<FloatBuffer> getTextureAction() {
		return textureAction;
	}

	/**
	 * maxIndexAction is left unchanged. Pair this with setMaxIndexAction when the length differs.
	 */
	public void setTextureAction(ArrayList<FloatBuffer> textureAction) {
		this.textureAction = textureAction;
	}

	public ArrayList<FloatBuffer> getTextureDead() {
		return textureDead;
	}

	/**
	 * maxIndexDead is left unchanged. Pair this with setMaxIndexDead when the length differs.
	 */
	public void setTextureDead(ArrayList<FloatBuffer> textureDead) {
		this.textureDead = textureDead;
	}

	public ArrayList<FloatBuffer> getTextureBack() {
		return textureBack;
	}

	/**
	 * maxIndexBack is left unchanged. Pair this with setMaxIndexBack when the length differs.
	 */
	public void setTextureBack(ArrayList<FloatBuffer> textureBack) {
		this.textureBack = textureBack;
	}

	/**
	 * Returns the shared list that was passed at construction, or the empty default when none was
	 * given.
	 */
	public ArrayList<Integer> getIndexBattle() {
		return indexBattle;
	}

	public void setIndexBattle(ArrayList<Integer> indexBattle) {
		this.indexBattle = indexBattle;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getLife() {
		return life;
	}

	/**
	 * Changes only the current life. fullLife keeps the constructor value, for example 100 after
	 * setLife(40).
	 */
	public void setLife(float life) {
		this.life = life;
	}

	public float getStrength() {
		return strength;
	}

	public void setStrength(float strength) {
		this.strength = strength;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getIndexAction() {
		return indexAction;
	}

	public void setIndexAction(float indexAction) {
		this.indexAction = indexAction;
	}

	public float getMaxIndexAction() {
		return maxIndexAction;
	}

	public void setMaxIndexAction(float maxIndexAction) {
		this.maxIndexAction = maxIndexAction;
	}

	public float getIndexBack() {
		return indexBack;
	}

	public void setIndexBack(float indexBack) {
		this.indexBack = indexBack;
	}

	public float getMaxIndexBack() {
		return maxIndexBack;
	}

	public void setMaxIndexBack(float maxIndexBack) {
		this.maxIndexBack = maxIndexBack;
	}

	public float getIndexDead() {
		return indexDead;
	}

	public void setIndexDead(float indexDead) {
		this.indexDead = indexDead;
	}

	public float getMaxIndexDead() {
		return maxIndexDead;
	}

	public void setMaxIndexDead(float maxIndexDead) {
		this.maxIndexDead = maxIndexDead;
	}

	public float getFullLife() {
		return fullLife;
	}

	/**
	 * Changing this does not touch life, so the two can be set independently.
	 */
	public void setFullLife(float fullLife) {
		this.fullLife = fullLife;
	}

	public float getPointBattle() {
		return pointBattle;
	}

	public void setPointBattle(float pointBattle) {
		this.pointBattle = pointBattle;
	}

	public int getMaxIndex() {
		return maxIndex;
	}

	/**
	 * The new value is not checked against textureGo.size().
	 */
	public void setMaxIndex(int maxIndex) {
		this.maxIndex = maxIndex;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getIndex() {
		return index;
	}

	public void setIndex(float index) {
		this.index = index;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public float getFps() {
		return fps;
	}

	public void setFps(float fps) {
		this.fps = fps;
	}

	public long getTime() {
		return time;
	}

	/**
	 * The value is not validated. The constructors store System.currentTimeMillis() here.
	 */
	public void setTime(long time) {
		this.time = time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMana() {
		return mana;
	}

	public void setMana(int mana) {
		this.mana = mana;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public boolean isBlow() {
		return blow;
	}

	public void setBlow(boolean blow) {
		this.blow = blow;
	}

	public boolean isOne() {
		return one;
	}

	public void setOne(boolean one) {
		this.one = one;
	}

	public boolean isTwo() {
		return two;
	}

	public void setTwo(boolean two) {
		this.two = two;
	}

	public boolean isRemove() {
		return remove;
	}

	public void setRemove(boolean remove) {
		this.remove = remove;
	}

	public boolean isState1() {
		return state1;
	}

	public void setState1(boolean state1) {
		this.state1 = state1;
	}

	public boolean isState2() {
		return state2;
	}

	public void setState2(boolean state2) {
		this.state2 = state2;
	}

	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
