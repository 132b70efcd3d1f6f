/*
 * Holds one text glyph: its character, width and height, its texture coordinates in texture
 * textureID, a density value and a style number. The constructor sets all of these, and each has a
 * getter and a setter.
 */
package com.briberex;

import java.nio.FloatBuffer;

public class Font {
	FloatBuffer textureCoord;
	int textureID;
	float width;
	float height;
	float density;
	char c;
	int style;

	/**
	 * The coordinate buffer reference is stored as given, so later changes to that buffer show
	 * through getTextureCoord.
	 */
	public Font(char _c, float _width, float _height,
			FloatBuffer _textureCoord, int _textureID, float _density,
			int _style) {
		width = _width;
		height = _height;
		textureCoord = _textureCoord;
		textureID = _textureID;
		c = _c;
		density = _density;
		style = _style;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	/**
	 * This returns the field c.
	 */
	public char getChar() {
		return c;
	}

	public void setChar(char c) {
		this.c = c;
	}

	public FloatBuffer getTextureCoord() {
		return textureCoord;
	}

	public void setTextureCoord(FloatBuffer textureCoord) {
		this.textureCoord = textureCoord;
	}

	public int getTextureID() {
		return textureID;
	}

	public void setTextureID(int textureID) {
		this.textureID = textureID;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

}
