package com.am.amutils.info;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void reportsManifestFacts() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("amutils", AppInfo.getAppName(context));
        assertEquals("com.am.amutils", AppInfo.getPackageName(context));
        assertEquals("1.0", AppInfo.getVersionName(context));
        assertEquals(1, AppInfo.getVersionCode(context));
    }
}
