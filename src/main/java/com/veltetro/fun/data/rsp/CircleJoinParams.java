/*
 * A wrapper holding one Circle, which can be read only through its getter.
 */
package com.veltetro.fun.data.rsp;

import com.veltetro.fun.data.Circle;

public class CircleJoinParams {
    private Circle circle;

    public Circle getCircle() {
        return circle;
    }
}
