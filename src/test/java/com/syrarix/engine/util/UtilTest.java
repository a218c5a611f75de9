/*
 * Tests text and score helpers: color tags in ColorFormatedText, thousand grouping in
 * CharacterIntArray, ordering in HiscoreList, and the angle convention of V2. text turns a
 * CharacterIntArray back into a String by casting each stored int to char.
 */
package com.syrarix.engine.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.syrarix.engine.adapters.pc.PCAdapterCollection;

class UtilTest
{
  @BeforeAll
  static void platform()
  {
    new PCAdapterCollection("twintigershark", new File(System.getProperty("java.io.tmpdir")), 192, 352).install();
  }

  private static String text(CharacterIntArray characters)
  {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < characters.size(); i++)
    {
      text.append((char) characters.get(i));
    }
    return text.toString();
  }

  @Test
  void colorTagsColorTheFollowingTextAndAreNotShown()
  {
    ColoredCharacterIntArray text = new ColorFormatedText("a<255,128,0>b\n<0,0,255>c").getColoredText();
    // Tags are removed, leaving a, b, newline, c at indexes 0 to 3.
    assertEquals("ab\nc", text(text.getCharacterIntArray()));
    assertEquals(1.0f, text.getColor(0).b);
    assertEquals(1.0f, text.getColor(1).r);
    // Channels of 0 to 255 become 0 to 1, so 128 gives 128 / 255.
    assertEquals(128 / 255.0f, text.getColor(1).g);
    // The newline still carries the orange from <255,128,0>, so its blue is 0 until the next tag.
    assertEquals(0.0f, text.getColor(2).b);
    assertEquals(1.0f, text.getColor(3).b);
    assertEquals(0.0f, text.getColor(3).r);
  }

  @Test
  void numbersGroupInThousandsWhenAsked()
  {
    CharacterIntArray characters = new CharacterIntArray(12);
    characters.setThousandSeparation(true);
    // 1234567 gets a comma before each group of three digits, while 999 gets none.
    characters.add(1234567);
    assertEquals("1,234,567", text(characters));
    characters.reset();
    characters.add(999);
    characters.add(" ");
    characters.add(1000);
    assertEquals("999 1,000", text(characters));
    characters.reset();
    characters.setThousandSeparation(false);
    // Without grouping the minus sign stays, and the two numbers append straight after each other.
    characters.add(-1234567);
    characters.add(0);
    assertEquals("-12345670", text(characters));
  }

  @Test
  void hiscoreListKeepsItsEntriesSortedInItsLiveArray()
  {
    HiscoreList list = new HiscoreList(3, "");
    HiscoreEntry[] live = list.getList();
    list.add(100, "c", "Easy", "1-1", 0);
    list.add(300, "a", "Easy", "1-3", 0);
    list.add(200, "b", "Easy", "1-2", 0);
    // 100 is the lowest of three entries in a full list, and only a higher score qualifies.
    assertFalse(list.willQualifyForList(100));
    assertTrue(list.willQualifyForList(101));

    list.clearSelectedProperties();
    // 250 enters second and drops 100; 150 is below all three kept entries and is not added.
    list.add(250, "new", "Hard", "2-ALL", 1);
    list.add(150, "low", "Hard", "1-1", 0);
    // Adds reorder the same array that getList returned at first.
    assertSame(live, list.getList());
    assertEquals("a new b", live[0].tag + " " + live[1].tag + " " + live[2].tag);
    assertEquals("2-ALL", live[1].stage);
    assertSame(live[1], list.getLatest());
    assertSame(live[2], list.getFirstEntryFor("b"));
    assertNull(list.getFirstEntryFor("c"));

    list.clearSelectedProperties();
    // Clearing the selected properties also clears the latest entry.
    assertNull(list.getLatest());
  }

  @Test
  void setThenGetAngleAimsFromTheFirstPointAtTheSecond()
  {
    V2 bullet = new V2(10, 10);
    V2 aim = new V2();
    // 90 moves up (y -= sin), 0 moves left (x -= cos)
    assertEquals(90.0f, aim.set(bullet, new V2(10, -30)).getAngle(), 0.001f);
    // size is the 40 px from (10,10) to (10,-30).
    assertEquals(40.0f, aim.size());
    assertEquals(0.0f, aim.set(bullet, new V2(0, 10)).getAngle(), 0.001f);
    // A target to the right gives 180.
    assertEquals(180.0f, aim.set(bullet, new V2(20, 10)).getAngle(), 0.001f);
  }
}
