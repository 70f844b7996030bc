package com.am.amutils.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

public class AppInfo {

    /**
     * Method for getting application name.
     *
     * @param context Context.
     * @return application name.
     */
    public static String getAppName(Context context) {
        // Every failure path returns "", never null.
        String applicationName = "";
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            try {
                final PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                final ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);

                Configuration configuration = new Configuration();
                // The locale is forced to English so the name is the same on every device
                // language, as long as an English label exists.
                configuration.locale = new Locale("en");
                // The resources are those of a Context made for that locale, so the label can be
                // read in it while the app's own resources keep their configuration.
                Resources resources = context.createConfigurationContext(configuration).getResources();
                // Throws if labelRes is 0, which happens when the label is a literal string rather
                // than a resource. That exception is caught below and "" is returned.
                applicationName = resources.getString(ai.labelRes);

                Log.d("AMLOG-utils", "appName = " + applicationName);
            } catch (final Exception exc) {
                Log.e("AMLOG-utils", "Exception while getting application name", exc);
            }
        }
        return applicationName;
    }

    /**
     * Method for getting current package name.
     *
     * @param context Context.
     * @return current package name.
     */
    public static String getPackageName(Context context) {
        String packageName = "";
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            packageName = context.getPackageName();
            Log.d("AMLOG-utils", "package name = " + packageName);
        }
        return packageName;
    }


    /**
     * Gets version name.
     *
     * @param context Context.
     * @return version name.
     */
    public static String getVersionName(Context context) {
        // Remains "" only when the context is null or the lookup fails. pi.versionName itself may
        // be null when the manifest sets no version name.
        String versionName = "";
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            try {
                final PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = pi.versionName;
                Log.d("AMLOG-utils", "version name = " + versionName);
            } catch (PackageManager.NameNotFoundException exc) {
                Log.e("AMLOG-utils", "", exc);
            }
        }
        return versionName;
    }


    /**
     * Gets version code.
     *
     * @param context Application or Activity context.
     * @return version code.
     */
    public static int getVersionCode(Context context) {
        // 0 is returned on a null context or a failed lookup, so it cannot be told apart from a
        // real versionCode of 0.
        int versionCode = 0;
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            try {
                final PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                versionCode = pi.versionCode;
                Log.d("AMLOG-utils", "version code = " + versionCode);
            } catch (PackageManager.NameNotFoundException exc) {
                Log.d("AMLOG-utils", "", exc);
            }
        }
        return versionCode;
    }

}
