/*
 * Stand-in for the TV account service: the host sets the session and the account info of the
 * signed-in user. Nobody is signed in by default.
 */
package com.tianci.user.api;

import com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance.SkyCmdProcessInstanceListener;

import java.util.Map;

public class SkyUserApi {

    public enum AccountType {
        qq
    }

    private static volatile String session;
    private static volatile Map<String, Object> accountInfo;

    public SkyUserApi(SkyCmdProcessInstanceListener listener) {
    }

    public static void setSession(String value) {
        session = value;
    }

    public static void setAccoutInfo(Map<String, Object> info) {
        accountInfo = info;
    }

    public String getSession() {
        return session;
    }

    public Map<String, Object> getAccoutInfo() {
        return accountInfo;
    }
}
