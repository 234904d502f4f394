/*
 * Keeps a default string plus a two-level string map that starts empty.
 */
package com.obbetia.simplehomepage.model;

import java.util.HashMap;

public class Language {
    public String defaultLan;
    public HashMap<String, HashMap<String, String>> languagemap = new HashMap<>();
}
