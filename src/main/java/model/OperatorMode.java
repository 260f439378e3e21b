package model;

/**
 * How the number is fetched for China Mobile (mobileMode) and China Telecom (telecomMode).
 */
public class OperatorMode {
    private final String mobileMode;
    private final String telecomMode;

    public OperatorMode(String mobileMode, String telecomMode) {
        this.mobileMode = mobileMode;
        this.telecomMode = telecomMode;
    }

    public String getMobileMode() {
        return mobileMode;
    }

    public String getTelecomMode() {
        return telecomMode;
    }
}
