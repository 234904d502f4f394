/*
 * Stand-in for the TV framework's screen saver manager: a main-thread timer that tells its
 * listener when time is up. startScreenSaver() stands for the system's screen saver and only
 * counts the requests.
 */
package com.obbetia.framework.skysdk.screensaver;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class ScreenSaverMgr {
    private static ScreenSaverMgr instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScreenSaverListener listener;
    /** How many times the screen saver was asked for. */
    public int screenSaverRequests;

    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            if (listener != null)
                listener.onTimeUp();
        }
    };

    public static synchronized ScreenSaverMgr getInstance() {
        if (instance == null)
            instance = new ScreenSaverMgr();
        return instance;
    }

    public void setListener(ScreenSaverListener listener) {
        this.listener = listener;
    }

    public void startTimeKeeper(long time, TimeUnit unit) {
        handler.removeCallbacks(timeUp);
        handler.postDelayed(timeUp, unit.toMillis(time));
    }

    public void stopTimeKeeper() {
        handler.removeCallbacks(timeUp);
    }

    public void startScreenSaver() {
        screenSaverRequests++;
    }
}
