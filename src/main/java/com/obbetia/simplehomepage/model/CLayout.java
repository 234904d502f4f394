/*
 * Three string layout fields for an item, each null until set.
 */
package com.obbetia.simplehomepage.model;

public class CLayout {
    public String color;
    public String shape;
    public String type;
}
