package com.syrarix.engine.gameobject.animation;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.ImageCollection;

/**
 * AnimatedImage class is a wrapper for a collection of <code>Image2D</code>
 * objects that compose an animation of the object. This animation can be
 * drawn directly using the <code>draw()</code> method of this class.<br />
 * Image filenames are created in a loop with a counter, where
 * the counter starts at 0 and is incremented up.
 *
 */
public class AnimatedImage
{
  /**
   * Frame loading takes its count from the property file and does not check it against this limit.
   */
  public final static int MAX_NUM_FRAMES = 20;
  
	public final static int NONE = 0;
	public final static int LOOP = 1;
	public static final int ONCE_STAND = 2;
	public static final int ONCE_REMOVE = 3;
	public static final int PING_PONG = 4;
	public static final int ORDERED_LOOP = 5;
	public static final int ORDERED_STAND = 6;
	public static final int REVERSE_LOOP = 7;
	
	private Image2D[] images;
	private	int animationType = NONE;
	private int speed = 60;
	private int[] orderedFrames = null;
	
	/**
	 * A constructor for a single-frame animation. 
	 */
	public AnimatedImage(Image2D image)
	{
		images = new Image2D[1];
		images[0] = image;
	}
	
	/**
	 * A constructor that takes animation of a different <code>AnimationImage</code>
	 * as a parameter. 
	 */
	public AnimatedImage(AnimatedImage animatedImage)
	{
		copy(animatedImage);
	}
	
	public void setAnimationType(int animationType)
	{
	  this.animationType = animationType;
	}
	
	/**
	 * A constructor that takes an <code>ImageCollection</code> and a filename for
	 * the animation as a parameter.
	 * 
	 * @param filename	filename of the animation. Its property file is read from
	 * 									the image folder, and the frames are read as the
	 * 									animation filename followed by the frame number and ".png".
	 * @param imageCollection	the imageCollection to read the image from.
	 */
  public AnimatedImage(String filename, ImageCollection imageCollection)
  {
    // Read the property-file.
    String propertyFilename = StaticHolder.Resources.getPropertyFilename("images/" + filename);
    String[][] data = StaticHolder.Resources.loadTextDataFileAsString(propertyFilename);
    
    String animationType = data[0][0];
    if ("LOOP".equals(animationType))
    {
      this.animationType = LOOP;
    }
    if ("ONCE_STAND".equals(animationType))
    {
      this.animationType = ONCE_STAND;
    }
    if ("ONCE_REMOVE".equals(animationType))
    {
      this.animationType = ONCE_REMOVE;
    }
    if ("PING_PONG".equals(animationType))
    {
      this.animationType = PING_PONG;
    }
    if ("ORDERED_LOOP".equals(animationType))
    {
      this.animationType = ORDERED_LOOP;
    }
    if ("ORDERED_STAND".equals(animationType))
    {
      this.animationType = ORDERED_STAND;
    }
    if ("REVERSE_LOOP".equals(animationType))
    {
      this.animationType = REVERSE_LOOP;
    }
    
    speed = StaticHolder.Resources.parseIntFromString(data[0][1]);
    int numFrames = StaticHolder.Resources.parseIntFromString(data[0][2]);
    
    // Read the frame order.
    if (this.animationType == ORDERED_LOOP || this.animationType == ORDERED_STAND)
    {
      // Every row of the data file holds one frame index in column 3, including row 0.
      int numOrderedFrames = data.length;
      orderedFrames = new int[numOrderedFrames];
      for (int i = 0; i < numOrderedFrames; i++)
      {
        orderedFrames[i] = StaticHolder.Resources.parseIntFromString(data[i][3]);
      }
    }
    
    // Load the frames.
    images = new Image2D[numFrames];
    String animationFilename = StaticHolder.Resources.getAnimationFilename(filename);
		for (int i = 0; i < numFrames; i++)
		{
			images[i] = imageCollection.getImage(animationFilename + i + ".png");
		}
  }
	
  /**
   * Copies the image-objects and other values from another AnimatedImage object.
   * 
   * @param copy  an <code>AnimatedImage</code> to copy from.
   */
	public void copy(AnimatedImage copy)
	{
		images = new Image2D[copy.images.length];
		animationType = copy.animationType;
		speed = copy.speed;
		// The image array and frame order are shared with the source, not copied; the array made
		// just above is replaced.
		images = copy.images;
		orderedFrames = copy.orderedFrames;
	}
	
	/**
	 * Draws the animation of the object. The frame drawn is depended on the frameTime-parameter. 
	 * Various forms of animation exist and are indictated by the <code>animationType</code> field.
	 * 
	 * @param x							x-coordinate
	 * @param y							y-coordinate
	 * @param pivotX				pivot point x
	 * @param pivotY				pivot point y
	 * @param rotation			rotation
	 * @param mirrorX				mirror horizontal
	 * @param mirrorY				mirror vertical
	 * @param alpha					transparency
	 * @param scaleX				scale x
	 * @param scaleY				scale y
	 * @param z							z-position
	 * @param frameTime			time used to select the frame
	 * @param r							red
	 * @param g							green
	 * @param b							blue
	 * @param objectHitOverlayEffect	plays an overlay effect over the object. 
	 */
	public void draw(float x, float y, float pivotX, float pivotY, float rotation, int mirrorX, int mirrorY, float alpha, float scaleX, float scaleY, float z, int frameTime, float r, float g, float b, boolean objectHitOverlayEffect)
	{
		int frame = getFrameForTime(frameTime);
		if (frame >= 0)
		{
		  images[frame].draw(x, y, pivotX, pivotY, rotation, mirrorX, mirrorY, alpha, scaleX, scaleY, z, r, g, b, objectHitOverlayEffect);
		}
	}
	
	// 0 when no frame is shown (ONCE_REMOVE past its last frame).
	public int getWidth(int frameTime)
	{
		int frame = getFrameForTime(frameTime);
		return frame >= 0 ? images[frame].getWidth() : 0;
	}
	
	// 0 when no frame is shown (ONCE_REMOVE past its last frame).
	public int getHeight(int frameTime)
	{
		int frame = getFrameForTime(frameTime);
		return frame >= 0 ? images[frame].getHeight() : 0;
	}
	
  public int getFrameForTime(int frameTime)
  {
    if (animationType == NONE)
    {
      return 0;
    }

    // ORDERED_LOOP is an animation that has a flexible order of frame-numbers. 
    if (animationType == ORDERED_LOOP)
    {
      // speed is frame time per frame and must not be zero. With speed 60 and order {0,2,1}, time
      // 130 gives step 2 and frame 1.
      int tFrame = frameTime / speed;
      tFrame = tFrame % orderedFrames.length;
      return orderedFrames[tFrame];
    } else if (animationType == ORDERED_STAND)
    {
      int tFrame = frameTime / speed;
      if (tFrame >= orderedFrames.length)
      {
        return orderedFrames[orderedFrames.length - 1];
      } else
      {
        return orderedFrames[tFrame];
      }
    }

    int frame = frameTime / speed;
    
    if (animationType == REVERSE_LOOP)
    {
      frame = frame % images.length;
      // With 4 images, step 5 gives 5 % 4 = 1 and returns frame 2.
      return images.length - frame - 1;
    }
    
    if (frame >= images.length)
    {
      if (animationType == PING_PONG)
      {
        // The cycle is twice the frame count, playing forward then backward. With 3 images, step 4
        // gives 4 % 6 = 4, second half, frame 3 - 1 - 1 = 1.
        frame = (frame % (images.length * 2));
        if (frame >= images.length)
        {
          frame = frame % images.length;
          frame = images.length - frame - 1;
        } else
        {
          frame = frame % images.length;
        }
      } else if (animationType == LOOP)
      {
        // Handle LOOP.
        frame = frame % images.length;
      } else if (animationType == ONCE_STAND)
      {

        // Handle ONCE_STAND.
        frame = images.length - 1;
      } else if (animationType == ONCE_REMOVE)
      {

        // Handle ONCE_REMOVE.
        frame = -1;
      }
    }
    return frame;
  }
}
