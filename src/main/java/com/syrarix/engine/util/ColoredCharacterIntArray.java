/*
 * Keeps a colour array beside a CharacterIntArray. Each add records the size before appending,
 * lets the character buffer append, then colours every index from that start up to the new size.
 * Characters dropped at capacity therefore get no colour, and the two arrays stay aligned.
 */
package com.syrarix.engine.util;

import com.syrarix.engine.font.Font;

/**
 * Characters with one colour each; getCharacterIntArray() holds the same characters uncoloured.
 */
public class ColoredCharacterIntArray
{
  private CharacterIntArray characters;
  private EngineColor[] colors;

  public ColoredCharacterIntArray(int capacity)
  {
    characters = new CharacterIntArray(capacity);
    colors = new EngineColor[capacity];
  }

  /**
   * The text in white.
   */
  public ColoredCharacterIntArray(String text)
  {
    this(text.length());
    add(text, Font.WHITE);
  }

  /**
   * Only the size is cleared; old colours stay in the array, but each index is recoloured as it is
   * refilled.
   */
  public void reset()
  {
    characters.reset();
  }

  public void add(String text, EngineColor color)
  {
    int start = characters.size();
    characters.add(text);
    fillColor(start, color);
  }

  /**
   * A number may add several characters (a '-', digits and commas), and all of them get this
   * colour.
   */
  public void add(int number, EngineColor color)
  {
    int start = characters.size();
    characters.add(number);
    fillColor(start, color);
  }

  void addCharacter(int character, EngineColor color)
  {
    int start = characters.size();
    characters.addCharacter(character);
    fillColor(start, color);
  }

  private void fillColor(int start, EngineColor color)
  {
    for (int i = start; i < characters.size(); i++)
    {
      colors[i] = color;
    }
  }

  public int size()
  {
    return characters.size();
  }

  public int get(int index)
  {
    return characters.get(index);
  }

  public EngineColor getColor(int index)
  {
    return colors[index];
  }

  public CharacterIntArray getCharacterIntArray()
  {
    return characters;
  }
}
