package com.syrarix.engine.gameobject.particles;

import com.syrarix.engine.adapters.Image2D;

/**
 * One particle: the values the emitter rolled for it (life, scale, velocity, angle, ...) and the
 * sprite state it drives (position, current scale, rotation and colour). The image keeps its own
 * size; setBounds places the particle's centre.
 */
public class Particle {
	public int life;
	public int currentLife;
	public float scale, scaleDiff;
	public float velocity, velocityDiff;
	public float angle, angleDiff;
	public float angleCos, angleSin;
	public float rotation, rotationDiff;
	public float wind, windDiff;
	public float gravity, gravityDiff;
	public float transparency, transparencyDiff;
	public boolean additive;
	public float[] tint;
	
	public float x;
	public float y;
	/**
	 * By default the particle is drawn at full size, opaque and white.
	 */
	public float currentScale = 1;
	public float currentRotation;
	public float r = 1, g = 1, b = 1, a = 1;
	
	/**
	 * Draws the image centred on the particle's position offset by (x, y).
	 */
	public void draw(Image2D img, float x, float y, float z){
		// The offset is added, not stored, so the particle's own position stays unchanged.
		img.draw(this.x + x, this.y + y, 0, 0, currentRotation, 1, 1, a, currentScale, currentScale, z, r, g, b, false);
	}
	public void setScale(float scale){
		currentScale = scale;
	}
	public void setRotation(float rotation){
		currentRotation = rotation;
	}
	public void translate(float x, float y){
		this.x += x;
		this.y += y;
	}
	public void setColor(float r, float g, float b, float a){
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
	/**
	 * width and height are ignored because the image keeps its own size.
	 */
	public void setBounds(float x, float y, float width, float height){
		this.x = x;
		this.y = y;
	}
}
