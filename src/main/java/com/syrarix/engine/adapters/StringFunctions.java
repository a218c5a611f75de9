package com.syrarix.engine.adapters;

public interface StringFunctions
{
  int characterAt(String text, int index);

  boolean contains(String text, String part);

  /**
   * The last index of part in text, or -1.
   */
  int getLastIndexOf(String part, String text);

  /**
   * The rest of text from begin on; text is the last argument, as in getLastIndexOf.
   */
  String getSubstring(int begin, String text);

  String removeWhitespaces(String text);

  /**
   * Splits on the literal delimiter and drops empty parts.
   */
  String[] split(String text, String delimiter);
}
