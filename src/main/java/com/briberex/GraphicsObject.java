/*
 * Keeps one battle unit's position, stats and four lists of per-frame FloatBuffers (walk, attack,
 * death, knockback), and advances it by elapsed wall-clock time. The renderer calls getTextureGo
 * once per frame. Depending on state (0 walk, 1 attack, 2 death, 3 knockback) it moves x, steps
 * the matching frame index and returns the buffer to draw. setLife and setState switch the state
 * from outside. Hits found during the attack animation raise blow/blowFirst, which
 * isBlow/isBlowFirst read and clear, and copy bullets into bulletAction for the caller to use and
 * later empty with clearBulletAction; remove signals that the death animation is over.
 */
package com.briberex;

import android.content.Context;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class GraphicsObject {
	Context context;

	int id;//id юнита
	/**
	 * Only a positive type runs the full state machine in getTextureGo; any other type always gets
	 * the same fixed walking frame.
	 */
	int type;//тип юнкита атакующий(-1), защищающийся(1) или линия фронта(0)
	float density;//разрешение экрана

	private float x;//координата через которую проходит центр юнита(отталкиваясь от нее рисуется юнит)
	private float y;

	private float width;//ширина юнкита
	private float height;//высота юнита

	private float life;//жизнь юнита
	private float strength;//сила юнита(наносимый урон)
	private float distance;//расстояние на которое юнит наносит урон
	/**
	 * Its sign also sets direction: walking adds it to x, while death and knockback drift x the
	 * opposite way at fixed rates.
	 */
	float speed;

	int texture;//текстура для объекта
	ArrayList<FloatBuffer> textureGo = new ArrayList<>();//массив текстур для движения(анимация движения)
	ArrayList<FloatBuffer> textureAction = new ArrayList<>();//массив текстур для удара(анимация удара)
	ArrayList<FloatBuffer> textureDead = new ArrayList<>();//массив текстур для смерти(анимация смерти)
	ArrayList<FloatBuffer> textureBack = new ArrayList<>();//массив текстур для отбрасывания(анимация отступления)
	/**
	 * Frame counts are kept as floats taken from the list sizes so they compare directly with the
	 * float frame positions.
	 */
	private float maxIndexAction;

	private float maxIndexBack;
	private float fullLife;//полная жизнь(для построения шкалы жизни юнита)
	int maxIndex ;//максимальное колличество индексов для анимации движения
	private float maxIndexDead ;//максимальное колличество индексов для анимации смерти
    int state;//0-движение
            // 1-атака
            // 2-смерть
            // 3-отбрасывание
    ArrayList<Integer> indexBattle= new ArrayList<>();// индексы анимации боевой сцены(при каких индексвх срабатывает blow)
    private float pointBattle;//точка с которой начинается отображение боевой анимации
  ArrayList<Bullet> bullet=new ArrayList<>();//список пуль
    ArrayList<Bullet> bulletAction=new ArrayList<>();//список пуль для анимации боя
    /**
     * Timestamp of the previous getTextureGo call (or of construction or start); every movement
     * and frame step is scaled by the milliseconds since this value.
     */
    long time;//текущее время
    /**
     * Multiplier relative to 30: at 30 speed and animation run at nominal rate, at 60 both double,
     * at 15 both halve.
     */
    float fps;//учет количества ФПС для регулирования скорости анимации и скорости юнита
    /**
     * Walking frame position as a float; it is truncated to pick the frame, so fractional steps
     * from short intervals accumulate.
     */
    float index=0;
    private float indexAction;
    private float indexBack=0;

    /**
     * First attack frame not yet checked for a hit, so each frame of indexBattle is counted once
     * per cycle even when one call skips several frames.
     */
    int lastIndex=0;

    private float indexDead=0;
    private float length=0;
    /**
     * Shared loop counters, reused by the constructor, setUnit and the hit scan in getTextureGo.
     */
    int i=0;
    int j=0;
    /**
     * Set during the attack animation and cleared by reading it through isBlow, by setState and at
     * the end of each attack cycle.
     */
    boolean blow=false;
    boolean blowFirst=false;
    boolean tempBlow=false;
    /**
     * State to return to once the current attack cycle ends; setState(0) stores it together with
     * noBattle.
     */
    int tempState;
    boolean one=true;
    boolean two=true;
    /**
     * Set when the death animation reaches its last frame (or at once for non-positive types in
     * state 2); the object only reports it.
     */
    boolean remove=false;
    /**
     * One-shot guards for the three life bands in setLife, so each band triggers knockback at most
     * once.
     */
    boolean state1=true;
    boolean state2=true;
    boolean state3=true;
    int mana;//кол-во маны
    int gold;//кол-во золота
    /**
     * When true, the next getTextureGo resets time first, so the paused interval adds no movement
     * or frames.
     */
    boolean pause=false;
    /**
     * Marks a pending return to tempState, applied only when the attack animation wraps.
     */
    boolean noBattle=false;

    // Параметры не используются
    public GraphicsObject(int _id, int _type, float _density, float _x, float _y, float _width, float _height,
            float _life, float _strength, float _distance, float _pointBattle, ArrayList<Integer> _indexBattle,
            float _speed, int _texture, ArrayList<FloatBuffer> _textureGo, ArrayList<FloatBuffer> _textureAction,
            ArrayList<FloatBuffer> _textureBack, ArrayList<FloatBuffer> _textureDead) {}

    // Параметры не используются
    public GraphicsObject(int _id, int _type, float _density, float _x, float _y, float _width, float _height,
            float _life, float _strength, float _distance, float _pointBattle, ArrayList<Integer> _indexBattle,
            float _speed, int _texture, ArrayList<FloatBuffer> _textureGo, ArrayList<FloatBuffer> _textureAction,
            ArrayList<FloatBuffer> _textureBack, ArrayList<FloatBuffer> _textureDead, float length, int _mana,
            int _gold) {}

    // Параметры не используются
    public GraphicsObject(int _id, int _type, float _density, float _x, float _y, float _width, float _height,
            float _life, float _strength, float _distance, float _pointBattle, ArrayList<Integer> _indexBattle,
            float _speed, int _texture, ArrayList<FloatBuffer> _textureGo, ArrayList<FloatBuffer> _textureAction,
            ArrayList<FloatBuffer> _textureBack, ArrayList<FloatBuffer> _textureDead, ArrayList<TextureFly> _textureFly) {}

    // Параметры не используются
    public GraphicsObject(int _id, int _type, float _density, float _x, float _y, float _width, float _height,
            float _life, float _strength, float _distance, float _pointBattle, ArrayList<Integer> _indexBattle,
            float _speed, int _texture, ArrayList<FloatBuffer> _textureGo, ArrayList<FloatBuffer> _textureAction,
            ArrayList<FloatBuffer> _textureBack, ArrayList<FloatBuffer> _textureDead, ArrayList<TextureFly> _textureFly,
            FloatBuffer _textureCoord, int _textureID) {}

    /**
     * Stores the lists by reference and derives each frame count from its list size; fullLife
     * starts equal to life.
     */
    public GraphicsObject(Context _context, int _id, int _type, float _density, float _x, float _y, float _width,
            float _height, float _life, float _strength, float _distance, float _pointBattle,
            ArrayList<Integer> _indexBattle, float _speed, int _texture, ArrayList<FloatBuffer> _textureGo,
            ArrayList<FloatBuffer> _textureAction, ArrayList<FloatBuffer> _textureBack,
            ArrayList<FloatBuffer> _textureDead, int _mana, int _gold) {
        this.context = _context;
        this.id = _id;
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
        this.maxIndexAction = textureAction.size();
        this.textureBack = _textureBack;
        this.maxIndexBack = _textureBack.size();
        this.fullLife = _life;
        this.maxIndex = textureGo.size();
        this.textureDead = _textureDead;
        this.maxIndexDead = _textureDead.size();
        this.state = 0;
        this.indexBattle = _indexBattle;
        this.pointBattle = _pointBattle;
        this.time = System.currentTimeMillis();
        this.fps = 30;
        // Random start in [0, 3), so units created together begin the attack cycle at different
        // frames.
        this.indexAction=(float)(Math.random()*3);
        this.mana=_mana;
        this.gold=_gold;
    }

    // Списки текстур не передаются (_textureFB не используется)
    public GraphicsObject(Context _context, int _id, int _type, float _density, float _x, float _y, float _width,
            float _height, float _life, float _pointBattle, int _texture, ArrayList<FloatBuffer> _textureFB, int _mana,
            int _gold) {
        // textureGo, textureAction and textureBack stay the empty field lists here, so maxIndex
        // and maxIndexAction are 0 and setLife never triggers knockback.
        this.context = _context;
        this.id = _id;
        this.type = _type;
        this.density = _density;
        this.x = _x;
        this.y = _y;
        this.width = _width;
        this.height = _height;
        this.life = _life;
        this.texture = _texture;
        this.maxIndexAction = textureAction.size();
        this.fullLife = _life;
        this.maxIndex = textureGo.size();
        this.state = 0;
        this.pointBattle = _pointBattle;
        this.time = System.currentTimeMillis();
        this.fps = 30;
        this.indexAction=(float)(Math.random()*3);
        this.mana=_mana;
        this.gold=_gold;
    }

    //Конструктор с CreateUnit как параметр
    public GraphicsObject(CreateUnit unit) {
        this.context = unit.getContext();
        this.id = unit.getId();
        this.type = unit.getType();

        this.density = unit.getDensity();
        this.x = unit.getX();

        // Non-front-line units get a random vertical offset in [0, 13·density); with density 2
        // that is up to 26.
        if(unit.getType()!=0)this.y = unit.getY()+(float)Math.random()*13.0f*density;
        else this.y = unit.getY();
        this.width = unit.getWidth();
        this.height = unit.getHeight();

        this.life = unit.getLife();
        this.strength = unit.getStrength();
        this.distance = unit.getDistance();
        this.speed = unit.getSpeed();
        this.texture = unit.getTexture();
        this.textureGo = unit.getTextureGo();

        this.textureAction = unit.getTextureAction();
        this.maxIndexAction = textureAction.size();//максимальное число фреймов в текущей последовательности
        this.textureBack = unit.getTextureBack();
        this.maxIndexBack = textureBack.size();

        this.fullLife = life;
        this.maxIndex = textureGo.size();
        this.textureDead = unit.getTextureDead();
        this.maxIndexDead = textureDead.size();

        this.state = 0;//0-движение
        // 1-атака
        // 2-смерть

        this.indexBattle = unit.getIndexBattle();
        this.pointBattle = unit.getPointBattle();

        this.time = System.currentTimeMillis();
        this.fps = 30;

        this.indexAction=(float)(Math.random()*3);
        this.mana=unit.getMana();
        this.gold=unit.getGold();

        // Each bullet is copied and its y shifted by this unit's y, so bullet y values in
        // CreateUnit are relative to the unit.
        if(unit.bullet.size()>0) {
            for (i = 0; i < unit.bullet.size(); i++) {
                bullet.add(new Bullet(unit.getBullet().get(i)));
                bullet.get(i).setY( bullet.get(i).getY()+ this.y);
            }
        }
    }

    /**
     * Swaps the unit's template in place: x, y, state and the band guards are kept, while stats,
     * frame lists and counts come from the new unit.
     */
    public void setUnit (CreateUnit unit){
        this.id = unit.getId();
        this.type = unit.getType();

        this.density = unit.getDensity();
        this.width = unit.getWidth();
        this.height = unit.getHeight();

        this.strength = unit.getStrength();
        this.distance = unit.getDistance();
        this.speed = unit.getSpeed();
        this.texture = unit.getTexture();
        this.textureGo = unit.getTextureGo();

        this.textureAction = unit.getTextureAction();
        this.maxIndexAction = textureAction.size();

        this.textureBack = unit.getTextureBack();
        this.maxIndexBack = textureBack.size();

        this.maxIndex = textureGo.size();
        this.textureDead = unit.getTextureDead();
        this.maxIndexDead = textureDead.size();

        this.indexBattle = unit.getIndexBattle();
        this.pointBattle = unit.getPointBattle();
        this.indexAction=(float)(Math.random()*3);

        // Keeps the share of life left; 50 of fullLife 100 with a new unit life of 200 gives 100,
        // and fullLife becomes 200.
        this.life =life/fullLife * unit.getLife();
        this.fullLife = unit.getLife();
        this.fps = 30;
        // Restarts walking at a random frame in [0, maxIndex).
        this.index = (int) (Math.random() * maxIndex);

        this.lastIndex=0;
        this.mana=unit.getMana();
        this.gold=unit.getGold();
        // Bullets are replaced only when the new unit has some; otherwise the old list stays.
        if(unit.bullet.size()>0) {
            if(bullet.size()>0)bullet.clear();

            for (i = 0; i < unit.bullet.size(); i++) {
                bullet.add(new Bullet(unit.getBullet().get(i)));
                bullet.get(i).setY( bullet.get(i).getY()+ this.y);
            }
        }
    }
    public ArrayList<Bullet> getBullet() {
        return bullet;
    }

    public void setBullet(ArrayList<Bullet> bullet) {
        this.bullet = bullet;
    }

    public ArrayList<Integer> getIndexBattle() {
        return indexBattle;
    }

    public void setIndexBattle(ArrayList<Integer> indexBattle) {
        this.indexBattle = indexBattle;
    }
    public ArrayList<FloatBuffer> getTextureAction() {
        return textureAction;
    }

    public void setTextureAction(ArrayList<FloatBuffer> textureAction) {
        this.textureAction = textureAction;
    }

    public ArrayList<FloatBuffer> getTextureDead() {
        return textureDead;
    }

    public void setTextureDead(ArrayList<FloatBuffer> textureDead) {
        this.textureDead = textureDead;
    }
    public ArrayList<FloatBuffer> getTextureBack() {
        return textureBack;
    }

    public void setTextureBack(ArrayList<FloatBuffer> textureBack) {
        this.textureBack = textureBack;
    }
    /**
     * Only the list is replaced; maxIndex keeps the old count, unlike setTexture(FloatBuffer),
     * which updates it. The other texture setters likewise leave their counts unchanged.
     */
    public void setTextureGo(ArrayList<FloatBuffer> textureGo) {
        this.textureGo = textureGo;
    }

    public ArrayList<Bullet> getBulletAction() {
        return bulletAction;
    }

    public void setBulletAction(ArrayList<Bullet> bulletAction) {
        this.bulletAction = bulletAction;
    }
/**
 * bulletAction grows on each hit frame until the caller empties it here.
 */
public void clearBulletAction (){
    if(bulletAction.size()>0)bulletAction.clear();
}
    public int getMana() {
        return mana;
    }

    public void setMana(int mana) {
        this.mana = mana;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getGold() {
        return gold;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public float getFps() {
        return fps;
    }

    public boolean isState1() {
        return state1;
    }
    public void setState1(boolean state1){
        this.state1=state1;
    }

    public void setFps(float fps) {
        this.fps = fps;
    }

    public float getPointBattle() {
        return pointBattle;
    }

    public void setPointBattle(float pointBattle) {
        this.pointBattle = pointBattle;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Read-and-clear: a second call without a new hit returns false, so only one consumer should
     * poll it.
     */
    public boolean isBlowFirst() {
        tempBlow = blowFirst;
        blowFirst=false;
        return tempBlow;
    }

    public boolean isBlow() {
        tempBlow = blow;
        blow=false;
        return tempBlow;
    }

    public void setBlow(boolean blow) {
        this.blow = blow;
    }

    public int getState() {
        return state;
    }

    /**
     * A nonzero state is applied at once. State 0 is deferred: it sets noBattle so the unit leaves
     * the attack only after its animation wraps, and it does not change states 2 or 3.
     */
    public void setState(int state) {
        this.blow = false;
        if(state!=0)this.state = state;
        if(state==0){noBattle=true;tempState=0;}
        if(state==3){
            indexBack=0;
        }
    }

    public float getLife() {
        return life;
    }

    /**
     * Knockback fires when life enters one of the bands (3/4, 1/2, 1/4 of fullLife) for the first
     * time, and only if knockback frames exist.
     */
    public void setLife(float life) {
        this.life = life;
        if(textureBack.size()>0) {
            // Bounds are strict: with fullLife 100, life 60 enters the first band, while exactly
            // 75 or 50 triggers nothing.
            if ( life < (fullLife / 4 * 3) && life > (fullLife / 4 * 2)&&state1) {
                state = 3;
                state1=false;
                indexBack=0;

            } else if (life < (fullLife / 4 * 2) && life > (fullLife / 4)&&state2) {
                state = 3;
                state2=false;
                indexBack=0;
            }
            else if ( life < (fullLife / 4) && life > 0&&state3) {
                state = 3;
                state3=false;
                indexBack=0;
            }
        }
    }

    public float getFullLife() {
        return fullLife;
    }

    public void setFullLife(float fullLife) {
        this.fullLife = fullLife;
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    /**
     * Returns the float walking position widened to double; setIndex accepts only whole frames.
     */
    public double getIndex() {
        return this.index;
    }
    public void setIndex(int idx) {
        this.index =idx;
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
    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public FloatBuffer getTextureGo() {
        // Restarts the clock after a pause so the pause length is not counted.
        if(pause){time = System.currentTimeMillis();pause=false;}
        if(type>0) {
            if (state == 0) {
                // Distance is speed per second scaled by fps/30 and density: 100 ms at speed 60,
                // fps 30, density 2 moves 12.
                x += (System.currentTimeMillis() - time) * speed * fps / 30 / 1000 * density;
                // Advances 30 frames per second at fps 30; 100 ms adds 3 frames.
                index += (System.currentTimeMillis() - time) * 30 * fps / 30 / 1000.0;


                // Wraps to 0 when the position passes the last frame, so the truncated index stays
                // below maxIndex.
                if (index > (maxIndex - 1))
                    index = 0;
                time = System.currentTimeMillis();
                try {
                    return textureGo.get((int) index);
                } catch (Exception e) {
                    index = 0;
                    return textureGo.get((int) index);
                }
            } else if (state == 1) {

                // Same frame rate as walking; the hit scan below covers every whole frame passed
                // since lastIndex.
                indexAction += (System.currentTimeMillis() - time) * 30 * fps / 30 / 1000.0;
                // Если индекс анимации удара совпал с одним из индексов атаки, засчитываем удар
                if(indexBattle.size()>=1) {
                    for (j = 0; j < indexBattle.size(); j++) {
                        // Example: lastIndex 3, indexAction 5.4, indexBattle [4, 9] checks frames
                        // 3, 4 and 5; frame 4 matches, so blow and blowFirst are set, and
                        // lastIndex becomes 6.
                        for (i = lastIndex; i <= indexAction; i++) {
                            if (indexBattle.get(j) == i) {

                                blow = true;//попал ударом
                                if (i <= indexBattle.get(0)) blowFirst = true;//попал ударом в первый раз
                                // Bullet j is paired with hit frame j, so when bullets exist the
                                // list needs at least as many entries as indexBattle.
                                if(bullet.size()>0)
                                    bulletAction.add(new Bullet(bullet.get(j)));
                            }
                        }
                    }
                }
                lastIndex=(int)indexAction+1;

                // At the end of the cycle a pending state 0 is applied, and the cycle restarts at
                // a random frame in [0, 2) with the hit tracking reset.
                if (indexAction > maxIndexAction - 1) {
                    if (noBattle) {
                        state = tempState;
                        noBattle = false;
                    }
                    indexAction = (float) (Math.random() * 2);
                    lastIndex=0;
                    blow=false;
                    one=true;
                    two=true;
                }

                time = System.currentTimeMillis();
                // An empty attack list makes the lookup throw, and the first walking frame is
                // returned instead.
                try {
                    return textureAction.get((int) indexAction);
                } catch (Exception e) {
                    return textureGo.get(0);
                }
            } else if (state == 2) {
                // The death animation does not loop: the position is clamped to the last frame,
                // which sets remove.
                indexDead += ((System.currentTimeMillis() - time) * 30 * fps / 30) / 1000.0;
                if (indexDead > maxIndexDead - 1) {
                    indexDead = maxIndexDead - 1;
                    remove = true;
                }

                // Drifts opposite to the walking direction at 100 per second: 50 ms at density 1.5
                // moves 7.5.
                if(speed<0) x += (System.currentTimeMillis() - time) * 100 * fps / 30 / 1000 * density;//100(скорость смерти)
                else x -= (System.currentTimeMillis() - time) * 100 * fps / 30 / 1000 * density;//100(скорость смерти)

                time = System.currentTimeMillis();
                return textureDead.get((int) indexDead);
            }else if (state == 3) {
                // Knockback plays at 20 frames per second; on its last frame it is clamped and the
                // state returns to walking.
                indexBack += (System.currentTimeMillis() - time) * 20 * fps / 30 / 1000.0;//20(скорость анимации)
                if (indexBack > maxIndexBack - 1) {
                    indexBack = maxIndexBack - 1;
                    state = 0;
                }
                else if(indexBack <= 7){//7(индекс до которого будет двигаться юнит)
                    if(speed<0) x += (System.currentTimeMillis() - time) * 150 * fps / 30 / 1000 * density;
                    else x -= (System.currentTimeMillis() - time) * 150 * fps / 30 / 1000 * density;
                }

                time = System.currentTimeMillis();
                return textureBack.get((int) indexBack);
            }else return textureGo.get((int)index);
        }
        else{
            // Non-positive types have no death animation, so state 2 marks them for removal at
            // once.
            if (state == 2) {remove = true;}
            return textureGo.get(21);
        }
    }

    /**
     * Appends one walking frame and increments maxIndex so the wrap in getTextureGo includes it.
     */
    public void setTexture(FloatBuffer textureNew) {
        maxIndex++;
        this.textureGo.add(textureNew);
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

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
/**
 * Sets the reference time that the first getTextureGo call measures elapsed time from.
 */
public void start (long time){
        this.time=time;
}
}
