/*
 * Stand-in for the TV framework's message box API. The host sets the unread count that the
 * system would report.
 */
package com.obbetia.framework.skysdk.message;

import android.content.Context;

public class MessageManager {
    private static volatile int unreadMessages;

    public static void setAllUnreadMessages(int count) {
        unreadMessages = count;
    }

    public static int getAllUnreadMessages(Context context) {
        return unreadMessages;
    }
}
