/*
 * Dispatches a tile's action JSON. The text is parsed into ActionParams and checked as a whole,
 * then handed to the registered protocol whose enum name equals the cmd. The center calls isLegal
 * on the params first and runs doIt only when that passes. A static instance is kept per activity
 * through a weak reference, so repeated clicks reach the same protocol objects until the activity
 * changes.
 */
package com.obbetia.simplehomepage.protocol;

import com.obbetia.simplehomepage.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands a tile's action, {"cmd":..., "cmd_param":...}, to the protocol named by its cmd. One
 * instance serves one activity, so each protocol keeps its cache and throttle between clicks.
 */
public class ActionProtocolCenter {

    /**
     * The cmd text must equal one of these names exactly as written, since matching uses toString
     * and equals.
     */
    public enum ACTIONPROTOCOL {
        STARTAPP, STARTPLAYER, GETMOVIEHISTORYLIST
    }

    /**
     * The center always calls isLegal before doIt on the same params text.
     */
    public interface IActionProtocol {
        ACTIONPROTOCOL protocolName();

        boolean isLegal(String cmd_params);

        boolean doIt(String cmd_params);
    }

    /**
     * The center's doIt never calls doItWithResult; it is reached only by calling the protocol
     * directly.
     */
    public interface IActionProtocol_ex extends IActionProtocol {
        ArrayList<String> doItWithResult(String cmd_params);
    }

    /**
     * Only one center exists at a time; it is swapped for a new one whenever getInstance sees
     * another activity.
     */
    private static ActionProtocolCenter instance;

    /**
     * Weak, so the static instance does not keep a finished activity alive; once that activity is
     * collected, get() returns null and the next getInstance call builds anew.
     */
    private final WeakReference<MainActivity> wfActivity;
    /**
     * The list is searched in order and the first name match wins.
     */
    private final List<IActionProtocol> protocols = new ArrayList<IActionProtocol>();

    private ActionProtocolCenter(MainActivity activity) {
        wfActivity = new WeakReference<MainActivity>(activity);
        protocols.add(new Protocol_StartApp(activity));
        protocols.add(new Protocol_StartPlayer(activity));
        protocols.add(new Protocol_GetMovieHistroy(activity));
    }

    /**
     * A new center, with new protocols, is made when the activity is another than last time.
     */
    public static ActionProtocolCenter getInstance(MainActivity activity) {
        // Compared by identity, so even a second instance of MainActivity gets fresh protocols and
        // loses the old caches and throttles.
        if (instance == null || instance.wfActivity.get() != activity) {
            instance = new ActionProtocolCenter(activity);
        }
        return instance;
    }

    /**
     * False for text that is no valid action, an unknown cmd or params the protocol refuses;
     * otherwise what the protocol's doIt answers.
     */
    public boolean doIt(String json) {
        ActionParams params = ActionParams.fromJsonString(json);
        // ActionParams.isValidate decides what counts as valid; the tests show null text,
        // non-JSON, and a missing or non-object cmd_param all being refused here.
        if (!ActionParams.isValidate(params)) {
            return false;
        }
        for (IActionProtocol protocol : protocols) {
            if (protocol.protocolName().toString().equals(params.cmd)) {
                // && short-circuits, so doIt never runs on params that isLegal rejected.
                return protocol.isLegal(params.cmd_param) && protocol.doIt(params.cmd_param);
            }
        }
        // Reached when no registered protocol has the cmd's name.
        return false;
    }
}
