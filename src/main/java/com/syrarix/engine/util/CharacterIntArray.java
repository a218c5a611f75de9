package com.syrarix.engine.util;

import com.syrarix.engine.adapters.StaticHolder;

/**
 * A fixed-capacity buffer of character codes, refilled each frame without allocating; '\n' starts a
 * new row when drawn. Characters beyond the capacity are dropped.
 */
public class CharacterIntArray
{
  private int[] characters;
  /**
   * The count of characters in use; entries from size on are left over from earlier fills.
   */
  private int size;
  private boolean thousandSeparation;

  public CharacterIntArray(int capacity)
  {
    characters = new int[capacity];
  }

  public int size()
  {
    return size;
  }

  public int get(int index)
  {
    return characters[index];
  }

  /**
   * Keeps the array, so refilling each frame allocates nothing.
   */
  public void reset()
  {
    size = 0;
  }

  /**
   * With separation on, add(int) groups digits in threes with ',' (1234567 gives "1,234,567").
   */
  public void setThousandSeparation(boolean thousandSeparation)
  {
    this.thousandSeparation = thousandSeparation;
  }

  public void add(String text)
  {
    for (int i = 0; i < text.length(); i++)
    {
      addCharacter(StaticHolder.StringFunctions.characterAt(text, i));
    }
  }

  public void addSeveral(int count, String text)
  {
    for (int i = 0; i < count; i++)
    {
      add(text);
    }
  }

  /**
   * Appends the decimal digits of number.
   */
  public void add(int number)
  {
    if (number < 0)
    {
      addCharacter('-');
      number = -number;
    }
    // divisor ends as the highest power of ten not above number: 4096 gives 1000 and 4 digits.
    int digits = 1;
    int divisor = 1;
    while (number / divisor >= 10)
    {
      divisor *= 10;
      digits++;
    }
    for (; digits > 0; digits--)
    {
      // Adding the digit to '0' gives its character code.
      addCharacter('0' + (number / divisor) % 10);
      // A comma follows a digit when the count of digits still to come is a nonzero multiple of
      // three.
      if (thousandSeparation && digits > 1 && (digits - 1) % 3 == 0)
      {
        addCharacter(',');
      }
      divisor /= 10;
    }
  }

  void addCharacter(int character)
  {
    // Beyond capacity the character is dropped, so size never exceeds the array length.
    if (size < characters.length)
    {
      characters[size++] = character;
    }
  }
}
