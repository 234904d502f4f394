/*
 * Stand-in for the TV media API's start parameters.
 */
package com.tianci.media.api;

import com.tianci.media.base.SkyMediaItem;
import com.tianci.media.handler.SkyMediaOperatePathDefs.SkyMediaOperatePathEnum;

public class SkyMediaApiParam {
    SkyMediaItem[] playList;
    int index;
    SkyMediaOperatePathEnum operatePath;
    String startAppActionName;

    public void setPlayList(SkyMediaItem[] items, int startIndex) {
        playList = items;
        index = startIndex;
    }

    public void setOperatePath(SkyMediaOperatePathEnum path) {
        operatePath = path;
    }

    public void setStartAppActionName(String action) {
        startAppActionName = action;
    }
}
