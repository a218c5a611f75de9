/*
 * Wraps a Scanner over a fixed text so the engine's Stream reads tokens one after another; each
 * read consumes the next whitespace-separated token and throws if it has the wrong form or none is
 * left.
 */
package com.syrarix.engine.adapters.pc;

import java.util.Locale;
import java.util.Scanner;

import com.syrarix.engine.adapters.Stream;

/**
 * Reads the whitespace-separated tokens of a text in order.
 */
public class PCStream implements Stream
{
  private final Scanner tokens;

  public PCStream(String text)
  {
    // Locale.ROOT keeps number parsing independent of the machine's locale, so "1.5" reads as a
    // float everywhere.
    tokens = new Scanner(text).useLocale(Locale.ROOT);
  }

  public int readInt()
  {
    return tokens.nextInt();
  }

  public float readFloat()
  {
    return tokens.nextFloat();
  }

  public String readString()
  {
    return tokens.next();
  }

  public boolean readBoolean()
  {
    return tokens.nextBoolean();
  }

  public void close()
  {
    tokens.close();
  }
}
