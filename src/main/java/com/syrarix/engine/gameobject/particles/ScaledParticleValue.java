/*
 * Holds a setting sampled from two random ranges, low and high, and shaped over time by a curve of
 * scaling values placed at timeline points. Rows are read in order: the optional active flag, low
 * min and max, high min and max, the relative flag, a scaling count and that many scalings, then a
 * timeline count and that many points.
 */
package com.syrarix.engine.gameobject.particles;

import com.syrarix.engine.adapters.StaticHolder;

public class ScaledParticleValue {
	public boolean active;
	private ParticleValue activePv;
	private ParticleValue lowMin;
	private ParticleValue lowMax;
	private ParticleValue hiMin;
	private ParticleValue hiMax;
	private ParticleValue relative;
	public ParticleValue[] scalings;
	public ParticleValue[] timeline;
	
	/**
	 * Defaults to one scaling of 1, so getScale returns 1 until load replaces the arrays.
	 */
	public ScaledParticleValue(){
		active = true;
		activePv = new ParticleValue();
		lowMin = new ParticleValue();
		lowMax = new ParticleValue();
		hiMin = new ParticleValue();
		hiMax = new ParticleValue();
		relative = new ParticleValue();
		scalings = new ParticleValue[1];
		scalings[0] = new ParticleValue();
		scalings[0].setValue(1);
		timeline = new ParticleValue[1];
	}
	
	public int load(String rows[],int index,boolean readActive){
		if(readActive){
			activePv.load(rows[index++]);
			if(activePv.isTrue() == false){
				this.active = false;
				return index;
			}
		}
		lowMin.load(rows[index++]);
		lowMax.load(rows[index++]);
		hiMin.load(rows[index++]);
		hiMax.load(rows[index++]);
		relative.load(rows[index++]);
		int scalingCount = (int)new ParticleValue().load(rows[index++]);
		this.scalings = new ParticleValue[scalingCount];
		for(int i=0;i<scalingCount;i++){
			scalings[i] = new ParticleValue();
			scalings[i].load(rows[index++]);
		}
		int timelineCount = (int)new ParticleValue().load(rows[index++]);
		this.timeline = new ParticleValue[timelineCount];
		for(int i=0;i<timelineCount;i++){
			timeline[i] = new ParticleValue();
			timeline[i].load(rows[index++]);
		}
		return index;
	}
	public boolean isRelative(){
		if(relative.getValue() > 0){
			return true;
		}
		return false;
	}
	public float getScale(float percent){
		// Finds the first timeline point after percent and interpolates linearly between the
		// scalings on either side; with no such point the last scaling is returned. Example:
		// timeline 0, 0.5 with scalings 1, 0 gives 0.5 at percent 0.25 and 0 at 0.7.
		int endIndex = -1;
		int n = this.timeline.length;
		for(int i=1;i<n;i++){
			if(timeline[i].getValue() > percent){
				endIndex = i;
				break;
			}
		}
		if(endIndex == -1){
			return scalings[n - 1].getValue();
		}
		int startIndex = endIndex - 1;
		float startValue = scalings[startIndex].getValue();
		float startTime = timeline[startIndex].getValue();
		return startValue + (scalings[endIndex].getValue() - startValue) * ((percent - startTime) / (timeline[endIndex].getValue() - startTime));
	}
	public float newLowValue(){
		// Uniform between low min and low max; newHighValue does the same over the high range.
		return lowMin.getValue() + (lowMax.getValue() - lowMin.getValue()) * (float)StaticHolder.Math.random();
	}
	public float newHighValue(){
		return hiMin.getValue() + (hiMax.getValue() - hiMin.getValue()) * (float)StaticHolder.Math.random();
	}
}
