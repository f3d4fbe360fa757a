package com.drarivio;

/**
 * Builds a key from a base key and two counters.
 */
final class CellKeyBuilder {
	/**
	 * The base key
	 */
	private String baseKey;

	/**
	 * The first counter
	 */
	private int first;

	/**
	 * The second counter
	 */
	private int second;

	/**
	 * Constructor.
	 */
	public CellKeyBuilder() {
		// With nothing set, buildKey returns "_0_0".
		baseKey = "";
		first = 0;
		second = 0;
	}

	/**
	 * Set the base key.
	 *
	 * @param key the base key.
	 */
	public final void setBaseKey(String key) {
		baseKey = key;
	}

	/**
	 * Build the key.
	 *
	 * @return the key.
	 */
	public final String buildKey() {
		StringBuilder builder = new StringBuilder();
		builder.append(baseKey);
		builder.append("_").append(first);
		builder.append("_").append(second);
		return builder.toString();
	}

	/**
	 * Increment the first counter.
	 */
	public final void incrementFirst() {
		// The counters only go up and never reset; past Integer.MAX_VALUE they wrap to negative.
		first++;
	}

	/**
	 * Increment the second counter.
	 */
	public final void incrementSecond() {
		second++;
	}
}
