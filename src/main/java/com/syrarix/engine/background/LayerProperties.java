package com.syrarix.engine.background;

/**
 * Parallax of one map layer: the layer's offset is the camera times these factors (1 moves fully
 * with the camera, 0 stays put).
 */
public class LayerProperties
{
  /**
   * For example, 0.5 scrolls the layer half as far as the camera moves.
   */
  public float positionMultiplicatorX = 1;
  public float positionMultiplicatorY = 1;
}
