/*
 * Callback told whether the soft keyboard is now open.
 */
package net.lantavel.visibility;

public interface KeyboardStateListener {
    void onVisibilityChanged(boolean isOpen);
}
