/*
 * Small stateless helpers: bit tests and edits on a long, membership of an int in a list, reading
 * a stream into text, and a per-install id for the phone.
 */
package com.taltalia.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class DataUtils {

    /**
     * Whether bit index (0 = lowest) of value is set.
     */
    public static boolean bitGet(long value, int index) {
        // Example: value 5 (binary 101) gives true for index 0 and index 2, and false for index 1.
        return ((value >> index) & 1L) == 1L;
    }

    /**
     * Returns value with bit index set or cleared.
     */
    public static long bitSet(long value, int index, boolean isSet) {
        // The shift uses 1L, so indexes 32 to 63 work too. Example: bitSet(5, 1, true) is 7 and
        // bitSet(5, 0, false) is 4.
        return isSet ? value | (1L << index) : value & ~(1L << index);
    }

    /**
     * Whether value equals any of the given values.
     */
    public static boolean checkIntValue(int value, int... values) {
        // With no values given, the loop does not run and the answer is false.
        for (int v : values) {
            if (v == value) return true;
        }
        return false;
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String getInputStream2String(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens once over all collected bytes, so a multi-byte UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }

    /**
     * The phone's ANDROID_ID; where the system has none, a random id made once and kept in the
     * app's preferences.
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) return id;
        // The fallback id is kept under key unique_id in the private qv_sdk preferences. It
        // survives restarts but not clearing app data or reinstalling.
        SharedPreferences sp = context.getSharedPreferences("qv_sdk", Context.MODE_PRIVATE);
        id = sp.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a following call reads the same id.
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }
}
