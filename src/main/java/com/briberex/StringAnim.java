/*
 * Animated variant of Strings that picks one texture-coordinate frame per getTextureCoord call. In
 * state 1 each call moves a fractional frame index by elapsed time, sweeping from the first frame
 * to the last and back. After the second return to the first frame it drops to state 0, which
 * shows frame 0. setState(1) restarts the sweep.
 */
package com.briberex;

import java.nio.FloatBuffer;
import java.util.ArrayList;

//Class StringAnim - в состоянии 1 два раза проходит кадры вперёд и назад, потом возвращается в состояние 0
public class StringAnim extends Strings {
	
	  float density;  
	  String s;
	  float x;
	  float y;
	  float width;
	  float height;
	  boolean touch = false;
	  FloatBuffer textureCoord;
	  ArrayList <FloatBuffer> textureCoords = new ArrayList <FloatBuffer> ();
	  int texture;
	  int state = 0;
	  long time;
	  int maxIndex;
	  float index;
	  boolean up = true;
	  int num = 0;
	
	  
	  /**
	   * Single-frame form: the buffer joins this class's own list, leaving maxIndex at 0, so every
	   * state shows frame 0.
	   */
	  public StringAnim(float _density, String _s, float _x, float _y, float _width, float _height, FloatBuffer _textureCoord, int _texture)
	  {
		 super(_density, _s, _x, _y, _width, _height, _textureCoord, _texture);
		 textureCoords.add(_textureCoord);
	  }
	  
	  public StringAnim(float _density, String _s, float _x, float _y, float _width, float _height, ArrayList <FloatBuffer> _textureCoord, int _texture)
	  {
		 super(_density, _s, _x, _y, _width, _height, _textureCoord, _texture);
		 
		 density = _density;  
		 s = _s;
		 x = _x;
		 y = _y;
		 width = _width;
		 height = _height;
		 // These fields hide the same-named ones in Strings. The list must hold at least one
		 // frame, since every state reads frame 0 or later.
		 textureCoords = _textureCoord;
		 maxIndex = textureCoords.size() - 1;
		 texture = _texture;
		 time = System.currentTimeMillis();
		 
		 state = 0;  
		 up = true;
	  }
	  
	  public FloatBuffer getTextureCoord() {
		  
		  FloatBuffer textureCoord1;
		  if (state == 0)
		  {
			  textureCoord1 = textureCoords.get(0);
		  }
		  else if (state == 1)//Кадры вперёд до последнего и назад до первого, после второго возврата - состояние 0
		  {
			  if(up)
			  {
				  // Advances 0.05 frame per elapsed millisecond, so 40 ms since the last call
				  // moves index 2 frames. The index is clamped to the last frame before the
				  // direction flips.
				  index += (System.currentTimeMillis() - time)*5/100.0;
				  if(index >= maxIndex)
				  {
					  index = maxIndex;
					  up = false;
				  }
			  }
			  else
			  {
				  index -= (System.currentTimeMillis() - time)*5/100.0;
				  if(index <= 0)
				  {
					  index = 0;
					  // num counts returns to frame 0; the second one ends the animation. up is
					  // reset so a later restart goes forward.
					  num++;
					  if(num == 2)
						  state = 0;
					  up = true;
				  }
			  }
			  
			  // Resetting time each call makes the next step measure only the gap since this call.
			  time = System.currentTimeMillis();
			  
			  // The fractional index is truncated, so 2.7 shows frame 2.
			  textureCoord1 = textureCoords.get((int)index);
		  }
		  else
			  textureCoord1 = textureCoords.get(0);
		  return textureCoord1;
	  }
	  
	  public int getState()
	  {
		  return state;
	  }
	  //0 - Не активен, 1 - активен
	  public void setState(int _state)
	  {
		  // Starting resets the return count and the clock so stale elapsed time does not make the
		  // first step jump. index is not reset, so a restart mid-sweep continues from the current
		  // frame.
		  if(_state == 1)
		  {
			  up = true;
			  num = 0;
			  time = System.currentTimeMillis();
		  }
 		  state = _state;
	  }
	  
	  
}
