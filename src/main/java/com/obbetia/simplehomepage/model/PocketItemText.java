/*
 * Holds one title string for pocket item text, null by default.
 */
package com.obbetia.simplehomepage.model;

public class PocketItemText {
    public String titleid;
}
