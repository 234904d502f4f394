/*
 * Mutable holder grouping an item's click action, detail and layout, each null until set.
 */
package com.obbetia.simplehomepage.model;

public class CItem {
    public ClickCmdAction action;
    public CItemDetail detail;
    public CLayout layout;
}
