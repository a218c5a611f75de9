/*
 * Tests the PC resources layer through fresh PCAdapterCollection instances on a temporary folder.
 * It checks that saved strings and hiscore lists read back through a new instance, that text
 * tables from a resources folder drop comments and blank lines, and which file names are derived
 * from an image name. It also checks that a missing image is drawn as a placeholder whose
 * overlapping draws follow z, and that the upload QR code decodes with ZXing to the expected query
 * text.
 */
package com.syrarix.engine.adapters.pc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.util.HiscoreEntry;

class PCAdapterCollectionTest
{
  /**
   * Used as the save folder by every PCAdapterCollection these tests build.
   */
  @TempDir
  File dir;

  PCResources resources()
  {
    // A new instance on each call, so a value that a later instance reads back must come from the
    // save folder.
    return new PCAdapterCollection("thatdongnguyrules", dir, 32, 32).resources;
  }

  static HiscoreEntry entry(int score, String tag)
  {
    HiscoreEntry entry = new HiscoreEntry();
    entry.score = score;
    entry.tag = tag;
    entry.stage = "1-5";
    entry.difficulty = "Hard";
    return entry;
  }

  @Test
  void settingsAndHiscoresSurviveARoundTripThroughTheSaveFolder()
  {
    resources().saveString("off", "tts_wallpaper");
    resources().saveString("8", "tts_bombbutton");
    resources().saveHiscores(new HiscoreEntry[] { entry(140, "Toaplan"), entry(90, "a b") }, "ttsn_hard");

    PCResources later = resources();
    assertEquals("off", later.loadString("tts_wallpaper"));
    assertEquals(8, later.parseIntFromString(later.loadString("tts_bombbutton")));
    // A key that was never saved loads as an empty string.
    assertEquals("", later.loadString("never_saved"));
    HiscoreEntry[] loaded = { new HiscoreEntry(), new HiscoreEntry() };
    // The array is filled in list order and true is returned, so entry 1 gets the second saved
    // entry, whose tag holds a space.
    assertTrue(later.loadHiscores(loaded, "ttsn_hard"));
    assertEquals("a b", loaded[1].tag);
    assertEquals(90, loaded[1].score);
    assertEquals("1-5", loaded[0].stage);
    HiscoreEntry untouched = entry(50000, "Default");
    // For a key with no saved list the result is false and the given entries are left as they
    // were.
    assertFalse(later.loadHiscores(new HiscoreEntry[] { untouched }, "flowers"));
    assertEquals("Default", untouched.tag);
  }

  @Test
  void theResourcesFolderWinsAndTablesSkipCommentsAndBlankLines() throws Exception
  {
    Files.createDirectories(dir.toPath().resolve("images"));
    // A comment line, a blank line and one row whose fields have spaces around them; the result
    // holds just the trimmed row.
    Files.writeString(dir.toPath().resolve("images/star_a0.txt"), "# type, speed, frames\n\nLOOP , 5,2\n");
    System.setProperty("syrarix.resources", dir.getPath());
    try
    {
      PCResources resources = resources();
      // The property file name for images/star_a0.png resolves to the star_a0.txt table written
      // above.
      String[][] table = resources.loadTextDataFileAsString(resources.getPropertyFilename("images/star_a0.png"));
      assertArrayEquals(new String[][] { { "LOOP", "5", "2" } }, table);
      // The extension is dropped and an underscore is appended.
      assertEquals("star_a0_", resources.getAnimationFilename("star_a0.png"));
      assertNull(resources.loadTextDataFileAsString("images/none.txt"));
    }
    finally
    {
      // Cleared in finally so that later tests in the same run do not load from this folder.
      System.clearProperty("syrarix.resources");
    }
  }

  @Test
  void aMissingImageIsABlankPlaceholderAndDrawsPaintInZOrder()
  {
    PCAdapterCollection adapters = new PCAdapterCollection("thatdongnguyrules", dir, 32, 32);
    Image2D image = adapters.getImage2DFactory().create("images/none.png");
    // Two overlapping placeholder draws with different z values; the pixel checks depend on which
    // one present puts on top.
    image.draw(0, 0, -8, -8, 0, 1, 1, 1, 1, 1, 2, 1, 0, 0, false);
    image.draw(16, 16, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, false);
    adapters.present();
    // Masking with 0xffffff drops the alpha byte, so only the RGB value is compared.
    assertEquals(0xff0000, adapters.getCanvas().getRGB(15, 15) & 0xffffff);
    assertEquals(0xffffff, adapters.getCanvas().getRGB(20, 20) & 0xffffff);
    assertEquals(0, adapters.getCanvas().getRGB(24, 24) & 0xffffff);
  }

  @Test
  void theQRCodeHoldsTheHiscoreEntry() throws Exception
  {
    // The text is a query string made of the game code and the entry's tag, score, stage and
    // difficulty.
    assertEquals("?game=tts&tag=Toaplan&score=140&stage=1-5&difficulty=Hard", qrText(entry(140, "Toaplan")));
    // a user without an entry in the list (TTS on XBOX) gets the code of the game alone
    assertEquals("?game=tts", qrText(null));
  }

  String qrText(HiscoreEntry entry) throws Exception
  {
    PCImage2D code = (PCImage2D) resources().getQRCodeForHiscoreEntryUpload(entry, "tts", "");
    // Reads the raw ARGB pixels of the image behind the code so ZXing can scan them.
    int[] pixels = code.image.getRGB(0, 0, code.getWidth(), code.getHeight(), null, 0, code.getWidth());
    RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
    // PURE_BARCODE tells the reader that the image holds only the code, so it does not have to
    // search for it.
    return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
  }
}
