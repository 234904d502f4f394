package com.obbetia.simplehomepage.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups pocket items, their texts and a title; both lists start empty.
 */
public class Pockets {
    public String expand;
    public List<PocketItem> pocketitems = new ArrayList();
    public List<PocketItemText> pocketitemtexts = new ArrayList();
    public String titleid;
    /**
     * These int fields read as 0 if never assigned.
     */
    public int textanimationtype;
    public int animationtype;
}
