/*
 * Stand-in for the TV framework's system helper.
 */
package com.obbetia.framework.skysdk.android;

import android.content.Context;

public class SkySystemUtil {
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
