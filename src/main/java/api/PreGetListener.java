/*
 * Receives the outcome of a request as one TokenInfo, carrying its code whether it succeeded or
 * failed.
 */
package api;

public interface PreGetListener {
    void onResult(TokenInfo tokenInfo);
}
