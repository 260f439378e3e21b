/*
 * Names the three operators with the fixed codes 1, 2 and 3; getCode returns the code boxed as an
 * Integer.
 */
package cc.quicklogin.sdk.open;

public enum OperatorType {
    CM(1), CU(2), CT(3);

    private final Integer code;

    OperatorType(int code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
