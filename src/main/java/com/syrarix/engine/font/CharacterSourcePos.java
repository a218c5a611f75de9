package com.syrarix.engine.font;

/**
 * The top-left corner of a glyph's cell in the font texture.
 */
public class CharacterSourcePos {
    /**
     * Both start at 0 until set.
     */
    public int x;
    public int y;
}
