package com.syrarix.games;

import java.io.File;
import java.util.List;
import java.util.function.IntFunction;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.adapters.pc.PCWindow;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.games.pig.Pig;
import com.syrarix.games.thatdongnguyrules.ThatDongnGuyRules;

/**
 * Starts a game on the PC: GameStart &lt;game&gt; [pc|xbox|ouya|rsm]. The platform (default pc) is what
 * the game adapts its windows and fonts to.
 */
public class GameStart
{
  public static final int PC = 0;
  public static final int XBOX = 1;
  public static final int OUYA = 2;
  public static final int RETROSPELSMASSAN = 3;
  private static final List<String> PLATFORMS = List.of("pc", "xbox", "ouya", "rsm");

  /**
   * A game: its data folder on the classpath, its screen size and its callback for a platform.
   */
  record Game(String root, int width, int height, IntFunction<EngineCallback> callback)
  {
  }

  static Game game(String name)
  {
    switch (name)
    {
      case "beaststg": return new Game("beaststg", 192, 352, platform -> new com.syrarix.games.beaststg.BeastSTG(platform));
      case "flowers": return new Game("flowers", 352, 192, platform -> new com.syrarix.games.flowers.Flowers(platform, com.syrarix.games.flowers.Flowers.GAME_PRO_SEED));
      case "darkseed": return new Game("flowers", 352, 192, platform -> new com.syrarix.games.flowers.Flowers(platform, com.syrarix.games.flowers.Flowers.GAME_DARK_SEED));
      case "pig": return new Game("pig", 480, 800, platform -> new Pig());
      case "thatdongnguyrules": return new Game("thatdongnguyrules", 320, 240, platform -> new ThatDongnGuyRules());
      case "twintigershark": return new Game("twintigershark", 192, 352, platform -> new com.syrarix.games.twintigershark.TwinTigerShark(platform));
      default: return null;
    }
  }

  public static void main(String[] args) throws Exception
  {
    Game game = args.length == 0 ? null : game(args[0]);
    int platform = args.length < 2 ? PC : PLATFORMS.indexOf(args[1]);
    if (game == null || platform < 0)
    {
      System.err.println("usage: GameStart <beaststg|flowers|darkseed|pig|twintigershark|thatdongnguyrules> [pc|xbox|ouya|rsm]");
      System.exit(1);
    }
    String save = System.getProperty("syrarix.save", System.getProperty("user.home") + "/.syrarix/" + args[0]);
    PCAdapterCollection adapters = new PCAdapterCollection(game.root(), new File(save), game.width(), game.height());
    Engine engine = start(args[0], platform, adapters);
    new PCWindow(adapters, args[0]).run(engine::frame);
  }

  /**
   * The engine for the game on the adapters, which are installed first; every frame() is one frame.
   */
  static Engine start(String game, int platform, PCAdapterCollection adapters)
  {
    adapters.install();
    return new Engine(adapters, game(game).callback().apply(platform), adapters.getInput(), adapters.getCanvas().getWidth(), adapters.getCanvas().getHeight());
  }
}
