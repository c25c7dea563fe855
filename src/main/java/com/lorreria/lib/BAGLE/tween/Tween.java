/*
 * Moves a sprite's origin and rotation linearly between a start pose and an end pose, driven by
 * repeated update calls with a time delta. Settings come either from XML attributes, with each
 * unreadable value replaced by a default, or by copying another tween. Both ways leave per-second
 * steps precomputed from the span and the duration. update adds step times delta and snaps to the
 * reached pose once elapsed passes seconds, then reverses, so the sprite goes back and forth and
 * may rest between legs. target must be non-null before reset or update is called.
 */
package com.lorreria.lib.BAGLE.tween;

import com.lorreria.lib.BAGLE.Vector2;
import com.lorreria.lib.BAGLE.sprite.Sprite;
import com.lorreria.lib.BAGLE.xml.XmlNode;
import com.lorreria.lib.BAGLE.curve.RungeKuttaIntegrator;

public final class Tween {
  private boolean forward;
  private boolean paused;
  public boolean active;
  public float speedScale;
  public Vector2 start;
  public Vector2 end;
  public Sprite target;
  public float startRotation;
  private float degreesRotation;
  private float seconds;
  private boolean bouncing;
  private boolean repeatable;
  private float pauseSeconds;
  private float stepX;
  private float stepY;
  private float endRotation;
  private float rotationStep;
  private float elapsed;
  RungeKuttaIntegrator integrator;
  
  public Tween() {
    this.forward = true;
    this.paused = false;
    this.active = false;
    this.speedScale = 1.0f;
    this.start = new Vector2(0.0f);
    this.end = new Vector2(0.0f);
  }
  
  public Tween(final XmlNode node, final Sprite target) {
    this.forward = true;
    this.paused = false;
    this.active = false;
    this.speedScale = 1.0f;
    this.target = target;
    this.start = new Vector2(0.0f);
    this.end = new Vector2(0.0f);
    // Both coordinates share one try, so a failure on y after x was parsed still resets the whole
    // start to (0, 0).
    try {
      this.start.setX(Float.parseFloat(node.getAttribute("start_positionx")));
      this.start.setY(Float.parseFloat(node.getAttribute("start_positiony")));
    }
    catch (Exception ex) {
      this.start.set(0.0f, 0.0f);
    }
    try {
      this.end.setX(Float.parseFloat(node.getAttribute("end_positionx")));
      this.end.setY(Float.parseFloat(node.getAttribute("end_positiony")));
    }
    catch (Exception ex) {
      // A bad or missing end coordinate makes the end equal the start, overwriting any x already
      // parsed, so the tween then only rotates.
      this.end.copyFrom(this.start);
    }
    try {
      this.startRotation = Float.parseFloat(node.getAttribute("start_rotation"));
    }
    catch (Exception ex) {
      this.startRotation = 0.0f;
    }
    try {
      this.degreesRotation = Float.parseFloat(node.getAttribute("degrees_rotation"));
    }
    catch (Exception ex) {
      this.degreesRotation = 0.0f;
    }
    try {
      this.seconds = Float.parseFloat(node.getAttribute("seconds"));
      // A zero duration becomes one second, which keeps the step divisions below from dividing by
      // zero.
      if (this.seconds == 0.0f) {
        this.seconds = 1.0f;
      }
      // speedScale is still 1.0 at this point, so the parsed duration is kept as it is.
      this.seconds *= this.speedScale;
    }
    catch (Exception ex) {
      this.seconds = 1.0f;
    }
    try {
      // Boolean.parseBoolean does not throw; it yields true only for the text true in any letter
      // case, so null or any other text gives false.
      this.bouncing = Boolean.parseBoolean(node.getAttribute("bouncing"));
    }
    catch (Exception ex) {
      this.bouncing = false;
    }
    try {
      this.repeatable = Boolean.parseBoolean(node.getAttribute("repeatable"));
    }
    catch (Exception ex) {
      this.repeatable = false;
    }
    try {
      // pauseSeconds only decides whether update rests at each turn; the rest itself lasts
      // seconds, not pauseSeconds.
      this.pauseSeconds = Float.parseFloat(node.getAttribute("pause"));
    }
    catch (Exception ex) {
      this.pauseSeconds = 0.0f;
    }
    try {
      this.active = Boolean.parseBoolean(node.getAttribute("active"));
    }
    catch (Exception ex) {
      this.active = false;
    }
    // Steps are in units and degrees per second: start x 0, end x 100 and seconds 2 give stepX 50,
    // so an update with delta 0.5 moves the sprite 25 units.
    this.stepX = this.end.getX() - this.start.getX();
    this.stepX /= this.seconds;
    this.stepY = this.end.getY() - this.start.getY();
    this.stepY /= this.seconds;
    this.endRotation = this.startRotation + this.degreesRotation;
    this.rotationStep = this.degreesRotation / this.seconds;
  }
  
  /**
   * Copies all state, but integrator is shared by reference with the source tween.
   */
  public Tween(final Tween tween, final Sprite target) {
    this.forward = true;
    this.paused = false;
    this.active = false;
    this.speedScale = 1.0f;
    this.start = new Vector2(tween.start);
    this.end = new Vector2(tween.end);
    this.startRotation = tween.startRotation;
    this.degreesRotation = tween.degreesRotation;
    this.seconds = tween.seconds;
    this.bouncing = tween.bouncing;
    this.repeatable = tween.repeatable;
    this.pauseSeconds = tween.pauseSeconds;
    this.forward = tween.forward;
    this.stepX = tween.stepX;
    this.stepY = tween.stepY;
    this.rotationStep = tween.rotationStep;
    this.endRotation = tween.endRotation;
    this.elapsed = tween.elapsed;
    this.paused = tween.paused;
    this.active = tween.active;
    this.integrator = tween.integrator;
    this.target = target;
    this.speedScale = tween.speedScale;
  }
  
  /**
   * paused is left as it is, so a tween reset during a rest still waits before it moves.
   */
  public final void reset() {
    this.elapsed = 0.0f;
    this.forward = true;
    this.target.origin.copyFrom(this.start);
    this.target.rotation = this.startRotation;
  }
  
  public final void update(final float delta) {
    // position is the sprite's own origin, so the setX and setY calls below move the sprite
    // directly.
    final Vector2 position = this.target.origin;
    if (this.paused) {
      // While paused, wait for the tween duration before moving again
      this.elapsed += delta;
      if (this.elapsed > this.seconds) {
        this.elapsed = 0.0f;
        this.paused = false;
      }
    }
    else {
      if (this.forward) {
        position.setX(position.getX() + this.stepX * delta);
        position.setY(position.getY() + this.stepY * delta);
        this.target.rotation += this.rotationStep * delta;
      }
      else if (!this.forward) {
        position.setX(position.getX() - this.stepX * delta);
        position.setY(position.getY() - this.stepY * delta);
        this.target.rotation -= this.rotationStep * delta;
      }
      this.elapsed += delta;
      // elapsed can pass seconds by part of a frame, so snapping to the exact pose removes the
      // overshoot; with seconds 1 and delta 0.3 the leg ends at elapsed 1.2 and lands exactly on
      // the pose.
      if (this.elapsed > this.seconds) {
        // Snap to the reached end point and reverse direction
        if (this.forward) {
          position.copyFrom(this.end);
          this.target.rotation = this.endRotation;
        }
        else {
          position.copyFrom(this.start);
          this.target.rotation = this.startRotation;
        }
        this.forward = !this.forward;
        // With no pause set, the next update starts the return leg at once.
        if (this.pauseSeconds > 0.0f) {
          this.paused = true;
        }
        this.elapsed = 0.0f;
      }
    }
  }
}
