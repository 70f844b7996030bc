package com.am.amutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class Connectivity {

    /**
     * Gets info of the active network.
     *
     * @param context Context.
     * @return NetworkInfo of the active network or null in case if there is no connected network.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        NetworkInfo networkInfo = null;
        if (context == null) {
            // A null Context is logged with a stack trace and gives null instead of throwing, the
            // same result as having no network.
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The service can be missing, and that also gives null.
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
            }
        }
        return networkInfo;
    }
}
