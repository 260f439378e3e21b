package api;

/**
 * Given to a login, asks for the SDK's login screen; the result still goes to the PreGetListener.
 */
public interface LoginListener {
}
