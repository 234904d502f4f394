/*
 * Base for protocol handlers; it holds the activity through a weak reference, so subclasses check
 * get() for null before each use.
 */
package com.obbetia.simplehomepage.protocol;

import com.obbetia.simplehomepage.MainActivity;

import java.lang.ref.WeakReference;

public class Protocol_Base {
    protected WeakReference<MainActivity> wfActivity;

    public Protocol_Base(MainActivity activity) {
        wfActivity = new WeakReference<MainActivity>(activity);
    }
}
