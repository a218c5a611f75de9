package com.syrarix.engine.gameobject.animation;

import com.syrarix.engine.gameobject.particles.ParticleEmitter;
import com.syrarix.engine.gameobject.particles.ParticleEmitterVariables;

/**
 * The per-object state of a shared AnimatedObject: which animation runs, how long it has run, the
 * angles of its aiming joints and its running particle emitters.
 */
public class AnimationRunnerVariables
{
  /**
   * Sizes aimAngles; aiming joints beyond this count are not turned.
   */
  public static final int MAX_AIM_JOINTS = 4;
  public static final int MAX_PARTICLE_EMITTERS = 4;

  public int animation;
  /**
   * 2 ends the object when the animation has played once, even if it loops (the death mode).
   */
  public int type;
  public int time;
  /**
   * The angles of the current frame's aiming joints in tree order, set by Animation.checkEmitters.
   */
  public float[] aimAngles = new float[MAX_AIM_JOINTS];
  /**
   * Running emitters; null is a free slot. particleSizedFor tells which emitter last sized the
   * slot's variables, so a restart of the same emitter reuses them.
   */
  public ParticleEmitter[] particleEmitters = new ParticleEmitter[MAX_PARTICLE_EMITTERS];
  public ParticleEmitter[] particleSizedFor = new ParticleEmitter[MAX_PARTICLE_EMITTERS];
  public ParticleEmitterVariables[] particleVariables = new ParticleEmitterVariables[MAX_PARTICLE_EMITTERS];

  public void setAnimation(int animation)
  {
    setAnimation(animation, 0);
  }

  /**
   * Restarts the time and stops the particles of the animation before.
   */
  public void setAnimation(int animation, int type)
  {
    this.animation = animation;
    this.type = type;
    // Time 0 lets the new animation fire its first frame's emitters.
    time = 0;
    for (int i = 0; i < MAX_PARTICLE_EMITTERS; i++)
    {
      // Only the emitters are dropped; particleVariables and particleSizedFor are kept so a later
      // start of the same emitter reuses them.
      particleEmitters[i] = null;
    }
  }

  /**
   * Draws the running particles from (x, y) in screen space, above the object's joints at depth z.
   */
  public void drawParticles(float x, float y, float z)
  {
    for (int i = 0; i < MAX_PARTICLE_EMITTERS; i++)
    {
      if (particleEmitters[i] != null)
      {
        // Adding MAX_Z_DEPTH places the particles above every joint of the object.
        particleEmitters[i].draw(particleVariables[i], x, y, z + AnimatedObject.MAX_Z_DEPTH);
      }
    }
  }
}
