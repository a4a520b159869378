/*
 * Keeps the time of the last call on SystemClock.elapsedRealtime, which wall-clock changes do not
 * affect.
 */
package com.u1city.module.util;

import android.os.SystemClock;

/**
 * Keeps a tap from acting twice: isFastClick() is true for a tap within a second of the one before.
 */
public class FastClickAvoider {
    private long lastTime;

    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Every call updates lastTime, even a rejected one, so taps 600 ms apart after the first
        // are all too soon.
        boolean tooSoon = lastTime != 0 && now - lastTime < 1000;
        lastTime = now;
        return tooSoon;
    }
}
