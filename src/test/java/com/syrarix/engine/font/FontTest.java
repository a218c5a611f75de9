/*
 * Checks how Font places and colours glyphs, using a RecordingImage that stores each cell draw as
 * a float array, so the tests can assert positions, source cells and colours in call order. Glyph
 * cells are 6 x 8 px in a 348 x 16 sheet, and the PC adapters are installed once before all the
 * tests.
 */
package com.syrarix.engine.font;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColorFormatedText;

class FontTest
{
  // 58 x 2 cells of 6 x 8 pixels
  RecordingImage image = new RecordingImage(348, 16);
  /**
   * JUnit makes a new test instance for each method, so every test starts with an empty draws
   * list.
   */
  Font font = new Font(image, "font.png");

  @BeforeAll
  static void platform()
  {
    // Installed once for the class, with the system temp folder as the save folder.
    new PCAdapterCollection("twintigershark", new File(System.getProperty("java.io.tmpdir")), 192, 352).install();
  }

  private float[] draw(int index)
  {
    return image.draws.get(index);
  }

  @Test
  void wrapsWholeWordsAtTheWidthInCharacters()
  {
    font.drawLineBreakText(0, 0, "ab cd ef", Font.WHITE, 6, 1.0f);
    // At 6 characters wide, "ab cd " fits on the first row: a at 0, b at 6, c at 18, d at 24, and
    // the space at 12 is not drawn. "ef" wraps to y 8. Spaces record no draw, so six draws are
    // expected.
    float[][] positions = { { 0, 0 }, { 6, 0 }, { 18, 0 }, { 24, 0 }, { 0, 8 }, { 6, 8 } };
    assertEquals(6, image.draws.size());
    for (int i = 0; i < 6; i++)
    {
      assertEquals(positions[i][0], draw(i)[0]);
      assertEquals(positions[i][1], draw(i)[1]);
    }
    // 'a' (97) is column 6 of the second row
    assertEquals(36, draw(0)[2]);
    // Source x 36 is column 6 times 6 px, and source y 8 is the second row of cells.
    assertEquals(8, draw(0)[3]);
  }

  @Test
  void anchorsShiftByTheTextWidth()
  {
    font.drawAnchoredText(100, 0, "abc", 0, Font.BLACK, Font.WHITE, 1.0f, Font.RIGHT);
    font.drawAnchoredText(100, 0, "abc", 0, Font.BLACK, Font.WHITE, 1.0f, Font.CENTERED);
    font.drawAnchoredText(100, 0, "abc", 0, Font.BLACK, Font.WHITE, 1.0f, Font.LEFT);
    // "abc" is 3 x 6 = 18 px wide, so RIGHT starts at 100 - 18 = 82, CENTERED at 100 - 9 = 91, and
    // LEFT at 100.
    assertEquals(82, draw(0)[0]);
    assertEquals(91, draw(3)[0]);
    assertEquals(100, draw(6)[0]);
  }

  @Test
  void drawsAllShadowsBeforeAnyFace()
  {
    CharacterIntArray text = new CharacterIntArray(5);
    text.add("ab");
    // With a shadow depth of 2, each glyph gets shadows at +2 and +1 in blue, and then the red
    // face is drawn at the pen position.
    font.drawText(10, 10, text, 2, Font.BLUE, Font.RED, 1.0f);
    // the first pass draws only each glyph's shadows, the second each face once on top
    float[][] expected = { { 12, 12, 0, 0, 1 }, { 11, 11, 0, 0, 1 }, { 18, 12, 0, 0, 1 }, { 17, 11, 0, 0, 1 }, { 10, 10, 1, 0, 0 },
        { 16, 10, 1, 0, 0 } };
    assertEquals(6, image.draws.size());
    for (int i = 0; i < 6; i++)
    {
      assertArrayEquals(expected[i], pick(i));
    }
  }

  @Test
  void colorsEachCharacterAndShadowsInOneColor()
  {
    font.drawText(0, 0, new ColorFormatedText("a<0,255,0>b\nc").getColoredText(), 1);
    // shadows in black, then the faces on top: a white, b and c green; '\n' starts a row
    assertEquals(6, image.draws.size());
    // c's shadow sits one pixel right of and below its place on the second row, at 1, 9, in black.
    assertArrayEquals(new float[] { 1, 9, 0, 0, 0 }, pick(2));
    assertArrayEquals(new float[] { 0, 0, 1, 1, 1 }, pick(3));
    assertArrayEquals(new float[] { 6, 0, 0, 1, 0 }, pick(4));
    assertArrayEquals(new float[] { 0, 8, 0, 1, 0 }, pick(5));
  }

  @Test
  void theCollectionKeepsFiveFontsAndStillLoadsMore()
  {
    FontCollection fonts = new FontCollection(new PCAdapterCollection("twintigershark", new File(System.getProperty("java.io.tmpdir")), 192, 352).getImage2DFactory());
    String[] names = { "font.png", "font_16h.png", "font_small.png", "font_special_xbox.png", "font_special_ouya.png" };
    for (String name : names)
    {
      // Each preloaded name returns the same instance every time.
      assertSame(fonts.getFont(name), fonts.getFont(name));
    }
    // A name outside the five preloaded ones still loads.
    assertNotNull(fonts.getFont("font_6.png"));
  }

  private float[] pick(int index)
  {
    float[] d = draw(index);
    // Keeps x and y plus the r, g and b values of a recorded cell draw.
    return new float[] { d[0], d[1], d[4], d[5], d[6] };
  }
}
