/*
 * Reads the two mode strings from operatorConfig. A null config gives null, and missing keys
 * default to "2" and "3".
 */
package config;

import org.json.JSONObject;

import model.OperatorMode;

public class OperatorTypeResolver {

    public static OperatorMode resolveMode(JSONObject operatorConfig) {
        if (operatorConfig == null) {
            return null;
        }
        return new OperatorMode(operatorConfig.optString("mobileMode", "2"), operatorConfig.optString("telecomMode", "3"));
    }
}
