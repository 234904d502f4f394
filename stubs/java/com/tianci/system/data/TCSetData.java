/*
 * Stand-in for the TV system's setting value: its current value as text.
 */
package com.tianci.system.data;

public class TCSetData {
    private final String current;

    public TCSetData(String current) {
        this.current = current;
    }

    public String getCurrent() {
        return current;
    }
}
