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

			// Type 0 is mobile and type 1 is Wi-Fi; either one connected counts as online.
			if (connec.getNetworkInfo(0) != null) {

				if (connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
						|| connec.getNetworkInfo(1) != null && connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
					return true;
				} else if (connec.getNetworkInfo(0).getState() == NetworkInfo.State.DISCONNECTED
						|| connec.getNetworkInfo(1) != null && connec.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED) {
					return false;
				}
			}

			// Reached when type 0 is absent or neither network is connected or disconnected; a
			// device without Wi-Fi is offline here.
			if (connec.getNetworkInfo(1) == null) {
				return false;
			} else if (connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
				return true;
			} else if (connec.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED) {
				return false;
			}

		return false;
	}
}
