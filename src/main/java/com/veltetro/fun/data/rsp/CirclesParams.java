/*
 * A wrapper holding a list of Circle values, which can be read only through getCircles.
 */
package com.veltetro.fun.data.rsp;

import com.veltetro.fun.data.Circle;

import java.util.List;

public class CirclesParams {
    private List<Circle> circles;

    public List<Circle> getCircles() {
        return circles;
    }
}
