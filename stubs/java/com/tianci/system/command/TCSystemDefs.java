/*
 * Stand-in for the TV system's broadcast names that the app listens for.
 */
package com.tianci.system.command;

public class TCSystemDefs {
    public enum TCSystemBroadcast {
        TC_SYSTEM_BROADCAST_NOTIFY_ENV_CHANCHED,
        TC_SYSTEM_BROADCAST_MEDIA_MOUNTED,
        TC_SYSTEM_BROADCAST_MEDIA_REMOVED
    }
}
