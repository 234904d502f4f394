/*
 * Stand-in for the TV download service: the host sets the download percent.
 */
package com.tianci.loader;

import com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance.SkyCmdProcessInstanceListener;

public class SkyLoaderApi {
    private static volatile int downloadPercent;

    public SkyLoaderApi(SkyCmdProcessInstanceListener listener) {
    }

    public static void setDownloadPercent(int percent) {
        downloadPercent = percent;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }
}
