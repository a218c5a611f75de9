/*
 * Turns tagged text into a ColoredCharacterIntArray once, in the constructor: characters outside
 * tags are stored with the colour in force, and each tag replaces that colour for everything after
 * it.
 */
package com.syrarix.engine.util;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;

/**
 * Text with colour tags: "<r,g,b>" (0-255 each) colours the text after it and is not shown. Text
 * before the first tag is white.
 */
public class ColorFormatedText
{
  private ColoredCharacterIntArray coloredText;

  public ColorFormatedText(String text)
  {
    coloredText = new ColoredCharacterIntArray(text.length());
    EngineColor color = Font.WHITE;
    int i = 0;
    while (i < text.length())
    {
      int character = StaticHolder.StringFunctions.characterAt(text, i++);
      if (character != '<')
      {
        coloredText.addCharacter(character, color);
        continue;
      }
      int[] rgb = new int[3];
      int component = 0;
      // Reads the tag up to '>': each ',' moves to the next component and digits build that
      // component in decimal; any other character is skipped, so "< 255, 128, 0>" reads as 255,
      // 128, 0.
      for (character = StaticHolder.StringFunctions.characterAt(text, i++); character != '>'; character = StaticHolder.StringFunctions.characterAt(text, i++))
      {
        if (character == ',')
        {
          component++;
        }
        else if (character >= '0' && character <= '9')
        {
          rgb[component] = rgb[component] * 10 + character - '0';
        }
      }
      // Scales 0-255 to 0-1, so <255,128,0> gives r 1, g about 0.50 and b 0.
      color = new EngineColor(rgb[0] / 255.0f, rgb[1] / 255.0f, rgb[2] / 255.0f);
    }
  }

  public ColoredCharacterIntArray getColoredText()
  {
    return coloredText;
  }
}
