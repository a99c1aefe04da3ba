/*
 * Carries one int type given to the constructor; the class defines three TYPE_ constants, 1 to 3,
 * for that field.
 */
package com.veltetro.fun.data.event;

public class DevicePermissionReqDone {

    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_AUDIO = 2;
    public final static int TYPE_LOCATION = 3;

    public int type;

    public DevicePermissionReqDone(int type) {
        this.type = type;
    }
}
