/*
 * Pairs a pocket item's click action with its detail; both start null.
 */
package com.obbetia.simplehomepage.model;

public class PocketItem {
    public ClickCmdAction action;
    public PocketItemDetail detail;
}
