/*
 * Starts another app's activity from a JSON command string. doIt first throttles calls with a
 * handler on the activity's main looper. doIt_inner then builds an Intent from an action, an
 * explicit package and class, or a package's launch intent. It adds extras from a nested params
 * object and starts the Intent. Each command string that starts successfully is cached with its
 * Intent in intentMap, so isLegal and later doIt calls reuse it without parsing.
 */
package com.obbetia.simplehomepage.protocol;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.simplehomepage.MainActivity;
import com.obbetia.simplehomepage.protocol.ActionProtocolCenter.ACTIONPROTOCOL;
import com.obbetia.simplehomepage.protocol.ActionProtocolCenter.IActionProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Protocol_StartApp extends Protocol_Base implements IActionProtocol {

    /**
     * Created only when the activity is alive at construction; a pending message 0 marks the 500
     * ms window after an accepted doIt.
     */
    AlleviateHandler alleviateStartHandler;

    public Protocol_StartApp(MainActivity context) {
        super(context);
        if (wfActivity != null && wfActivity.get() != null)
            alleviateStartHandler = new AlleviateHandler(wfActivity.get().getMainLooper());
    }

    @Override
    public ACTIONPROTOCOL protocolName() {
        return ACTIONPROTOCOL.STARTAPP;
    }

    /**
     * Keyed by the exact command text, so the same JSON with different spacing or key order is
     * parsed again and cached separately.
     */
    Map<String, Intent> intentMap = new HashMap<String, Intent>();

    /**
     * @param cmd_params 为一个json串 参需要的数据为packagename classname参数params是一个json串
     */
    @Override
    public boolean isLegal(String cmd_params) {
        // Cached commands return at once; the brace test below checks only the first and last
        // characters, not whether the text is valid JSON.
        if (intentMap.containsKey(cmd_params)) {
            return true;
        }

        //当前提供了三种Intent action类型-- packagename 和 classname --detailtarget
        if (cmd_params == null || cmd_params.length() <= 0 ||
                !cmd_params.startsWith("{") || !cmd_params.endsWith("}")) {
            return false;
        }

        return true;
    }

    @SuppressWarnings("unchecked")
    private void putExtraIntent(Intent newAppIntent, Map<String, Object> cmdparamMap) {
        if (cmdparamMap.get("params") != null) {
            String paramstr = cmdparamMap.get("params").toString();
            if (paramstr != null && paramstr.length() > 0) {
                Map<String, Object> paramMap = SkyJSONUtil.getInstance().parse(paramstr, Map.class);
                if (paramMap != null) {
                    Set<String> keys = paramMap.keySet();
                    for (String paramkey : keys) {
                        if (paramMap.get(paramkey) != null)
                            newAppIntent.putExtra(paramkey, paramMap.get(paramkey).toString());
                    }
                }
            }
        }
    }

    /**
     * @param cmd_params 1，intent 要带上新启动的应用包名和类名
     *                   2，参数要放在一个json串中，用Bundle的putExtra(String name, String value) 塞进去
     *                   3，flag的值为Intent.FLAG_ACTIVITY_NEW_TASK;  
     */
    @Override
    public boolean doIt(String cmd_params) {
        // Rejects any call made while the previous accepted call's message is still pending, that
        // is within about 500 ms; the handler removes message 0 when it fires, which reopens the
        // window.
        if (alleviateStartHandler.hasMessages(0)) return false;
        Message alleviateMsg = new Message();
        alleviateMsg.what = 0;
        alleviateStartHandler.sendMessageDelayed(alleviateMsg, 500);

        return doIt_inner(cmd_params);
    }

    private static class AlleviateHandler extends Handler {
        public AlleviateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    removeMessages(0);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private boolean doIt_inner(String cmd_params) {
        boolean ret = false;
        if (intentMap.containsKey(cmd_params)) {
            Intent mIntent = intentMap.get(cmd_params);
            try {
                if (wfActivity != null && wfActivity.get() != null) {
                    wfActivity.get().startActivity(mIntent);
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = false;
            }

            return ret;
        }

        if (cmd_params == null || cmd_params.length() <= 0) {
            ret = false;
        } else {
            if (wfActivity != null && wfActivity.get() != null) {
                boolean needParseDetail = false;
                Intent newAppIntent = null;
                Map<String, Object> cmdparamMap = SkyJSONUtil.getInstance().parse(cmd_params, Map.class);
                if (cmdparamMap != null) {
                    List<String> keys = new ArrayList<String>();
                    Set<String> rawKeys = cmdparamMap.keySet();
                    for (String rawKey : rawKeys) {
                        // Trimmed names are used only for the contains tests below; lookups in
                        // cmdparamMap still use the untrimmed key, so a key written with spaces
                        // matches a branch but then reads null.
                        keys.add(rawKey.trim());
                    }
                    // Branch order sets priority: action beats classname, which beats packagename
                    // alone; e.g. {"packagename":"a.b","classname":"a.b.C"} builds an explicit
                    // component, while {"packagename":"a.b"} asks PackageManager for a launch
                    // intent, which is null when the package has none.
                    if (keys.contains("action")) {
                        if (cmdparamMap.get("action") != null) {
                            String actionStr = cmdparamMap.get("action").toString();
                            newAppIntent = new Intent();
                            newAppIntent.setAction(actionStr);
                            newAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            putExtraIntent(newAppIntent, cmdparamMap);
                        }
                    } else if (keys.contains("classname")) {
                        if (cmdparamMap.get("classname") != null && cmdparamMap.get("packagename") != null) {
                            newAppIntent = new Intent();
                            newAppIntent.setClassName(cmdparamMap.get("packagename").toString(), cmdparamMap.get("classname").toString());
                            newAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            putExtraIntent(newAppIntent, cmdparamMap);
                        }
                    } else if (keys.contains("packagename") && cmdparamMap.get("packagename") != null) {
                        PackageManager packageManager = wfActivity.get().getPackageManager();
                        String packagename = cmdparamMap.get("packagename").toString();
                        newAppIntent = packageManager.getLaunchIntentForPackage(packagename);
                        if (newAppIntent != null) {
                            newAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            putExtraIntent(newAppIntent, cmdparamMap);
                        }
                    }

                    if (newAppIntent != null) {
                        try {
                            wfActivity.get().startActivity(newAppIntent);
                            // Cached only after a successful start, so a command that failed is
                            // parsed again next time.
                            intentMap.put(cmd_params, newAppIntent);
                            return true;
                        } catch (Exception e) {
                            // Without a detailtarget, a failed start ends here with false and
                            // nothing cached.
                            if (!keys.contains("detailtarget"))
                                return false;

                            e.printStackTrace();
                            needParseDetail = true;
                        }
                    }

                    // fall back to the nested detail target when no intent could be started
                    if ((newAppIntent == null || needParseDetail) && keys.contains("detailtarget") && cmdparamMap.get("detailtarget") != null) {
                        String detailtargetstr = cmdparamMap.get("detailtarget").toString();
                        // The nested target must pass the same brace test; its result becomes this
                        // call's result, and a successful nested start caches the nested string,
                        // not the outer one.
                        if (isLegal(detailtargetstr)) {
                            ret = doIt_inner(detailtargetstr);
                        }
                    }
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }
}
