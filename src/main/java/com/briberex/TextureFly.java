package com.briberex;

/**
 * Element type of the fly lists in CreateUnit, GraphicsObject and GraphicsObjectFly. Nothing reads
 * a member of it.
 */
public class TextureFly {
}
