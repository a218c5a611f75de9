/*
 * Holds a min and max read from consecutive rows and samples a uniform random value between them.
 * An optional leading active row that is not positive marks the value inactive and ends reading,
 * so its min and max rows are absent.
 */
package com.syrarix.engine.gameobject.particles;

import com.syrarix.engine.adapters.StaticHolder;

public class RangedParticleValue {
	public boolean active;
	private ParticleValue activePv;
	private ParticleValue lowMin;
	private ParticleValue lowMax;
	
	public RangedParticleValue(){
		active = true;
		activePv = new ParticleValue();
		lowMin = new ParticleValue();
		lowMax = new ParticleValue();
	}
	
	public int load(String[] rows,int index,boolean readActive){
		if(readActive){
			activePv.load(rows[index++]);
			if(activePv.isTrue() == false){
				this.active = false;
				return index;
			}
		}
		lowMin.load(rows[index++]);
		lowMax.load(rows[index++]);
		return index;
	}
	public float newLowValue(){
		// Example: min 100, max 300 and random 0.25 give 150.
		return lowMin.getValue() + (lowMax.getValue() - lowMin.getValue()) * (float)StaticHolder.Math.random();
	}
	public float getLowValue(){
		return lowMin.getValue();
	}
	public float getHiValue(){
		return lowMax.getValue();
	}
}
