/*
 * Handles the movie-history-list protocol: it accepts only brace-delimited parameter text, but
 * running it does nothing, since doIt reports false and doItWithResult returns a new empty list on
 * each call.
 */
package com.obbetia.simplehomepage.protocol;

import com.obbetia.simplehomepage.MainActivity;
import com.obbetia.simplehomepage.protocol.ActionProtocolCenter.ACTIONPROTOCOL;
import com.obbetia.simplehomepage.protocol.ActionProtocolCenter.IActionProtocol_ex;

import java.util.ArrayList;

public class Protocol_GetMovieHistroy extends Protocol_Base implements IActionProtocol_ex {
    public Protocol_GetMovieHistroy(MainActivity context) {
        super(context);
    }

    @Override
    public ACTIONPROTOCOL protocolName() {
        return ACTIONPROTOCOL.GETMOVIEHISTORYLIST;
    }

    /**
     * Checks only the first and last characters, so text like "{x}" passes without being parsed as
     * JSON.
     */
    @Override
    public boolean isLegal(String cmd_params) {
        if (cmd_params == null || cmd_params.length() <= 0 ||
                !cmd_params.startsWith("{") || !cmd_params.endsWith("}")) {
            return false;
        }

        return true;
    }

    @Override
    public boolean doIt(String cmd_params) {
        return false;
    }

    @Override
    public ArrayList<String> doItWithResult(String cmd_params) {
        return new ArrayList<>();
    }
}
