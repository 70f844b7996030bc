/*
 * Checks asset reading under Robolectric: a present file comes back whole as text and as a stream,
 * and a missing file gives an empty string instead of an exception.
 */
package com.am.amutils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AssetsUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsAssetFile() throws Exception {
        // The expected text has nothing between its two lines, so line breaks are dropped when the
        // file is joined.
        assertEquals("first linesecond line", AssetsUtils.getAllFileData(context, "data/sample.txt"));
        try (InputStream in = AssetsUtils.getFileInputStream(context, "data/sample.txt")) {
            // read() returns the first byte as an int, and 'f' widens to that same number, so this
            // checks that the stream starts at the file's beginning.
            assertEquals('f', in.read());
        }
    }

    @Test
    public void missingAssetGivesEmptyString() {
        assertEquals("", AssetsUtils.getAllFileData(context, "data/missing.txt"));
    }
}
