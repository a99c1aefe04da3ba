/*
 * Records an orientation change as old and new Degree values plus the creation time, in
 * milliseconds since the epoch from the system clock.
 */
package com.veltetro.fun.data.event;

/**
 * Desc: 屏幕方向更改后，发出该事件
 */
public class ScreenOrientationEvent {

    public enum Degree{
        d_0, d_90, d_180, d_270;

        /**
         * Matches only exact angles; any other input, such as 45, -90 or 360, falls back to d_0.
         */
        public static Degree get(int degree){
            if(degree == 0){ return d_0; }
            if(degree == 90){ return d_90; }
            if(degree == 180){ return d_180; }
            if(degree == 270){ return d_270; }
            return d_0;
        }
    }

    public Degree oldOrientation;
    public Degree currOrientation;
    public long eventTime;

    public ScreenOrientationEvent(Degree oldOrientation, Degree currOrientation) {
        this.eventTime = System.currentTimeMillis();
        this.oldOrientation = oldOrientation;
        this.currOrientation = currOrientation;
    }
};
