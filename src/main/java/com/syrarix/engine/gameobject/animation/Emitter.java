package com.syrarix.engine.gameobject.animation;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequence;
import com.syrarix.engine.gameobject.particles.ParticleEmitter;
import com.syrarix.engine.gameobject.particles.ParticleEmitterVariables;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.RelativeType;

/**
 * Something a joint sets off when its frame starts: an object, a sound, a bullet pattern (a
 * sequence, or one the game fires by index) or particles.
 */
public class Emitter
{
  public static final int OBJECT = 0;
  public static final int SOUND = 1;
  public static final int PATTERN = 2;
  public static final int FIRE_PATTERN = 3;
  public static final int PARTICLES = 4;

  public int type;
  /**
   * The object's property file, or the particles' image.
   */
  public String name;
  /**
   * The object's group, or the index of the pattern the game fires.
   */
  public int group;
  public String scriptName;
  public GameObjectPropertiesCollection propertiesCollection;
  public SoundAdapter sound;
  public BulletPatternSequence pattern;
  public ParticleEmitter particles;
  /**
   * Made from the properties on the first emission, when every file has loaded.
   */
  private GameObject template;
  private Script script;

  /**
   * Emits at (x, y) in the owner's space, which has its origin at (ownerX, ownerY); angle is the
   * joint's heading and mirror the sign that mirroring gives an object's own angle.
   */
  public void emit(float x, float y, float angle, float mirror, float ownerX, float ownerY, AnimationRunnerVariables v, GameObjectManager world, GameObject owner, FrameInterpolator fi)
  {
    Engine engine = world.getEngine();
    if (type == OBJECT)
    {
      // Made once and then shared by every emission of this emitter.
      if (template == null)
      {
        template = new GameObject();
        template.setProperties(propertiesCollection.get(name));
        script = engine.getScriptCollection().get(scriptName);
      }
      // This one object is initialised again on every emission through this interpolator.
      GameObject go = fi.emitted;
      go.init(0, template, null, 0);
      go.position.init(x, y);
      // Copied without conversion, because x and y are already in the owner's space.
      go.relative.value = owner.relative.value;
      // The object's own angle is mirrored; for example, a template angle of 30 with mirror -1 and
      // heading 180 gives 150.
      go.movement.angle = angle + mirror * template.movement.angle;
      GameObject replaced = world.engineCallback.emmiterWillCreate(engine, go, owner);
      if (replaced != null)
      {
        go = replaced;
      }
      // true from emmiterCreated cancels the object.
      if (!world.engineCallback.emmiterCreated(group, go, script, world, engine, owner))
      {
        // Added with no delay, with the owner as its creator.
        world.addObject(0, group, go, script, owner);
      }
    } else if (type == SOUND)
    {
      sound.play(1, false);
    } else if (type == PATTERN)
    {
      BulletPatternInitVariables b = fi.bulletPattern;
      b.bulletPatternSequence = pattern;
      b.gameObject = owner;
      b.angle = angle;
      // Patterns run in world space.
      b.position.init(x, y);
      if (owner.relative.value == RelativeType.SCREEN)
      {
        // Adding the camera turns a screen position into a world position.
        b.position.add(engine.getCamera());
      }
      world.emitBulletPattern(b, false);
    } else if (type == FIRE_PATTERN)
    {
      world.engineCallback.fireBulletPattern(group, owner);
    } else
    {
      // When all MAX_PARTICLE_EMITTERS slots are busy, the particles are not started.
      for (int i = 0; i < AnimationRunnerVariables.MAX_PARTICLE_EMITTERS; i++)
      {
        if (v.particleEmitters[i] == null)
        {
          ParticleEmitterVariables p = v.particleVariables[i];
          if (p == null)
          {
            p = v.particleVariables[i] = new ParticleEmitterVariables();
          }
          // init runs only when the slot was last sized for a different emitter.
          if (v.particleSizedFor[i] != particles)
          {
            particles.init(p);
            v.particleSizedFor[i] = particles;
          }
          particles.setImage(engine.imageCollection.getImage(name));
          // The particles move with the object: they are drawn from its position.
          p.x = x - ownerX;
          p.y = y - ownerY;
          particles.reset(p);
          v.particleEmitters[i] = particles;
          return;
        }
      }
    }
  }
}
