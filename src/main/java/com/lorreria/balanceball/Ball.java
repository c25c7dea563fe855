/*
 * Simulates and draws the tilt-driven ball. updateGravity stores sensor tilt in a static vector,
 * and when the ball is not falling, update runs the TiltController integrator on it.
 * checkWallCollisions and onCollide push the ball out of walls and obstacles, reversing and
 * damping its velocity and giving sound or vibration feedback. Touching a hole starts a fall:
 * update slides the ball to the hole center, then either sets finished or fades the ball out and
 * returns it to its start, counting the fall. draw paints renderPos, which smoothRender blends
 * between origin and the pre-step safePos.
 */
package com.lorreria.balanceball;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEvent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.lorreria.lib.BAGLE.Graphics.TextureCache;
import com.lorreria.lib.BAGLE.Vector2;
import com.lorreria.lib.BAGLE.curve.RungeKuttaIntegrator;
import com.lorreria.lib.BAGLE.sprite.Sprite;
import com.lorreria.lib.BAGLE.xml.XmlNode;

import java.util.Random;

public final class Ball extends Sprite {
	/**
	 * Tilt sensitivity shared by all balls; gravityFactor reads it only at construction, so
	 * setSensitivity affects only balls created afterwards.
	 */
	public static float sensitivity = 5.0f;

	Hole currentHole;
	int fallCount;
	final float restitution = 0.2f;
	/**
	 * Gravity-to-acceleration multiplier, sensitivity / 5 * 200 in float arithmetic: the default 5
	 * gives 200, and a sensitivity of 3 gives 120.
	 */
	float gravityFactor = (sensitivity / 5 * 200);
	
	final float tiltThreshold = 0.2f;
	/**
	 * Slide speed into a hole: fallVelocity is a unit vector, so a falling ball covers this many
	 * units per second.
	 */
	final float maxVelocity = 100f;

	/**
	 * Feedback needs two things: the pre-bounce speed on that axis must exceed minBounceSpeed, and
	 * the distance from the last bounce point on that axis must exceed minMoveDelta.
	 */
	public static float minBounceSpeed = 3.0f;
	public static float minMoveDelta = 3.0f;
	
	/**
	 * Latest tilt reading, shared by all balls and used as the lock between the sensor writer and
	 * TiltController; each constructor replaces it, so updateGravity needs a Ball built first.
	 */
	static Vector2 gravity;
	boolean falling = false;
	boolean finished = false;

	public int alpha = 255;  // transparency
	Vector2 startPos;
	Vector2 holeCenter;
	Vector2 fallVelocity;

	RungeKuttaIntegrator tiltMover;
	Drawable ballDrawable;

	float bounceRadius;
	
	MediaPlayer hitSound1;
	MediaPlayer hitSound2;
	MediaPlayer hitSound3;

	MediaPlayer fallSound1;
	MediaPlayer fallSound2;

	public static Vibrator vibrator;
	/**
	 * Axis position of the last bounce that gave feedback; update resets it to 0 once the ball
	 * moves more than minMoveDelta away, which ends the debounce.
	 */
	float lastBounceX = 0;
	float lastBounceY = 0;
	Random random = new Random();
	int lastBounceSpeed = 0;

	public Ball(XmlNode ballNode) {
		gravity = new Vector2(0.0f);

		startPos = new Vector2(0.0f);
		holeCenter = new Vector2(0.0f);
		fallVelocity = new Vector2(0.0f);
		renderPos = new Vector2(0.0f);
		safePos = new Vector2(0.0f);
		edgeProjection = new Vector2(0.0f);
		holeOffset = new Vector2(0.0f);
		velocityCopy = new Vector2(0.0f);
		frameMove = new Vector2(0.0f);
		// Must come after origin and velocity exist, because the controller captures those
		// references.
		tiltMover = new TiltController(this, origin, velocity);

		// Coordinates parse as integers; any failure, including a value like 12.5, falls back to
		// 50 on that axis.
		try {
			if (origin == null) {
				origin = new Vector2();
			}

			origin.x = Integer.parseInt(ballNode.getAttribute("positionx"));
		} catch (Exception e) {
			origin.x = 50.0f;
		}

		try {
			origin.y = Integer.parseInt(ballNode.getAttribute("positiony"));
		} catch (Exception e) {
			origin.y = 50.0f;
		}

		startPos.copyFrom(origin);

		XmlNode textureNode = ballNode.findChild("Texture2D");
		String ballId = null;
		if (textureNode != null) {
			ballId = textureNode.getAttribute("image_file");
		}
		if (ballId == null) {
			ballId = "ball46";
		}

		bitmap = TextureCache.getBitmap(ballId);

		// checkWallCollisions and draw read ballDrawable, so they need this bitmap to have loaded.
		if (bitmap != null) {
			ballDrawable = new BitmapDrawable(bitmap);
			
			int width = ballDrawable.getIntrinsicWidth();
			int height = ballDrawable.getIntrinsicHeight();
			size = new Vector2(width, height);
			
			bounceRadius = (size.x / 2) * 10;
		}
		
		// MediaPlayer.create returns null when a sound cannot be prepared, and an exception here
		// leaves the later players unset, so each start call later checks for null.
		try {
			hitSound1 = MediaPlayer.create(TextureCache.context, R.raw.hit1);
			hitSound2 = MediaPlayer.create(TextureCache.context, R.raw.hit2);
			hitSound3 = MediaPlayer.create(TextureCache.context, R.raw.hit3);
			
			fallSound1 = MediaPlayer.create(TextureCache.context, R.raw.fall1);
			fallSound2 = MediaPlayer.create(TextureCache.context, R.raw.fall2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setSensitivity(int value) {
		sensitivity = value;
	}

	/**
	 * Stores the accelerometer's negated x and its y as the tilt vector; setting both under the
	 * lock that TiltController also takes keeps a reader from mixing the x and y of different
	 * events.
	 */
	public static void updateGravity(SensorEvent ev) {
		float[] values = ev.values;
		Vector2 current = gravity;
		
		synchronized (current) {
			current.set(-values[0], values[1]);
		}
	}

	private static boolean isAngleInRange(double minAngle, double maxAngle, double angle ) {
		return angle >= minAngle && angle <= maxAngle;
	}

	/**
	 * Bins the impact speed: below 100 plays hitSound3 with a 15 ms vibration, 100 to 149 plays
	 * hitSound2 with 20 ms, and 150 or more plays hitSound1 with 30 ms. A speed of 120 therefore
	 * gives hitSound2 and 20 ms. Vibration and sound each also need their BallLevel switch on.
	 */
	private void playBounceFeedback(int speed) {
		int hitSound;

		if (speed < 100) {
    		hitSound = 2;
    	} else if (speed < 150) {
    		hitSound = 1;
    	} else {
    		hitSound = 0;
    	}

		final int perfectHitVibration = 30;
		final int goodHitVibration = 20;
		final int normalHitVibration = 15;

		if (BallLevel.vibrationEnabled && vibrator != null) {
			if (hitSound == 0) {
    			vibrator.vibrate(perfectHitVibration);
    		} else if (hitSound == 1) {
    			vibrator.vibrate(goodHitVibration);
    		} else {
    			vibrator.vibrate(normalHitVibration);
    		}
		}

		if (BallLevel.soundEnabled) {
    		if (hitSound == 0) {
    			if (hitSound1 != null) {
    				hitSound1.start();
    			}
    		} else if (hitSound == 1) {
    			if (hitSound2 != null) {
    				hitSound2.start();
    			}
    		} else if (hitSound == 2) {
    			 if (hitSound3 != null) {
    				 hitSound3.start();
    			 }
    		}
		}
	}
	
	/**
	 * Clamps the ball to the playfield, with left and top at 15 and right and bottom at 305 and
	 * 425 measured against the drawable's far edge, reversing and damping velocity on each crossed
	 * axis. At most one feedback call is made, even when a corner clamps both axes.
	 */
	public final void checkWallCollisions() {
		boolean shouldPlaySound = false;

		// Saved before any reversal, so feedback uses the speed of impact rather than the damped
		// rebound.
		velocityCopy.copyFrom(velocity);

		// Check left boundary
		if (origin.x < 15.0f) {
			origin.setX(15.0f);
			velocity.setX(-velocity.x * restitution);

			if (Math.abs(lastBounceX - origin.x) > minMoveDelta) {
				if (Math.abs(velocityCopy.x) > minBounceSpeed) {
					shouldPlaySound = true;
					lastBounceX = origin.x;
					lastBounceSpeed = (int)Math.abs(velocityCopy.x);
				}
			}
		}

		// Check top boundary
		if (origin.y < 15.0f) {
			origin.setY(15.0f);
			velocity.setY(-velocity.y * restitution);
			
			if (Math.abs(lastBounceY - origin.y) > minMoveDelta) {
				if (Math.abs(velocityCopy.y) > minBounceSpeed) {
					shouldPlaySound = true;
					lastBounceY = origin.y;
					lastBounceSpeed = (int)Math.abs(velocityCopy.y);
				}
			}
		}

		// Check right boundary
		if (origin.x + ballDrawable.getIntrinsicWidth() > 305.0f) {
			origin.setX(305 - ballDrawable.getIntrinsicWidth());
			velocity.setX(-velocity.x * restitution);
			
			if (Math.abs(lastBounceX - origin.x) > minMoveDelta) {
				if (Math.abs(velocityCopy.x) > minBounceSpeed) {
					shouldPlaySound = true;
					lastBounceX = origin.x;
					lastBounceSpeed = (int)Math.abs(velocityCopy.x);
				}
			}
		}

		// Check bottom boundary
		if (origin.y + ballDrawable.getIntrinsicHeight() > 425.0f) {
			origin.setY(425 - ballDrawable.getIntrinsicHeight());
			velocity.setY(-velocity.y * restitution);
			
			if (Math.abs(lastBounceY - origin.y) > minMoveDelta) {
				if (Math.abs(velocityCopy.y) > minBounceSpeed) {
					shouldPlaySound = true;
					lastBounceY = origin.y;
					lastBounceSpeed = (int)Math.abs(velocityCopy.y);
				}
			}
		}
		
		if (shouldPlaySound) {
			playBounceFeedback(lastBounceSpeed);
		}
	}

	@Override
	public final void update(float secondsSinceLastFrame) {
		if (falling == true) {
			// Are we totally inside the hole?
			if (origin.distanceSquared(holeOffset) > 0.5) {
				// No - falling logic
				frameMove.set(fallVelocity.x * maxVelocity * secondsSinceLastFrame,
						      fallVelocity.y * maxVelocity * secondsSinceLastFrame);
				
				// With maxVelocity 100 and dt 0.02 s, this moves the ball 2 units along its fall
				// direction.
				origin.add(frameMove);

				renderPos.copyFrom(origin);
				safePos.copyFrom(origin);

				float holeRadius = 2;

				Vector2 ballCenter = getCenter();

				// Within 2 units of the hole center on both axes, the ball snaps so that origin
				// equals holeOffset, which makes the next frame take the fade branch. If
				// currentHole.isActive() is false, it instead sets finished and stops falling.
				if (Math.abs(ballCenter.x - holeCenter.x) < holeRadius &&
					Math.abs(ballCenter.y - holeCenter.y) < holeRadius) {

					origin.set(holeCenter.x - (size.x / 2),
							   holeCenter.y - (size.y / 2));

					renderPos.copyFrom(origin);

					if (!currentHole.isActive()) {
						finished = true;
						falling = false;
					}
				}
			} else {
				// Fades by 5 per frame, reaching exactly 0 from 255 after 51 frames; the frame
				// after that restores opacity, returns the ball to startPos at rest and counts the
				// fall.
				if (alpha != 0) {
					alpha -= 5;
					
					ballDrawable.setAlpha(alpha);
				} else {
					alpha = 255;
					
					ballDrawable.setAlpha(alpha);

					origin.copyFrom(startPos);
					renderPos.copyFrom(origin);

					velocity.set(0, 0);
					falling = false;

					fallCount++;
				}
			}
		} else {
			safePos.copyFrom(origin);

			// NOT falling - Gravity logic
			tiltMover.advance(secondsSinceLastFrame);
		}

		// Once the ball is more than minMoveDelta from the last bounce point, resetting it to 0
		// lets a later bounce at that spot give feedback again.
		if (Math.abs(lastBounceX - origin.x) > minMoveDelta) {
			lastBounceX = 0;
		}
		
		if (Math.abs(lastBounceY - origin.y) > minMoveDelta) {
			lastBounceY = 0;
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		if (canvas != null) {
			ballDrawable.setBounds((int)renderPos.x, (int)renderPos.y, 
								  (ballDrawable.getIntrinsicWidth() + (int)renderPos.x),
								  (ballDrawable.getIntrinsicHeight()  + (int)renderPos.y));

			ballDrawable.draw(canvas);
		}
	}

	public final void onCollide(Sprite sprite2) {
		boolean shouldPlaySound = false;

		if (sprite2.layer == 1) { // Obstacles
			Obstacle obstacle = (Obstacle)sprite2;

			Vector2 ballCenter = getCenter();

			float ballX = ballCenter.x;
			float ballY = ballCenter.y;

			float p1x = obstacle.origin.x;
			float p1y = obstacle.origin.y;

			float p2x = obstacle.origin.x + obstacle.size.x;
			float p2y = obstacle.origin.y + obstacle.size.y;

			// The obstacle's closestPoint vector is scratch space for the nearest point of
			// its rectangle to the ball center, clamped per axis.
			obstacle.closestPoint.set(0, 0);

			// Clamping the center per axis gives the rectangle point nearest the ball, or the
			// center itself when it is inside.
			if (ballX < p1x) {
				obstacle.closestPoint.setX( p1x );
			} else if (ballX > p2x) {
				obstacle.closestPoint.setX( p2x );
			} else {
				obstacle.closestPoint.setX( ballX );
			}

			if (ballY < p1y) {
				obstacle.closestPoint.setY( p1y );
			} else if (ballY > p2y) {
				obstacle.closestPoint.setY( p2y );
			} else {
				obstacle.closestPoint.setY( ballY );
			}

			// Quick check to see if this segment is anywhere near the ball
			Vector2 closestEdge = obstacle.closestPoint;
			double dist = closestEdge.distanceSquared(getCenter());

			if (dist < ((size.x / 2) * (size.x / 2))) {
				// dtemp points from the ball center to the contact point; dangle is the opposite
				// direction, shifted by π into (-π, π].
				double dtemp = Math.atan2(closestEdge.y - getCenter().y, closestEdge.x - getCenter().x);
				double dangle = dtemp;
				if (dtemp > 0) {
					dangle = dtemp - Math.PI;
				} else if (dtemp <= 0) {
					dangle = (Math.PI + dtemp);
				}

				edgeProjection.set(0, 0);

				// Puts the center one radius from the contact, away from the obstacle. With the
				// contact directly at larger x, dtemp is 0 and dangle is π, so origin.x becomes
				// contact.x - 2r and the center sits at contact.x - r.
				edgeProjection.setX(closestEdge.x - (size.x / 2) + (float)((size.x / 2) * Math.cos( dangle ) ) );
				edgeProjection.setY(closestEdge.y - (size.x / 2) + (float)((size.y / 2) * Math.sin( dangle ) ) );

				origin.copyFrom(edgeProjection);

				velocityCopy.set(0, 0);
				velocityCopy.copyFrom(velocity);

				// From -0.785 to 0.785 (contact at larger x), or beyond ±2.355 (smaller x), the x
				// velocity flips; the two bands between them flip y. A value on a shared bound
				// goes to the earlier test.
				double threshholdAngle = 0.785;

				// The side is picked from the direction towards the contact point
				if (isAngleInRange(-threshholdAngle, threshholdAngle, dtemp)) {
					if (Math.abs(lastBounceX - origin.x) > minMoveDelta) {
						if (Math.abs(velocityCopy.x) > minBounceSpeed) {
							shouldPlaySound = true;
							lastBounceX = origin.x;
							lastBounceSpeed = (int)Math.abs(velocityCopy.x);
						}
					}

					velocityCopy.setX(-velocityCopy.x * restitution);
				} else if (isAngleInRange(threshholdAngle, 2.355, dtemp)) {
					if (Math.abs(lastBounceY - origin.y) > minMoveDelta) {
						if (Math.abs(velocityCopy.y) > minBounceSpeed) {
							shouldPlaySound = true;
							lastBounceY = origin.y;
							lastBounceSpeed = (int)Math.abs(velocityCopy.y);
						}
					}
					
					velocityCopy.setY(-velocityCopy.y * restitution);
				} else if (isAngleInRange(-2.355, -threshholdAngle, dtemp)) {
					if (Math.abs(lastBounceY - origin.y) > minMoveDelta) {
						if (Math.abs(velocityCopy.y) > minBounceSpeed) {
							shouldPlaySound = true;
							lastBounceY = origin.y;
							lastBounceSpeed = (int)Math.abs(velocityCopy.y);
						}
					}
					
					velocityCopy.setY(-velocityCopy.y * restitution);		
				} else {
					if (Math.abs(lastBounceX - origin.x) > minMoveDelta) {
						if (Math.abs(velocityCopy.x) > minBounceSpeed) {
							shouldPlaySound = true;
							lastBounceX = origin.x;
							lastBounceSpeed = (int)Math.abs(velocityCopy.x);
						}
					}
					
					velocityCopy.setX(-velocityCopy.x * restitution);			
				}
				
				if (shouldPlaySound) {
					playBounceFeedback(lastBounceSpeed);
				}

				velocity.copyFrom(velocityCopy);
			}
		} else if (sprite2.layer == 2) { // Holes
			Hole hole = (Hole)sprite2;

			// The fall starts only when the ball's center is inside the hole's radius. The sound
			// plays only for active holes, and only with sound on.
			if (getCenter().distanceSquared(hole.getCenter()) < ((hole.size.x / 2) * (hole.size.x / 2))) {
				if (BallLevel.soundEnabled && hole.active) {
					if (random.nextBoolean()) {
						if (fallSound1 != null) {
							fallSound1.start();
						}
					} else {
						if (fallSound2 != null) {
							fallSound2.start();
						}
					}
				}

				currentHole = hole;

				Vector2 holeCenter = hole.getCenter();

				this.holeCenter.copyFrom(holeCenter);

				// pre-center the ball over the hole center
				holeOffset.set(this.holeCenter.x - (size.x / 2),
							   this.holeCenter.y - (size.y / 2));

				// Unit direction from the ball center to the hole center: a hole at the same x and
				// larger y gives dangle π/2 and fallVelocity (0, 1).
				double dangle = Math.atan2(holeCenter.y - getCenter().y, holeCenter.x - getCenter().x);

				fallVelocity.set((float)Math.cos(dangle), (float)Math.sin(dangle));

				falling = true;
			}
		}
	}

	/**
	 * Sets renderPos to origin and, only when both velocity components reach 1 in magnitude,
	 * blends it toward safePos: a factor of 0.75 with origin.x 100 and safePos.x 96 gives 99.
	 */
	public final void smoothRender(float smoothingFactor) {
		renderPos.copyFrom(origin);

		if ((Math.abs(velocity.x) < 1.0f) || (Math.abs(velocity.y) < 1.0f)) {
			return;
		}

		renderPos.x = smoothingFactor * (renderPos.x) + (1.0f - smoothingFactor) * (safePos.x);
		renderPos.y = smoothingFactor * (renderPos.y) + (1.0f - smoothingFactor) * (safePos.y);
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void reset() {
		fallCount = 0;
	}
	
	// Preallocated scratch vectors reused every frame
	Vector2 edgeProjection;
	/**
	 * holeOffset is the origin that centers the ball over the hole; update treats the hole center
	 * as reached within about 0.7 units of it.
	 */
	Vector2 holeOffset;
	Vector2 velocityCopy;
	Vector2 frameMove;
    Vector2 renderPos;
    Vector2 safePos;
}
