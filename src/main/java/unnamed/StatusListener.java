/*
 * Receives the installer statuses that InstallReceiver does not handle itself.
 */
package unnamed;

public interface StatusListener {
   void onStatus(int status);
}
