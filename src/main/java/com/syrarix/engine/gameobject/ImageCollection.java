package com.syrarix.engine.gameobject;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.Image2DFactory;

/**
 * This class keeps track of all the loaded images. This is useful when you have
 * the same image for the static and animation collections and they could both
 * have his image loaded.
 */
public class ImageCollection {
	/**
	 * Fixed capacity; loading more distinct images than this overflows the arrays.
	 */
	public static final int MAX_NUM_IMAGES = 350;
	private Image2DFactory imageFactory;
	private Image2D nullImage;

	String imageNames[] = new String[MAX_NUM_IMAGES];
	Image2D images[] = new Image2D[MAX_NUM_IMAGES];
	private int numImages = 0;

	/**
	 * Create a new image collection.
	 */
	public ImageCollection(Image2DFactory imageFactory) {
		this.imageFactory = imageFactory;
		nullImage = imageFactory.createNullImage();
	}

	/**
	 * Get a loaded image. If the requested image has not been loaded it will be
	 * loaded.
	 */
	public Image2D getImage(String imageFilename) {
		return getImage(imageFilename, "images");
	}

	/**
	 * Get a loaded image. If the requested image has not been loaded it will be
	 * loaded.
	 */
	public Image2D getImage(String imageFilename, String otherFolder) {
		// make sure we have not loaded the image already
		for (int i = 0; i < numImages; i++) {
			// Matched by file name only, so the same name in a different folder returns the image
			// already cached.
			if (imageFilename.equals(imageNames[i])) {
				return images[i];
			}
		}
		// Otherwise load the image and return it
		images[numImages] = imageFactory.create(otherFolder + "/" + imageFilename);
		// Every load is cached, including ones that fail, so a repeated request does not retry the
		// factory.
		imageNames[numImages++] = imageFilename;
		return images[numImages - 1];
	}

	/**
	 * An invalid image that can be used as a placeholder image to let the
	 * developer know something is missing.
	 */
	public Image2D getNullImage() {
		// Shared instance made once by the factory.
		return nullImage;
	}
}
