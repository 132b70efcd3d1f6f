/*
 * Holds the position, size and display data of one menu element: a rectangle, a touch flag, a draw
 * flag, an optional label, texture coordinates and a texture id. Each has a plain getter and
 * setter.
 */
package com.briberex;

import java.nio.FloatBuffer;

public class Menu {
    /**
     * Stored exactly as given. No constructor scales or checks them.
     */
    float x, y, width, height;
    /**
     * touch starts false. draw stays false unless a constructor taking _draw sets it.
     */
    boolean touch = false, draw;
    String s;
    /**
     * Stays null, and texture stays 0, under constructors that omit them. s is only set by the
     * constructor taking a String.
     */
    FloatBuffer textureCoord;
    int texture;
    /**
     * A bare rectangle with no texture, label or draw flag.
     */
    public Menu (float _x, float _y, float _width, float _height) {
        x = _x;
        y = _y;
        width = _width;
        height = _height;
    }
    /**
     * A textured rectangle whose draw flag stays false.
     */
    public Menu (float _x, float _y, float _width, float _height, FloatBuffer _textureCoord, int _texture) {
        x = _x;
        y = _y;
        width = _width;
        height = _height;
        textureCoord = _textureCoord;
        texture = _texture;
    }
    public Menu (float _x, float _y, float _width, float _height, FloatBuffer _textureCoord, int _texture, boolean _draw) {
        x = _x;
        y = _y;
        width = _width;
        height = _height;
        textureCoord = _textureCoord;
        texture = _texture;
        draw = _draw;
    }
    public Menu (float _x, float _y, float _width, float _height, boolean _draw) {
        x = _x;
        y = _y;
        width = _width;
        height = _height;
        draw = _draw;
    }
    public Menu (String _s, float _x, float _y, float _width, float _height, FloatBuffer _textureCoord, int _texture) {
        s = _s;
        x = _x;
        y = _y;
        width = _width;
        height = _height;
        textureCoord = _textureCoord;
        texture = _texture;
    }
    public boolean isDraw() {
        return draw;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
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
}
