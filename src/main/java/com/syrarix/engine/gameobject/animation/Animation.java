package com.syrarix.engine.gameobject.animation;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.gameobject.AnimatedImageCollection;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceCollection;
import com.syrarix.engine.gameobject.particles.ParticleEmitter;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;

/**
 * A sequence of frames, each a joint tree shown for a number of updates. A joint's offset and
 * rotation are relative to its parent; the object's mirroring and scale apply to the offsets, and
 * a joint's image points along its heading (angle 0 is left, as for movement).
 */
public class Animation
{
  /**
   * Seconds per update, for particle movement.
   */
  private static final float PARTICLE_DELTA = 1 / 60f;

  public AnimationFrame[] frames;
  public boolean loop;
  /**
   * Updates in one pass: the sum of the frame durations.
   */
  public int length;

  /**
   * Reads "loop frameCount" and then per frame "duration rootJoint", where a joint is "name image
   * x y rotation z", its emitter count and emitters (a kind and its values), then its child count
   * and children.
   */
  public void load(Stream stream, AnimatedImageCollection images, GameObjectPropertiesCollection properties, SoundEffectCollection sounds, BulletPatternSequenceCollection patterns)
  {
    loop = stream.readBoolean();
    frames = new AnimationFrame[stream.readInt()];
    for (int i = 0; i < frames.length; i++)
    {
      frames[i] = new AnimationFrame();
      // start is the sum of the durations before it; durations 3, 5 and 2 give starts 0, 3 and 8
      // and a length of 10.
      frames[i].start = length;
      frames[i].duration = stream.readInt();
      length += frames[i].duration;
      frames[i].rootJoint = readJoint(stream, images, properties, sounds, patterns);
    }
  }

  private Joint readJoint(Stream stream, AnimatedImageCollection images, GameObjectPropertiesCollection properties, SoundEffectCollection sounds, BulletPatternSequenceCollection patterns)
  {
    Joint joint = new Joint();
    joint.name = stream.readString();
    String image = stream.readString();
    // "-" marks a joint with no image; it is not drawn, but its children still are.
    if (!"-".equals(image))
    {
      joint.image = images.getAnimation(image);
    }
    joint.x = stream.readFloat();
    joint.y = stream.readFloat();
    joint.rotation = stream.readFloat();
    joint.z = stream.readFloat();
    joint.emitters = new Emitter[stream.readInt()];
    for (int i = 0; i < joint.emitters.length; i++)
    {
      Emitter e = new Emitter();
      String kind = stream.readString();
      if ("object".equals(kind))
      {
        e.type = Emitter.OBJECT;
        e.name = stream.readString();
        e.group = stream.readInt();
        e.scriptName = stream.readString();
        e.propertiesCollection = properties;
      } else if ("sound".equals(kind))
      {
        e.type = Emitter.SOUND;
        e.sound = sounds.get("sounds/" + stream.readString());
      } else if ("pattern".equals(kind))
      {
        e.type = Emitter.PATTERN;
        e.pattern = patterns.get(stream.readString());
      } else if ("fire".equals(kind))
      {
        e.type = Emitter.FIRE_PATTERN;
        e.group = stream.readInt();
      } else
      {
        // "particles": the settings ParticleEmitter.read takes, then a title row and the image.
        e.type = Emitter.PARTICLES;
        e.particles = new ParticleEmitter();
        String[] rows = StaticHolder.Resources.loadScript("particles/" + stream.readString());
        e.name = rows[e.particles.read(rows, 0) + 1];
      }
      joint.emitters[i] = e;
    }
    joint.children = new Joint[stream.readInt()];
    for (int i = 0; i < joint.children.length; i++)
    {
      joint.children[i] = readJoint(stream, images, properties, sounds, patterns);
    }
    return joint;
  }

  /**
   * The frame shown at a time; past the end of an animation that does not loop, its last frame.
   */
  private AnimationFrame getFrame(int time)
  {
    if (loop)
    {
      // A looping animation needs a length above 0, since % by zero throws.
      time %= length;
    }
    // Takes the last frame that has started; with starts 0, 3 and 8, time 3 gives the second frame
    // and time 9 the third.
    for (int i = frames.length - 1; i > 0; i--)
    {
      if (frames[i].start <= time)
      {
        return frames[i];
      }
    }
    return frames[0];
  }

  /**
   * Advances the time and the particles; true when the animation has ended: after one pass when
   * it does not loop or runs as type 2.
   */
  public boolean update(AnimationRunnerVariables v)
  {
    // Time goes up before the end test, so an animation of length 10 ends on the 11th update after
    // setAnimation.
    v.time++;
    for (int i = 0; i < AnimationRunnerVariables.MAX_PARTICLE_EMITTERS; i++)
    {
      // An emitter that has stopped emitting stays until its last particle is gone.
      if (v.particleEmitters[i] != null && !v.particleEmitters[i].update(PARTICLE_DELTA, v.particleVariables[i]) && v.particleVariables[i].activeCount == 0)
      {
        v.particleEmitters[i] = null;
      }
    }
    return v.time > length && (!loop || v.type == 2);
  }

  /**
   * Fires the emitters of the frame that starts at time and turns the aiming joints towards the
   * player. x and y are the owner's position in its own space.
   */
  public void checkEmitters(AnimationRunnerVariables v, int targetMap, float x, float y, float rotation, V2 mirrored, int time, GameObjectManager world, GameObject owner, FrameInterpolator frameInterpolator, V2 scale)
  {
    AnimationFrame frame = getFrame(time);
    // Fires only on a frame's first update; for a looping animation, time % length makes it fire
    // again on every pass.
    boolean fire = (loop ? time % length : time) == frame.start;
    // A frame that is not firing is still walked when it aims, so the aim angles follow the target
    // on every update.
    if (fire || frame.autoAim)
    {
      emitJoint(frame.rootJoint, x, y, rotation, fire, 0, x, y, v, mirrored, scale, world, owner, frameInterpolator);
    }
  }

  /**
   * Returns the number of aiming joints met so far in tree order.
   */
  private int emitJoint(Joint joint, float parentX, float parentY, float parentRotation, boolean fire, int aimIndex, float x, float y, AnimationRunnerVariables v, V2 mirrored, V2 scale, GameObjectManager world, GameObject owner, FrameInterpolator fi)
  {
    // Mirroring flips the sign of an offset and scale stretches it, before the parent's rotation
    // is applied.
    float ox = joint.x * mirrored.x * scale.x;
    float oy = joint.y * mirrored.y * scale.y;
    float cos = StaticHolder.Math.cos(parentRotation);
    float sin = StaticHolder.Math.sin(parentRotation);
    float jx = parentX + ox * cos - oy * sin;
    float jy = parentY + ox * sin + oy * cos;
    // Mirroring on one axis reverses the sense of rotation; mirroring on both axes keeps it.
    float mirror = mirrored.x * mirrored.y;
    float jointRotation = parentRotation + mirror * joint.rotation;
    // Only the first MAX_AIM_JOINTS aiming joints aim; any others keep their own rotation.
    if (joint.aimType != 0 && aimIndex < AnimationRunnerVariables.MAX_AIM_JOINTS)
    {
      GameObject target = world.engineCallback.getPlayerObjectForAim(owner);
      // With no target, or one that cannot collide, the last stored angle is kept.
      if (target != null && target.collisionActive)
      {
        V2 camera = world.getEngine().getCamera();
        // The target is taken in the owner's space so that it matches jx and jy.
        V2 t = owner.relative.value == RelativeType.WORLD ? target.getPositionsInWorldSpace(camera) : target.getScreenSpacePosition(camera);
        v.aimAngles[aimIndex] = fi.aim.set(fi.aim.init(jx, jy), t).getAngle();
      }
      // An aiming joint's rotation is absolute and replaces the rotation inherited from its
      // parent; its children turn with it.
      jointRotation = aimRotation(v.aimAngles[aimIndex], mirrored);
      aimIndex++;
    }
    if (fire)
    {
      // A horizontally mirrored image points right, so its heading is turned half round.
      float heading = mirrored.x < 0 ? jointRotation + 180 : jointRotation;
      for (int i = 0; i < joint.emitters.length; i++)
      {
        joint.emitters[i].emit(jx, jy, heading, mirror, x, y, v, world, owner, fi);
      }
    }
    for (int i = 0; i < joint.children.length; i++)
    {
      aimIndex = emitJoint(joint.children[i], jx, jy, jointRotation, fire, aimIndex, x, y, v, mirrored, scale, world, owner, fi);
    }
    return aimIndex;
  }

  /**
   * The image rotation that points a joint along the aim angle.
   */
  private float aimRotation(float aimAngle, V2 mirrored)
  {
    return mirrored.x < 0 ? aimAngle + 180 : aimAngle;
  }

  /**
   * Draws the current frame's joint tree at (x, y) in screen space, each joint at depth z plus its
   * own. The running particles are the object's, not the image's: GameObject.draw draws them, so a
   * shadow does not.
   */
  public void draw(float x, float y, float rotation, AnimationRunnerVariables v, V2 mirrored, FrameInterpolator frameInterpolator, float r, float g, float b, float alpha, V2 scale, boolean objectHitOverlayEffect, float z, GameObjectManager gameObjectManager)
  {
    // update has already moved time on, so time - 1 is the frame of the update just run; before
    // any update, the first frame is drawn.
    drawJoint(getFrame(v.time > 0 ? v.time - 1 : 0).rootJoint, x, y, rotation, 0, v, mirrored, r, g, b, alpha, scale, objectHitOverlayEffect, z);
  }

  private int drawJoint(Joint joint, float parentX, float parentY, float parentRotation, int aimIndex, AnimationRunnerVariables v, V2 mirrored, float r, float g, float b, float alpha, V2 scale, boolean hit, float z)
  {
    float ox = joint.x * mirrored.x * scale.x;
    float oy = joint.y * mirrored.y * scale.y;
    float cos = StaticHolder.Math.cos(parentRotation);
    float sin = StaticHolder.Math.sin(parentRotation);
    float jx = parentX + ox * cos - oy * sin;
    float jy = parentY + ox * sin + oy * cos;
    float jointRotation = parentRotation + mirrored.x * mirrored.y * joint.rotation;
    // Counts aiming joints in the same tree order as emitJoint, so each index reads the angle set
    // there.
    if (joint.aimType != 0 && aimIndex < AnimationRunnerVariables.MAX_AIM_JOINTS)
    {
      jointRotation = aimRotation(v.aimAngles[aimIndex], mirrored);
      aimIndex++;
    }
    if (joint.image != null)
    {
      // Depth is z plus this joint's own z only; children get the object's z, not their parent's.
      joint.image.draw(jx, jy, 0, 0, jointRotation, (int) mirrored.x, (int) mirrored.y, alpha, scale.x, scale.y, z + joint.z, v.time, r, g, b, hit);
    }
    for (int i = 0; i < joint.children.length; i++)
    {
      aimIndex = drawJoint(joint.children[i], jx, jy, jointRotation, aimIndex, v, mirrored, r, g, b, alpha, scale, hit, z);
    }
    return aimIndex;
  }
}
