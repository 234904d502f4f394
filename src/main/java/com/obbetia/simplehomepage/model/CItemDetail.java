/*
 * Holds an item's display fields as strings, each null until assigned.
 */
package com.obbetia.simplehomepage.model;

public class CItemDetail {
    public String defaulticonid;
    public String descid;
    public String floatanim;
    public String floaticon;
    public String floaticon4k;
    public String icon;
    public String icon4k;
    /**
     * Kept as a String, so numeric use needs parsing first.
     */
    public String rating;
    public String titleid;
}
