/*
 * Holds a command name and its parameter text read from JSON, and checks that both are present and
 * non-empty before the command is used.
 */
package com.obbetia.simplehomepage.protocol;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;

public class ActionParams {
    public String cmd;
    public String cmd_param;

    /**
     * Returns null when parsing throws, which isValidate then reports as invalid.
     */
    public static ActionParams fromJsonString(String jsonstr) {
        ActionParams actionparams = null;
        try {
            actionparams = SkyJSONUtil.getInstance().parseObject(jsonstr, ActionParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionparams;
    }

    public static boolean isValidate(ActionParams actionparam) {
        if (actionparam == null || actionparam.cmd == null || actionparam.cmd_param == null) {
            return false;
        }
        if (actionparam.cmd.length() <= 0 ||
                actionparam.cmd_param.length() <= 0) {
            return false;
        }
        return true;
    }
}
