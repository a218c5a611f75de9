package com.syrarix.engine.font;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.Image2DFactory;

/**
 * Caches fonts by name so each font texture is loaded once. It holds at most MAX_FONTS fonts.
 */
public class FontCollection {
    public static final int MAX_FONTS = 5;
    
    private Font[] fonts = new Font[MAX_FONTS];
    private String[] fontNames = new String[MAX_FONTS];
    private int index = 0;
    private Image2DFactory image2dFactory;
    
    public FontCollection(Image2DFactory image2dFactory) {
	this.image2dFactory = image2dFactory;
    }
    
    /**
     * Only the first index slots are searched. name must be non-null, because equals is called on
     * it.
     */
    public Font getFont(String name) {
	// see if the font already is loaded
	for (int i = 0; i < index; ++i) {
	    if (name.equals(fontNames[i])) {
		return fonts[i];
	    }
	}
	
	// didnt find it, have to create it
	Image2D fontImage = image2dFactory.create("fonts/" + name);
	Font font = new Font(fontImage, name);
	
	// The new font is appended after the last one filled. Fonts are never evicted or replaced, so
	// once MAX_FONTS are held a further font is handed out without being kept.
	if (index < MAX_FONTS) {
	    fonts[index] = font;
	    fontNames[index] = name;
	    index ++;
	}
	return font;
    }
}
