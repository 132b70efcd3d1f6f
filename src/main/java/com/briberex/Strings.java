/*
 * Base holder for a textured on-screen item: its text, position, size, density, touch flag,
 * texture id and state, with plain accessors. One constructor stores a single texture-coordinate
 * buffer, the other a list of frame buffers. getTextureCoord here returns only the single buffer.
 * StringAnim and StringAnimMana override it to pick a frame from their own list.
 */
package com.briberex;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class Strings {
	
	  float density;  
	  String s;
	  float x;
	  float y;
	  float width;
	  float height;
	  boolean touch = false;
	  FloatBuffer textureCoord;
	  /**
	   * The list constructor replaces this with the caller's list, so that list is shared rather
	   * than copied.
	   */
	  ArrayList <FloatBuffer> textureCoords = new ArrayList <FloatBuffer> ();
	  int texture;
	  int state = 0;
	
	  
	  public Strings(float _density, String _s, float _x, float _y, float _width, float _height, FloatBuffer _textureCoord, int _texture)
	  {
		 density = _density;  
		 s = _s;
		 x = _x;
		 y = _y;
		 width = _width;
		 height = _height;
		 textureCoord = _textureCoord;
		 texture = _texture;
	  }
	  
	  public Strings(float _density, String _s, float _x, float _y, float _width, float _height, ArrayList <FloatBuffer> _textureCoord, int _texture)
	  {
		 density = _density;  
		 s = _s;
		 x = _x;
		 y = _y;
		 width = _width;
		 height = _height;
		 textureCoords = _textureCoord;
		 texture = _texture;
	  }
	  
	  public float getDensity() {
		return density;
	  }
	
	  public void setDensity(float density) {
		this.density = density;
	  }
	
	  public String getS() {
		return s;
	  }
	
	  public void setS(String s) {
		this.s = s;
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
	
	  public boolean isTouch() {
		return touch;
	  }
	
	  public void setTouch(boolean touch) {
		this.touch = touch;
	  }
	
	  /**
	   * Returns the single buffer. After the list constructor it stays null unless setTextureCoord
	   * is called.
	   */
	  public FloatBuffer getTextureCoord() {
		return textureCoord;
	  }
	  
	  public void setTextureCoord(FloatBuffer textureCoord) {
		this.textureCoord = textureCoord;
	  }
	  
	  public int getTexture() {
		return texture;
	  }
	  
	  public void setTexture(int texture) {
		this.texture = texture;
	  }
	  
	  public int getState()
	  {
		  return state;
	  }
	  
	  /**
	   * Subclasses override this and getState using their own hidden state field, so they never
	   * read this base field.
	   */
	  public void setState(int _state)
	  {
		 state = _state;
	  }
	  
	  
}
