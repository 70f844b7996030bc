package com.am.amutils.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.webkit.WebView;

import com.am.amutils.Connectivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {

    /**
     * Filled by the prepare* methods on background threads and read from any thread. volatile
     * makes the written value visible to readers. null means not prepared yet.
     */
    private static volatile String advertisingId = null;
    private static volatile Boolean isLimitAdTrackingEnabled = null;

    /**
     * Checks whether the thread is run on main or not.
     *
     * @return true - thread is main, false - thread is NOT main.
     */
    public static boolean isThreadIsMain() {
        // True only on the main thread. A worker thread with its own Looper still returns false.
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    public interface Callback {
        void onResult(Object result);
    }

    /**
     * Method for getting WebView user agent.
     * You must call this method only from Main thread. If you call it from another thread an error is logged and an empty string is returned
     *
     * @return WebView user agent
     */
    public static String getWebViewUA(Context context) {
        String ua = "";
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else if (!isThreadIsMain()) {
            Log.e("AMLOG-utils", "", new Exception("You must call this method only from Main thread"));
        } else {
            // WebView has to be created on the main thread, which is why the thread check above
            // exists. A new instance is built on every call and destroyed once read.
            WebView webView = new WebView(context);
            ua = webView.getSettings().getUserAgentString();
            webView.destroy();
            Log.d("AMLOG-utils", "WebView useragent = " + ua);
        }
        return ua;
    }

    /**
     * Method for getting default locale (lang + country) in the following format lang-country. For ex en-US.
     * @return default locale
     */
    public static String getDefaultLocale(){
        // Locale.toString uses underscores, for example "en_US" becomes "en-US". A locale with a
        // variant keeps extra parts, as in "de-DE-xyz".
        String locale = Locale.getDefault().toString().replace("_", "-");
        Log.d("AMLOG-utils", "Default locale = " + locale);
        return locale;
    }

    public static String getDefaultCountryName() {
        String country = Locale.getDefault().getDisplayCountry(Locale.US);
        Log.d("AMLOG-utils", "Default country name = " + country);
        return country;
    }

    public static String getDefaultCountryCode() {
        String countryCode = Locale.getDefault().getCountry();
        Log.d("AMLOG-utils", "Default country code = " + countryCode);
        return countryCode;
    }

    public static String getDefaultLanguage() {
        String language = Locale.getDefault().getLanguage();
        Log.d("AMLOG-utils", "Default language = " + language);
        return language;
    }


    public static String getDefaultISO3CountryCode() {
        // getISO3Country can throw MissingResourceException for codes that have no three-letter
        // form. Nothing here catches it.
        String iso3CountryCode = Locale.getDefault().getISO3Country();
        Log.d("AMLOG-utils", "Default ISO3 country code = " + iso3CountryCode);
        return iso3CountryCode;
    }

    public static String getDefaultISO3Language() {
        String iso3Language = Locale.getDefault().getISO3Language();
        Log.d("AMLOG-utils", "Default ISO3 language = " + iso3Language);
        return iso3Language;
    }


    public static String getDeviceOsVersion() {
        String release = Build.VERSION.RELEASE;
        Log.d("AMLOG-utils", "Device os version = " + release);
        return release;
    }

    public static String getDeviceManufacture() {
        String manufacturer = Build.MANUFACTURER;
        Log.d("AMLOG-utils", "Device manufacturer = " + manufacturer);
        return manufacturer;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        Log.d("AMLOG-utils", "Device model = " + model);
        return model;
    }

    public static String getDeviceProduct() {
        String product = Build.PRODUCT;
        Log.d("AMLOG-utils", "Device product = " + product);
        return product;
    }

    public static int getDeviceApiVersion() {
        int apiVersion = Build.VERSION.SDK_INT;
        Log.d("AMLOG-utils", "Device API version = " + apiVersion);
        return apiVersion;
    }

    public static String getDeviceSerial() {
        String serial = "";
        try {
            Field field = Build.class.getDeclaredField("SERIAL");
            // SERIAL is read through reflection, so a missing field or a denied read ends in the
            // catch and returns "". The field is static, so it is read with a null receiver.
            serial = (String) field.get(null);
        } catch (Exception exc) {
            Log.e("AMLOG-utils", "Error occurred while getting device serial number", exc);
        }
        Log.d("AMLOG-utils", "Device serial number = " + serial);
        return serial;
    }


    public static String getDeviceTimeZoneId() {
        String id = "";
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            id = tz.getID();
        }
        Log.d("AMLOG-utils", "Device timezone ID = " + id);
        return id;
    }

    public static String getDeviceTimeZoneOffset() {
        String offset = null;
        // Pattern "Z" gives an RFC 822 offset such as "+0300". It is reshaped below into "+03:00".
        SimpleDateFormat offsetFormat = new SimpleDateFormat("Z", Locale.getDefault());
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            offsetFormat.setTimeZone(tz);
            offset = offsetFormat.format(new Date());
        }
        if (offset != null) {
            // Only the five-character sign-hhmm form is reshaped, for example "-0530" becomes
            // "-05:30". Any other shape yields the literal text "null", not a null reference.
            if (!offset.contains(":") && offset.length() == 5) {
                offset = offset.substring(0, 3) + ":" + offset.substring(3, 5);
            } else {
                offset = "null";
            }
        }
        return offset;
    }


    /**
     * Getting default phone user-agent
     *
     * @return default phone user-agent
     */
    public static String getSystemUserAgent() {
        // Can be null when the property is unset.
        String ua = System.getProperty("http.agent");
        Log.d("AMLOG-utils", "System UA = " + ua);
        return ua;
    }

    public static String getAndroidId(final Context context) {
        String androidId = "";
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d("AMLOG-utils", "android id = " + androidId);
        }
        return androidId;
    }

    /**
     * Getting AdvertisingId
     * You must call this method only from NON Main thread. If you call it from Main thread an error is logged and an empty string is returned
     *
     * @param context Context.
     * @return AdvertisingId
     */
    public static String getAdvertisingId(final Context context) {
        String aid = "";
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else if (isThreadIsMain()) {
            Log.e("AMLOG-utils", "", new Exception("You must call this method only from NON Main thread"));
        } else {
            try {
                // The ads-identifier classes are reached by reflection, so this compiles without
                // the Play services library. If the library is absent, the resulting exception is
                // caught and "" is returned.
                final Class<?> advertClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                final Class<?> advInfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
                final Method getInfo = advertClass.getMethod("getAdvertisingIdInfo", Context.class);
                final Method getId = advInfoClass.getMethod("getId");
                // getAdvertisingIdInfo is static, so it is invoked with a null receiver. Its
                // result is the Info object that the getters are called on.
                final Object advertisingIdInfo = getInfo.invoke(null, context);
                aid = (String) getId.invoke(advertisingIdInfo);
            } catch (Exception exc) {
                Log.e("AMLOG-utils", "Error while getting advertising ID", exc);
            }
            Log.d("AMLOG-utils", "Advertising id = " + aid);
        }
        return aid;
    }

    /**
     * Method for getting AdvertisingId asynchronously.
     *
     * @param context  Application or Activity context.
     * @param callback AsyncCallback. Result is AdvertisingId in String type.
     */
    public static void getAdvertisingId(final Context context, final Callback callback) {
        // With a bad argument nothing is started and the callback is never called.
        if (context == null || callback == null) {
            Log.w("AMLOG-utils", "", new Exception("Incorrect params"));
        } else {
            // A new thread is started on each call. The callback runs on that worker thread, not
            // the caller's, and receives a String, "" on failure.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(getAdvertisingId(context));
                }
            }).start();
        }
    }


    /**
     * Method for getting isLimitAdTrackingEnabled flag of user's device.
     * User can switch this flag into "ON" state manually in Settings menu.
     * You must call this method only from NON Main thread. If you call it from Main thread an error is logged and false is returned
     *
     * @param context Context.
     * @return isLimitAdTrackingEnabled
     */
    public static boolean isLimitAdTrackingEnabled(final Context context) {
        boolean retValue = false;
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else if (isThreadIsMain()) {
            Log.e("AMLOG-utils", "", new Exception("You must call this method only from NON Main thread"));
        } else {
            try {
                final Class<?> advertClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                final Class<?> advInfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
                final Method getInfo = advertClass.getMethod("getAdvertisingIdInfo", Context.class);
                final Method isLimitAdTracking = advInfoClass.getMethod("isLimitAdTrackingEnabled");
                final Object advertisingIdInfo = getInfo.invoke(null, context);
                // Unboxing throws if the call returns null. That error is caught and leaves false.
                retValue = (Boolean) isLimitAdTracking.invoke(advertisingIdInfo);
            } catch (Exception exc) {
                Log.e("AMLOG-utils", "Error while getting LIMIT TRACKING ENABLED flag", exc);
            }
            Log.d("AMLOG-utils", "isLimitAdTrackingEnabled flag = " + retValue);
        }
        return retValue;
    }

    /**
     * Method for getting isLimitAdTrackingEnabled flag asynchronously.
     *
     * @param context  Application or Activity context.
     * @param callback AsyncCallback. Result is isLimitAdTrackingEnabled in Boolean type.
     */
    public static void isLimitAdTrackingEnabled(final Context context, final Callback callback) {
        if (context == null || callback == null) {
            Log.w("AMLOG-utils", "", new Exception("Incorrect params"));
        } else {
            // The callback runs on the worker thread and receives a Boolean.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(isLimitAdTrackingEnabled(context));
                }
            }).start();
        }
    }

    /**
     * Getting current device orientation.
     *
     * @param context Context.
     * @return current device orientaion.
     * One of<br>
     * Configuration.ORIENTATION_LANDSCAPE<br>
     * Configuration.ORIENTATION_PORTRAIT<br>
     * Configuration.ORIENTATION_SQUARE<br>
     * Configuration.ORIENTATION_UNDEFINED<br>
     */
    public static int getOrientation(Context context) {
        // A null context gives Configuration.ORIENTATION_UNDEFINED.
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            orientation = context.getResources().getConfiguration().orientation;
        }
        return orientation;
    }

    /**
     * Getting System Time in Milliseconds (current system time = System.currentTimeMillis())
     *
     * @return System Time in Milliseconds
     */
    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    /**
     * Checking screen for touch support.
     *
     * @param context Context.
     * @return current device touch support.
     * <br>true - touch is enabled.
     * <br>false - touch is NOT enabled.
     */
    public static boolean isTouchSupport(Context context) {
        boolean touchscreenSupport = false;
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            touchscreenSupport = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        }
        return touchscreenSupport;
    }

    /**
     * Gets connected Location Area Code (LAC);
     *
     * @param context Context.
     * @return connected Location Area Code (LAC); can be -1 in case if there is no connected GSM network;
     */
    public static int getLac(Context context) {
        int lac = -1;
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only GSM phones give a GsmCellLocation. The type check keeps the cast from failing
            // on CDMA devices. getCellLocation needs location permission.
            if (tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation cellLocation = (GsmCellLocation) tm.getCellLocation();
                if (cellLocation != null) {
                    // The value can also be -1 when the location is unknown, matching the
                    // no-network default.
                    lac = cellLocation.getLac();
                }
            }
        }
        return lac;
    }

    /**
     * Gets connected CELL ID;
     *
     * @param context Context.
     * @return connected CELL ID; can be -1 in case if there is no connected GSM network;
     */
    public static int getCellId(Context context) {
        int cid = -1;
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation cellLocation = (GsmCellLocation) tm.getCellLocation();
                if (cellLocation != null) {
                    cid = cellLocation.getCid();
                }
            }
        }
        return cid;
    }

    /**
     * Gets carrier name;
     *
     * @param context Context.
     * @return carrier name; <br> empty string in case if telephony service is not available;
     */
    public static String getCarrierName(Context context) {
        String carrierName = "";
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                carrierName = tm.getNetworkOperatorName();
            }
        }
        return carrierName;
    }


    /**
     * Gets network operator of the current registered provider;
     *
     * @param context Context.
     * @return operator (MCC + MNC); <br> empty string in case if telephony service is not available;
     */
    public static String getNetworkOperator(Context context) {
        String networkOperator = "";
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                networkOperator = tm.getNetworkOperator();
            }
        }
        return networkOperator;
    }

    /**
     * Gets Mobile Country Code or MCC; if TelephonyManager.getNetworkOperator() is not appropriate Configuration.mcc used;
     *
     * @param context Context.
     * @return MCC.
     */
    public static String getMcc(Context context) {
        String mcc = "";
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            String networkOperator = getNetworkOperator(context);
            // getNetworkOperator is MCC (3 digits) followed by MNC (2–3 digits). For "310260" the
            // MCC is "310". Anything shorter than 5 characters is treated as unusable.
            if (networkOperator.length() > 4) {
                mcc = networkOperator.substring(0, 3);
            }
            if (mcc.length() == 0) {
                // The fallback is the SIM-derived config MCC as a number. A value of 0 means
                // undefined and gives "0".
                mcc = "" + context.getResources().getConfiguration().mcc;
            }
        }
        return mcc;
    }

    /**
     * Gets Mobile Network Code or MNC; if TelephonyManager.getNetworkOperator() is not appropriate Configuration.mnc used;
     *
     * @param context Context.
     * @return MNC.
     */
    public static String getMnc(Context context) {
        String mnc = "";
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            String networkOperator = getNetworkOperator(context);
            if (networkOperator.length() > 4) {
                // This takes everything after the 3-digit MCC, so "310260" gives "260".
                mnc = networkOperator.substring(3);
            }
            if (mnc.length() == 0) {
                // The config MNC is an int, so a leading zero is lost: MNC "05" comes back as "5".
                // A value of 0 means undefined.
                mnc = "" + context.getResources().getConfiguration().mnc;
            }
        }
        return mnc;
    }

    /**
     * Getting screen width.
     *
     * @param context Context.
     * @return screen width or <b>-1</b> in case of error.
     */
    public static int getScreenWidth(Context context) {
        int width = -1;
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    /**
     * Getting screen height.
     *
     * @param context Context.
     * @return screen height or <b>-1</b> in case of error.
     */
    public static int getScreenHeight(Context context) {
        int height = -1;
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            height = context.getResources().getDisplayMetrics().heightPixels;
        }
        return height;
    }

    /**
     * Getting density DPI value.
     *
     * @param context Context.
     * @return density DPI value.
     */
    public static int getDensityDpi(Context context) {
        int densityDpi = -1;
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        }
        return densityDpi;
    }

    /**
     * Getting density value.
     *
     * @param context Application or Activity context.
     * @return density  value.
     */
    public static float getDensity(Context context) {
        float density = -1.0f;
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * Checking device to be a tablet.
     *
     * @param context Context.
     * @return true - device is tablet, false - device is NOT tablet.
     */
    public static boolean isTablet(Context context) {
        boolean isTablet = false;
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            // Size classes are ordered, so LARGE and XLARGE both count as tablet here and NORMAL
            // does not.
            isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
        return isTablet;
    }

    /**
     * Gets connection type
     * <br> -1 - connection is not available
     * <br> 0 - connection with mobile network
     * <br> 1 - connection with wifi
     * <br> 6 - connection with wimax
     *
     * @param context Context.
     * @return connection type
     */
    public static int getConnectionType(Context context) {
        int connType = -1;
        if (context == null) {
            Log.e("AMLOG-utils", "", new Exception("Context must not be null"));
        } else {
            NetworkInfo netInfo = Connectivity.getNetworkInfo(context);
            if (netInfo == null) {
                Log.w("AMLOG-utils", "Connection not available!");
            } else {
                // The values are ConnectivityManager TYPE_* constants. Mobile is 0, wifi 1, wimax
                // 6. Other types such as ethernet pass through unchanged.
                connType = netInfo.getType();
                Log.d("AMLOG-utils", "Connection type = " + connType);
            }
        }
        return connType;
    }


    /**
     * This method allows to calculate advertising id in NON Main thread.
     * It is useful for Services or Broadcast receivers when Activity context could become invalid.
     * You can use it, for example, in onCreate() or onStart() method of Service, and id will be successfully prepared before you need it.
     * @param context Application context
     */
    public static void prepareAdvertisingId(final Context context) {
        // A new thread is started on every call. Concurrent calls race, and the last one to finish
        // decides the stored value. On failure the stored id becomes "", not null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                advertisingId = DeviceInfo.getAdvertisingId(context);
                Log.d("AMLOG-utils", "AdvertisingId successfully received = " + advertisingId);
            }
        }).start();
    }

    /**
     * This method allows to calculate flag OPT OUT in NON Main thread.
     * It is useful for Services or Broadcast receivers when Activity context could become invalid.
     * You can use it, for example, in onCreate() or onStart() method of Service, and flag will be successfully prepared before you need it.
     * @param context Application context
     */
    public static void prepareIsLimitTrackingEnabledFlag(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On failure or a main-thread context the flag is stored as false, not null, so a
                // non-null value does not prove that the lookup succeeded.
                isLimitAdTrackingEnabled = DeviceInfo.isLimitAdTrackingEnabled(context);
                Log.d("AMLOG-utils", "isLimitAdTrackingEnabled flag successfully received = " + isLimitAdTrackingEnabled);
            }
        }).start();
    }

    /**
     * Get previously prepared flag OPT OUT where YES means that the user has set the flag by himself and we should respect this.
     * OPT OUTS user to limit the use of information for ad targeting. As such, his device ID should not be collected.
     * If state of flag was not prepared NULL returned
     * @return state of flag {true - OPT OUT, false - OPT IN, null - state of flag was not prepared}
     */
    public static Boolean getPreparedIsLimitAdTrackEnabledFlag() {
        // Stays null until a prepare thread finishes. Callers must handle null and cannot wait on
        // it.
        return isLimitAdTrackingEnabled;
    }

    /**
     * Get previously prepared advertising id of user's device.
     * If advertising id was not prepared null is returned
     * @return advertising id
     */
    public static String getPreparedAdvertisingId() {
        return advertisingId;
    }

}
