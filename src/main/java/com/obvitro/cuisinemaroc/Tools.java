/*
 * Answers whether the device has a connected network, asking the system ConnectivityManager for
 * its active network.
 */
package com.obvitro.cuisinemaroc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {
    private final Context context;

    public Tools(Context context) {
        this.context = context;
    }

    /** True when the active network is connected. */
    public boolean isNetworkAvailable() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return network != null && network.isConnected();
    }
}
