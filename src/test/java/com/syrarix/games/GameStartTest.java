/*
 * Starts the thatdongnguyrules game through GameStart for the PC target with a temporary save
 * folder and checks that its adapters' resources became StaticHolder.Resources. It then runs and
 * presents 60 frames, each of which must report true. Loading a scene file that does not exist
 * still yields a map the size of the 320x240 screen, whose tile at the asked position is 0, and
 * frames keep running.
 */
package com.syrarix.games;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;

class GameStartTest
{
  @Test
  void thatDongnGuyRulesRunsFramesAndAMissingSceneGivesANullScene(@TempDir File save)
  {
    PCAdapterCollection adapters = new PCAdapterCollection("thatdongnguyrules", save, 320, 240);
    Engine engine = GameStart.start("thatdongnguyrules", GameStart.PC, adapters);
    assertSame(adapters.resources, StaticHolder.Resources);
    for (int i = 0; i < 60; i++)
    {
      assertTrue(engine.frame());
      adapters.present();
    }
    engine.loadAndShowScene("missing.s2d", new GameObjectInitsToKeepTrackOf(1));
    Map map = engine.getScene().getMap();
    assertEquals(320, map.getWidth());
    assertEquals(240, map.getHeight());
    assertEquals(0, map.getTileForWorldPosition(6, 10, 10));
    assertTrue(engine.frame());
  }
}
