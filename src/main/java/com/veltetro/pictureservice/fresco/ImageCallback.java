/*
 * Reports success or failure of a displayWithCallbacks load.
 */
package com.veltetro.pictureservice.fresco;

public interface ImageCallback {
    void onSuccess();

    void onFailure();
}
