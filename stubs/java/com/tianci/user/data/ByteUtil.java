/*
 * Stand-in for the TV account service's helper: an account type's own map is kept in the account
 * info under the type's name.
 */
package com.tianci.user.data;

import com.tianci.user.api.SkyUserApi.AccountType;

import java.util.Map;

public class ByteUtil {
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getExtraInfo(Map<String, Object> info, AccountType type) {
        Object extra = info.get(type.name());
        return extra instanceof Map ? (Map<String, Object>) extra : null;
    }
}
