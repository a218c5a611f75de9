/*
 * Tests ParticleEmitter by having it read a settings block of text rows, then calling init, start,
 * update and draw on a ParticleEmitterVariables, with a RecordingImage logging each draw. settings
 * builds the block with at most 3 particles, a 40 ms life, a fixed tint and transparency, and the
 * emission rate as its only parameter. The emitter holds the parsed settings while the variables
 * object holds one running instance's position and particles. The tests call init, set the
 * position, then start before updating.
 */
package com.syrarix.engine.gameobject.particles;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.font.RecordingImage;

class ParticleEmitterTest
{
  @BeforeAll
  static void platform()
  {
    // Installs the PC platform once for the class, before any emitter is built.
    new PCAdapterCollection("twintigershark", new File(System.getProperty("java.io.tmpdir")), 192, 352).install();
  }

  private static void add(List<String> rows, String... more)
  {
    for (String row : more)
    {
      rows.add(row);
    }
  }

  /**
   * Writes the head rows, then a value block whose low range is fixed at low and whose high range
   * is fixed at high.
   */
  private static void scaled(List<String> rows, float low, float high, String... head)
  {
    add(rows, head);
    add(rows, "lowMin: " + low, "lowMax: " + low, "highMin: " + high, "highMax: " + high, "relative: false",
        "scalingCount: 1", "scaling0: 1", "timelineCount: 1", "timeline0: 0");
  }

  /**
   * At most 3 particles, emission particles a second, each living 40 ms.
   */
  private static List<String> settings(float emission)
  {
    List<String> rows = new ArrayList<>();
    add(rows, "name: spark", "- Delay -", "active: false", "- Duration -", "lowMin: 1000", "lowMax: 1000", "- Count -", "lowMin: 0", "lowMax: 3");
    scaled(rows, 0, emission, "- Emission -");
    scaled(rows, 0, 40, "- Life -");
    add(rows, "- Life Offset -", "active: false", "- X Offset -", "active: false", "- Y Offset -", "active: false", "- Spawn Shape -", "shape: point");
    scaled(rows, 0, 0, "- Spawn Width -");
    scaled(rows, 0, 0, "- Spawn Height -");
    scaled(rows, 32, 32, "- Scale -");
    scaled(rows, 0, 60, "- Velocity -", "active: true");
    scaled(rows, 90, 90, "- Angle -", "active: true");
    add(rows, "- Rotation -", "active: false", "- Wind -", "active: false", "- Gravity -", "active: false");
    add(rows, "- Tint -", "colorsCount: 3", "colors0: 1", "colors1: 0.5", "colors2: 0", "timelineCount: 1", "timeline0: 0");
    scaled(rows, 0.5f, 0.5f, "- Transparency -");
    add(rows, "- Options -", "attached: false", "continuous: false", "aligned: false", "additive: true", "behind: false");
    return rows;
  }

  @Test
  void emitsMovesAndRetiresParticlesFromASettingsBlock()
  {
    // one particle each 8 ms
    List<String> rows = settings(125);
    ParticleEmitter emitter = new ParticleEmitter();
    // read returns the index after the last row it consumed, which equals the row count when
    // reading starts at 0.
    assertEquals(rows.size(), emitter.read(rows.toArray(new String[0]), 0));
    RecordingImage image = new RecordingImage(16, 16);
    emitter.setImage(image);
    ParticleEmitterVariables p = new ParticleEmitterVariables();
    emitter.init(p);
    p.x = 100;
    p.y = 50;
    emitter.start(p);

    assertTrue(emitter.update(1, p));
    // The first update already fills the cap of 3 particles.
    assertEquals(3, p.activeCount);
    assertTrue(emitter.update(1, p));
    emitter.draw(p, 10, 20, 3);
    // Each live particle is drawn once.
    assertEquals(3, image.draws.size());
    // 60 px a frame at angle 90, scale 32 px of a 16 px image, tint and transparency from the block
    assertArrayEquals(new float[] { 110, 130, 0, 0.5f, 2, 2, 3, 1, 0.5f, 0 }, image.draws.get(0), 0.001f);

    emitter.update(1, p);
    emitter.update(1, p);
    // the three died after 40 ms; two new ones start at the origin
    assertEquals(2, p.activeCount);
    image.draws.clear();
    emitter.draw(p, 0, 0, 3);
    // With no draw offset the new particles are still at the emitter's y of 50.
    assertEquals(50, image.draws.get(0)[1]);

    // Four updates have run already, so counting starts at 4.
    int updates = 4;
    while (emitter.update(1, p))
    {
      updates++;
    }
    // 63 updates of 16 ms run through the 1000 ms duration; the next one ends the emitter
    assertEquals(63, updates);
  }

  @Test
  void emitsMoreThanOneParticleAMillisecond()
  {
    ParticleEmitter emitter = new ParticleEmitter();
    // 2000 a second is 32 particles per 16 ms update, so the count cap of 3 decides how many are
    // live.
    emitter.read(settings(2000).toArray(new String[0]), 0);
    emitter.setImage(new RecordingImage(16, 16));
    ParticleEmitterVariables p = new ParticleEmitterVariables();
    emitter.init(p);
    emitter.start(p);
    // the three die after 40 ms and are replaced
    for (int i = 0; i < 5; i++)
    {
      assertTrue(emitter.update(1, p));
    }
    assertEquals(3, p.activeCount);
  }
}
