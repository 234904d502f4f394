/*
 * Stand-in for the TV network service: the host sets what it reports. Not connected by default.
 */
package com.tianci.net.api;

import com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance.SkyCmdProcessInstanceListener;

public class NetApiForCommon {
    private static volatile boolean connect;
    private static volatile String netType;

    public NetApiForCommon(SkyCmdProcessInstanceListener listener) {
    }

    public static void setConnect(boolean isConnect) {
        connect = isConnect;
    }

    /** "ETHERNET" or "WIFI". */
    public static void setNetType(String type) {
        netType = type;
    }

    public boolean isConnect() {
        return connect;
    }

    public String getNetType() {
        return netType;
    }
}
