package com.syrarix.engine.transitions;

import com.syrarix.engine.Engine;

/**
 * Runs one transition at a time: the Engine advances it each frame and draws it over everything.
 */
public class TransitionManager
{
  Transition transition;
  TransitionListener listener;
  int frames;
  int frame;
  boolean freeze;
  boolean okToUpdateDuringTransit;

  /**
   * Runs the transition for the given frames; the listener is called from a later update, when
   * half of them have passed. freeze stops the world's update while it runs, unless updates
   * during transitions are allowed.
   */
  public void startTransition(Transition transition, int frames, TransitionListener listener, boolean freeze)
  {
    this.transition = transition;
    this.frames = frames;
    this.listener = listener;
    this.freeze = freeze;
    frame = 0;
  }

  public boolean isInTransit()
  {
    return transition != null;
  }

  public void setIsOkToUpdateDuringTransit(boolean ok)
  {
    okToUpdateDuringTransit = ok;
  }

  public boolean isOkToUpdate()
  {
    return transition == null || okToUpdateDuringTransit || !freeze;
  }

  public void update(Engine engine)
  {
    if (transition == null)
      return;
    frame++;
    // With 30 frames the listener runs once, at frame 15. draw shows full cover on that same
    // frame.
    if (frame == (frames + 1) / 2)
      listener.transitionInDone(transition, engine);
    if (frame >= frames)
      transition = null;
  }

  public void draw()
  {
    if (transition == null)
      return;
    int half = (frames + 1) / 2;
    // With 30 frames, frame 15 draws 1 and frame 30 draws 0. With 31 frames the half is 16, so
    // covering takes 16 frames and uncovering 15.
    transition.draw(frame <= half ? frame / (float) half : (frames - frame) / (float) (frames - half));
  }
}
