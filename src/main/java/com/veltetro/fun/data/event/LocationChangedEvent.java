/*
 * Wraps an optional CommonLocation; the no-argument constructor leaves currLocation null, so
 * readers must check it.
 */
package com.veltetro.fun.data.event;

import com.veltetro.location.CommonLocation;

public class LocationChangedEvent {
    public CommonLocation currLocation;

    public LocationChangedEvent() {
    }

    public LocationChangedEvent(CommonLocation currLocation) {
        this.currLocation = currLocation;
    }
}
