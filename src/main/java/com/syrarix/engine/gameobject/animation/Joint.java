package com.syrarix.engine.gameobject.animation;

/**
 * One part of a frame's joint tree: an optional image at an offset from its parent, turned by its
 * rotation, and the emitters that fire from it. z is the joint's own depth, not added to its
 * parent's.
 */
public class Joint
{
  public String name;
  public AnimatedImage image;
  public float x, y, rotation, z;
  /**
   * Non-zero turns the joint towards the player (set through AnimationFrame.checkAndSetAim).
   */
  public int aimType;
  public Emitter[] emitters;
  public Joint[] children;

  /**
   * The lowest z in this joint's subtree. The recursion needs children to be non-null, an empty
   * array for a leaf.
   */
  public float getSmallestZ()
  {
    float smallest = z;
    for (int i = 0; i < children.length; i++)
    {
      float childSmallestZ = children[i].getSmallestZ();
      if (childSmallestZ < smallest)
      {
        smallest = childSmallestZ;
      }
    }
    return smallest;
  }

  public float getLargestZ()
  {
    float largest = z;
    for (int i = 0; i < children.length; i++)
    {
      float childLargestZ = children[i].getLargestZ();
      if (childLargestZ > largest)
      {
        largest = childLargestZ;
      }
    }
    return largest;
  }

  /**
   * Shifts the whole subtree, so the depths of joints relative to each other stay the same.
   */
  public void addToZ(float add)
  {
    z += add;
    for (int i = 0; i < children.length; i++)
    {
      children[i].addToZ(add);
    }
  }

  /**
   * Scales every depth in the subtree, e.g. depths 0 to 4 divided by 4 become 0 to 1.
   */
  public void divZ(float div)
  {
    z /= div;
    for (int i = 0; i < children.length; i++)
    {
      children[i].divZ(div);
    }
  }

  /**
   * Sets the aim type of every joint in the tree with this name; true if any has it.
   */
  public boolean setAim(String jointName, int aimType)
  {
    boolean found = jointName.equals(name);
    if (found)
    {
      this.aimType = aimType;
    }
    for (int i = 0; i < children.length; i++)
    {
      // Does not stop at the first match: |= keeps searching, so every joint with the name is set.
      found |= children[i].setAim(jointName, aimType);
    }
    return found;
  }
}
