/*
 * Root holder: one category, one language, and a pocket list that starts empty.
 */
package com.obbetia.simplehomepage.model;

import java.util.ArrayList;
import java.util.List;

public class HomePageData {
    public Category category;
    public Language language;
    public List<Pockets> pockets = new ArrayList();
}
