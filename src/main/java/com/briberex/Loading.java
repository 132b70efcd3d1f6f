/*
 * Packs rectangles into a texture atlas in call order and returns their normalized texture
 * coordinates. Each call places the next rectangle right of the previous one and starts a new row
 * when it would overflow or when enter is set. Both overloads share the cursor, so the call
 * sequence must match the atlas layout.
 */
package com.briberex;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class Loading {

    ArrayList<ButtonUnit> buttonUnit = new ArrayList<>();
    /**
     * maxHeight is the tallest rectangle in the current row. It is added to Y when a row wraps.
     */
    float textCoordPositionX = 0, textCoordPositionY = 0, maxHeight = 0;
    boolean enter;
    int textureAtlas2;
    float density;

    public Loading (float _density, int _textureAtlas2) {
    textureAtlas2 = _textureAtlas2;
    density = _density;
    }

    public ArrayList<ButtonUnit> loadingButtonUnit (){
        return buttonUnit;
    }

    FloatBuffer textureCoords(float w, float h) {
        float _width = w / 1024;
        float _height = h / 1024;
        // For example, with the cursor at x 900 a width of 200 gives 1100 > 1024, so the rectangle
        // starts a new row at x 0.
        if (textCoordPositionX + w > 1024 || enter) {
            textCoordPositionX = 0;
            textCoordPositionY += maxHeight;
            maxHeight = 0;
            enter = false;
        }
        if (maxHeight < h) maxHeight = h;
        FloatBuffer mTextureBuffer;
        float tempX = textCoordPositionX / 1024, tempY = textCoordPositionY / 1024;
        // Corners are (x, y+h), (x, y), (x+w, y+h), (x+w, y) as fractions of the atlas.
        final float textureCoords[] = {
                tempX, tempY + _height,
                tempX, tempY,
                tempX + _width, tempY + _height,
                tempX + _width, tempY};
        // Four bytes per float in a direct native-order buffer. The position is rewound because
        // put left it at 8.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(textureCoords.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        mTextureBuffer = byteBuf.asFloatBuffer();
        mTextureBuffer.put(textureCoords);
        ((Buffer) mTextureBuffer).position(0);
        textCoordPositionX += w;
        return mTextureBuffer;
    }

    FloatBuffer textureCoords(float w, float h, float sourceW, float sourceH) {
        float _width = w / sourceW;
        float _height = h / sourceH;
        // Same packing, measured against a sourceW by sourceH atlas instead of a 1024 square.
        if (textCoordPositionX + w > sourceW || enter) {
            textCoordPositionX = 0;
            textCoordPositionY += maxHeight;
            maxHeight = 0;
            enter = false;
        }
        if (maxHeight < h) maxHeight = h;
        FloatBuffer mTextureBuffer;
        float tempX = textCoordPositionX / sourceW, tempY = textCoordPositionY / sourceH;
        final float textureCoords[] = {
                tempX, tempY + _height,
                tempX, tempY,
                tempX + _width, tempY + _height,
                tempX + _width, tempY};
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(textureCoords.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        mTextureBuffer = byteBuf.asFloatBuffer();
        mTextureBuffer.put(textureCoords);
        ((Buffer) mTextureBuffer).position(0);
        textCoordPositionX += w;
        return mTextureBuffer;
    }
}
