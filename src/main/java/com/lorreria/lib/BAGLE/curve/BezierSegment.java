package com.lorreria.lib.BAGLE.curve;

import com.lorreria.lib.BAGLE.Vector2;

/**
 * Keeps start and end as one state and steps both with pointAt as the derivative. The six
 * BezierPoints are scratch buffers reused on every call, so one instance must not be advanced from
 * two threads at once.
 */
public abstract class BezierSegment {
	public Vector2 start, end;
	private BezierPoints current, mid1, mid2, next, output, work;

	public BezierSegment(Vector2 start, Vector2 end) {
		this.start = start;
		this.end = end;

		this.current = new BezierPoints();
		this.mid1 = new BezierPoints();
		this.mid2 = new BezierPoints();
		this.next = new BezierPoints();
		this.output = new BezierPoints();
		this.work = new BezierPoints();
	}

	// Evaluates the derivative at the state offset by input scaled by slice.
	private final BezierPoints evaluate(final float slice, final BezierPoints input) {
		this.work.first.x = this.start.x + (input.first.x * slice);
		this.work.first.y = this.start.y + (input.first.y * slice);

		this.work.second.x = this.end.x + (input.second.x * slice);
		this.work.second.y = this.end.y + (input.second.y * slice);

		output.first.x = work.second.x;
		output.first.y = work.second.y;

		final Vector2 atSlice = this.pointAt(this.work);
		// A null from pointAt counts as zero rate of change for end.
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
	public abstract Vector2 pointAt(BezierPoints points);

	// Advances start and end by one fourth-order Runge-Kutta step of size slice.
	public final void advance(final float slice) {
		final BezierPoints current = this.current;

		// The first stage is the rate at the state itself, taken from pointAt's result as in the
		// later stages.
		current.copyFrom(this.evaluate(0f, current));

		// The stages must run in this order because each one reads the previous stage's result and
		// they all share the work and output buffers.
		this.mid1.copyFrom(this.evaluate(0.5f * slice, this.current));
		this.mid2.copyFrom(this.evaluate(0.5f * slice, this.mid1));
		this.next.copyFrom(this.evaluate(slice, this.mid2));

		final float invSixth = 1f / 6f;
		final float v1x = invSixth * (this.current.first.x + 2f * (this.mid1.first.x + this.mid2.first.x) + this.next.first.x);
		final float v1y = invSixth * (this.current.first.y + 2f * (this.mid1.first.y + this.mid2.first.y) + this.next.first.y);
		final float v2x = invSixth * (this.current.second.x + 2f * (this.mid1.second.x + this.mid2.second.x) + this.next.second.x);
		final float v2y = invSixth * (this.current.second.y + 2f * (this.mid1.second.y + this.mid2.second.y) + this.next.second.y);

		// start and end are changed in place, so any other holder of these Vector2 references sees
		// them move.
		this.start.x = this.start.x + (v1x * slice);
		this.start.y = this.start.y + (v1y * slice);
		this.end.x = this.end.x + (v2x * slice);
		this.end.y = this.end.y + (v2y * slice);
	}
}
