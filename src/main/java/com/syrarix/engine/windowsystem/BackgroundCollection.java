/*
 * Caches window backgrounds by name in two parallel fixed-size arrays. Each background is created
 * on first request from the image of the same name, and that same instance is returned afterwards.
 * Names containing "_9p" get a NinePatchBackground and all others an ImageBackground.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.ImageCollection;

public class BackgroundCollection {
	
	WindowBackground[]  backgrounds;
	String[] backgroundsNames;
	
	int index;	

	public BackgroundCollection(int elements){
		backgrounds = new WindowBackground[elements];
		backgroundsNames = new String[elements];
	}
	
	/**
	 * Only the first call for a name uses alpha; later calls return the cached background
	 * unchanged.
	 */
	public WindowBackground get(String backgroundName,ImageCollection images, float alpha){		
		for(int i = 0; i < index; i++){
			if(backgroundName.equals(backgroundsNames[i])){
				return backgrounds[i];
			}
		}
		
		if(StaticHolder.StringFunctions.contains(backgroundName, "_9p")){
			backgrounds[index] = new NinePatchBackground(images.getImage(backgroundName), backgroundName, alpha);
		}else{
			backgrounds[index] = new ImageBackground(images.getImage(backgroundName), backgroundName, alpha);
		}
		backgroundsNames[index] = backgroundName;				
		return backgrounds[index++];
	}
}
