/*
 * Holds one number parsed from a key: value row, where keywords stand for shapes and booleans:
 * square, ellipse, point and line map to the shape constants, false and true to 0 and 1, and
 * anything else is parsed as a float.
 */
package com.syrarix.engine.gameobject.particles;

import com.syrarix.engine.adapters.StaticHolder;

public class ParticleValue {	
	//SHAPES
	public static final int POINT_SHAPE = 0;
	public static final int LINE_SHAPE = 1;
	public static final int SQUARE_SHAPE = 2;
	public static final int ELLIPSE_SHAPE = 3;
	
	private float value;
	
	public float load(String line){
		int index = StaticHolder.StringFunctions.getLastIndexOf(":", line) + 1;
		String valueText = StaticHolder.StringFunctions.getSubstring(index, line);
		valueText = StaticHolder.StringFunctions.removeWhitespaces(valueText);
		// Keywords are checked in this order and the first one contained in the text wins.
		if(StaticHolder.StringFunctions.contains(valueText,"square")){
			value = ParticleValue.SQUARE_SHAPE;
			return value;
		}
		else if(StaticHolder.StringFunctions.contains(valueText, "ellipse")){
			value = ParticleValue.ELLIPSE_SHAPE;
			return value;
		}
		else if(StaticHolder.StringFunctions.contains(valueText, "point")){
			value = ParticleValue.POINT_SHAPE;
			return value;
		}
		else if(StaticHolder.StringFunctions.contains(valueText, "line")){
			value = ParticleValue.LINE_SHAPE;
			return value;
		}
		else if(StaticHolder.StringFunctions.contains(valueText, "false")){
			value = 0;
			return value;
		}
		else if(StaticHolder.StringFunctions.contains(valueText, "true")){
			value = 1;
			return value;
		}
		value = StaticHolder.Resources.parseFloatFromString(valueText);
		return value;
	}
	public boolean isTrue(){
		// Any positive value counts as true.
		if(value > 0){
			return true;
		}
		return false;
	}
	@Override
	public String toString(){
		return value+"";
	}
	public float getValue(){
		return value;
	}
	public int getShape(){
		// Truncates the value to match the integer shape constants.
		return (int)value;
	}
	public void setValue(float newValue){
		value = newValue;
	}
}
