/*
 * An immutable value that LocationHelper passes to its callback: coordinates in degrees plus the
 * geocoded address line, which is null when none was found.
 */
package com.veltetro.location;

/**
 * A position fix with the address found for it, if any.
 */
public class CommonLocation {

    private final double latitude;
    private final double longitude;
    private final String address;

    public CommonLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
