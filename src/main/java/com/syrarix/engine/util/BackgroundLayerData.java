package com.syrarix.engine.util;

/**
 * What the engine passes to EngineCallback.willDrawLayer for one background layer: the callback may
 * change the alpha, the colour and the pixel offset pos ([0] x, [1] y) before the layer draws.
 */
public class BackgroundLayerData
{
  /**
   * Tells the callback which layer is about to draw.
   */
  public int layerIndex;
  public float alpha;
  public EngineColor color = new EngineColor();
  public int[] pos = new int[2];
}
