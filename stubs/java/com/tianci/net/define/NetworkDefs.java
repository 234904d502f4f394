/*
 * Stand-in for the TV network service's definitions that the app names.
 */
package com.tianci.net.define;

public class NetworkDefs {
    public enum HotspotState {
        AP_STATE_DISABLED, AP_STATE_ENABLED
    }
}
