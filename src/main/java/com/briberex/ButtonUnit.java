/*
 * Holds the position, mana cost, cooldown and two texture frames of a screen button, with state
 * choosing the frame to draw: 0 for the active frame, any other value for the inactive one.
 * Cooldown is kept as timestamps: time is a start stamp, getCoolTime scales the base cooldown by
 * k, and getTime and resetTime save and restore the elapsed time through time1.
 */
package com.briberex;

import java.nio.FloatBuffer;

public class ButtonUnit {
	float k = 0.85f;
	long time = 0;
	long coolTime = 0;
	long time1 = 0;
	float x, y, width, height;
	int mana;
	boolean unlock;
	int state;
	FloatBuffer textureCoordActive, textureCoordNoActive;
	int texture;

	ButtonUnit(float _x, float _y, float _width, float _height, int _mana, int _coolTime, float _k, boolean _unlock, FloatBuffer _textureCoordActive, FloatBuffer _textureCoordNoActive, int _texture) {
		x = _x;
		y = _y;
		width = _width;
		height = _height;
		mana = _mana;
		// Starts the clock one full base cooldown in the past, so the elapsed time already equals
		// coolTime at creation; e.g. a 5000 ms cooldown reads as 5000 elapsed right away.
		time = System.currentTimeMillis() - _coolTime;
		// time1 holds the creation timestamp, not an elapsed value, until getTime overwrites it.
		time1 = System.currentTimeMillis();
		coolTime = _coolTime;
		k = _k;
		// false puts the button in state 1, and true leaves state at 0.
		unlock = _unlock;
		if (!unlock)
			state = 1;
		textureCoordActive = _textureCoordActive;
		textureCoordNoActive = _textureCoordNoActive;
		texture = _texture;
	}

	public boolean isUnlock() {
		return unlock;
	}

	/**
	 * Locking forces state 1, the inactive frame; unlocking leaves state unchanged.
	 */
	public void setUnlock(boolean unlock) {
		if (!unlock)
			state = 1;
		this.unlock = unlock;
	}

	public FloatBuffer getTextureCoordActive() {
		return textureCoordActive;
	}

	public FloatBuffer getTextureCoordNoActive() {
		return textureCoordNoActive;
	}

	public float getX() {
		return x;
	}

	/**
	 * Restores a saved elapsed time: if getTime stored time1 = 500, calling this later sets time
	 * to now - 500, so the elapsed time is 500 again.
	 */
	public void resetTime() {
		time = System.currentTimeMillis() - time1;
	}

	public long getTime1() {
		return time1;
	}

	public void setTime1(long time1) {
		this.time1 = time1;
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

	public FloatBuffer getTextureCoord() {
		if (state == 0)
			return textureCoordActive;
		else
			return textureCoordNoActive;
	}

	public void setTextureCoordActive(FloatBuffer textureCoordActive) {
		this.textureCoordActive = textureCoordActive;
	}

	public void setTextureCoordNoActive(FloatBuffer textureCoordNoActive) {
		this.textureCoordNoActive = textureCoordNoActive;
	}

	public int getTexture() {
		return texture;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	public int getMana() {
		return mana;
	}

	public void setMana(int mana) {
		this.mana = mana;
	}

	/**
	 * Reading also records the current elapsed time in time1, which resetTime later uses.
	 */
	public long getTime() {
		time1 = System.currentTimeMillis() - time;
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Effective cooldown; with k 0.85, a 10000 ms base gives 8500.
	 */
	public float getCoolTime() {
		return coolTime * k;
	}

	public void setCoolTime(long coolTime) {
		this.coolTime = coolTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public float getK() {
		return k;
	}

	public void setK(float k) {
		this.k = k;
	}
}
