/*
 * Stand-in for the common UI library's menu entry data: a title and three icon ids, -1 until set.
 */
package com.obbetia.ui.menu;

public class SkyMenuData {
    private String itemTitle;
    private int itemFocusIcon = -1;
    private int itemUnFocusIcon = -1;
    private int itemIconBg = -1;

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String title) {
        itemTitle = title;
    }

    public int getItemFocusIcon() {
        return itemFocusIcon;
    }

    public void setItemFocusIcon(int id) {
        itemFocusIcon = id;
    }

    public int getItemUnFocusIcon() {
        return itemUnFocusIcon;
    }

    public void setItemUnFocusIcon(int id) {
        itemUnFocusIcon = id;
    }

    public int getItemIconBg() {
        return itemIconBg;
    }

    public void setItemIconBg(int id) {
        itemIconBg = id;
    }
}
