/*
 * Reports whether mobile data or Wi-Fi is connected, reading the per-type NetworkInfo from
 * ConnectivityManager. Only the CONNECTED state counts as online; a device with no Wi-Fi network
 * info is offline unless mobile data is connected.
 */
package in.rendatro.new_delhi.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * Returns false for a null context or when the connectivity service is unavailable.
	 */
	public static final boolean isInternetOn(Context context) {
		if (context == null) {
			return false;
		}

			ConnectivityManager connec = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if (connec == null) {
				return false;
			}

			// Either mobile or Wi-Fi connected counts as online.
			if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {

				// For example, mobile DISCONNECTED with Wi-Fi CONNECTED returns true here, since
				// either connected network wins.
				if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
						|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
					return true;
				} else if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED
						|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {
					// For example, mobile CONNECTING with Wi-Fi DISCONNECTED returns false here,
					// before the Wi-Fi checks below are reached.
					return false;
				}
			}

			// Reached when mobile is absent or neither network is connected or disconnected; a
			// device without Wi-Fi is offline here.
			if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null) {
				return false;
			} else if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
				return true;
			} else if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {
				return false;
			}

		// A Wi-Fi state other than CONNECTED or DISCONNECTED, such as CONNECTING, ends here as
		// offline.
		return false;
	}
}
