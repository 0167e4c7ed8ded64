/*
 * Callback that receives a result as three strings: its type, its status and a description of that
 * status.
 */
package galdalin.sdk.integrations;

public interface ResultCallback {
    void callback(String type, String status, String statusDesc);
}
