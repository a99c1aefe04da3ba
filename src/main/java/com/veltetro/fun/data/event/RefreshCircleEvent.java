/*
 * An immutable event that wraps one Circle, set once in the constructor.
 */
package com.veltetro.fun.data.event;

import com.veltetro.fun.data.Circle;

public class RefreshCircleEvent {
    private final Circle circle;

    public RefreshCircleEvent(Circle circle) {
        this.circle = circle;
    }

    public Circle getCircle() {
        return circle;
    }
}
