package com.syrarix.engine.gameobject.particles;

/**
 * A colour gradient over a particle's life: r,g,b triples at the timeline's points (0 to 1),
 * interpolated linearly; white by default.
 */
public class GradientColorParticleValue {
	private float[] colors = {1, 1, 1};
	public float[] timeline = {0};
	private float[] temp = new float[3];
	
	/**
	 * Reads a count row and that many colour component rows, then a count row and that many
	 * timeline rows.
	 * @return the index of the row after them
	 */
	public int load(String[] rows, int index){
		// Counts are read as floats and cut to int. colors holds three values per timeline point,
		// so its count must be three times the timeline's count.
		int n = (int)new ParticleValue().load(rows[index++]);
		colors = new float[n];
		for(int i=0;i<n;i++){
			colors[i] = new ParticleValue().load(rows[index++]);
		}
		n = (int)new ParticleValue().load(rows[index++]);
		timeline = new float[n];
		for(int i=0;i<n;i++){
			timeline[i] = new ParticleValue().load(rows[index++]);
		}
		return index;
	}
	/**
	 * The colour at percent; the returned array is reused by the next call.
	 */
	public float[] getColor(float percent){
		int startIndex = 0;
		int endIndex = -1;
		// Starts at 1 because point 0 is the default start. Ends with the last point at or before
		// percent and the first point after it.
		for(int i=1;i<timeline.length;i++){
			if(timeline[i] > percent){
				endIndex = i;
				break;
			}
			startIndex = i;
		}
		float startTime = timeline[startIndex];
		startIndex *= 3;
		temp[0] = colors[startIndex];
		temp[1] = colors[startIndex + 1];
		temp[2] = colors[startIndex + 2];
		// At or past the last point, or with a single point, the colour of that point is held.
		if(endIndex == -1){
			return temp;
		}
		// e.g. points 0 and 0.5 with percent 0.25 give factor 0.5, halfway between the two
		// colours.
		float factor = (percent - startTime) / (timeline[endIndex] - startTime);
		endIndex *= 3;
		temp[0] += (colors[endIndex] - temp[0]) * factor;
		temp[1] += (colors[endIndex + 1] - temp[1]) * factor;
		temp[2] += (colors[endIndex + 2] - temp[2]) * factor;
		return temp;
	}
}
