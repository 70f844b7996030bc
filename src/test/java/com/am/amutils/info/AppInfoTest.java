/*
 * Checks that AppInfo reads the app's name, package, version name and version code from the
 * Robolectric application.
 */
package com.am.amutils.info;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    @Config(qualifiers = "fr")
    public void reportsManifestFacts() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("amutils", AppInfo.getAppName(context));
        // Confirms the fr qualifier really applied, or the name check above would prove nothing.
        assertEquals("fr", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("com.am.amutils", AppInfo.getPackageName(context));
        assertEquals("1.0", AppInfo.getVersionName(context));
        // The version code is compared as a number, so 1 here is an int and not the string "1".
        assertEquals(1, AppInfo.getVersionCode(context));
    }
}
