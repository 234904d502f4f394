/*
 * Launches the media player through SkyMediaApi from a JSON command. doIt requires a live activity
 * with a network connection. If the exact command text was started before, it reuses the cached
 * SkyMediaApiParam. Otherwise it maps known JSON keys onto one SkyMediaItem, wraps it in a
 * one-item play list with the MAINPAGE operate path, and starts it. Successful commands are cached
 * in mPlayerParamMap, which isLegal also consults.
 */
package com.obbetia.simplehomepage.protocol;

import android.util.Log;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.simplehomepage.MainActivity;
import com.obbetia.simplehomepage.protocol.ActionProtocolCenter.ACTIONPROTOCOL;
import com.obbetia.simplehomepage.protocol.ActionProtocolCenter.IActionProtocol;
import com.tianci.media.api.SkyMediaApi;
import com.tianci.media.api.SkyMediaApiParam;
import com.tianci.media.base.SkyMediaItem;
import com.tianci.media.handler.SkyMediaOperatePathDefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Protocol_StartPlayer extends  Protocol_Base implements IActionProtocol {
    @Override
    public ACTIONPROTOCOL protocolName() {
        return ACTIONPROTOCOL.STARTPLAYER;
    }

    public final String LOG_TAG = "HOMEPAGESHELL";

    public Protocol_StartPlayer(MainActivity context) {
        super(context);
    }

    /**
     * Keyed by exact command text; an entry is added only after startApp returns without throwing.
     */
    Map<String, SkyMediaApiParam> mPlayerParamMap = new HashMap<String, SkyMediaApiParam>();

    @Override
    public boolean isLegal(String cmd_params) {
        if (mPlayerParamMap.containsKey(cmd_params)) {
            return true;
        }

        // Tests substrings only, so "id" also matches inside other text such as "video"; the JSON
        // is not parsed here.
        if (cmd_params != null && cmd_params.length() > 0 && cmd_params.startsWith("{") && cmd_params.endsWith("}") &&
                cmd_params.contains("id") && cmd_params.contains("url") && cmd_params.contains("type")) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean doIt(String cmd_params) {
        Log.v(LOG_TAG, "protocol_StartPlayer doIt  == ");
        if (wfActivity == null) {
            return false;
        }   else if (wfActivity.get() == null) {
            return false;
        }   else if (!wfActivity.get().isNetConnected()) {
            Log.v(LOG_TAG, "protocol_StartPlayer isNetConnected false  == ");
            wfActivity.get().showNetStateToast();
            return false;
        } else {
            Log.v(LOG_TAG, "protocol_StartPlayer isNetConnected true  == ");
        }

        if (mPlayerParamMap.containsKey(cmd_params)) {
            SkyMediaApiParam apiParam = mPlayerParamMap.get(cmd_params);
            try {
                SkyMediaApi.getInstance().setContext(wfActivity.get());
                SkyMediaApi.getInstance().startApp(apiParam);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        if (cmd_params == null || cmd_params.length() <= 0) {
            return false;
        }

        Map<String, Object> p = SkyJSONUtil.getInstance().parse(cmd_params, Map.class);
        if (p == null || p.size() <= 0) {
            return false;
        }

        SkyMediaItem item = new SkyMediaItem();
        Set<String> keys = p.keySet();
        // Unknown keys are ignored; values become text through + "", so a JSON null is stored as
        // the string "null".
        for (String key : keys) {
            if ("name".equals(key)) {
                item.name = p.get(key) + "";
            } else if ("type".equals(key)) {
                String type = p.get(key) + "";
                // Checked in the order movie, music, picture, live, with MOVIE also as the
                // fallback; e.g. "live_music" becomes MUSIC because music is tested before live.
                if (type.contains("movie")) {
                    item.type = SkyMediaItem.SkyMediaType.MOVIE;
                } else if (type.contains("music")) {
                    item.type = SkyMediaItem.SkyMediaType.MUSIC;
                }else if (type.contains("picture")) {
                    item.type = SkyMediaItem.SkyMediaType.IMAGE;
                }else if (type.contains("live")) {
                    item.type = SkyMediaItem.SkyMediaType.LIVE;
                }
                else {
                    item.type = SkyMediaItem.SkyMediaType.MOVIE;
                }
            } else if ("url".equals(key)) {
                item.url = p.get(key) + "";
            } else if ("id".equals(key)) {
                item.id = p.get(key) + "";
            } else if ("needParse".equals(key)) {
                item.extra.put("needParse", p.get(key) + "");
            } else if ("content_providers".equals(key)) {
                item.extra.put("content_providers", p.get(key) + "");
            } else if ("url_type".equals(key)) {
                item.extra.put("url_type", p.get(key) + "");
            } else if ("child_id".equals(key)) {
                item.extra.put("child_id", p.get(key) + "");
            }
        }

        // && binds tighter than ||, so this fails when id is present and empty, or when url is
        // present and empty; a field whose key was absent keeps SkyMediaItem's own value.
        if (item.id != null && item.id.equals("") || item.url != null && item.url.equals("")) {
            return false;
        }

        SkyMediaApi.getInstance().setContext(wfActivity.get());

        SkyMediaItem[] items = new SkyMediaItem[]{item};
        // The loop above never assigns NULL, so a NULL type can only be SkyMediaItem's own value,
        // left when no "type" key was given.
        if (items == null || items.length <= 0 || items[0].type == SkyMediaItem.SkyMediaType.NULL) {
            return false;
        }


        SkyMediaApiParam param = new SkyMediaApiParam();
        param.setPlayList(items, 0);
        param.setOperatePath(SkyMediaOperatePathDefs.SkyMediaOperatePathEnum.MAINPAGE);

        try {
            SkyMediaApi.getInstance().startApp(param);
            // Cached only after startApp succeeds; a failure returns false and leaves the map
            // unchanged.
            mPlayerParamMap.put(cmd_params, param);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
