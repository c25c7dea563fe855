/*
 * Measures run time across pauses: start records an instant, pause adds the run since then to
 * accumulatedMillis, and getElapsedSeconds adds any live run to that total. Running 2 s, pausing,
 * then running 3 s gives 5.0.
 */
package com.lorreria.lib.BAGLE.util;

public final class ElapsedTimer {
	long startedAt;
    long accumulatedMillis;
    boolean running = false;
    public final float getElapsedSeconds() {
        float result = 0.0f;
        // A startedAt of zero marks a timer not started since construction or reset, which reports
        // 0.
        if (this.startedAt == 0L) {
            result = 0.0f;
        }
        else if (this.running) {
            result = (System.currentTimeMillis() - this.startedAt + this.accumulatedMillis) / 1000.0f;
        }
        else {
            result = this.accumulatedMillis / 1000.0f;
        }
        return result;
    }
    
    public final void start() {
        if (!this.running) {
            this.startedAt = System.currentTimeMillis();
            this.running = true;
        }
    }
    
    public final void pause() {
        if (this.running) {
            this.running = !this.running;
            this.accumulatedMillis += System.currentTimeMillis() - this.startedAt;
        }
    }
    
    public final void reset() {
        this.startedAt = 0L;
        this.accumulatedMillis = 0L;
        this.running = false;
    }
}
