package com.syrarix.engine.adapters;

/**
 * A sequential reader of whitespace-separated tokens.
 */
public interface Stream
{
  /**
   * Each read consumes the next token; close when done.
   */
  int readInt();

  float readFloat();

  String readString();

  boolean readBoolean();

  void close();
}
