package com.syrarix.engine.adapters;

import com.syrarix.engine.util.HiscoreEntry;

/**
 * Files, settings and platform services of the host.
 */
public interface Resources
{
  /**
   * A token stream over the named file (e.g. "objects/tank.p2d").
   */
  Stream startStream(String filename);

  /**
   * The rows of a script file, e.g. "scripts/beetle.txt".
   */
  String[] loadScript(String filename);

  /**
   * A text table: rows per line, columns split on commas, '#' comments; null when missing.
   */
  String[][] loadTextDataFileAsString(String filename);

  /**
   * The whole file as text; null when missing.
   */
  String loadTextFileAsString(String filename);

  /**
   * The property table of an animated image named "images/"+name.
   */
  String getPropertyFilename(String filename);

  /**
   * The frame file prefix of an animated image; frame i is prefix + i + ".png".
   */
  String getAnimationFilename(String filename);

  /**
   * Never throws; 0 for "" or unparsable text.
   */
  int parseIntFromString(String text);

  /**
   * Never throws; wasParsError tells whether the last parse failed.
   */
  float parseFloatFromString(String text);

  /**
   * Refers only to the last parseIntFromString or parseFloatFromString call, so read it right
   * after the parse.
   */
  boolean wasParsError();

  /**
   * "" for a key never saved.
   */
  String loadString(String key);

  /**
   * The value comes before the key.
   */
  void saveString(String value, String key);

  /**
   * Fills the given entries in place; false when nothing is stored.
   */
  boolean loadHiscores(HiscoreEntry[] entries, String name);

  void saveHiscores(HiscoreEntry[] entries, String name);

  void setVolume(boolean music, float volume);

  String getVersion();

  void setWallPaper(int wallpaper);

  void setScreenRotation(float degrees);

  void showAd(boolean show);

  boolean canShareToFacebook();

  void shareToFacebook(String name, String caption, String description);

  String getUsername(int controllerIndex);

  boolean isTrialGame(String productId);

  void buyGame(int controllerIndex, String productId);

  void uploadHiscore(HiscoreEntry entry, String game);

  Image2D getQRCodeForHiscoreEntryUpload(HiscoreEntry entry, String game, String url);
}
