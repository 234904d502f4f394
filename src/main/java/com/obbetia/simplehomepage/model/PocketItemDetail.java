/*
 * Five string image fields for a pocket item, each null until assigned.
 */
package com.obbetia.simplehomepage.model;

public class PocketItemDetail {
    public String background;
    public String floaticon;
    public String foreground;
    public String icon;
    public String mixicon;
}
