/*
 * Animated variant of Strings whose sweep ends by holding the last frame. State 0 shows frame 0
 * and state 2 shows the last frame. States 1 and 3 move a fractional frame index forward and back
 * on each getTextureCoord call, paced by elapsed time. They differ only in how many arrivals at
 * the last frame they allow before switching to 2: two for state 1 and three for state 3.
 */
package com.briberex;

import java.nio.FloatBuffer;
import java.util.ArrayList;

//Class StringAnimMana - проходит кадры вперёд и назад, потом остаётся на последнем кадре (состояние 2)
public class StringAnimMana extends Strings {
	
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
	  public StringAnimMana(float _density, String _s, float _x, float _y, float _width, float _height, FloatBuffer _textureCoord, int _texture)
	  {
		 super(_density, _s, _x, _y, _width, _height, _textureCoord, _texture);
		 textureCoords.add(_textureCoord);
	  }
	  
	  public StringAnimMana(float _density, String _s, float _x, float _y, float _width, float _height, ArrayList <FloatBuffer> _textureCoord, int _texture)
	  {
		 super(_density, _s, _x, _y, _width, _height, _textureCoord, _texture);
		 
		 density = _density;  
		 s = _s;
		 x = _x;
		 y = _y;
		 width = _width;
		 height = _height;
		 // These fields hide the Strings copies. The list must hold at least one frame, since the
		 // states read frame 0 or maxIndex.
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
		  else if (state == 1)//Кадры вперёд и назад, на втором достижении последнего кадра - состояние 2
		  {
			  if(up)
			  {
				  // Moves 0.02 frame per millisecond, so 100 ms since the last call moves index 2
				  // frames.
				  index += (System.currentTimeMillis() - time)*2/100.0;
				  if(index >= maxIndex)
				  {
					  index = maxIndex;
					  // num counts arrivals at the last frame. On the second one the state
					  // switches to 2, and this same call still returns the last frame.
					  num++;
					  if(num == 2)
					  {
						  state = 2;
					  }
					  up = false;
				  }
			  }
			  else
			  {
				  index -= (System.currentTimeMillis() - time)*2/100.0;
				  if(index <= 0)
				  {
					  // Reaching frame 0 only turns the sweep around; returns to the start are not
					  // counted here.
					  index = 0;
					  up = true;
				  }
			  }
			  
			  time = System.currentTimeMillis();
			  
			  textureCoord1 = textureCoords.get((int)index);
		  }
		  else if (state == 2)
		  {
			  textureCoord1 = textureCoords.get(maxIndex);
		  }
		  else if (state == 3)//То же, но состояние 2 на третьем достижении последнего кадра
		  {
			  if(up)
			  {
				  index += (System.currentTimeMillis() - time)*2.0f/100.0;
				  if(index >= maxIndex)
				  {
					  index = maxIndex;
					  num++;
					  // Three arrivals means the sweep runs up, down, up, down, up before holding.
					  if(num == 3)
					  {
						  state = 2;
					  }
					  up = false;
				  }
			  }
			  else
			  {
				  index -= (System.currentTimeMillis() - time)*2.0f/100.0;
				  if(index <= 0.0f)
				  {
					  index = 0;
					  up = true;
				  }
			  }
			  
			  time = System.currentTimeMillis();
			  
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
	  //0 - Не активен, 1,3 - активен, 2 - последний кадр
	  public void setState(int _state)
	  {
		  // Only the moving states reset the count and clock. index is not reset, so restarting
		  // after state 2 counts an arrival on the first call, because index already sits at
		  // maxIndex.
		  if(_state == 1 || _state == 3)
		  {
			  up = true;
			  num = 0;
			  time = System.currentTimeMillis();
		  }
 		  state = _state;
	  }
	  
	  
}
