/*
 * Wraps one string value for a click action; null until it is set.
 */
package com.obbetia.simplehomepage.model;

public class ClickCmdAction {
    public String value;
}
