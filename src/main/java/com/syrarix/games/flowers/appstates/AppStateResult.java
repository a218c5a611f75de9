package com.syrarix.games.flowers.appstates;

/**
 * Named int values a game hands on (e.g. "game_over", or the ending reached set to 1).
 */
public class AppStateResult {

	private String[] keys;
	private int[] values;
	private int count;

	public AppStateResult(int capacity) {
		keys = new String[capacity];
		values = new int[capacity];
	}

	/**
	 * An existing key is overwritten. A new key takes the next slot, and at most capacity keys
	 * fit.
	 */
	public void put(String key, int value) {
		int i = 0;
		while (i < count && !keys[i].equals(key))
			i++;
		if (i == count)
			keys[count++] = key;
		values[i] = value;
	}

	/**
	 * 0 for a key never put.
	 */
	public int get(String key) {
		for (int i = 0; i < count; i++)
			if (keys[i].equals(key))
				return values[i];
		return 0;
	}
}
