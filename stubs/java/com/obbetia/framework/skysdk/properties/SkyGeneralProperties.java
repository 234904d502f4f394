/*
 * Stand-in for the TV framework's general properties: each key is read from the Java system
 * property of the same name (for example -DCURRENT_SERVER=127.0.0.1:8080).
 */
package com.obbetia.framework.skysdk.properties;

public class SkyGeneralProperties {

    public enum GeneralPropKey {
        CURRENT_SERVER
    }

    public static String getProperty(GeneralPropKey key) {
        return System.getProperty(key.name());
    }
}
