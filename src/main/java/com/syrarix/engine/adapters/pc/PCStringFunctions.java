/*
 * Implements the engine's string helpers with java.lang.String; getLastIndexOf and getSubstring
 * take the text as their second argument.
 */
package com.syrarix.engine.adapters.pc;

import com.syrarix.engine.adapters.StringFunctions;

public class PCStringFunctions implements StringFunctions
{
  public int characterAt(String text, int index)
  {
    // The char is widened to its int code.
    return text.charAt(index);
  }

  public boolean contains(String text, String part)
  {
    return text.contains(part);
  }

  public int getLastIndexOf(String part, String text)
  {
    return text.lastIndexOf(part);
  }

  public String getSubstring(int begin, String text)
  {
    return text.substring(begin);
  }

  public String removeWhitespaces(String text)
  {
    return text.replaceAll("\\s", "");
  }

  public String[] split(String text, String delimiter)
  {
    // Quoting makes the delimiter match literally, not as a regex; the loop then packs the
    // non-empty pieces to the front in place.
    String[] parts = text.split(java.util.regex.Pattern.quote(delimiter));
    int count = 0;
    for (String part : parts)
    {
      if (!part.isEmpty())
      {
        parts[count++] = part;
      }
    }
    // Cuts the array to the non-empty count, so "a,,b" split on "," gives {"a", "b"}.
    return java.util.Arrays.copyOf(parts, count);
  }
}
