/*
 * Models one projectile that a per-frame caller advances by calling getTextureCoord, which uses
 * the milliseconds since the previous call to grow its speed and size, move it, step its animation
 * and return the texture-coordinate buffer to draw. Four constructors build type-specific
 * templates, and the copy constructor spawns a live bullet from a template, restarting its range
 * origin and clock and rolling the random drift for scatter bullets. Hits are counted through
 * getStrength, which increments num; once num reaches count, or the bullet passes its range,
 * remove is set and the owner reads it through isRemove.
 */
package com.briberex;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class Bullet {
	private float density; // Плотность экрана

	private float x; // Координата left нижнего левого угла прямоугольника по прицельной оси OX, точка вылета снаряда
	private float firstX; // Координата left при пуске снаряда, нужна для определения дальности полета снаряда
	private float sourceX; // Исходная координата x снаряда

	private float y; // Координата bottom нижнего левого угла прямоугольника по оси OY, точка вылета снаряда
	/**
	 * Starting y, like sourceX: written only by the constructors and setSourceY, never by the
	 * motion update.
	 */
	private float sourceY;
	private float width; // Ширина снаряда
	private float height; // Высота снаряда
	/**
	 * Computed as height / width, so the width passed in must be nonzero; setWidth and setHeight
	 * do not recompute it.
	 */
	private float ratio; // Отношение высоты к ширине, запоминаем его, чтобы легче было расчитывать высоту в зависимости от ширины

	private float strength; // Сила снаряда
	private float speed; // Скорость снаряда
	private float length; // Дистанция до которой снаряд долетает
	/**
	 * Added to width in units per second, scaled by fps/30, with height growing by ratio times as
	 * much.
	 */
	private float scale = 1; // Скорость изменения размера снаряда
	private float end; // Расстояние до конца дальности, с которого начинается конечная анимация снаряда
    private float angle = 0; // Угол полета снаряда для касательного снаряда

	ArrayList<FloatBuffer> textureCoord = new ArrayList<FloatBuffer>(); // Набор текстурных координат кадров снаряда
	/**
	 * Frames of the ending animation, shown once the distance travelled passes length - end;
	 * copies share this same list object.
	 */
	ArrayList<FloatBuffer> textureCoordEnd;
	long time; // Время для расчета скорости изменения форм
	/**
	 * Speed factor applied as fps / 30 in every update, so the default 30 means real time and 60
	 * would run the motion twice as fast.
	 */
	private float fps;
    private float scatter = 0; // Разброс позиции полета снаряда относительно нормальной траектории


	int texture; // Идентификатор текстуры

	/**
	 * Fractional frame position in textureCoordEnd; it advances at 20 frames per second and then
	 * stays on the last frame.
	 */
	private float indexEnd = 0;
	private float index = 0; // Индекс текущей текстуры
	/**
	 * Both maxima are captured from the list sizes at construction; setTextureCoord and
	 * setTextureCoordEnd leave them unchanged.
	 */
	int maxIndex; // Максимальный индекс
	int maxIndexEnd; // Максимальный индекс конечной анимации
	/**
	 * Number of hits (num) after which the bullet is flagged for removal; the three shorter
	 * constructors force it to 1.
	 */
	private int count; // Счетчик колличества исползований снаряда


    /**
     * Random pick of 1 or 2, set only for type 3 copies, and used only to derive n.
     */
    private float r;
    private float n; // Направление отклонения снаряда с разбросом (+1 или -1)
    private float random; // Величина отклонения снаряда с разбросом

	/**
	 * Incremented by every getStrength call.
	 */
	int num = 0; // Число пересечений снаряда с объектами

	int type = 1; // Тип снаряда:
	// 1 - Обыкновенный снаряд
	// 2 - Остановленный снаряд
	// 3 - Снаряд с разбросом
    // 4 - Касательный

	long currentTime;

	int id = 0;

	boolean remove = false; // Удалить или нет

	/**
	 * Builds an ordinary (type 1) template with a caller-chosen growth scale and hit count;
	 * scatter and angle stay 0.
	 */
	public Bullet(float _density, float _x, float _y, float _width, float _height, float _strength, float _speed, float _length,
                  float _scale, int _count, float _end, int _texture, ArrayList<FloatBuffer> _textureCoord, ArrayList<FloatBuffer> _textureCoordEnd) {

		density = _density;

		x = _x;
		firstX = x;
		sourceX = _x;
		y = _y;
		sourceY = _y;
		width = _width;
		height = _height;

		ratio = height / width;
		strength = _strength;
		speed = _speed;
		length = _length;
		scale = _scale;
		count = _count;
		end = _end;

		texture = _texture;
		textureCoord = _textureCoord;
		textureCoordEnd = _textureCoordEnd;

		maxIndex = textureCoord.size();
		maxIndexEnd = textureCoordEnd.size();

		// Clock for the first getTextureCoord call, which measures its elapsed time from here.
		time = System.currentTimeMillis();
		fps = 30;

		type = 1;
	}

	/**
	 * Builds a tangent (type 4) bullet flying at angle degrees; the count passed in is overwritten
	 * with 1, so the first hit removes it.
	 */
	public Bullet(float _density, float _x, float _y, float _width, float _height, float _strength, float _speed, float _length,
                  float _scale, int _count, float _end, int _texture, ArrayList<FloatBuffer> _textureCoord, ArrayList<FloatBuffer> _textureCoordEnd, float _angle) {

		density = _density;

		x = _x;
		firstX = x;
		sourceX = _x;
		y = _y;
		sourceY = _y;
		width = _width;
		height = _height;

		ratio = height / width;
		strength = _strength;
		speed = _speed;
		length = _length;
		scale = _scale;
		count = _count;
		end = _end;

		texture = _texture;
		textureCoord = _textureCoord;
		textureCoordEnd = _textureCoordEnd;

		maxIndex = textureCoord.size();
		maxIndexEnd = textureCoordEnd.size();

		time = System.currentTimeMillis();
        angle = _angle;
		fps = 30;

		type = 4;
        count = 1;
        id = 14;
	}

    /**
     * Ordinary (type 1) bullet without a scale argument, so scale keeps its default of 1, with a
     * single-hit count.
     */
    public Bullet(float _density, float _x, float _y, float _width, float _height, float _strength, float _speed,
                  float _length, float _end, int _texture, ArrayList<FloatBuffer> _textureCoord, ArrayList<FloatBuffer> _textureCoordEnd) {

        density = _density;

        x = _x;
        firstX = x;
        sourceX = _x;
        y = _y;
        sourceY = _y;
        width = _width;
        height = _height;

        ratio = height / width;
        strength = _strength;
        speed = _speed;
        length = _length;
        end = _end;

        texture = _texture;
        textureCoord = _textureCoord;
        textureCoordEnd = _textureCoordEnd;

        maxIndex = textureCoord.size();
        maxIndexEnd = textureCoordEnd.size();

        time = System.currentTimeMillis();
        fps = 30;

        type = 1;
        count = 1;
    }

    /**
     * Scatter (type 3) template; n and random are set only by the copy constructor, so this object
     * itself has zero drift until it is copied.
     */
    public Bullet(float _density, float _x, float _y, float _width, float _height, float _strength, float _speed, float _length,
                  float _scatter, float _end, int _texture, ArrayList<FloatBuffer> _textureCoord, ArrayList<FloatBuffer> _textureCoordEnd) {

        density = _density;

        x = _x;
        firstX = x;
        sourceX = _x;
        y = _y;
        sourceY = _y;
        width = _width;
        height = _height;

        ratio = height / width;
        strength = _strength;
        speed = _speed;
        length = _length;
        scatter = _scatter;
        end = _end;

        texture = _texture;
        textureCoord = _textureCoord;
        textureCoordEnd = _textureCoordEnd;

        maxIndex = textureCoord.size();
        maxIndexEnd = textureCoordEnd.size();

        time = System.currentTimeMillis();
        fps = 30;

        type = 3;
        count = 1;
    }

	/**
	 * Spawns a live bullet from a template: firstX, sourceX and sourceY take the template's
	 * current position, the clock starts now, fps returns to 30, and num, index, indexEnd and
	 * remove start fresh, while the texture lists are the template's own objects.
	 */
	public Bullet (Bullet _bullet) {
		density = _bullet.getDensity();

		x = _bullet.getX();
		firstX = x;
		sourceX = x;
		y = _bullet.getY();
		sourceY = y;
		width = _bullet.getWidth();
		height = _bullet.getHeight();

		ratio = height / width;
		// getStrength also increments the template's num, so each spawn adds one to the template's
		// hit counter.
		strength = _bullet.getStrength();
		speed = _bullet.getSpeed();
		length = _bullet.getLength();
		scale = _bullet.getScale();
		scatter = _bullet.getScatter();
		count = _bullet.getCount();
		end = _bullet.getEnd();

		texture = _bullet.getTexture();
		textureCoord = _bullet.getTextureCoords();
		textureCoordEnd = _bullet.getTextureCoordEnd();

		maxIndex = textureCoord.size();
		maxIndexEnd = textureCoordEnd.size();

		time = System.currentTimeMillis();
		fps = 30;

		type = _bullet.getType();
        angle = _bullet.getAngle();
        // For scatter bullets, picks the drift direction and size once per copy: r becomes 1 or 2
        // with equal odds, n = (-1)^r gives -1 or +1, and random falls in [0, scatter).
        if (type == 3) {
            r = (float) Math.random() * 2;
            if (r < 1f) {
                r = 1;
            } else {
                r = 2;
            }
            n = (float) Math.pow(-1, r);
            random = (float) Math.random() * scatter;
        }

		id = _bullet.getId();
	}

    public float getAngle() {
        return this.angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getScatter() {
        return this.scatter;
    }

    public void setScatter(float scatter) {
        this.scatter = scatter;
    }

    public int getType() {
		return this.type;
	}

	public void setType (int type) {
		this.type = type;
	}

	public ArrayList<FloatBuffer> getTextureCoordEnd() {
		return this.textureCoordEnd;
	}

	public void setTextureCoordEnd(ArrayList<FloatBuffer>  textureCoordEnd) {
		this.textureCoordEnd = textureCoordEnd;
	}

	public void setTextureCoord(ArrayList<FloatBuffer>  textureCoord) {
		this.textureCoord = textureCoord;
	}

	public ArrayList<FloatBuffer>  getTextureCoords() {
		return this.textureCoord;
	}

	public float getEnd() {
		return end;
	}

	public void setEnd(float end) {
		this.end = end;
	}

	protected float getDensity() {
		return this.density;
	}

	protected void setDensity(float density) {
		this.density = density;
	}

	public float getFps() {
		return this.fps;
	}

	public long getTime() {
		return time;
	}

	public float getSourceX() {
		return sourceX;
	}

	public void setSourceX(float sourceX) {
		this.sourceX = sourceX;
	}

	public float getSourceY() {
		return sourceY;
	}

	public void setSourceY(float sourceY) {
		this.sourceY = sourceY;
	}

	public void setTime (long time) {
		this.time = time;
	}

	public void setFps(float fps) {
		this.fps = fps;
	}

	public int getNum () {
		return num;
	}

	public void setNum (int num) {
		this.num = num;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getX() {

		return x;
	}

	/**
	 * Also moves firstX, so the range is measured again from the new x.
	 */
	public void setX(float x) {
		this.firstX = x;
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

	public int getTexture() {
		return texture;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	/**
	 * Each read counts as one hit: num grows, and getTextureCoord flags removal once num reaches
	 * count.
	 */
	public float getStrength() {
		num++;
		return strength;
	}

	public void setStrength(float strength) {
		this.strength = strength;
	}

	public float getSpeed () {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getLength () {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public float getScale() {
		return this.scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getFirstX() {
		return firstX;
	}

	public void setFirstX(float firstX) {
		this.firstX = firstX;
	}

	/**
	 * Advances the bullet by the time since the previous call and returns the frame to draw; call
	 * it once per frame, because every branch except type 2 resets time afterward and the next
	 * step is sized by that gap.
	 */
	public FloatBuffer getTextureCoord() {
		if (type == 1) {

			// Speed compounds with time: at fps 30 with a 100 ms gap, speed 200 becomes 200 + 200
			// * 0.1 = 220, and x then moves by 220 * 0.1 = 22.
			speed = speed + speed * (float) (System.currentTimeMillis() - time) / 1000 * fps / 30f;
			width = width + ((System.currentTimeMillis() - time) * scale / 1000) * fps / 30f;
			height = height + ratio * ((System.currentTimeMillis() - time) * scale / 1000) * fps / 30f;
			x = x + speed * ((System.currentTimeMillis() - time) / 1000f) * fps / 30f;
			// y drops by half the height gain, so the sprite grows around its vertical center;
			// e.g. ratio 0.5, scale 40 and 100 ms give height +2 and y -1.
			y = y - (ratio * (System.currentTimeMillis() - time) * scale / 1000 / 2) * fps / 30f;

			// Loops the flight animation at 30 frames per second at fps 30; e.g. a 50 ms gap adds
			// 1.5 to index.
			index = index + (System.currentTimeMillis() - time) * 30 * fps/30f / 1000;

			if ((int) index >= maxIndex)
				index = 0;

			// Hit-limit check; removal takes effect when the owner reads isRemove, and this call
			// still returns a frame.
			if (num >= count) {
				remove = true;
			}

			// Distance is measured along the direction of travel, so rightward and leftward
			// bullets use opposite differences; a speed of 0 skips both range checks.
			if (speed > 0) {
				if (x - firstX > length) {
					remove = true;
				}

				// Inside the last end units of range the bullet weakens and switches to the ending
				// animation: at 90% of length, strength drops by 0.9 / 50 = 1.8% per call, floored
				// at 5.
				if (x - firstX > length - end) {
					strength = strength - strength * ((x - firstX) / length / 50);
					if (strength < 5)
						strength = 5;

					// Ending frames advance at 20 per second and hold on the last frame instead of
					// looping; an empty textureCoordEnd would make the index -1, and get would
					// throw.
					indexEnd = (float) (indexEnd + (20 * (System.currentTimeMillis() - time) / 1000.0));
					if ((int) indexEnd >= maxIndexEnd)
						indexEnd = maxIndexEnd - 1;

					// Reset before the early return, otherwise the next call would count this
					// interval again.
					time = System.currentTimeMillis();

					return textureCoordEnd.get((int) indexEnd);
				}
			} else if (speed < 0) {
				if (firstX - x > length) {
					remove = true;
				}

				// Mirror of the rightward end zone, using firstX - x as the distance travelled.
				if (firstX - x > length - end) {
					strength = strength - strength * ((firstX - x) / length / 50);
					if (strength < 0)
						strength = 10;

					indexEnd = (float) (indexEnd + (20 * (System.currentTimeMillis() - time) / 1000.0));
					if ((int) indexEnd >= maxIndexEnd)
						indexEnd = maxIndexEnd - 1;

					time = System.currentTimeMillis();

					return textureCoordEnd.get((int) indexEnd);
				}
			}

			time = System.currentTimeMillis();

			// index was wrapped below maxIndex above, so it is a valid position whenever the list
			// is non-empty.
			return textureCoord.get((int) index);

		} else if (type == 2) {
			// Stopped bullets neither move nor animate, and time is not refreshed, so a later
			// switch back from type 2 sees the whole stopped interval as one gap.
			return textureCoord.get(0);
		} else if (type == 3) {
            currentTime = System.currentTimeMillis();

            // All updates in this step use the single currentTime reading, so they share the same
            // gap.
            speed = speed + speed * (float) (currentTime - time) / 1000 * fps / 30f;

            // Первую треть дистанции снаряд отклоняется в сторону n, затем возвращается
            if (firstX - x < length / 3) {
                // The n * random terms are applied once per call regardless of the gap, so the
                // drift per second grows with the call rate; with n = 1 and random 4 at fps 30, x
                // gains 4, width 2 and y loses 4 each call.
                width = width + ((currentTime - time) * scale / 1000) * fps / 30f + n * fps / 30f * random / 2;
                height = height + ratio * ((currentTime - time) * scale / 1000) * fps / 30f + n * ratio * fps / 30f * random / 2;
                y = y - (ratio * (currentTime - time) * scale / 1000 / 2) * fps / 30f - n * random * fps / 30f;
                x = x + (currentTime - time) * speed / 1000f * fps / 30f + n * fps / 30f * random;
            } else {
                // After the switch the signs flip, but x takes back only half of random per call
                // and y gets no drift term.
                width = width + ((currentTime - time) * scale / 1000) * fps / 30f - n * fps / 30f * random / 2;
                height = height + ratio * ((currentTime - time) * scale / 1000) * fps / 30f - n * ratio * fps / 30f * random / 2;
                y = y - (ratio * (currentTime - time) * scale / 1000 / 2) * fps / 30f;
                x = x + (currentTime - time) * speed / 1000f * fps / 30f - n * fps / 30f * random / 2;
            }

            if (speed > 0) {
                if (x - firstX > length) {
                    this.remove = true;
                }
            } else if (speed < 0) {
                if (firstX - x > length) {
                    remove = true;
                }
            }

			if (num >= count) {
				remove = true;
			}

			// Unlike type 1, this end zone is tested with firstX - x for both directions, and the
			// main path keeps frame 0 instead of looping.
			if (firstX - x > length - end) {

				strength = strength - strength * ((firstX - x) / length / 50);

				if (strength < 0)
					strength = 10;

				indexEnd = (float) (indexEnd + (20 * (currentTime - time) / 1000.0));
				if ((int) indexEnd >= maxIndexEnd)
					indexEnd = maxIndexEnd - 1;

				time = System.currentTimeMillis();

				return textureCoordEnd.get((int) indexEnd);
			}

			time = System.currentTimeMillis();

			return textureCoord.get(0);
		} else if (type == 4) {
            currentTime = System.currentTimeMillis();

              speed = speed + speed * (float) (currentTime - time) / 1000 * fps / 30f;
              width = width + ((currentTime - time) * scale / 1000) * fps / 30f;
              height = height + ratio * ((currentTime - time) * scale / 1000) * fps / 30f;
              // Moves along angle degrees, adding the cos part to x and subtracting the sin part
              // from y; e.g. angle 30, speed 100 and 100 ms give x +8.66 and y -5.
              x = (float) (x + Math.cos(Math.toRadians(angle)) * ((currentTime - time) * speed / 1000f) * fps / 30f);
              // Adds a constant 8 units per second to the right at fps 30, independent of angle
              // and speed.
              x = x + (currentTime - time) / 1000f * fps / 30f * 8;
              y = (float) (y - Math.sin(Math.toRadians(angle)) * ((currentTime - time) * speed / 1000f) * fps / 30f);

              // Removed once y falls to a fixed height scaled by screen density.
              if (y <= 113f * density) {
                  remove = true;
              }

            // index still advances and wraps, but this branch returns frame 0 or an end frame,
            // never textureCoord at index.
            index = index + (System.currentTimeMillis() - time) * 30 * fps/30f / 1000;

            if ((int) index >= maxIndex)
                index = 0;

            if (num >= count) {
                remove = true;
            }

            // Only rightward range is checked here; with speed at or below zero, only the y floor
            // and the hit count can remove the bullet.
            if (speed > 0) {
                if (x - firstX > length) {
                    remove = true;
                }

                if (x - firstX > length - end) {
                    strength = strength - strength * ((x - firstX) / length / 50);
                    if (strength < 5)
                        strength = 5;

                    indexEnd = (float) (indexEnd + (20 * (currentTime - time) / 1000.0));
                    if ((int) indexEnd >= maxIndexEnd)
                        indexEnd = maxIndexEnd - 1;

                    time = System.currentTimeMillis();

                    return textureCoordEnd.get((int) indexEnd);
                }
            }

            time = System.currentTimeMillis();

            return textureCoord.get(0);
        } else {
            time = System.currentTimeMillis();

            return textureCoord.get(0);
        }

	}

	public boolean isRemove() {
		return remove;
	}

	public void setRemove(boolean remove) {
		this.remove = remove;
	}
}
