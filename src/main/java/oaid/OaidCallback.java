/*
 * Receives the OAID string through onOaid once it is known.
 */
package oaid;

public interface OaidCallback {
    void onOaid(String oaid);
}
