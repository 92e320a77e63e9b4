/*
 * Condition that is true when the active network reports internet capability, queried again from
 * the ConnectivityManager on each evaluate call.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkConnectivityChecker implements Condition {

  public final ConnectivityManager connectivityManager;

  public NetworkConnectivityChecker(ConnectivityManager connectivityManager) {
    this.connectivityManager = connectivityManager;
  }

  @Override
  public boolean evaluate() {
    Network network = connectivityManager.getActiveNetwork();
    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
    // A null capabilities object, for example when no network is active, makes the result false
    // rather than throwing.
    return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
  }

}
