package com.syrarix.engine.adapters;

public interface Image2DFactory
{
  /**
   * Loads an image; the path includes its folder. A missing image gives a blank placeholder.
   */
  Image2D create(String path);

  /**
   * A blank image that stands in where nothing could be loaded; on the PC it is a white square.
   */
  Image2D createNullImage();
}
