/*
 * A mutable holder for one operator check. The three configs have getters and setters, but the
 * codes and messages have only setters, so outside the class they show up only through toString.
 */
package model;

import org.json.JSONObject;

/**
 * The operators' configs for one operator check, and each operator's outcome (code 1: failed).
 */
public class OperatorInfo {
    /**
     * Raw operator JSON as given; nothing in this class reads inside it.
     */
    private JSONObject mobileConfig;
    private JSONObject unicomConfig;
    private JSONObject telecomConfig;
    /**
     * Codes stay 0 and messages stay null until set.
     */
    private int mobileCode;
    private String mobileMessage;
    private int unicomCode;
    private String unicomMessage;
    private int telecomCode;
    private String telecomMessage;

    public JSONObject getMobileConfig() { return mobileConfig; }
    public void setMobileConfig(JSONObject mobileConfig) { this.mobileConfig = mobileConfig; }
    public JSONObject getUnicomConfig() { return unicomConfig; }
    public void setUnicomConfig(JSONObject unicomConfig) { this.unicomConfig = unicomConfig; }
    public JSONObject getTelecomConfig() { return telecomConfig; }
    public void setTelecomConfig(JSONObject telecomConfig) { this.telecomConfig = telecomConfig; }
    public void setMobileCode(int code) { this.mobileCode = code; }
    public void setMobileMessage(String message) { this.mobileMessage = message; }
    public void setUnicomCode(int code) { this.unicomCode = code; }
    public void setUnicomMessage(String message) { this.unicomMessage = message; }
    public void setTelecomCode(int code) { this.telecomCode = code; }
    public void setTelecomMessage(String message) { this.telecomMessage = message; }

    @Override
    public String toString() {
        // For example, with nothing set this prints "OperatorInfo{mobile=null 0 null, unicom=null
        // 0 null, telecom=null 0 null}".
        return "OperatorInfo{mobile=" + mobileConfig + " " + mobileCode + " " + mobileMessage
                + ", unicom=" + unicomConfig + " " + unicomCode + " " + unicomMessage
                + ", telecom=" + telecomConfig + " " + telecomCode + " " + telecomMessage + "}";
    }
}
