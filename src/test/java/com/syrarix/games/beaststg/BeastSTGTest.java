package com.syrarix.games.beaststg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.games.GameStart;
import com.syrarix.games.beaststg.beastiary.BeastiaryManager;
import com.syrarix.games.beaststg.missions.MissionManager;
import com.syrarix.games.beaststg.states.Playing;
import com.syrarix.games.beaststg.states.Title;
import com.syrarix.stubs.SoundStandIn;

/**
 * BeastSTG joined to the engine and the PC binding as GameStart joins them, driven by key presses.
 * Stages come from scenes the test writes into syrarix.resources.
 */
class BeastSTGTest
{
  /**
   * A fresh save directory for each test, so no saved option or hiscore reaches another test.
   * Within one test, start() reuses it.
   */
  @TempDir
  Path save;
  @TempDir
  Path res;
  PCAdapterCollection adapters;
  Engine engine;
  BeastSTG game;

  @BeforeEach
  void resources() throws Exception
  {
    // Set before start() builds anything and cleared after each test, so each test reads only its
    // own directories.
    System.setProperty("syrarix.save", save.toString());
    System.setProperty("syrarix.resources", res.toString());
    // Files.writeString does not create parent directories, so stage() needs this one to exist.
    Files.createDirectories(res.resolve("scenes"));
  }

  @AfterEach
  void clear()
  {
    System.clearProperty("syrarix.save");
    System.clearProperty("syrarix.resources");
  }

  void start()
  {
    // The same 192 by 352 size is passed to the Engine below.
    adapters = new PCAdapterCollection("beaststg", save.toFile(), 192, 352);
    adapters.install();
    game = new BeastSTG(GameStart.PC);
    engine = new Engine(adapters, game, adapters.getInput(), 192, 352);
    // Test input begins after these 120 frames, with the title showing.
    frames(120);
  }

  /**
   * Stage 0: a 448 px high map (the view starts at y 96) with the given object rows.
   */
  void stage(String... objects) throws Exception
  {
    // 6 by 14 tiles of 32 px: 192 px wide like the screen and 14 × 32 = 448 px high, so a 352 px
    // view starts at 448 − 352 = 96. Every row ends with a newline, the last one too.
    Files.writeString(res.resolve("scenes/stage_0.s2d"), "map,6,14,32,32\nlayer,tiles.png,1,1\n" + String.join("\n", objects) + "\n");
  }

  void frames(int n)
  {
    for (int i = 0; i < n; i++)
    {
      // frame() answers false once the game quits, so an unexpected quit fails here.
      assertTrue(engine.frame());
      adapters.present();
    }
  }

  /**
   * One press: down for one frame, then two more frames so the release is seen before the next
   * press.
   */
  void press(int button)
  {
    adapters.input.setButton(button, true);
    frames(1);
    adapters.input.setButton(button, false);
    // The binding still reports the button on the frame after its release.
    frames(2);
  }

  /**
   * getDeclaredField finds only fields declared by the object's own class, not inherited ones.
   */
  static Object get(Object o, String name) throws Exception
  {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  StateManager states() throws Exception
  {
    return (StateManager) get(game, "stateManager");
  }

  Player player() throws Exception
  {
    return (Player) get(get(game, "statePlaying"), "player");
  }

  MissionManager missions() throws Exception
  {
    return (MissionManager) get(game, "missionManager");
  }

  /**
   * The live objects of a group with the properties name, and with the animation unless it is -1.
   */
  int count(int group, String name, int animation) throws Exception
  {
    // As the tests use them, group 0 holds creatures and bosses, 1 enemy bullets, 2 wingmates, 3
    // the ship's shots and 4 the smart bomb.
    int n = 0;
    for (GameObject go : (GameObject[]) get(((Object[]) get(engine.gameObjectManager, "groups"))[group], "gameObjects"))
    {
      if (go.active && name.equals(go.propertiesName) && (animation < 0 || go.animationRunnerVariables.animation == animation))
      {
        n++;
      }
    }
    return n;
  }

  /**
   * The first live object of a group with the properties name.
   */
  GameObject find(int group, String name) throws Exception
  {
    for (GameObject go : (GameObject[]) get(((Object[]) get(engine.gameObjectManager, "groups"))[group], "gameObjects"))
    {
      if (go.active && name.equals(go.propertiesName))
      {
        return go;
      }
    }
    return null;
  }

  /**
   * From the title: Start, the ship, the stage map, the mission (right, then down to the second
   * row), until the ship has entered.
   */
  void newGame(int ship, int mission) throws Exception
  {
    // Button 4 confirms, 2 and 3 go left and right, and 1 goes down. Each change of screen gets 70
    // frames before the state is checked.
    press(4);
    frames(70);
    assertTrue(states().isState(BeastSTG.STATE_SHIPSELECT));
    // Ship 0 is the left choice, the blue type. Ship 1 is the right choice, the red type.
    press(ship == 0 ? 2 : 3);
    press(4);
    frames(70);
    assertTrue(states().isState(BeastSTG.STATE_MAP));
    press(4);
    frames(70);
    assertTrue(states().isState(BeastSTG.STATE_MISSIONSELECTION));
    // Missions sit four to a row, so mission 5 is one step right and then one down.
    for (int i = 0; i < mission % 4; i++)
    {
      press(3);
    }
    if (mission >= 4)
    {
      press(1);
    }
    press(4);
    // 110 frames for the ship to enter the stage.
    frames(110);
    assertTrue(states().isState(BeastSTG.STATE_PLAYING));
  }

  @Test
  void titleShowsItsWindowAndMusicAndExitQuits()
  {
    start();
    assertTrue(engine.windowCollection.isWindowShown("title"));
    SoundStandIn music = (SoundStandIn) engine.musicCollection.get("music/cyrf_return_to_the_earth.mp3");
    assertTrue(music.playing && music.looping);
    // Down to the fourth row, Exit. The rows are Start, Beastiary, Options, Exit.
    press(1);
    press(1);
    press(1);
    adapters.input.setButton(4, true);
    // Only the second frame with the button down must answer false.
    engine.frame();
    assertFalse(engine.frame());
  }

  @Test
  void aNewGameGoesThroughShipSelectStageMapAndMissionSelectIntoTheStage() throws Exception
  {
    start();
    newGame(1, 1);
    assertTrue(((SoundStandIn) engine.musicCollection.get("music/cyrf_hornet.mp3")).playing);
    assertEquals(0, ((Playing) get(game, "statePlaying")).getCurrentStage());
    GameObject ship = engine.callback.getPlayerObjectForAim(null);
    assertEquals("main.g2d", ship.propertiesName);
    assertEquals(player().playerTypeRed.getAnimation(Player.PLAYER_ANIMATION_IDLE), ship.animationRunnerVariables.animation);
    Object stageMissions = get(missions(), "currentRunningStageMission");
    // Mission 1 chosen in newGame is the second entry of the running stage's missions.
    assertEquals(((Object[]) stageMissions.getClass().getMethod("getMissions").invoke(stageMissions))[1], stageMissions.getClass().getMethod("getCurrentMission").invoke(stageMissions));
  }

  @Test
  void theShipMovesFiresByPowerWithItsWingmatesBombsAndDiesUntilGameOver() throws Exception
  {
    stage("object,cage.g2d,null,0,96,150,0", "object,medium_1.g2d,null,0,96,100,400", "object,big_beetle.g2d,null,0,150,100,400");
    start();
    newGame(0, 0);
    GameObject ship = engine.callback.getPlayerObjectForAim(null);
    float x = ship.position.x;
    adapters.input.setButton(2, true);
    frames(10);
    adapters.input.setButton(2, false);
    // Ten frames held left move the ship 20 px, which is 2 px a frame.
    assertEquals(x - 20, ship.position.x, 0.01);
    assertEquals(player().playerTypeBlue.getAnimation(Player.PLAYER_ANIMATION_LEFT), ship.animationRunnerVariables.animation);
    press(4);
    assertEquals(1, count(3, "main_shot.g2d", -1));
    // The bomb frees the cage, whose wingmate fires with the ship.
    press(8);
    // One of the three bombs is used.
    assertEquals(2, player().bombs);
    assertEquals(1, count(4, "smart_bomb.g2d", player().playerTypeBlue.getSmartBombAnimation()));
    assertEquals(1, player().getWingMates().numActive());
    frames(60);
    Field power = Player.class.getDeclaredField("mainShotPower");
    power.setAccessible(true);
    // At power 15, one press gives six shots of the first animation and one of animation 3.
    power.set(player(), 15);
    press(4);
    assertEquals(6, count(3, "main_shot.g2d", player().playerTypeBlue.getAnimation(0)));
    assertEquals(1, count(3, "main_shot.g2d", 3));
    // The ship starts with 2 lives. Two deaths leave it on its last life, 0, and each new life has
    // its bombs back at 3.
    for (int lives = 2; lives > 0; lives--)
    {
      engine.callback.getPlayerObjectForAim(null).energy = 0;
      frames(1);
      assertEquals(lives - 1, player().lives);
      assertEquals(3, player().bombs);
      assertTrue(engine.callback.getPlayerObjectForAim(null).active);
    }
    // On its last life the Vires and the Sphaeridium Plus come and fire their patterns, three
    // bullets of type 0 and one of type 1 (animations 2 and 4), and one of them kills the ship.
    ship = engine.callback.getPlayerObjectForAim(null);
    frames(240);
    assertEquals(3, count(1, "enebul_0.g2d", 2));
    assertEquals(1, count(1, "enebul_0.g2d", 4));
    frames(100);
    assertEquals("enebul_0.g2d", ship.lastHitBy.propertiesName);
    // 180 frames, then 70 for the change of screen.
    frames(180 + 70);
    assertTrue(states().isState(BeastSTG.STATE_TITLE));
  }

  @Test
  void aWingmateLetsGoOfItsReusedObjectAndNeedsRoomInItsGroup() throws Exception
  {
    stage("object,cage.g2d,null,0,96,150,0");
    start();
    newGame(0, 0);
    press(8);
    assertEquals(1, player().getWingMates().numActive());
    GameObject wingmate = find(2, "wingmates.g2d");
    // Shot down, its slot is taken at once by another object, which the wingmate leaves alone.
    GameObject template = new GameObject();
    template.setProperties(engine.getGameObjectPropertiesCollection().get("main_shot.g2d"));
    template.position.init(10, 10);
    // While inactive, the wingmate's slot is free, and addObject hands that same object back for
    // the template.
    wingmate.active = false;
    assertSame(wingmate, engine.gameObjectManager.addObject(2, template, engine.getScriptCollection().nullScript));
    frames(1);
    assertEquals(0, player().getWingMates().numActive());
    // x 10 comes from the template, which shows the wingmate no longer moves the object.
    assertEquals(10, wingmate.position.x);

    // With the group full, the freed cage gives no wingmate.
    start();
    newGame(0, 0);
    // addObject answers null once every slot of group 2 is taken.
    while (engine.gameObjectManager.addObject(2, template, engine.getScriptCollection().nullScript) != null)
    {
    }
    press(8);
    assertEquals(0, player().getWingMates().numActive());
  }

  @Test
  void aKilledBossCountsTheBonusAndTheStageMapShowsTheNextStage() throws Exception
  {
    stage("object,hole.g2d,null,0,40,150,0", "object,boss_1.g2d,null,0,96,120,0");
    start();
    newGame(1, 0);
    // Guardian I fires at the ship; one bomb kills it.
    assertTrue(count(1, "enebul_0.g2d", 0) > 0);
    // With energy 1, the bomb's hit is enough.
    find(0, "boss_1.g2d").energy = 1;
    // The field is static and outlives earlier tests. Starting from 0, the sums below count only
    // this game.
    Title.tmpHiscore = 0;
    // Mission 0 of stage 0 is to kill a Cavus (hole.g2d): the HUD lamp is red until then.
    assertEquals(0, missions().getMissionReward());
    press(8);
    assertEquals(500, missions().getMissionReward());
    int score = Title.tmpHiscore;
    frames(240 + 70);
    assertTrue(states().isState(BeastSTG.STATE_BONUSCOUNT));
    // Four bonus items, counted at 30 frames each.
    frames(4 * 30);
    // 0 pearls, 2 lives, 2 bombs and the mission.
    assertEquals(score + 2 * 5000 + 2 * 1000 + 500, Title.tmpHiscore);
    // Three confirms pass the bonus count, the stage map and the mission select.
    press(4);
    frames(70);
    press(4);
    frames(70);
    press(4);
    frames(70);
    assertEquals(1, ((Playing) get(game, "statePlaying")).getCurrentStage());
    // Lives carry over into the next stage.
    assertEquals(2, player().lives);
  }

  @Test
  void afterTheLastStageTheBonusCountGoesToTheTitle() throws Exception
  {
    start();
    StateResult result = new StateResult(10);
    // With stage 6 as the finished one, the confirm leads to the title, not the stage map.
    result.add(BeastSTG.RESULT_STAGE, 6);
    states().change(BeastSTG.STATE_BONUSCOUNT, result);
    // 70 frames for the change, then 30 for each of the four bonus items.
    frames(70 + 4 * 30);
    press(4);
    frames(70);
    assertTrue(states().isState(BeastSTG.STATE_TITLE));
  }

  @Test
  void theChosenMissionTracksCreationsAndKills() throws Exception
  {
    // Mission 5 of stage 0: kill all Sphaeridium (beetle.g2d); the third comes into view later.
    stage("object,beetle.g2d,null,0,40,150,0", "object,beetle.g2d,null,0,150,150,0", "object,beetle.g2d,null,0,96,40,0");
    start();
    newGame(0, 5);
    assertEquals(0, missions().getMissionReward());
    press(8);
    // The bomb kills both beetles in view, so the reward is 6000.
    assertEquals(6000, missions().getMissionReward());
    frames(200);
    assertEquals(1, count(0, "beetle.g2d", -1));
    // The third beetle enters later, so not all are dead and the reward drops back to 0.
    assertEquals(0, missions().getMissionReward());
  }

  @Test
  void pauseContinuesAndQuits() throws Exception
  {
    start();
    newGame(0, 0);
    // Button 6 pauses. While the window shows, the ship does not move.
    press(6);
    assertTrue(engine.windowCollection.isWindowShown("pause"));
    GameObject ship = engine.callback.getPlayerObjectForAim(null);
    float x = ship.position.x;
    press(2);
    assertEquals(x, ship.position.x);
    press(4);
    assertFalse(engine.windowCollection.isWindowShown());
    press(2);
    assertTrue(ship.position.x < x);
    press(6);
    // Down to Quit, then confirm. This takes 30 frames plus the 70 of the change.
    press(1);
    press(4);
    frames(30 + 70);
    assertTrue(states().isState(BeastSTG.STATE_TITLE));
  }

  @Test
  void theBeastiaryShowsCreaturesOnceKilledAndBrowsesThem() throws Exception
  {
    stage("object,hole.g2d,null,0,40,150,0", "object,shell.g2d,null,0,150,150,0");
    start();
    BeastiaryManager beastiary = (BeastiaryManager) get(game, "beastiaryManager");
    press(1);
    press(4);
    frames(70);
    assertTrue(states().isState(BeastSTG.STATE_BEASTIARY));
    assertEquals(0, beastiary.countUnlockedBeasts());
    assertEquals(400, engine.callback.getPlayerObjectForAim(null).position.y);
    press(3);
    // Button 7 leaves the Beastiary for the title.
    press(7);
    frames(70);
    assertTrue(states().isState(BeastSTG.STATE_TITLE));
    press(0);
    newGame(0, 0);
    // The bomb kills the Cavus and the Concha. Then pause, Quit, and go back into the Beastiary.
    press(8);
    press(6);
    press(1);
    press(4);
    frames(30 + 70);
    press(1);
    press(4);
    frames(70);
    assertEquals(2, beastiary.countUnlockedBeasts());
    // Locked ones are skipped: Cavus (hole) is the first unlocked, then Concha (shell), then round.
    assertEquals(1, count(0, "hole.g2d", -1));
    press(3);
    assertEquals(1, count(0, "shell.g2d", -1));
    press(3);
    assertEquals(1, count(0, "hole.g2d", -1));
  }

  @Test
  void optionsSetControlsVolumeWallpaperAndRotation() throws Exception
  {
    start();
    press(1);
    press(1);
    press(4);
    assertTrue(engine.windowCollection.isWindowShown("options"));
    // Controls: the screen replaces the windows until Back (its third row).
    press(4);
    assertFalse(engine.windowCollection.isWindowShown());
    press(1);
    press(1);
    press(4);
    assertTrue(engine.windowCollection.isWindowShown("options"));
    press(1);
    press(4);
    // On the second row, volume, eleven steps left leave the music at 0, and one step leaves
    // effects at 0.9.
    for (int i = 0; i < 11; i++)
    {
      press(2);
    }
    press(1);
    press(2);
    assertEquals(0, SoundStandIn.musicVolume);
    assertEquals(0.9f, SoundStandIn.effectVolume, 0.001);
    press(1);
    press(4);
    assertTrue(engine.windowCollection.isWindowShown("options"));
    press(1);
    press(4);
    // Third row, wallpaper: one confirm switches it, and it is saved as "on".
    press(4);
    assertEquals(0, adapters.wallPaper);
    assertEquals("on", adapters.resources.loadString("wallpaper"));
    press(7);
    // Down twice to rotation, where one confirm sets 270.
    press(1);
    press(1);
    press(4);
    assertEquals(270, adapters.screenRotation);
    // The levels come back when the game starts again, a muted one too.
    SoundStandIn.musicVolume = 1;
    start();
    assertEquals(0, SoundStandIn.musicVolume);
    assertEquals(0.9f, SoundStandIn.effectVolume, 0.001);
  }
}
