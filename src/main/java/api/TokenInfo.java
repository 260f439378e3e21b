/*
 * A mutable holder in which every field has a plain getter and setter and nothing checks or links
 * them. Fields that are not filled stay 0 or null, so a pre-fetch result reads as a null token.
 */
package api;

/**
 * The result given to a PreGetListener: code and message, and on success the operator ("CM", "CU",
 * "CT"), masked number, lifetime in seconds and (except for a pre-fetch) the token.
 */
public class TokenInfo {
    private int code;
    private String message;
    /**
     * The operator as a name, unlike LoginResult's numeric operatorType; OperatorNames.nameOf
     * gives these same names from 1, 2 and 3.
     */
    private String operatorType;
    private String mobile;
    private int expiresIn;
    private long timestamp;
    private String operatorToken;
    private String authCode;
    private String token;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getOperatorType() { return operatorType; }
    public void setOperatorType(String operatorType) { this.operatorType = operatorType; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public int getExpiresIn() { return expiresIn; }
    public void setExpiresIn(int expiresIn) { this.expiresIn = expiresIn; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getOperatorToken() { return operatorToken; }
    public void setOperatorToken(String operatorToken) { this.operatorToken = operatorToken; }
    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    @Override
    public String toString() {
        // Prints every field except operatorToken, and shows token and authCode in full.
        return "TokenInfo{code=" + code + ", message=" + message + ", operatorType=" + operatorType + ", mobile=" + mobile
                + ", expiresIn=" + expiresIn + ", timestamp=" + timestamp + ", authCode=" + authCode + ", token=" + token + "}";
    }
}
