package com.syrarix.engine.util;

public class HiscoreEntry
{
  public int score;
  public int time;
  /**
   * The strings start empty, not null, so fresh entries can be compared by equals.
   */
  public String tag = "";
  public String stage = "";
  public String difficulty = "";
  /**
   * Nonzero marks the newest entry, which the hiscore window highlights.
   */
  public int selectedProperty;
}
