/*
 * Stand-in for the TV framework's screen saver callback.
 */
package com.obbetia.framework.skysdk.screensaver;

public interface ScreenSaverListener {
    void onTimeUp();
}
