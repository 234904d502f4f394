/*
 * Stand-in for the TV framework's command connection, which joins an app to the TV's system
 * process. Here the connection comes up at once; the host (a run or a test) plays the system and
 * delivers its broadcasts through broadcast().
 */
package com.obbetia.framework.skysdk.ipc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SkyCmdProcessInstance {

    public interface SkyCmdProcessInstanceListener {
        String getCmdClassName();

        void onResult(String fromtarget, String cmd, byte[] body);

        byte[] onHandler(String fromtarget, String cmd, byte[] body);

        byte[] requestPause(String fromtarget, String cmd, byte[] body);

        byte[] requestResume(String fromtarget, String cmd, byte[] body);

        byte[] requestRelease(String fromtarget, String cmd, byte[] body);

        byte[] requestStartToVisible(String fromtarget, String cmd, byte[] body);

        byte[] requestStartToForground(String fromtarget, String cmd, byte[] body);

        void onCmdConnectorInit();
    }

    private static volatile SkyCmdProcessInstance connected;
    private final SkyCmdProcessInstanceListener listener;

    private SkyCmdProcessInstance(SkyCmdProcessInstanceListener listener) {
        this.listener = listener;
    }

    /** Connects; the listener hears onCmdConnectorInit on the main thread once it is up. */
    public static SkyCmdProcessInstance getCmdProcessInstance(Context context, final SkyCmdProcessInstanceListener listener) {
        final SkyCmdProcessInstance instance = new SkyCmdProcessInstance(listener);
        connected = instance;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected == instance)
                    listener.onCmdConnectorInit();
            }
        });
        return instance;
    }

    /** The system's side: hands a broadcast to the connected app, if any. */
    public static byte[] broadcast(String fromtarget, String cmd, byte[] body) {
        SkyCmdProcessInstance instance = connected;
        return instance == null ? null : instance.listener.onHandler(fromtarget, cmd, body);
    }

    public void onDestory() {
        if (connected == this)
            connected = null;
    }
}
