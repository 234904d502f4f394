/*
 * Stand-in for the TV media API's play list item.
 */
package com.tianci.media.base;

import java.io.Serializable;
import java.util.HashMap;

public class SkyMediaItem implements Serializable {

    public enum SkyMediaType {
        NULL, MOVIE, MUSIC, IMAGE, LIVE
    }

    public String id;
    public String name;
    public String url;
    public SkyMediaType type = SkyMediaType.NULL;
    public HashMap<String, String> extra = new HashMap<String, String>();
}
