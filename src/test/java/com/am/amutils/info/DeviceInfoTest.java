/*
 * Tests DeviceInfo under Robolectric by setting device state through shadows, qualifiers, settings
 * or system properties, and then reading it back. Calls that must not run on the main thread go
 * through a single worker with a time limit. Callback and prepare-style calls are awaited by
 * polling. Changes to process-wide state are undone in tearDown. The last test fixes the value
 * each getter returns for a null Context.
 */
package com.am.amutils.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Under Robolectric the test thread is the main thread, and threadChecksGiveEmptyResults shows
     * that the advertising calls return empty values there, so this worker gives them another
     * thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Saved before any test runs, because reshapesTimeZoneOffset changes the JVM-wide default
     * zone.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        // Stops the worker so that its thread does not outlive the test.
        worker.shutdownNow();
        TimeZone.setDefault(timeZone);
    }

    private <T> T onWorker(Callable<T> call) throws Exception {
        // Waits at most 10 seconds. A slow call fails with TimeoutException, and one that throws
        // surfaces as an ExecutionException.
        return worker.submit(call).get(10, TimeUnit.SECONDS);
    }

    /** Sets the limit-ad-tracking flag where the advertising id client reads it. */
    private void limitAdTracking() {
        // AdvertisingIdClient reads this key from the "advertising_id" preferences and treats a
        // missing key as false. commit() writes at once, so the next read sees true.
        context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE).edit()
                .putBoolean("limit_ad_tracking", true).commit();
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void reportsDefaultLocale() {
        // The de-rDE qualifier yields the tag "de-DE", the display country "Germany", and the
        // three-letter codes "DEU" and "deu".
        assertEquals("de-DE", DeviceInfo.getDefaultLocale());
        assertEquals("Germany", DeviceInfo.getDefaultCountryName());
        assertEquals("DE", DeviceInfo.getDefaultCountryCode());
        assertEquals("de", DeviceInfo.getDefaultLanguage());
        assertEquals("DEU", DeviceInfo.getDefaultISO3CountryCode());
        assertEquals("deu", DeviceInfo.getDefaultISO3Language());
    }

    @Test
    public void reportsDevice() {
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setManufacturer("AM");
        ShadowBuild.setModel("AM One");
        ShadowBuild.setProduct("am_one");
        // Build.SERIAL is a static final field, so it is set by reflection.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "AM0001");
        long before = System.currentTimeMillis();

        assertEquals("15", DeviceInfo.getDeviceOsVersion());
        assertEquals("AM", DeviceInfo.getDeviceManufacture());
        assertEquals("AM One", DeviceInfo.getDeviceModel());
        assertEquals("am_one", DeviceInfo.getDeviceProduct());
        // 35 is the SDK level this Robolectric run uses, not the "15" release string set above.
        assertEquals(35, DeviceInfo.getDeviceApiVersion());
        assertEquals("AM0001", DeviceInfo.getDeviceSerial());
        long time = DeviceInfo.getSystemTime();
        // The time must fall between the two clock reads around the call.
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void reshapesTimeZoneOffset() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals("Asia/Kolkata", DeviceInfo.getDeviceTimeZoneId());
        // Kolkata is UTC+5:30, so the offset needs zero-padded hours and minutes with a sign.
        assertEquals("+05:30", DeviceInfo.getDeviceTimeZoneOffset());
        // Etc/GMT+3 uses the inverted POSIX sign and is really UTC-3, so "-03:00" is expected.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+3"));
        assertEquals("-03:00", DeviceInfo.getDeviceTimeZoneOffset());
    }

    @Test
    public void reportsUserAgents() {
        // The system user agent is read from the http.agent property, so setting it here fixes the
        // expected value.
        System.setProperty("http.agent", "AM agent");
        assertEquals("AM agent", DeviceInfo.getSystemUserAgent());
        // Called on the test thread, which counts as the main thread, so a real agent string is
        // expected.
        String ua = DeviceInfo.getWebViewUA(context);
        assertNotNull(ua);
        assertNotEquals("", ua);
    }

    @Test
    public void reportsAndroidId() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", DeviceInfo.getAndroidId(context));
    }

    @Test
    public void reportsAdvertisingId() throws Exception {
        // The first call creates the id and stores it, so the second call must return the same
        // one.
        final String id = onWorker(() -> DeviceInfo.getAdvertisingId(context));
        assertNotEquals("", id);
        assertEquals(id, onWorker(() -> DeviceInfo.getAdvertisingId(context)));
        assertFalse(onWorker(() -> DeviceInfo.isLimitAdTrackingEnabled(context)));

        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        // The callback form is called from the test thread and delivers its result into the queue.
        // poll returns null after 10 seconds, so a missing callback fails the test instead of
        // hanging it.
        DeviceInfo.getAdvertisingId(context, results::add);
        assertEquals(id, results.poll(10, TimeUnit.SECONDS));

        limitAdTracking();
        DeviceInfo.isLimitAdTrackingEnabled(context, results::add);
        assertEquals(Boolean.TRUE, results.poll(10, TimeUnit.SECONDS));

        // The prepare calls fill their values in later, and until then the getters return null,
        // hence the loop below that checks every 10 ms for up to 10 seconds.
        DeviceInfo.prepareAdvertisingId(context);
        DeviceInfo.prepareIsLimitTrackingEnabledFlag(context);
        long end = System.currentTimeMillis() + 10000;
        while ((DeviceInfo.getPreparedAdvertisingId() == null
                || DeviceInfo.getPreparedIsLimitAdTrackEnabledFlag() == null)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(id, DeviceInfo.getPreparedAdvertisingId());
        assertEquals(Boolean.TRUE, DeviceInfo.getPreparedIsLimitAdTrackEnabledFlag());
    }

    @Test
    public void threadChecksGiveEmptyResults() throws Exception {
        limitAdTracking();
        // On the worker thread the WebView user agent comes back empty, while the advertising
        // calls on the test thread come back empty too, even though the flag is set.
        assertEquals("", onWorker(() -> DeviceInfo.getWebViewUA(context)));
        assertEquals("", DeviceInfo.getAdvertisingId(context));
        assertFalse(DeviceInfo.isLimitAdTrackingEnabled(context));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-xhdpi")
    public void reportsScreen() {
        // Robolectric does not report a touchscreen unless the feature is added here.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, DeviceInfo.getOrientation(context));
        assertTrue(DeviceInfo.isTouchSupport(context));
        assertEquals(2560, DeviceInfo.getScreenWidth(context));
        assertEquals(1600, DeviceInfo.getScreenHeight(context));
        assertEquals(320, DeviceInfo.getDensityDpi(context));
        assertEquals(2.0f, DeviceInfo.getDensity(context), 0.0f);
        assertTrue(DeviceInfo.isTablet(context));
    }

    @Test
    public void reportsMobileNetwork() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        GsmCellLocation cell = new GsmCellLocation();
        // Only a GSM cell location carries a LAC and cell id to report.
        cell.setLacAndCid(4012, 52031);
        telephony.setCellLocation(cell);
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        telephony.setNetworkOperatorName("AM Mobile");
        telephony.setNetworkOperator("310260");

        assertEquals(4012, DeviceInfo.getLac(context));
        assertEquals(52031, DeviceInfo.getCellId(context));
        assertEquals("AM Mobile", DeviceInfo.getCarrierName(context));
        assertEquals("310260", DeviceInfo.getNetworkOperator(context));
        // "310260" splits into its first three digits as MCC and the rest as MNC.
        assertEquals("310", DeviceInfo.getMcc(context));
        assertEquals("260", DeviceInfo.getMnc(context));

        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        // With a CDMA phone type, LAC and cell id are not read, and -1 is returned.
        assertEquals(-1, DeviceInfo.getLac(context));
        assertEquals(-1, DeviceInfo.getCellId(context));
    }

    @Test
    @Config(qualifiers = "mcc262-mnc2")
    public void mccAndMncFallBackToConfiguration() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        // Splitting "2620" would give MNC "0", but "2" is expected, so the mnc2 configuration
        // value wins over the operator string.
        telephony.setNetworkOperator("2620");
        assertEquals("262", DeviceInfo.getMcc(context));
        assertEquals("2", DeviceInfo.getMnc(context));
    }

    @Test
    public void reportsConnectionType() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The results match ConnectivityManager's TYPE_WIFI (1) and TYPE_MOBILE (0), and no active
        // network gives -1.
        assertEquals(1, DeviceInfo.getConnectionType(context));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(0, DeviceInfo.getConnectionType(context));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(-1, DeviceInfo.getConnectionType(context));
    }

    @Test
    public void nullContextGivesEmptyResults() {
        // A null Context never throws: text getters give "", flags give false, version code and
        // orientation give 0, and cell, screen and connection numbers give -1.
        assertEquals("", AppInfo.getAppName(null));
        assertEquals("", AppInfo.getPackageName(null));
        assertEquals("", AppInfo.getVersionName(null));
        assertEquals(0, AppInfo.getVersionCode(null));
        assertEquals("", DeviceInfo.getWebViewUA(null));
        assertEquals("", DeviceInfo.getAndroidId(null));
        assertEquals("", DeviceInfo.getAdvertisingId(null));
        assertFalse(DeviceInfo.isLimitAdTrackingEnabled(null));
        assertEquals(0, DeviceInfo.getOrientation(null));
        assertFalse(DeviceInfo.isTouchSupport(null));
        assertEquals(-1, DeviceInfo.getLac(null));
        assertEquals(-1, DeviceInfo.getCellId(null));
        assertEquals("", DeviceInfo.getCarrierName(null));
        assertEquals("", DeviceInfo.getNetworkOperator(null));
        assertEquals("", DeviceInfo.getMcc(null));
        assertEquals("", DeviceInfo.getMnc(null));
        assertEquals(-1, DeviceInfo.getScreenWidth(null));
        assertEquals(-1, DeviceInfo.getScreenHeight(null));
        assertEquals(-1, DeviceInfo.getDensityDpi(null));
        assertEquals(-1.0f, DeviceInfo.getDensity(null), 0.0f);
        assertFalse(DeviceInfo.isTablet(null));
        assertEquals(-1, DeviceInfo.getConnectionType(null));
    }
}
