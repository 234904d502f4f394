/*
 * Stand-in for the TV media API: startApp starts the TV player (or the screen named by the
 * param's start action) with an Intent on the context set.
 */
package com.tianci.media.api;

import android.content.Context;
import android.content.Intent;

import com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance.SkyCmdProcessInstanceListener;

public class SkyMediaApi {
    public static final String ACTION_PLAYER = "com.tianci.media.action.PLAYER";
    private static SkyMediaApi instance;
    private Context context;

    public static synchronized SkyMediaApi getInstance() {
        if (instance == null)
            instance = new SkyMediaApi();
        return instance;
    }

    public static SkyMediaApi getInstance(SkyCmdProcessInstanceListener listener) {
        return getInstance();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Throws where no context was set or the start fails. */
    public void startApp(SkyMediaApiParam param) {
        if (context == null)
            throw new IllegalStateException("no context set");
        Intent intent;
        if (param.startAppActionName != null) {
            intent = new Intent(param.startAppActionName);
        } else {
            intent = new Intent(ACTION_PLAYER);
            intent.putExtra("playlist", param.playList);
            intent.putExtra("index", param.index);
            intent.putExtra("operatepath", param.operatePath);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
