/*
 * Stand-in for the TV framework's JSON helper; it hands on to fastjson. parseObject throws on
 * bad text, parse answers null.
 */
package com.obbetia.framework.skysdk.util;

import com.alibaba.fastjson.JSON;

public class SkyJSONUtil {
    private static final SkyJSONUtil instance = new SkyJSONUtil();

    public static SkyJSONUtil getInstance() {
        return instance;
    }

    public <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public <T> T parse(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
