/*
 * Holds two mutable Vector2 points; copyFrom copies both into this pair's own vectors and returns
 * this for chaining.
 */
package com.lorreria.lib.BAGLE.curve;

import com.lorreria.lib.BAGLE.Vector2;

public final class VectorPair {
	public Vector2 first = new Vector2(0.0f);
	public Vector2 second = new Vector2(0.0f);

	public final VectorPair copyFrom(final VectorPair other) {
		this.first.copyFrom(other.first);
		this.second.copyFrom(other.second);

		return this;
	}

}
