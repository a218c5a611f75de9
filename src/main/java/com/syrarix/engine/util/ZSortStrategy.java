package com.syrarix.engine.util;

/**
 * Gives the depth to draw an object at for its screen position.
 */
public interface ZSortStrategy
{
  float getZFor(V2 screenPosition);
}
