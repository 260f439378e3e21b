package cc.quicklogin.base.error;

/**
 * An SDK error: a code and its message. Unchecked, so it can also be thrown.
 */
public class ErrorInfo extends RuntimeException {
    private final int code;

    public ErrorInfo(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    /**
     * A copy with the same code and another message.
     */
    public ErrorInfo withMessage(String message) {
        return new ErrorInfo(code, message);
    }

    @Override
    public String toString() {
        return "ErrorInfo{code=" + code + ", message=" + getMessage() + "}";
    }
}
