package com.am.amutils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtils {

    /**
     * Method for reading whole content of file from assets folder.
     *
     * @param context  context.
     * @param fileName name of file to read.
     * @return string which contains whole content of file.
     */
    public static String getAllFileData(Context context, String fileName) {
        // Stays empty when the asset cannot be opened or read, so callers get "" rather than null
        // on failure.
        String fileData = "";

        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = getFileInputStream(context, fileName);
            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line terminators, so lines are joined with no separator: "a\nb"
            // comes back as "ab".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            fileData = builder.toString();
        } catch (IOException exc) {
            Log.e("AMLOG-utils", "", exc);
        } finally {
            // The reader is closed before the raw stream; each close has its own catch so a
            // failure in one still lets the other run.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exc) {
                    Log.e("AMLOG-utils", "", exc);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exc) {
                    Log.e("AMLOG-utils", "", exc);
                }
            }
        }
        return fileData;
    }

    /**
     * Return the input stream of a file in assets/
     * <p/>
     * Parameters: <br>
     *
     * @param context  context<br>
     * @param filename the file to be loaded<br>
     * @return InputStream of the file<br>
     * @throws IOException
     */
    public static InputStream getFileInputStream(Context context, String filename) throws IOException {
        // Paths are relative to the assets folder, for example "data/config.json". A missing file
        // raises IOException from open.
        return context.getAssets().open(filename);
    }
}
