package com.lorreria.balanceball;

import com.lorreria.lib.BAGLE.Vector2;
import com.lorreria.lib.BAGLE.curve.BezierPoints;
import com.lorreria.lib.BAGLE.curve.BezierSegment;

/**
 * Feeds tilt-based acceleration into the base segment's movement each frame.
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
			ball.gravity.scaleInto(ball.gravityFactor, ball.acceleration);

			// Tilt below 0.2 on an axis is zeroed so the ball rests on a near-flat device.
			if (Math.abs(ball.acceleration.x) < ball.tiltThreshold) {
				ball.acceleration.setX(0);
			}

			if (Math.abs(ball.acceleration.y) < ball.tiltThreshold) {
				ball.acceleration.setY(0);
			}
		}

		bezierPoints.second.setX(ball.acceleration.x);
		bezierPoints.second.setY(ball.acceleration.y);

		return bezierPoints.second;
	}
}
