package com.syrarix.engine.util;

/**
 * Pen position, text index and row position handed back by Font's word drawing.
 */
public class FontWriteProperties
{
  public int x;
  public int y;
  public int textIndex;
  public int rowPosition;
}
