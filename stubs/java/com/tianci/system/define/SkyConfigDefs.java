/*
 * Stand-in for the TV system's setting definitions that the app names.
 */
package com.tianci.system.define;

public class SkyConfigDefs {
    public enum SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE_ENUM_TYPE {
        NONE, ONE_MIN, TWO_MIN, FIVE_MIN, TEN_MIN
    }
}
