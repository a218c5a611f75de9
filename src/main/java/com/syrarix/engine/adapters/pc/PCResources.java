/*
 * Backs the engine's Resources on the desktop. Game files are read whole as UTF-8 through the
 * adapter collection's open, then turned into token streams, trimmed rows or comma tables.
 * Settings live in settings.properties and hiscores in hiscores-<name>.txt under the save folder.
 * Each is reread or rewritten whole on every call, and the folder is created only when writing.
 * Wallpaper and screen rotation are stored on the adapter collection, volumes go to static fields
 * of the sound class, and the other platform calls are forwarded to the services object.
 */
package com.syrarix.engine.adapters.pc;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.stubs.ServicesStandIn;
import com.syrarix.stubs.SoundStandIn;

/**
 * Files through PCAdapterCollection.open; settings (key=value) and hiscores in the save folder; the
 * services go to the stand-ins.
 */
public class PCResources implements Resources
{
  private final PCAdapterCollection adapters;
  private final ServicesStandIn services;
  private final File saveFolder;
  /**
   * Shared by both parse methods, so it reflects only the most recent parse of either kind.
   */
  private boolean parseError;

  public PCResources(PCAdapterCollection adapters, File saveFolder)
  {
    this.adapters = adapters;
    // Taken from the adapter collection, so both work on one services object.
    this.services = adapters.services;
    this.saveFolder = saveFolder;
  }

  /**
   * A missing file gives a stream without tokens.
   */
  public Stream startStream(String filename)
  {
    String text = loadTextFileAsString(filename);
    // An empty text yields a stream with no tokens rather than null.
    return new PCStream(text == null ? "" : text);
  }

  /**
   * The trimmed lines of the file, blank lines and '#' comment lines left out; none when missing.
   */
  public String[] loadScript(String filename)
  {
    return rows(loadTextFileAsString(filename));
  }

  private static String[] rows(String text)
  {
    if (text == null)
    {
      return new String[0];
    }
    // \R matches \r\n, \n and \r, so files with any line ending split the same.
    String[] lines = text.split("\\R");
    int count = 0;
    for (int i = 0; i < lines.length; i++)
    {
      String line = lines[i].trim();
      if (!line.isEmpty() && !line.startsWith("#"))
      {
        // Compacts in place: count never passes i, so no unread line is overwritten; [" a ", "",
        // "# c", "b"] becomes ["a", "b"].
        lines[count++] = line;
      }
    }
    return Arrays.copyOf(lines, count);
  }

  /**
   * The rows of loadScript, each split on commas into trimmed columns; null when missing.
   */
  public String[][] loadTextDataFileAsString(String filename)
  {
    String text = loadTextFileAsString(filename);
    if (text == null)
    {
      // Null marks a missing file; an existing file with no rows gives a table of zero rows.
      return null;
    }
    String[] rows = rows(text);
    String[][] table = new String[rows.length][];
    for (int i = 0; i < rows.length; i++)
    {
      // Limit -1 keeps trailing empty columns: "1,2," gives "1", "2" and "".
      table[i] = rows[i].split(",", -1);
      for (int j = 0; j < table[i].length; j++)
      {
        table[i][j] = table[i][j].trim();
      }
    }
    return table;
  }

  public String loadTextFileAsString(String filename)
  {
    try (InputStream in = adapters.open(filename))
    {
      // A missing file gives null, the missing signal the methods above rely on;
      // try-with-resources skips closing a null resource.
      return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      // A read error on an existing file throws instead of returning null.
      throw new UncheckedIOException(e);
    }
  }

  /**
   * "images/star_a0.png" gives "images/star_a0.txt".
   */
  public String getPropertyFilename(String filename)
  {
    return filename.replace(".png", ".txt");
  }

  /**
   * "star_a0.png" gives "star_a0_"; the frames are "star_a0_0.png", "star_a0_1.png", ...
   */
  public String getAnimationFilename(String filename)
  {
    return filename.replace("images/", "").replace(".png", "_");
  }

  public int parseIntFromString(String text)
  {
    try
    {
      // Cleared before parsing, so a success after a failure resets the flag.
      parseError = false;
      // Trimmed, so " 12 " gives 12; null text throws NullPointerException, which the catch turns
      // into 0 with the flag set.
      return Integer.parseInt(text.trim());
    }
    catch (RuntimeException e)
    {
      parseError = true;
      return 0;
    }
  }

  public float parseFloatFromString(String text)
  {
    try
    {
      parseError = false;
      return Float.parseFloat(text.trim());
    }
    catch (RuntimeException e)
    {
      parseError = true;
      return 0;
    }
  }

  public boolean wasParsError()
  {
    return parseError;
  }

  public String loadString(String key)
  {
    // Rereads the file on every call; a key never saved gives "".
    return loadSettings().getProperty(key, "");
  }

  public void saveString(String value, String key)
  {
    // Read-modify-write keeps every other key; the whole file is then rewritten.
    Properties settings = loadSettings();
    settings.setProperty(key, value);
    // Creates the save folder on the first save.
    saveFolder.mkdirs();
    try (Writer out = new FileWriter(new File(saveFolder, "settings.properties"), StandardCharsets.UTF_8))
    {
      settings.store(out, null);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  private Properties loadSettings()
  {
    Properties settings = new Properties();
    File file = new File(saveFolder, "settings.properties");
    // A missing file leaves the settings empty.
    if (file.isFile())
    {
      try (Reader in = new FileReader(file, StandardCharsets.UTF_8))
      {
        settings.load(in);
      }
      catch (IOException e)
      {
        throw new UncheckedIOException(e);
      }
    }
    return settings;
  }

  /**
   * Fills the entries in place from the save folder's file for name; false and the entries unchanged
   * when nothing is stored.
   */
  public boolean loadHiscores(HiscoreEntry[] entries, String name)
  {
    File file = hiscoreFile(name);
    if (!file.isFile())
    {
      return false;
    }
    try
    {
      List<String> rows = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
      // Stops at the shorter of the two: 3 stored rows for 10 entries fill entries 0 to 2, leave
      // the rest unchanged, and still return true.
      for (int i = 0; i < entries.length && i < rows.size(); i++)
      {
        // Columns follow saveHiscores' order; -1 keeps an empty last column; a row with fewer than
        // six columns or a non-numeric number throws, which is not caught here.
        String[] columns = rows.get(i).split("\t", -1);
        entries[i].score = Integer.parseInt(columns[0]);
        entries[i].time = Integer.parseInt(columns[1]);
        entries[i].tag = columns[2];
        entries[i].stage = columns[3];
        entries[i].difficulty = columns[4];
        entries[i].selectedProperty = Integer.parseInt(columns[5]);
      }
      return true;
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * One entry per line: score, time, tag, stage, difficulty and the newest entry's mark, separated
   * by tabs.
   */
  public void saveHiscores(HiscoreEntry[] entries, String name)
  {
    // Writes every entry, so the file holds entries.length lines.
    StringBuilder text = new StringBuilder();
    for (HiscoreEntry entry : entries)
    {
      text.append(entry.score).append('\t').append(entry.time).append('\t').append(entry.tag).append('\t')
          .append(entry.stage).append('\t').append(entry.difficulty).append('\t').append(entry.selectedProperty).append('\n');
    }
    saveFolder.mkdirs();
    try
    {
      // Replaces any earlier file for this name.
      Files.writeString(hiscoreFile(name).toPath(), text, StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  private File hiscoreFile(String name)
  {
    return new File(saveFolder, "hiscores-" + name + ".txt");
  }

  public void setVolume(boolean music, float volume)
  {
    if (music)
    {
      // Static fields, shared by every instance of the sound class.
      SoundStandIn.musicVolume = volume;
    }
    else
    {
      SoundStandIn.effectVolume = volume;
    }
  }

  /**
   * The project version from the build.
   */
  public String getVersion()
  {
    Properties build = new Properties();
    // Reads the build properties from the classpath root on each call; a file without a version
    // key gives null.
    try (InputStream in = PCResources.class.getResourceAsStream("/syrarix-build.properties"))
    {
      build.load(in);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
    return build.getProperty("version");
  }

  public void setWallPaper(int wallpaper)
  {
    // Only stored here; the presenter reads it from the adapter collection.
    adapters.wallPaper = wallpaper;
  }

  public void setScreenRotation(float degrees)
  {
    adapters.screenRotation = degrees;
  }

  public void showAd(boolean show)
  {
    services.showAd(show);
  }

  public boolean canShareToFacebook()
  {
    return services.canShareToFacebook();
  }

  public void shareToFacebook(String name, String caption, String description)
  {
    services.shareToFacebook(name, caption, description);
  }

  public String getUsername(int controllerIndex)
  {
    return services.getUsername(controllerIndex);
  }

  public boolean isTrialGame(String productId)
  {
    return services.isTrialGame(productId);
  }

  public void buyGame(int controllerIndex, String productId)
  {
    services.buyGame(controllerIndex, productId);
  }

  public void uploadHiscore(HiscoreEntry entry, String game)
  {
    services.uploadHiscore(entry, game);
  }

  /**
   * The entry as a QR code (black on white, one pixel per module) for the upload page at url; without
   * an entry (the user has none in the list) the code names only the game.
   */
  public Image2D getQRCodeForHiscoreEntryUpload(HiscoreEntry entry, String game, String url)
  {
    String text = url + "?game=" + game;
    if (entry != null)
    {
      // Only the tag is URL-encoded: tag "A B" with score 500 appends "&tag=A+B&score=500", then
      // stage and difficulty as given.
      text += "&tag=" + URLEncoder.encode(entry.tag, StandardCharsets.UTF_8) + "&score=" + entry.score + "&stage=" + entry.stage
          + "&difficulty=" + entry.difficulty;
    }
    try
    {
      // Width and height 0 ask for the code's minimum size, so each module becomes one pixel.
      BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
      BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_ARGB);
      for (int y = 0; y < code.getHeight(); y++)
      {
        for (int x = 0; x < code.getWidth(); x++)
        {
          // ARGB: opaque black for set modules, opaque white for the rest.
          image.setRGB(x, y, code.get(x, y) ? 0xff000000 : 0xffffffff);
        }
      }
      // Built on the shared image factory, so its draws join the frame's queue like any loaded
      // image.
      return new PCImage2D(image, adapters.images);
    }
    catch (WriterException e)
    {
      // A WriterException, for example from text too long for a QR code, is rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }
}
