package com.syrarix.engine.background;

/**
 * A fixed-capacity list of map layer indices, e.g. the layers that get object shadows. It is
 * shared and refilled, so readers keep the list, not a copy.
 */
public class LayerList
{
  private int[] layers;
  private int size;

  public LayerList(int capacity)
  {
    layers = new int[capacity];
  }

  public void add(int layer)
  {
    // Throws ArrayIndexOutOfBoundsException past the capacity.
    layers[size++] = layer;
  }

  public void clear()
  {
    // Later adds overwrite the old values. get does not check size, so callers bound the index by
    // size().
    size = 0;
  }

  public int size()
  {
    return size;
  }

  public int get(int index)
  {
    return layers[index];
  }
}
