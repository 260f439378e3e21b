/*
 * Maps the SIM's MCC+MNC string to an operator through a fixed table. For example, "46011" gives
 * CT, and any code not listed gives null.
 */
package config;

import android.content.Context;
import android.telephony.TelephonyManager;

import cc.quicklogin.sdk.open.OperatorType;

public class OperatorTypeQuery {

    /**
     * The operator of the SIM card from its MCC+MNC, or null when unknown.
     */
    public static OperatorType detect(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // String.valueOf turns a null result into "null", which falls to default instead of
        // throwing in the switch.
        switch (String.valueOf(manager.getSimOperator())) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OperatorType.CM;
            case "46001":
            case "46006":
            case "46009":
                return OperatorType.CU;
            case "46003":
            case "46005":
            case "46011":
                return OperatorType.CT;
            default:
                return null;
        }
    }
}
