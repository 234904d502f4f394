/*
 * Stand-in for the TV media API's names of where a play starts from.
 */
package com.tianci.media.handler;

public class SkyMediaOperatePathDefs {
    public enum SkyMediaOperatePathEnum {
        MAINPAGE
    }
}
