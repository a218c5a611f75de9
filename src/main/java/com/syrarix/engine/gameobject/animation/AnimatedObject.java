/*
 * Loads a set of joint-based animations from a resource stream: an int count, followed by that
 * many Animation records read in sequence from the same stream. After loading, the z values of
 * every joint in every frame are rescaled together into the range 0 to MAX_Z_DEPTH. draw and
 * update pass their work to the Animation chosen by the runner variables' animation index.
 * nullJoint is a single Joint created on the first construction and shared by every instance.
 */
package com.syrarix.engine.gameobject.animation;

import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.gameobject.AnimatedImageCollection;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceCollection;
import com.syrarix.engine.util.V2;

public class AnimatedObject
{
  public static final float MAX_Z_DEPTH = 0.1f;
  
  public static Joint nullJoint = null;
  
  public Animation[] animations;
  private String filename;
  
  public AnimatedObject(Resources resources, String filename, AnimatedImageCollection imageCollection, GameObjectPropertiesCollection gameObjectPropertiesCollection, SoundEffectCollection soundEffectCollection, BulletPatternSequenceCollection bulletPatternSequenceCollection)
  {
    if (nullJoint == null)
    {
      nullJoint = new Joint();
    }
   
    this.filename = filename;
    Stream stream = resources.startStream(filename);
    int numAnimations = stream.readInt();
    animations = new Animation[numAnimations];
    for (int i = 0; i < numAnimations; i++)
    {
      animations[i] = new Animation();
      // Each Animation reads its own record, so the loading order has to match the order in the
      // stream.
      animations[i].load(stream, imageCollection, gameObjectPropertiesCollection, soundEffectCollection, bulletPatternSequenceCollection);
    }
    stream.close();
    normalizeZ();
  }

  /**
   * Takes the smallest and largest z across all animations and frames, shifts by -smallest, then
   * divides by (largest - smallest) / MAX_Z_DEPTH. Example: z from -2 to 3 is shifted to 0..5,
   * then divided by 50, giving 0..0.1. When all z values are equal, dist becomes 1, so everything
   * ends at 0. The shift has to come before the division.
   */
  private void normalizeZ()
  {
    float zSmallest = 99999;
    float zLargest = -99999;
    for (int i = 0; i < animations.length; i++)
    {
      for (int j = 0; j < animations[i].frames.length; j++)
      {
        float frameZ = animations[i].frames[j].rootJoint.getSmallestZ();
        if (frameZ < zSmallest)
        {
          zSmallest = frameZ;
        }
        frameZ = animations[i].frames[j].rootJoint.getLargestZ();
        if (frameZ > zLargest)
        {
          zLargest = frameZ;
        }
      }
    }
    
    float norm = -zSmallest;
    float dist = zLargest - zSmallest;
    if (dist == 0)
    {
      dist = 1;
    }
    
    dist /= MAX_Z_DEPTH;
    
    for (int i = 0; i < animations.length; i++)
    {
      for (int j = 0; j < animations[i].frames.length; j++)
      {
        animations[i].frames[j].rootJoint.addToZ(norm);
        animations[i].frames[j].rootJoint.divZ(dist);
      }
    }
  }

  public void draw(float x, float y, float rotation, V2 scale, AnimationRunnerVariables animationRunnerVariables, V2 mirrored, FrameInterpolator frameInterpolator, float r, float g, float b, float alpha, boolean objectHitOverlayEffect, float z, GameObjectManager gameObjectManager)
  {
    // The animation index from the runner variables must be within animations, or the lookup
    // fails.
    animations[animationRunnerVariables.animation].draw(x, y, rotation, animationRunnerVariables, mirrored, frameInterpolator, r, g, b, alpha, scale, objectHitOverlayEffect, z, gameObjectManager);    
  }

  public boolean update(AnimationRunnerVariables animationRunnerVariables)
  {
    return animations[animationRunnerVariables.animation].update(animationRunnerVariables);
  }

  /**
   * Applies the aim setting to every frame of every animation, not just to the current one.
   */
  public void setAutoAimFor(String jointName, int aimType)
  {
    for (int i = 0; i < animations.length; i++)
    {
      for (int j = 0; j < animations[i].frames.length; j++)
      {
        animations[i].frames[j].checkAndSetAim(jointName, aimType);
      }
    }
  }
}
