/*
 * Turns "r,g,b" text into EngineColor objects and caches them by their exact text, so repeated
 * requests for one string share one instance; capacity is fixed by the constructor.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.util.EngineColor;

public class ColorCollection {
	
	private EngineColor[] colors;	
	private String[] colorNames;	
	int index = 0;

	public ColorCollection(int colorCollectionSize) {
		colors = new EngineColor[colorCollectionSize];
		colorNames = new String[colorCollectionSize];
	}
	
	/**
	 * Lookup is by exact text, so "255,0,0" and "255, 0, 0" become two cached entries even though
	 * they parse to the same color; unfilled slots hold null and never match.
	 */
	public EngineColor get(String colorAsText){		
		for(int i = 0; i < colorNames.length; i++){
			if(colorAsText.equals(colorNames[i])){
				return colors[i];
			}
		}
		colorNames[index] = colorAsText;
		colors[index] = createColorOf(colorAsText);
		return colors[index++];
	}

	/**
	 * Example: "255, 128, 0" gives r 1.0, g about 0.502 and b 0.0; alpha keeps whatever the
	 * no-argument EngineColor constructor sets.
	 */
	private EngineColor createColorOf(String colorAsText) {
		EngineColor newColor = new EngineColor();
		String[] rgb = StaticHolder.StringFunctions.split(colorAsText, ",");
		int r = StaticHolder.Resources.parseIntFromString(StaticHolder.StringFunctions.removeWhitespaces(rgb[0]));
		int g = StaticHolder.Resources.parseIntFromString(StaticHolder.StringFunctions.removeWhitespaces(rgb[1]));
		int b = StaticHolder.Resources.parseIntFromString(StaticHolder.StringFunctions.removeWhitespaces(rgb[2]));		
		newColor.r = r/255.0f;
		newColor.g = g/255.0f;
		newColor.b = b/255.0f;
		return newColor;
	}

}
