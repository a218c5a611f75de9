/*
 * Caches one AnimatedObject per bare name. On a miss, add loads it from "objects/" plus the name,
 * passing along the image, properties, sound and bullet pattern collections given to the
 * constructor, so every loaded object draws from the same shared caches.
 */
package com.syrarix.engine.gameobject;

import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.gameobject.animation.AnimatedObject;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceCollection;

/**
 * One AnimatedObject per name (e.g. "tank.p2d"), loaded from "objects/"+name on first use.
 */
public class AnimatedObjectCollection
{
  public static final int MAX_ANIMATED_OBJECTS = 200;
  
  private Resources resources;
  private AnimatedImageCollection animatedImageCollection;
  private GameObjectPropertiesCollection gameObjectPropertiesCollection;
  private SoundEffectCollection soundEffectCollection;
  private BulletPatternSequenceCollection bulletPatternSequenceCollection;
  private String[] names = new String[MAX_ANIMATED_OBJECTS];
  private AnimatedObject[] animatedObjects = new AnimatedObject[MAX_ANIMATED_OBJECTS];
  private int count;
  
  /**
   * The collaborators are only stored here and later handed to each AnimatedObject that add
   * creates.
   */
  public AnimatedObjectCollection(Resources resources, AnimatedImageCollection animatedImageCollection, GameObjectPropertiesCollection gameObjectPropertiesCollection, SoundEffectCollection soundEffectCollection, BulletPatternSequenceCollection bulletPatternSequenceCollection)
  {
    this.resources = resources;
    this.animatedImageCollection = animatedImageCollection;
    this.gameObjectPropertiesCollection = gameObjectPropertiesCollection;
    this.soundEffectCollection = soundEffectCollection;
    this.bulletPatternSequenceCollection = bulletPatternSequenceCollection;
  }
  
  /**
   * Despite its name, returns the existing object for a known name instead of adding a second one.
   */
  public AnimatedObject add(String name)
  {
    for (int i = 0; i < count; i++)
    {
      if (name.equals(names[i]))
      {
        return animatedObjects[i];
      }
    }
    // The prefix is only for loading: "tank.p2d" loads "objects/tank.p2d" but is cached under
    // "tank.p2d".
    AnimatedObject animatedObject = new AnimatedObject(resources, "objects/" + name, animatedImageCollection, gameObjectPropertiesCollection, soundEffectCollection, bulletPatternSequenceCollection);
    // Stored only after construction returns, so a load that throws leaves the cache unchanged.
    names[count] = name;
    animatedObjects[count++] = animatedObject;
    return animatedObject;
  }
}
