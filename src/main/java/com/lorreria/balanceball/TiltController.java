package com.lorreria.balanceball;

import com.lorreria.lib.BAGLE.Vector2;
import com.lorreria.lib.BAGLE.curve.BezierPoints;
import com.lorreria.lib.BAGLE.curve.BezierSegment;

/**
 * Feeds tilt-based velocity into the base segment's movement each frame.
 */
final class TiltController extends BezierSegment {

	final Ball ball;

	TiltController(Ball ball, Vector2 position1, Vector2 position2) {
		super(position1, position2);
		
		this.ball = ball;
	}

	@Override
	public final Vector2 pointAt(BezierPoints bezierPoints) {
		// Shares the lock with Ball.updateGravity so x and y are read as one pair.
		synchronized (Ball.gravity) {
			ball.gravity.scaleInto(ball.gravityFactor, ball.velocity);

			// Tilt below 0.2 on an axis is zeroed so the ball rests on a near-flat device.
			if (Math.abs(ball.velocity.x) < ball.tiltThreshold) {
				ball.velocity.setX(0);
			}

			if (Math.abs(ball.velocity.y) < ball.tiltThreshold) {
				ball.velocity.setY(0);
			}
		}

		bezierPoints.second.setX(ball.velocity.x);
		bezierPoints.second.setY(ball.velocity.y);

		return bezierPoints.second;
	}
}
