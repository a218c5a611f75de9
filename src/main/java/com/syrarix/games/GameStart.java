/*
 * Reads a game name and an optional platform name from the command line, builds the PC adapters
 * from that game's data folder, save location and screen size, and runs the engine in a window.
 * The game name indexes the parallel tables GAMES, ROOTS, WIDTHS and HEIGHTS, and the platform
 * name indexes PLATFORMS, whose positions are the platform constants.
 */
package com.syrarix.games;

import java.io.File;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.adapters.pc.PCWindow;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.games.beaststg.BeastSTG;
import com.syrarix.games.flowers.Flowers;
import com.syrarix.games.pig.Pig;
import com.syrarix.games.thatdongnguyrules.ThatDongnGuyRules;
import com.syrarix.games.twintigershark.TwinTigerShark;

/**
 * Starts a game on the PC: GameStart &lt;game&gt; [pc|xbox|ouya|rsm]. The platform (default pc) is what
 * the game adapts its windows and fonts to.
 */
public class GameStart
{
  /**
   * Each value is its name's position in PLATFORMS, so "xbox" gives 1, which is XBOX; the two must
   * stay in the same order.
   */
  public static final int PC = 0;
  public static final int XBOX = 1;
  public static final int OUYA = 2;
  public static final int RETROSPELSMASSAN = 3;
  private static final String[] PLATFORMS = { "pc", "xbox", "ouya", "rsm" };
  private static final String[] GAMES = { "beaststg", "flowers", "darkseed", "pig", "thatdongnguyrules", "twintigershark" };
  /**
   * Per game: its data folder on the classpath and its screen size.
   */
  private static final String[] ROOTS = { "beaststg", "flowers", "flowers", "pig", "thatdongnguyrules", "twintigershark" };
  /**
   * Indexed like GAMES: darkseed, entry 2, reads the flowers folder at 352 by 192.
   */
  private static final int[] WIDTHS = { 192, 352, 352, 480, 320, 192 };
  private static final int[] HEIGHTS = { 352, 192, 192, 800, 240, 352 };

  /**
   * Case-sensitive; the first equal entry wins, and -1 means the name is not in the table.
   */
  private static int indexOf(String[] names, String name)
  {
    for (int i = 0; i < names.length; i++)
    {
      if (names[i].equals(name))
      {
        return i;
      }
    }
    return -1;
  }

  private static EngineCallback callback(String game, int platform)
  {
    switch (game)
    {
      case "beaststg": return new BeastSTG(platform);
      case "flowers": return new Flowers(platform, Flowers.GAME_PRO_SEED);
      case "darkseed": return new Flowers(platform, Flowers.GAME_DARK_SEED);
      case "pig": return new Pig();
      case "thatdongnguyrules": return new ThatDongnGuyRules();
      // From main only twintigershark reaches here, since names outside GAMES are rejected first;
      // pig and thatdongnguyrules are built without the platform.
      default: return new TwinTigerShark(platform);
    }
  }

  public static void main(String[] args) throws Exception
  {
    // No arguments gives -1, and one argument leaves the platform at PC; an unknown name of either
    // kind gives -1, the usage line and an exit before anything is built.
    int game = args.length == 0 ? -1 : indexOf(GAMES, args[0]);
    int platform = args.length < 2 ? PC : indexOf(PLATFORMS, args[1]);
    if (game < 0 || platform < 0)
    {
      System.err.println("usage: GameStart <beaststg|flowers|darkseed|pig|twintigershark|thatdongnguyrules> [pc|xbox|ouya|rsm]");
      System.exit(1);
    }
    // The syrarix.save property overrides the default, .syrarix/<game> under the user's home,
    // named by the game argument as typed.
    String save = System.getProperty("syrarix.save", System.getProperty("user.home") + "/.syrarix/" + args[0]);
    PCAdapterCollection adapters = new PCAdapterCollection(ROOTS[game], new File(save), WIDTHS[game], HEIGHTS[game]);
    Engine engine = start(args[0], platform, adapters);
    new PCWindow(adapters, args[0]).run(engine);
  }

  /**
   * The engine for the game on the adapters, which are installed first; every frame() is one frame.
   */
  static Engine start(String game, int platform, PCAdapterCollection adapters)
  {
    adapters.install();
    return new Engine(adapters, callback(game, platform), adapters.getInput(), adapters.getCanvas().getWidth(), adapters.getCanvas().getHeight());
  }
}
