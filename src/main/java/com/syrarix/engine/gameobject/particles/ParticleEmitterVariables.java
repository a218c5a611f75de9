package com.syrarix.engine.gameobject.particles;

/**
 * The state of one running instance of a ParticleEmitter; the emitter's init allocates the slot
 * arrays, and the caller sets x, y (the spawn origin), continuous and aligned.
 */
public class ParticleEmitterVariables {
	public boolean firstUpdate, allowCompletion, continuous, aligned;
	public boolean[] active;
	public Particle[] particles;
	public int activeCount, maxParticleCount, minParticleCount, updateFlags;
	public int emissionDelta, emission, emissionDiff;
	public int life, lifeDiff, lifeOffset, lifeOffsetDiff;
	public float delay, delayTimer, duration, durationTimer;
	public float spawnWidth, spawnWidthDiff, spawnHeight, spawnHeightDiff;
	public float x, y;
	
	/**
	 * Frees every slot but keeps the Particle objects for reuse; active must already be allocated
	 * by the emitter's init.
	 */
	public void clearParticles(){
		for(int i=0;i<active.length;i++){
			active[i] = false;
		}
		activeCount = 0;
	}
}
