package com.syrarix.engine.adapters;

/**
 * The platform objects the portable code reaches statically; the start fills them.
 */
public class StaticHolder
{
  /**
   * Null until a platform fills them, such as PCAdapterCollection.install; set them before engine
   * code runs.
   */
  public static Resources Resources;
  public static StringFunctions StringFunctions;
  public static MathFunctions Math;
}
