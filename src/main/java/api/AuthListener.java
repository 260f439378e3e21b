package api;

public interface AuthListener {
    /**
     * Whether the app key was accepted, with the message (the server's reason on failure).
     */
    void onAuthResult(boolean success, String message);
}
