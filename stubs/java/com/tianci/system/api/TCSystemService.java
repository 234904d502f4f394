/*
 * Stand-in for the TV system service. getSetData answers what the host set under that name with
 * setSetData, as the TV's settings would; nothing is set by default.
 */
package com.tianci.system.api;

import com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance.SkyCmdProcessInstanceListener;
import com.tianci.system.data.TCSetData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TCSystemService {
    private static final Map<String, TCSetData> setData = new ConcurrentHashMap<String, TCSetData>();
    private static TCSystemService instance;

    public TCSystemService(SkyCmdProcessInstanceListener listener) {
    }

    public static synchronized TCSystemService getInstance(SkyCmdProcessInstanceListener listener) {
        if (instance == null)
            instance = new TCSystemService(listener);
        return instance;
    }

    /** The host's side; null clears the name. */
    public static void setSetData(String name, TCSetData data) {
        if (data == null)
            setData.remove(name);
        else
            setData.put(name, data);
    }

    public TCSetData getSetData(String name) {
        return setData.get(name);
    }
}
