/*
 * Stand-in for the TV system's free-text setting value.
 */
package com.tianci.system.data;

public class TCInfoSetData extends TCSetData {
    public TCInfoSetData(String current) {
        super(current);
    }
}
