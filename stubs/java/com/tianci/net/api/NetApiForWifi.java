/*
 * Stand-in for the TV wifi service: the host sets the signal level and the hotspot state.
 */
package com.tianci.net.api;

import com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance.SkyCmdProcessInstanceListener;
import com.tianci.net.define.NetworkDefs.HotspotState;

public class NetApiForWifi {
    private static volatile int wifiRssi;
    private static volatile HotspotState hotspotState = HotspotState.AP_STATE_DISABLED;

    public NetApiForWifi(SkyCmdProcessInstanceListener listener) {
    }

    public static void setWifiRssi(int level) {
        wifiRssi = level;
    }

    public static void setHotspotState(HotspotState state) {
        hotspotState = state;
    }

    public int getWifiRssi() {
        return wifiRssi;
    }

    public HotspotState getHotspotState() {
        return hotspotState;
    }
}
