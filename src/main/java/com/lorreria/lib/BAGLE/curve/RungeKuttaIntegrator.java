package com.lorreria.lib.BAGLE.curve;

import com.lorreria.lib.BAGLE.Vector2;

/**
 * Keeps position and velocity as one state and steps both, with acceleration as the derivative of
 * velocity. The six VectorPair are scratch buffers reused on every call, so one instance must not
 * be advanced from two threads at once.
 */
public abstract class RungeKuttaIntegrator {
	public Vector2 position, velocity;
	/**
	 * work holds the offset state handed to acceleration, and output is what evaluate returns. A
	 * caller must copy output before the next evaluate overwrites it.
	 */
	private VectorPair current, mid1, mid2, next, output, work;

	public RungeKuttaIntegrator(Vector2 position, Vector2 velocity) {
		this.position = position;
		this.velocity = velocity;

		this.current = new VectorPair();
		this.mid1 = new VectorPair();
		this.mid2 = new VectorPair();
		this.next = new VectorPair();
		this.output = new VectorPair();
		this.work = new VectorPair();
	}

	// Evaluates the derivative at the state offset by input scaled by slice.
	private final VectorPair evaluate(final float slice, final VectorPair input) {
		this.work.first.x = this.position.x + (input.first.x * slice);
		this.work.first.y = this.position.y + (input.first.y * slice);

		this.work.second.x = this.velocity.x + (input.second.x * slice);
		this.work.second.y = this.velocity.y + (input.second.y * slice);

		output.first.x = work.second.x;
		output.first.y = work.second.y;

		// acceleration gets the offset state, not position and velocity. Those still hold the
		// step's start values until the end of advance.
		final Vector2 atSlice = this.acceleration(this.work);
		// A null from acceleration counts as zero rate of change for velocity.
		if (atSlice != null) {
			output.second.copyFrom(atSlice);
		} else {
			output.second.set(0f, 0f);
		}

		return output;
	}

	/**
	 * Receives the offset state in the work buffer; a null result is accepted by evaluate.
	 */
	public abstract Vector2 acceleration(VectorPair state);

	// Advances position and velocity by one fourth-order Runge-Kutta step of size slice.
	public final void advance(final float slice) {
		// current is also the first stage's input. At slice 0 the offset is zero, so its old
		// finite values do not affect that stage.
		final VectorPair current = this.current;

		// The first stage is the rate at the state itself, taken from acceleration's result as in
		// the later stages.
		current.copyFrom(this.evaluate(0f, current));

		// The stages must run in this order because each one reads the previous stage's result and
		// they all share the work and output buffers.
		this.mid1.copyFrom(this.evaluate(0.5f * slice, this.current));
		this.mid2.copyFrom(this.evaluate(0.5f * slice, this.mid1));
		this.next.copyFrom(this.evaluate(slice, this.mid2));

		// The stages are weighted 1, 2, 2, 1 over 6. For example, rates 1, 2, 2, 3 give (1 + 4 + 4
		// + 3) / 6 = 2.
		final float invSixth = 1f / 6f;
		final float v1x = invSixth * (this.current.first.x + 2f * (this.mid1.first.x + this.mid2.first.x) + this.next.first.x);
		final float v1y = invSixth * (this.current.first.y + 2f * (this.mid1.first.y + this.mid2.first.y) + this.next.first.y);
		final float v2x = invSixth * (this.current.second.x + 2f * (this.mid1.second.x + this.mid2.second.x) + this.next.second.x);
		final float v2y = invSixth * (this.current.second.y + 2f * (this.mid1.second.y + this.mid2.second.y) + this.next.second.y);

		// position and velocity are changed in place, so any other holder of these Vector2
		// references sees them move.
		this.position.x = this.position.x + (v1x * slice);
		this.position.y = this.position.y + (v1y * slice);
		this.velocity.x = this.velocity.x + (v2x * slice);
		this.velocity.y = this.velocity.y + (v2y * slice);
	}
}
