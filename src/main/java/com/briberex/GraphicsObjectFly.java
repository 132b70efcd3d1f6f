/*
 * Drives one flying unit's sprite animation, its parabolic flight path and its periodic bullet
 * firing. Each call to getTextureGo advances the unit by its state: -1 waits on the current go
 * frame, 0 plays the go frames and launches, 1 plays action frames while firing and falling, 2
 * plays death frames until remove is set, and 3 drops back to 1. The fields time, time0 and t
 * carry elapsed time between calls, and fps acts as a time scale out of 30 that slows the fall.
 * setState and setTime restart these clocks, and getBulletAction hands out fired bullets while
 * clearing blow.
 */
package com.briberex;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class GraphicsObjectFly extends GraphicsObject {

	int id;
	int type;
	float density;	
	private float x, y;
	float flyX;
	float flyY;	
	/**
	 * Launch origin: the flight formulas add a displacement to these on each call instead of
	 * adding to x and y.
	 */
	float x0, y0;	
	float length;
	private float width, height;
	private float life;	
	private float strength;	
	private float distance;	
	float speed;
	int texture;
	/**
	 * Frame counts taken once from the list sizes when the object is built.
	 */
	private float maxIndexAction, maxIndexBack;
	private float fullLife;
	ArrayList<FloatBuffer> textureGo = new ArrayList<FloatBuffer>();	
	ArrayList<FloatBuffer> textureAction = new ArrayList<FloatBuffer>();	
	ArrayList<FloatBuffer> textureDead = new ArrayList<FloatBuffer>();
	ArrayList<FloatBuffer> textureBack = new ArrayList<FloatBuffer>();
	ArrayList<Integer> indexBattle = new ArrayList<Integer>();
	ArrayList<TextureFly> textureFly = new ArrayList<TextureFly>();
	ArrayList<Bullet> bullet = new ArrayList<Bullet>();
	ArrayList<Bullet> bulletAction = new ArrayList<Bullet>();
	/**
	 * Go frame count; setTexture(FloatBuffer) increments it so the clamp in getTextureGo reaches
	 * frames appended later.
	 */
	int maxIndex;	
	private float pointBattle;
	/**
	 * time is the previous call's timestamp, used for per-call deltas; time0 is when flight time
	 * was last consumed; t is the scaled flight time used so far; t1 is this call's flight time;
	 * timeFire is the last shot.
	 */
	long time, t, t1, time0, timeFire;
	/**
	 * yMax is the highest y reached in state 0, and falling 10*density below it ends the launch.
	 */
	private float yMax=0, indexAction;
	private float maxIndexDead, indexBack, indexDead=0;
	/**
	 * firstY is the reference height for the fall, and increaseble is one seventeenth of its
	 * height above 100*density.
	 */
	float firstY=0, firstX, increaseble=0;
	FloatBuffer textureCoord;
	int textureID;
	
	float angleX = 0.2f;	
	float index = 0;
	/**
	 * Time scale where 30 is real time: state 1 advances flight time by elapsed*fps/30, so an fps
	 * of 15 halves the speed.
	 */
	float fps=30, fpsInside=25;
	float rotation=180;
	
	int state=-1, lastIndex = 0;
	boolean blow=false, one=true, two=true, remove=false, state1=true, state2=true;
	boolean pause=false;
	
	/**
	 * Builds the unit from explicit values in state -1; the frame counts are read from the list
	 * sizes here, so every list must be non-null.
	 */
	public GraphicsObjectFly(int _id, int _type, float _density, float _x, float _y, float _width,
			float _height, float _life, float _strength, float _distance, float _pointBattle, ArrayList<Integer> _indexBattle,
			float _speed, int _texture, ArrayList<FloatBuffer> _textureGo, ArrayList<FloatBuffer> _textureAction, ArrayList<FloatBuffer> _textureBack,
			ArrayList<FloatBuffer> _textureDead) {
		super(_id, _type, _density, _x, _y, _width, _height, _life, _strength, _distance, _pointBattle, _indexBattle, _speed, _texture, _textureGo, 
				_textureAction, _textureBack, _textureDead);
		
		id=_id;
		type=_type;
		// Type 13 starts with blow already set.
		if (type == 13)
			blow = true;
		density = _density;
		x=_x;
		y=_y;
		x0 = x;
		y0 = y;
		width=_width;
		height=_height;
		life=_life;
		strength=_strength;
		distance=_distance;
		speed=_speed;
		texture=_texture;
		textureGo=_textureGo;
		textureAction=_textureAction;
		maxIndexAction=textureAction.size();
		textureBack=_textureBack;
		maxIndexBack=_textureBack.size();
		fullLife=_life;
		maxIndex=textureGo.size();
		textureDead=_textureDead;
		maxIndexDead=_textureDead.size();
		state = -1;
		indexBattle=_indexBattle;
		pointBattle=_pointBattle;
		time=System.currentTimeMillis();
		time0=time;
		indexAction=0;
	}

	public GraphicsObjectFly(int _id, int _type, float _density, float _x, float _y, float _width,
			float _height, float _life, float _strength, float _distance, float _pointBattle, ArrayList<Integer> _indexBattle,
			float _speed, int _texture, ArrayList<FloatBuffer> _textureGo, ArrayList<FloatBuffer> _textureAction, ArrayList<FloatBuffer> _textureBack,
			ArrayList<FloatBuffer> _textureDead, ArrayList<TextureFly> _textureFly,FloatBuffer _textureCoord, int _textureID) {
		super(_id, _type, _density, _x, _y, _width, _height, _life, _strength, _distance, _pointBattle, _indexBattle, _speed, _texture, _textureGo, 
				_textureAction, _textureBack, _textureDead, _textureFly, _textureCoord, _textureID);
		
		id=_id;
		type=_type;
		if (type == 13)
			blow = true;
		density = _density;
		x=_x;
		y=_y;
		x0 = x;
		y0 = y;
		width=_width;
		height=_height;
		life=_life;
		strength=_strength;
		distance=_distance;
		speed=_speed;
		texture=_texture;
		textureGo=_textureGo;
		textureAction=_textureAction;
		maxIndexAction=textureAction.size();
		textureBack=_textureBack;
		maxIndexBack=_textureBack.size();
		fullLife=_life;
		maxIndex=textureGo.size();
		textureDead=_textureDead;
		maxIndexDead=_textureDead.size();
		state = -1;
		textureFly=_textureFly;
		indexBattle=_indexBattle;
		pointBattle=_pointBattle;
		time=System.currentTimeMillis();
		firstX=x;
		time0=time;
		indexAction=0;
		textureCoord=_textureCoord;
		textureID=_textureID;
				
	}

	/**
	 * Builds the unit from a CreateUnit, taking either its bullets or, when it has none, its fly
	 * textures.
	 */
	public GraphicsObjectFly(CreateUnit unit) {
		
		super(unit);
		
		context = unit.getContext();
		id=unit.getId();
		type=unit.getType();
		if (type == 13)
			blow = true;
		density = unit.getDensity();
		x=unit.getX();
		y=unit.getY();
		x0 = x;
		y0 = y;
		width=unit.getWidth();
		height=unit.getHeight();
		life=unit.getLife();
		strength=unit.getStrength();
		distance=unit.getDistance();
		speed=unit.getSpeed();
		texture=unit.getTexture();
		textureGo=unit.getTextureGo();
		textureAction=unit.getTextureAction();
		maxIndexAction=textureAction.size();
		textureBack=unit.getTextureBack();
		maxIndexBack=textureBack.size();
		fullLife=life;
		maxIndex=textureGo.size();
		textureDead=unit.getTextureDead();
		maxIndexDead=textureDead.size();
		if (unit.bullet.size() > 0) {
			// Each of the unit's bullets goes into a new Bullet, and these become the templates
			// that getTextureGo moves and copies into bulletAction.
			for (i=0; i < unit.bullet.size(); i++) bullet.add(new Bullet(unit.getBullet().get(i)));
		} else 
			textureFly=unit.getTextureFly();		
		indexBattle=unit.getIndexBattle();
		pointBattle=unit.getPointBattle();
		time=System.currentTimeMillis();
		firstX=x;
		time0=time;
		// Backdating timeFire shortens the first shot delay. For id 43 or 44 the 150 ms gap is
		// already 101 ms old, so the first shot is due about 49 ms after firing starts. Ids 45/46
		// (100-51) and 47 (120-71) also give about 49 ms.
		if (id==43 || id==44) 
			timeFire = System.currentTimeMillis()-101;
		if (id==45 || id==46)
			timeFire = System.currentTimeMillis()-51;
		if (id==47)
			timeFire = System.currentTimeMillis()-71;
		this.fps=30;
		indexAction=0;
		textureCoord=unit.getCoord();
		textureID=unit.getTextureID2();
		state=unit.getState();
		mana=unit.getMana();
		gold=unit.getGold();
		// This overwrites the state read above, so every unit built here begins at -1.
		state = -1;
	}
	
	@Override
	public long getTime() {
		return time;
	}

	/**
	 * Re-bases the clocks to the given timestamp. In state 0, time0 becomes time - t so the
	 * elapsed flight time stays t. In state 1 the interval restarts now and the first-shot delay
	 * is re-armed.
	 */
	@Override
	public void setTime(long time) {
		if (state == 0 || state == -1){
			time0 = time - t;
		}
		if (state == 1) {
			time0 = System.currentTimeMillis();
			if (id==43 || id==44) 
				timeFire = System.currentTimeMillis()-101;
			if (id==45 || id==46)
				timeFire = System.currentTimeMillis()-51;
			if (id==47)
				timeFire = System.currentTimeMillis()-71;
			this.time = time;
		}
		// Runs after the first branch for state -1, so time0 becomes now instead of time - t.
		if (state == -1) {
			time0 = System.currentTimeMillis();
			this.time = time;
		}
	}

	public long getTime0() {
		return time0;
	}

	public void setTime0(long time0) {
		this.time0 = time0;
	}

	@Override
	public void start(long time) {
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
	public boolean isPause() {
		return pause;
	}

	@Override
	public void setPause(boolean pause) {
		this.pause = pause;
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

	/**
	 * Accepts 0 only from -1, so a unit that is flying or dying cannot go back to launch. It
	 * always accepts 1, which restarts time0 and the first-shot delay, and it ignores all other
	 * values.
	 */
	@Override
	public void setState(int state) {
		if (this.state == -1 && state == 0) {
			this.state = state;
		}
		if (state == 1) {
			time0 = System.currentTimeMillis();
			if (id==43 || id==44) 
				timeFire = System.currentTimeMillis()-101;
			if (id==45 || id==46)
				timeFire = System.currentTimeMillis()-51;
			if (id==47)
				timeFire = System.currentTimeMillis()-71;
			this.state = 1;
		}
	}

	@Override
	public float getLife() {
		return life;
	}

	@Override
	public void setLife(float life) {
		this.life = life;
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

	// Advances the animation and flight path for the current state and returns the frame to draw
	@Override
	public FloatBuffer getTextureGo() {
		
		// A waiting unit shows its current go frame without advancing any clock.
		if (state == -1) {
			return textureGo.get((int)index);
		} else 	
		if (state == 0) {
			
			// The parabola starts only after the first six go frames; until then time0 is held at
			// now, so t counts from that point.
			if (index > 5){
				t = System.currentTimeMillis() - time0;
				// Position depends on t alone, scaled by 1500/density ms for x and 225/density ms
				// for y. With density 1 and t=225, y has risen by speed*sin(0.15) minus 7.35, so
				// the quadratic term eventually pulls y back down.
				x = (float)(x0 + speed*Math.cos(angleX)*(t)/(1500f/density) + (0.5*Math.pow(t/(1500f/density), 2))/2f);
				y = (float)(y0 + speed*Math.sin(0.15)*(t)/(225f/density) - (1.47*10/density*Math.pow((t)/(225f/density), 2))/2f);
				
				// Once y drops 10*density below the apex, the unit enters state 1 with time0 and
				// the first-shot delay restarted.
				if (y > yMax) {
					yMax = y;
				} else if (y < (yMax - 10*density)) {
					state=1;
					time0 = System.currentTimeMillis();
					if (id==43 || id==44) 
						timeFire = System.currentTimeMillis()-101;
					if (id==45 || id==46)
						timeFire = System.currentTimeMillis()-51;
					if (id==47)
						timeFire = System.currentTimeMillis()-71;
				}

				} else time0 = System.currentTimeMillis();			

			// Go frames advance 20 per second of real time, so 50 ms between calls adds one frame.
			index += (System.currentTimeMillis() - time)*20/1000.0;

			if (index < 6) {
				// The cast to long truncates: a call 16 ms after the previous one gives 0.96,
				// which becomes 0, so fps does not drop.
				fps -= (long)((System.currentTimeMillis() - time)*60/1000.0);
				if (fps < 6) fps = 6;
			} else if (index < maxIndex*0.8) {
				fps -= (long)((System.currentTimeMillis() - time)*100/1000.0);
				if (fps < 3) fps = 3;
			}
			
			// The clamp keeps the frame index inside textureGo.
			if (index > maxIndex - 1) index = maxIndex-1;
			
			time = System.currentTimeMillis();
			
			return textureGo.get((int)index);
			
		} else 
			if (state == 1) {
				
				// Flight time grows by real elapsed time times fps/30, so the drop in fps
				// stretches the fall. t holds the time already consumed.
				t1 = (long)(t+(System.currentTimeMillis()-time0)*fps/30);
				
				// While action frames remain, fps falls by 60 per second down to 3, the reference
				// height follows y, and the unit fires.
				if (indexAction < maxIndexAction - 1) {
					fps -= (long)((System.currentTimeMillis() - time)*60/1000.0);
					t = t1;
					time0 = System.currentTimeMillis();
					if (fps < 3) fps = 3;
					rotation += (System.currentTimeMillis() - time)*70f*9f/25f/1000f;
					flyX += (System.currentTimeMillis() - time)/1000f*density*28f*9f/25f;
					flyY += (System.currentTimeMillis() - time)/1000f*density*22f*9f/25f;
					firstY = y;
					increaseble = (y - 100*density)/17f;
					if (id==43 || id==44) {
						// Every 150 ms, bullet 0 is placed at its source offset from the unit. Its
						// angle turns down by 19.5 per second and its offset moves by 10.6 and 3.3
						// times density per second since the last shot. A new Bullet built from it
						// is added to bulletAction.
						if (bullet.size() >= 1 && timeFire < System.currentTimeMillis() - 150) {
							blow=true;
							
							bullet.get(0).setX(bullet.get(0).getSourceX() + x);
							bullet.get(0).setY(bullet.get(0).getSourceY() + y);

							bullet.get(0).setAngle(bullet.get(0).getAngle() - (System.currentTimeMillis() - timeFire)*19.5f/1000f);
							bullet.get(0).setSourceX(bullet.get(0).getSourceX() + (System.currentTimeMillis() - timeFire)*10.6f*density/1000f);
							bullet.get(0).setSourceY(bullet.get(0).getSourceY() + (System.currentTimeMillis() - timeFire)*3.3f*density/1000f);
							
							bulletAction.add(new Bullet(bullet.get(0)));
							timeFire = System.currentTimeMillis();
						} 
					} else if (id==45 || id==46) {
						
						// Same firing step with a 100 ms period.
						if (bullet.size() >= 1 && timeFire < System.currentTimeMillis() - 100) {
							blow=true;
							bullet.get(0).setX(bullet.get(0).getSourceX() + x);
							bullet.get(0).setY(bullet.get(0).getSourceY() + y);

							bullet.get(0).setAngle(bullet.get(0).getAngle() - (System.currentTimeMillis() - timeFire)*19.5f/1000f);
							bullet.get(0).setSourceX(bullet.get(0).getSourceX() + (System.currentTimeMillis() - timeFire)*10.6f*density/1000f);
							bullet.get(0).setSourceY(bullet.get(0).getSourceY() + (System.currentTimeMillis() - timeFire)*3.3f*density/1000f);
							
							bulletAction.add(new Bullet(bullet.get(0)));
							timeFire = System.currentTimeMillis();
						} 
						
					} else if (id==47){
						
						// Fires both templates, bullet 1 then bullet 0, every 120 ms; this needs
						// at least two bullets.
						if (bullet.size() >= 2 && timeFire < System.currentTimeMillis() - 120) {
							blow=true;
							
							bullet.get(1).setX(bullet.get(1).getSourceX() + x);
							bullet.get(1).setY(bullet.get(1).getSourceY() + y);

							bullet.get(1).setAngle(bullet.get(1).getAngle() - (System.currentTimeMillis() - timeFire)*19.5f/1000f);
							bullet.get(1).setSourceX(bullet.get(1).getSourceX() + (System.currentTimeMillis() - timeFire)*10.6f*density/1000f);
							bullet.get(1).setSourceY(bullet.get(1).getSourceY() + (System.currentTimeMillis() - timeFire)*3.3f*density/1000f);
							
							bulletAction.add(new Bullet(bullet.get(1)));
							
							bullet.get(0).setX(bullet.get(0).getSourceX() + x);
							bullet.get(0).setY(bullet.get(0).getSourceY() + y);

							bullet.get(0).setAngle(bullet.get(0).getAngle() - (System.currentTimeMillis() - timeFire)*19.5f/1000f);
							bullet.get(0).setSourceX(bullet.get(0).getSourceX() + (System.currentTimeMillis() - timeFire)*10.6f*density/1000f);
							bullet.get(0).setSourceY(bullet.get(0).getSourceY() + (System.currentTimeMillis() - timeFire)*3.3f*density/1000f);
							
							bulletAction.add(new Bullet(bullet.get(0)));
							
							timeFire = System.currentTimeMillis();
							
						} 
					}
				} 
						
				if (y > firstY) {	
						firstY=y;
						increaseble = (y - 100*density)/17f;					
				}
				
					// Position is recomputed from the scaled time t1 with the same formulas as in
					// state 0.
					x = (float)(x0 + speed*Math.cos(angleX)*(t1)/(1500f/density) + (0.5*Math.pow(t1/(1500f/density), 2))/2f);
					y = (float)(y0 + speed*Math.sin(0.15)*(t1)/(225f/density) - (1.47*10/density*Math.pow((t1)/(225f/density), 2))/2f);
					
				// Action frames advance 9 per second of real time, whatever fps is.
				indexAction +=(System.currentTimeMillis() - time)*9/1000.0;				
					
				// After the last action frame, fps recovers by 50 per second up to 30, and the
				// death frame is chosen by how far the unit has fallen.
				if (indexAction >= maxIndexAction-1) {			
					indexAction = maxIndexAction-1;
					fps += (long)((System.currentTimeMillis() - time)*50/1000.0);
					if (fps >= 30) fps = 30;
					t=t1;
					
					
					if (y < 100*density) {
						fps=30;
						state=2;
					}
		
					// Maps the drop from firstY down to 100*density onto frames 0 to 17. With
					// density 1 and firstY 270, increaseble is 10, so y=220 gives frame 5.
					indexDead = (firstY-y)/increaseble;
					
					// Running past the last death frame sets remove, which isRemove reports.
					if (indexDead > (maxIndexDead-1)) {
						indexDead = maxIndexDead-1;					
						remove = true;
					} 
					if (indexDead < 0) indexDead = 0;
					// Frame 17 or beyond hands over to state 2.
					if (indexDead >= 17) state=2;
					
					time = System.currentTimeMillis();
					time0 = System.currentTimeMillis();
					
					return textureDead.get((int)indexDead);
						
				} else {
					// Falling below 100*density during the action frames also goes straight to
					// state 2.
					if (y < 100*density) state=2;
					time = System.currentTimeMillis();
					return textureAction.get((int)indexAction);
				}
					
			} else 
				if (state == 2) {
						
					// Death frames advance 25 per second, scaled by fps/30.
					indexDead +=(System.currentTimeMillis() - time)*25L*fps/30/1000.0;
											
					if (indexDead >= maxIndexDead-1) {			
						indexDead = maxIndexDead-1;
						remove = true;
						fps=30;
					}
				
					fps += (long)((System.currentTimeMillis() - time)*50/1000.0);
					if (fps >= 30) fps = 30;
					
					// Meanwhile x drifts forward by 5*density per second at fps 30.
					x += (System.currentTimeMillis() - time)*5*fps/30/1000f*density;
						
					time = System.currentTimeMillis();
						
					return textureDead.get((int)indexDead);
					
				} else if (state == 3) {
					
						// State 3 re-enters state 1 and repeats the current action frame without
						// advancing it.
						state = 1;
						return textureAction.get((int) indexAction);
					
					} else return textureGo.get((int) index);
			
	}

	@Override
	public void setTexture(FloatBuffer _texture) {
		// Keeps maxIndex in step with the list so the new frame can be reached.
		maxIndex++;
		textureGo.add(_texture);
		
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public void setX(float x) {
		this.x=x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public void setY(float y) {
		this.y=y;
	}

	@Override
	public boolean isRemove() {
		return remove;
	}

	@Override
	public void setRemove(boolean remove) {
		this.remove=remove;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type=type;
	}

	@Override
	public ArrayList<Bullet> getBulletAction() {
		// Reading the fired bullets clears blow, and each new shot sets it again.
		blow=false;
		return bulletAction;
	}

	@Override
	public void setBulletAction(ArrayList<Bullet> bulletAction) {
		this.bulletAction=bulletAction;
	}

	@Override
	public void clearBulletAction() {
		if (bulletAction.size() > 0) bulletAction.clear();
	}
}
