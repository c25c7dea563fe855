/*
 * Computes the ball's acceleration for each integrator evaluation from the shared tilt vector, the
 * ball's gravityFactor and its dead zone.
 */
package com.lorreria.balanceball;

import com.lorreria.lib.BAGLE.Vector2;
import com.lorreria.lib.BAGLE.curve.RungeKuttaIntegrator;
import com.lorreria.lib.BAGLE.curve.VectorPair;

/**
 * Feeds tilt-based acceleration into the integrator that moves the ball each step.
 */
final class TiltController extends RungeKuttaIntegrator {

	final Ball ball;

	TiltController(Ball ball, Vector2 position, Vector2 velocity) {
		super(position, velocity);
		
		this.ball = ball;
	}

	@Override
	public final Vector2 acceleration(VectorPair state) {
		// Under the gravity lock, scales gravity by gravityFactor into ball.acceleration and
		// zeroes small components: a reading of 0.0009 times 200 gives 0.18, below the 0.2
		// threshold, so that axis gets no acceleration. The result is returned through
		// state.second.
		synchronized (Ball.gravity) {
			ball.gravity.scaleInto(ball.gravityFactor, ball.acceleration);

			if (Math.abs(ball.acceleration.x) < ball.tiltThreshold) {
				ball.acceleration.setX(0);
			}

			if (Math.abs(ball.acceleration.y) < ball.tiltThreshold) {
				ball.acceleration.setY(0);
			}
		}

		state.second.setX(ball.acceleration.x);
		state.second.setY(ball.acceleration.y);

		return state.second;
	}
}
