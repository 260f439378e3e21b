/*
 * Turns operator codes 1, 2 and 3 into CM, CU and CT, matching OperatorType; any other code gives
 * UNKNOWN.
 */
package mapping;

public class OperatorNames {

    public static String nameOf(int operatorType) {
        switch (operatorType) {
            case 1:
                return "CM";
            case 2:
                return "CU";
            case 3:
                return "CT";
            default:
                return "UNKNOWN";
        }
    }
}
