/*
 * Prints one line each for app, locale, device, screen, connection and a parsed store link, all
 * taken from the Robolectric application context. It has no assertions, so it passes unless one of
 * the calls throws, and the output is there to be read by hand.
 */
package com.am.amutils;

import android.content.Context;

import com.am.amutils.info.AppInfo;
import com.am.amutils.info.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Example: the host app's part. Takes the application Context and prints what amutils reports.
 * Run it with: mvn test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void printFacts() {
        // Robolectric gives every test a fresh application, so these values come from the test
        // environment and not from a real device.
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("App:        " + AppInfo.getAppName(context) + " (" + AppInfo.getPackageName(context) + ") "
                + AppInfo.getVersionName(context) + " / " + AppInfo.getVersionCode(context));
        System.out.println("Locale:     " + DeviceInfo.getDefaultLocale());
        System.out.println("Device:     " + DeviceInfo.getDeviceManufacture() + " " + DeviceInfo.getDeviceModel()
                + ", API " + DeviceInfo.getDeviceApiVersion());
        System.out.println("Screen:     " + DeviceInfo.getScreenWidth(context) + "x" + DeviceInfo.getScreenHeight(context)
                + " px, " + DeviceInfo.getDensityDpi(context) + " dpi");
        System.out.println("Connection: " + DeviceInfo.getConnectionType(context));
        System.out.println("Store link: " + Arrays.toString(
                UrlHelper.GooglePlay.parseUrl("https://play.google.com/store/apps/details?id=com.am.amutils")));
    }
}
