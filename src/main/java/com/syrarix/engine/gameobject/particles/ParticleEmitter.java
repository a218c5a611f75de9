/*
 * Describes one particle effect loaded from text rows and drives it against a separate
 * ParticleEmitterVariables instance, so the emitter holds only the configuration while each
 * instance holds the timers, counts and particle pool. The expected order is read, setImage, then
 * init to size the pool from the count row, then start, followed by update and draw once per
 * frame. update ages particles, runs the delay and duration timers and spawns new particles
 * through addParticles and activateParticle, which sample per-particle values from the configured
 * ranges. restart resamples the emitter-level values and sets bit flags telling updateParticle
 * which properties change over a particle's life.
 */
package com.syrarix.engine.gameobject.particles;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;

public class ParticleEmitter{
	/**
	 * Bit flags combined into the variables' updateFlags by restart; each marks one property that
	 * updateParticle must recompute every frame.
	 */
	private static final int UPDATE_SCALE = 1;
	private static final int UPDATE_ANGLE = 2;
	private static final int UPDATE_ROTATION = 4;
	private static final int UPDATE_VELOCITY = 8;
	private static final int UPDATE_WIND = 0x10;
	private static final int UPDATE_GRAVITY = 0x20;
	private static final int UPDATE_TINT = 0x40;
	
	//Atributes
	RangedParticleValue delay;
	RangedParticleValue duration;
	RangedParticleValue count;
	ScaledParticleValue emission;
	ScaledParticleValue life;
	ScaledParticleValue lifeOffset;
	ScaledParticleValue xOffset;
	ScaledParticleValue yOffset;
	ParticleValue spawnShape;
	ScaledParticleValue spawnWidth;
	ScaledParticleValue spawnHeight;
	ScaledParticleValue scale;
	ScaledParticleValue velocity;
	ScaledParticleValue angle;
	ScaledParticleValue rotation;
	ScaledParticleValue wind;
	ScaledParticleValue gravity;
	GradientColorParticleValue tint;
	ScaledParticleValue transparency;
	private String name;
	ParticleValue additive;
	
	//ADAPTATION
	private Image2D image;
	private String imageName;
	
	/**
	 * Creates each configuration value empty so that read can load into them in place.
	 */
	public ParticleEmitter(){
		delay = new RangedParticleValue();
		duration = new RangedParticleValue();
		count = new RangedParticleValue();
		emission = new ScaledParticleValue();
		life = new ScaledParticleValue();
		lifeOffset = new ScaledParticleValue();
		xOffset = new ScaledParticleValue();
		yOffset = new ScaledParticleValue();
		spawnShape = new ParticleValue();
		spawnWidth = new ScaledParticleValue();
		spawnHeight = new ScaledParticleValue();
		scale = new ScaledParticleValue();
		velocity = new ScaledParticleValue();
		angle = new ScaledParticleValue();
		rotation = new ScaledParticleValue();
		wind = new ScaledParticleValue();
		gravity = new ScaledParticleValue();
		tint = new GradientColorParticleValue();
		transparency = new ScaledParticleValue();
		additive = new ParticleValue();
	}
	/**
	 * Marks the first update so update emits one particle as soon as the delay ends, clears
	 * allowCompletion so a continuous emitter keeps looping, then resamples the timings through
	 * restart.
	 */
	public void start (ParticleEmitterVariables p) {
		p.firstUpdate = true;
		p.allowCompletion = false;
		restart (p);
	}
	/**
	 * Sets durationTimer to the old duration so that restart, which subtracts the duration, brings
	 * it back to zero; particles are cleared before start resamples.
	 */
	public void reset(ParticleEmitterVariables p){
		p.emissionDelta = 0;
		p.durationTimer = p.duration;
		p.clearParticles();
		start(p);
	}
	/**
	 * Draws only the pool slots flagged active, each with the shared image set by setImage and the
	 * given position.
	 */
	public void draw(ParticleEmitterVariables p,float x, float y, float z){
		for(int i=0;i<p.particles.length;i++){
			if(p.active[i]){
				p.particles[i].draw(image,x,y,z);
			}
		}
	}
	/**
	 * Returns the text after the last colon with whitespace removed, so a row reading name: Fire
	 * gives Fire.
	 */
	private String readstring(String line,String name){
		int index = StaticHolder.StringFunctions.getLastIndexOf(":", line) + 1;
		String l = StaticHolder.StringFunctions.getSubstring(index, line);
		l = StaticHolder.StringFunctions.removeWhitespaces(l);
		return l;
	}
	
	/**
	 * Reads the emitter settings starting at the given row.
	 * @param rows String[]
	 * @param index int
	 * @return the index of the row after the emitter settings
	 */
	public int read(String rows[],int index){
		// Each setting is preceded by a header row skipped with index++; load returns the index
		// after its own rows, and true is passed for settings whose first row is an active flag.
		this.name = readstring(rows[index++], "name");
		index++;//delay
		index = delay.load(rows, index, true);
		index++;//duration
		index = duration.load(rows, index, false);
		index++;//count
		index = count.load(rows, index, false);
		index++;//emission
		index = emission.load(rows, index, false);
		index++;//life
		index = life.load(rows, index, false);
		index++;//lifeOffset
		index = lifeOffset.load(rows, index, true);
		index++;//xOffset
		index = xOffset.load(rows, index, true);
		index++;//yOffset
		index = yOffset.load(rows, index, true);
		index++;//spawnShape
		// spawnShape occupies a single row, so the index is advanced here rather than returned by
		// load.
		spawnShape.load(rows[index++]);
		index++;//spawnWidth
		index = spawnWidth.load(rows, index, false);
		index++;//spawnHeight
		index = spawnHeight.load(rows, index, false);
		index++;//scale
		index = scale.load(rows, index, false);
		index++;//velocity
		index = velocity.load(rows, index, true);
		index++;//angle
		index = angle.load(rows, index, true);
		index++;//rotation
		index = rotation.load(rows, index, true);
		index++;//wind
		index = wind.load(rows, index, true);
		index++;//gravity
		index = gravity.load(rows, index, true);
		index++;//tint
		index = tint.load(rows, index);		
		index++;//transparency
		index = transparency.load(rows, index, false);
		// Of the five single-value rows at the end, only the fourth is kept, in additive; the
		// others are read into new values only to move past them.
		index++;
		new ParticleValue().load(rows[index++]);
		new ParticleValue().load(rows[index++]);
		new ParticleValue().load(rows[index++]);
		additive.load(rows[index++]);
		new ParticleValue().load(rows[index++]);
		return index;
	}
	/**
	 * @param delta float
	 * @param p ParticleEmitterVariables
	 * @return boolean
	 */
	public boolean update(float delta,ParticleEmitterVariables p){
		// Timers and emission advance by a fixed 16 ms per call whatever delta is; delta only
		// scales movement in updateParticle.
		int deltaMillis = 16;
		boolean[] active = p.active;
		int activeCount = p.activeCount;
		int n = active.length;
		// Ages existing particles first; a particle whose life runs out is freed and the local
		// count lowered, then written back before anything spawns.
		for(int i=0;i<n;i++){
			if(active[i]){
				if(!updateParticle(p.particles[i], delta,deltaMillis,p)){
					active[i] = false;
					activeCount--;
				}
			}
		}
		p.activeCount = activeCount;
		// While the delay runs, particles still move but none are emitted.
		if(p.delayTimer < p.delay){
			p.delayTimer += deltaMillis;
			return true;
		}
		if(p.firstUpdate){
			p.firstUpdate = false;
			addParticle(p);
		}
		// Once the duration is used up, a non-continuous emitter, or one allowed to complete,
		// reports false; otherwise restart begins a new cycle.
		if(p.durationTimer < p.duration){
			p.durationTimer += deltaMillis;
		}else{
			if(!p.continuous || p.allowCompletion){
				return false;
			}
			restart(p);
		}
		p.emissionDelta += deltaMillis;
		
		// The emission rate in particles per second, shaped by the emission timeline over the
		// cycle, becomes milliseconds per particle. Example: rate 50 gives 20 ms; with
		// emissionDelta 45, emitCount is 2, the delta drops to 5 and stays 5 after the modulo, and
		// two particles are added. The modulo drops leftover time when the free-slot cap cuts
		// emitCount.
		float emissionTime = (p.emission + p.emissionDiff * emission.getScale(p.durationTimer / p.duration));
		if(emissionTime > 0){
			emissionTime = 1000 / emissionTime;
			if(p.emissionDelta >= emissionTime){
				int emitCount = (int)(p.emissionDelta / emissionTime);
				emitCount = mathMin(emitCount, p.maxParticleCount - activeCount);
				p.emissionDelta -= (int)(emitCount * emissionTime);
				p.emissionDelta %= emissionTime;
				addParticles(emitCount,p);
			}
		}
		// Tops up to the minimum count from the count row on every update after the delay, counting
		// the particles this update has already added.
		if(p.activeCount < p.minParticleCount){
			addParticles(p.minParticleCount - p.activeCount,p);
		}
		return true;
	}
	/**
	 * Activates the first free slot unless the pool is full.
	 */
	public void addParticle(ParticleEmitterVariables p){
		int activeCount = p.activeCount;
		if(activeCount == p.maxParticleCount){
			return;
		}
		boolean active[] = p.active;
		int n = active.length;
		for(int i=0;i<n;i++){
			if(!active[i]){
				activateParticle(i,p);
				active[i] = true;
				p.activeCount = activeCount + 1;
				return;
			}
		}
	}
	public void addParticles(int count,ParticleEmitterVariables p){
		// Clamps the request to the free slots; index resumes the scan after the last filled slot,
		// and j = n ends the inner loop after each fill.
		count = mathMin(count, p.maxParticleCount - p.activeCount);
		if(count == 0){
			return;
		}
		boolean[] active = p.active;
		int index = 0;
		int n = active.length;
		for(int i=0;i<count;i++){
			for(int j=index;j<n;j++){
				if(!active[j]){
					activateParticle(j,p);
					active[j] = true;
					index = j+1;
					j = n;
				}
			}
		}
		p.activeCount += count;
	}
	private int mathMin(int p1,int p2){
		if(p1<p2){
			return p1;
		}
		return p2;
	}
	private boolean updateParticle(Particle particle,float delta, int deltaMillis,ParticleEmitterVariables p){
		// Returns false, leaving the particle unchanged, when its remaining life would reach zero.
		// Otherwise percent runs from 0 at birth toward 1 at death and drives each timeline; life
		// 1000 with currentLife 250 gives percent 0.75.
		int life = particle.currentLife - deltaMillis;
		if(life <= 0){
			return false;
		}
		particle.currentLife = life;
		float percent = 1 - (particle.currentLife / (float)particle.life);
		int updateFlags = p.updateFlags;
		if((updateFlags & UPDATE_SCALE) != 0){
			particle.setScale(particle.scale + particle.scaleDiff * scale.getScale(percent));
		}
		float x = 0;
		float y = 0;
		// Movement is speed times delta along the current angle, plus wind on x and gravity on y,
		// then added to the position by translate.
		if((updateFlags & UPDATE_VELOCITY) != 0){
			float velocity = (particle.velocity + particle.velocityDiff * this.velocity.getScale(percent)) * delta;
			// With a changing angle, direction and rotation are recomputed from the timelines;
			// aligned adds the travel angle to the rotation so the sprite faces its path.
			if((updateFlags & UPDATE_ANGLE) != 0){
				float angle = particle.angle + particle.angleDiff * this.angle.getScale(percent);
				x = velocity * StaticHolder.Math.cos(angle);
				y = velocity * StaticHolder.Math.sin(angle);
				if((updateFlags & UPDATE_ROTATION) != 0){
					float rotation = particle.rotation + particle.rotationDiff * this.rotation.getScale(percent);
					if(p.aligned){
						rotation += angle;
					}
					particle.setRotation(rotation);
				}
			}else{
				// A fixed angle uses the cosine and sine cached by activateParticle.
				x = velocity * particle.angleCos;
				y = velocity * particle.angleSin;
				if(p.aligned || ((updateFlags & UPDATE_ROTATION) != 0)){
					float rotation = particle.rotation + particle.rotationDiff * this.rotation.getScale(percent);
					if(p.aligned){
						rotation += particle.angle;
					}
					particle.setRotation(rotation);
				}
			}
			if((updateFlags & UPDATE_WIND) != 0){
				x += (particle.wind + particle.windDiff * wind.getScale(percent)) * delta;
			}
			if((updateFlags & UPDATE_GRAVITY) != 0){
				y += (particle.gravity + particle.gravityDiff * gravity.getScale(percent)) * delta;
			}
			particle.translate(x, y);
		}else{
			// Without velocity the particle stays in place and only its rotation can change.
			if((updateFlags & UPDATE_ROTATION) != 0){
				particle.setRotation(particle.rotation + particle.rotationDiff * this.rotation.getScale(percent));
			}
		}
		float[] color;
		// Tint follows the gradient when it has more than one key, else keeps the colour stored at
		// activation; alpha follows the transparency timeline in both cases.
		if((updateFlags & UPDATE_TINT) != 0){
			color = tint.getColor(percent);
		}else{
			color = particle.tint;
		}
		particle.setColor(color[0], color[1], color[2], particle.transparency + particle.transparencyDiff * transparency.getScale(percent));
		return true;
	}
	private void activateParticle(int index,ParticleEmitterVariables p){
		Particle particle = p.particles[index];
		// Samples a fresh particle at the emitter's current point in its cycle, percent =
		// durationTimer / duration.
		float percent = p.durationTimer / p.duration;
		int updateFlags = p.updateFlags;
		particle.life = (p.life + (int)(p.lifeDiff * life.getScale(percent)));
		particle.currentLife = particle.life;
		// For each low/high pair, a non-relative value stores high minus low, so low + diff ×
		// scale goes from low at scale 0 to high at scale 1; a relative one adds high on top.
		// Example: low 10 and high 30 give diff 20 and 30 at full scale, or 40 if relative.
		if(velocity.active){
			particle.velocity = velocity.newLowValue();
			particle.velocityDiff = velocity.newHighValue();
			if(!velocity.isRelative()){
				particle.velocityDiff -= particle.velocity;
			}
		}
		particle.angle = angle.newLowValue();
		particle.angleDiff = angle.newHighValue();
		if(!angle.isRelative()){
			particle.angleDiff -= particle.angle;
		}
		float angleF = 0;
		// When the angle never changes, it is fixed here at its start value and its cosine and
		// sine are cached for updateParticle.
		if((updateFlags & UPDATE_ANGLE) == 0){
			angleF = particle.angle + particle.angleDiff * angle.getScale(0);
			particle.angle = angleF;
			particle.angleCos = StaticHolder.Math.cos(angleF);
			particle.angleSin = StaticHolder.Math.sin(angleF);
		}
		float spriteWidth = image.getWidth();
		// Scale values are divided by the image width, so they act as on-screen widths: 32 on a
		// 64-pixel image gives 0.5.
		particle.scale = scale.newLowValue() / spriteWidth;
		particle.scaleDiff = scale.newHighValue() / spriteWidth;
		if(!scale.isRelative()){
			particle.scaleDiff -= particle.scale;
		}
		particle.setScale(particle.scale + particle.scaleDiff * scale.getScale(0));
		
		if(rotation.active){
			particle.rotation = rotation.newLowValue();
			particle.rotationDiff = rotation.newHighValue();
			if(!rotation.isRelative()){
				particle.rotationDiff -= particle.rotation;
			}
			float rot = particle.rotation + particle.rotationDiff * rotation.getScale(0);
			if(p.aligned){
				rot += angleF;
			}
			particle.setRotation(rot);
		}
		if(wind.active){
			particle.wind = wind.newLowValue();
			particle.windDiff = wind.newHighValue();
			if(!wind.isRelative()){
				particle.windDiff -= particle.wind;
			}
		}
		if(gravity.active){
			particle.gravity = gravity.newLowValue();
			particle.gravityDiff = gravity.newHighValue();
			if(!gravity.isRelative()){
				particle.gravityDiff -= particle.gravity;
			}
		}
		particle.additive = additive.isTrue();
		// The tint array is allocated once per pooled particle and then overwritten with the
		// gradient's start colour.
		float[] color = particle.tint;
		if(color == null){
			particle.tint = color = new float[3];
		}
		float[] temp = tint.getColor(0);
		color[0] = temp[0];
		color[1] = temp[1];
		color[2] = temp[2];
		particle.transparency = transparency.newLowValue();
		// Transparency always stores high minus low, whether or not it is marked relative.
		particle.transparencyDiff = transparency.newHighValue() - particle.transparency;
		float x = p.x;
		if(xOffset.active){
			x += xOffset.newLowValue();
		}
		float y = p.y;
		if(yOffset.active){
			y += yOffset.newLowValue();
		}
		// Line spawns along a segment from the offset point by width and height, straight down the
		// y axis when width is 0; square spawns centred on it, from -width/2 to +width/2 on each
		// axis; any other shape spawns at the point itself.
		switch (spawnShape.getShape()) {
		case ParticleValue.LINE_SHAPE:{
			float width = p.spawnWidth + p.spawnWidthDiff * spawnWidth.getScale(percent);
			float height = p.spawnHeight + p.spawnHeightDiff * spawnHeight.getScale(percent);
			if(width != 0){
				float lineX = width * (float)StaticHolder.Math.random();
				x += lineX;
				y += (lineX * (height / width));
			}else{
				y += height * (float)StaticHolder.Math.random();
			}
			break;
		}
		case ParticleValue.SQUARE_SHAPE:{
			float width = p.spawnWidth + p.spawnWidthDiff * spawnWidth.getScale(percent);
			float height = p.spawnHeight + p.spawnHeightDiff * spawnHeight.getScale(percent);
			x += (float)StaticHolder.Math.random() * width - width / 2;
			y += (float)StaticHolder.Math.random() * height - height / 2;
			break;
		}
		default:{
			break;
		}
		}
		float spriteHeight = image.getHeight();
		particle.setBounds(x, y, spriteWidth, spriteHeight);
		// A positive life offset pre-ages the new particle by that many milliseconds in one
		// updateParticle call, capped at one under its life so it survives the call; delta is the
		// same span in seconds.
		int offsetTime = (int)(p.lifeOffset + p.lifeOffsetDiff * lifeOffset.getScale(percent));
		if(offsetTime > 0){
			if(offsetTime >= particle.currentLife){
				offsetTime = particle.currentLife - 1;
			}
			updateParticle(particle, offsetTime / 1000f, offsetTime, p);
		}
	}
	private void restart(ParticleEmitterVariables p){
		// Resamples the per-cycle values; the duration subtracted from durationTimer is the
		// previous cycle's, so any overshoot carries into the new cycle.
		p.delay = delay.active ? delay.newLowValue() : 0;
		p.delayTimer = 0;
		p.durationTimer -= p.duration;
		p.duration = duration.newLowValue();
		p.emission = (int)emission.newLowValue();
		p.emissionDiff = (int)emission.newHighValue();
		if(!emission.isRelative()){
			p.emissionDiff -= p.emission;
		}
		p.life = (int)life.newLowValue();
		p.lifeDiff = (int)life.newHighValue();
		if(!life.isRelative()){
			p.lifeDiff -= p.life;
		}
		p.lifeOffset = lifeOffset.active ? (int)lifeOffset.newLowValue() : 0;
		p.lifeOffsetDiff = (int)lifeOffset.newHighValue();
		if(!lifeOffset.isRelative()){
			p.lifeOffsetDiff -= p.lifeOffset;
		}
		p.spawnWidth = spawnWidth.newLowValue();
		p.spawnWidthDiff = spawnWidth.newHighValue();
		if(!spawnWidth.isRelative()){
			p.spawnWidthDiff -= p.spawnWidth;
		}
		p.spawnHeight = spawnHeight.newLowValue();
		p.spawnHeightDiff = spawnHeight.newHighValue();
		if(!spawnHeight.isRelative()){
			p.spawnHeightDiff -= p.spawnHeight;
		}
		// Velocity, wind and gravity get a flag when active; angle and rotation when active with
		// more than one timeline key; scale and tint when their timeline has more than one key. A
		// one-key timeline is applied once at activation.
		p.updateFlags = 0;
		if(angle.active && angle.timeline.length > 1){
			p.updateFlags |= UPDATE_ANGLE;
		}
		if(velocity.active){
			p.updateFlags |= UPDATE_VELOCITY;
		}
		if(scale.timeline.length > 1){
			p.updateFlags |= UPDATE_SCALE;
		}
		if(rotation.active && rotation.timeline.length > 1){
			p.updateFlags |= UPDATE_ROTATION;
		}
		if(wind.active){
			p.updateFlags |= UPDATE_WIND;
		}
		if(gravity.active){
			p.updateFlags |= UPDATE_GRAVITY;
		}
		if(tint.timeline.length > 1){
			p.updateFlags |= UPDATE_TINT;
		}
	}
	public void init(ParticleEmitterVariables p){
		// Must run before start and update: allocates one Particle per slot, sized by the count
		// row's high value, while the low value is the count update keeps topped up.
		p.minParticleCount = (int) count.getLowValue();
		p.maxParticleCount = (int) count.getHiValue();
		p.active = new boolean[p.maxParticleCount];
		p.activeCount = 0;
		p.particles = new Particle[p.maxParticleCount];
		for(int i=0;i<p.particles.length;i++){
			p.particles[i] = new Particle();
		}
	}
	public void setImageName(String imageName){
		this.imageName = imageName;
	}
	/**
	 * The image gives the sprite size in activateParticle and is drawn for every particle, so it
	 * must be set before particles spawn.
	 */
	public void setImage(Image2D image){
		this.image = image;
	}
}
