/*
 * Stand-in for the TV system's setting value that is the name of an enum constant.
 */
package com.tianci.system.data;

public class TCEnumSetData extends TCSetData {
    public TCEnumSetData(String current) {
        super(current);
    }
}
