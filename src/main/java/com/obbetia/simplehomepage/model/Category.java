/*
 * Groups a title string with its item list, which starts empty rather than null.
 */
package com.obbetia.simplehomepage.model;

import java.util.ArrayList;
import java.util.List;

public class Category {
    public String titleid;
    public List<CItem> citems = new ArrayList();
}
