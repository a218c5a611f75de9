package com.syrarix.engine.util;

/**
 * A fixed number of entries, highest score first. The array from getList() stays the same: adds
 * copy values into its entries, so a loader may fill it in place.
 */
public class HiscoreList
{
  private HiscoreEntry[] entries;

  /**
   * name is not kept.
   */
  public HiscoreList(int size, String name)
  {
    entries = new HiscoreEntry[size];
    for (int i = 0; i < size; i++)
    {
      entries[i] = new HiscoreEntry();
    }
  }

  public HiscoreEntry[] getList()
  {
    return entries;
  }

  public int size()
  {
    return entries.length;
  }

  /**
   * A score enters the list when it beats the lowest entry; on a tie the older entry stays.
   */
  public boolean willQualifyForList(int score)
  {
    // Entries start at score 0, so an empty list takes only positive scores.
    return score > entries[entries.length - 1].score;
  }

  public void add(HiscoreEntry entry)
  {
    add(entry.score, entry.tag, entry.difficulty, entry.stage, entry.selectedProperty, entry.time);
  }

  /**
   * The time is stored as 0.
   */
  public void add(int score, String tag, String difficulty, String stage, int selectedProperty)
  {
    add(score, tag, difficulty, stage, selectedProperty, 0);
  }

  private void add(int score, String tag, String difficulty, String stage, int selectedProperty, int time)
  {
    if (!willQualifyForList(score))
    {
      return;
    }
    // Shifts each lower entry down one slot; the old last entry falls off the list.
    int index = entries.length - 1;
    // Strict >, so a new score ends below an equal older one: adding 30 to 50, 30, 10 gives 50, 30
    // (old), 30 (new).
    while (index > 0 && score > entries[index - 1].score)
    {
      copy(entries[index - 1], entries[index]);
      index--;
    }
    // The slot's own object is reused, so the array and the references from getList() stay valid.
    HiscoreEntry entry = entries[index];
    entry.score = score;
    entry.tag = tag;
    entry.difficulty = difficulty;
    entry.stage = stage;
    entry.selectedProperty = selectedProperty;
    entry.time = time;
  }

  private void copy(HiscoreEntry from, HiscoreEntry to)
  {
    to.score = from.score;
    to.tag = from.tag;
    to.difficulty = from.difficulty;
    to.stage = from.stage;
    to.selectedProperty = from.selectedProperty;
    to.time = from.time;
  }

  public void clearSelectedProperties()
  {
    for (int i = 0; i < entries.length; i++)
    {
      entries[i].selectedProperty = 0;
    }
  }

  /**
   * The first entry with this tag, or null.
   */
  public HiscoreEntry getFirstEntryFor(String tag)
  {
    // Searches from the top, so this is the tag's highest score.
    for (int i = 0; i < entries.length; i++)
    {
      if (entries[i].tag.equals(tag))
      {
        return entries[i];
      }
    }
    return null;
  }

  /**
   * The most recent entry: the one marked by selectedProperty, or null.
   */
  public HiscoreEntry getLatest()
  {
    for (int i = 0; i < entries.length; i++)
    {
      if (entries[i].selectedProperty != 0)
      {
        return entries[i];
      }
    }
    return null;
  }
}
