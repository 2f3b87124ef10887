/*
 * Encodes the test key fields the same way for both valid and malformed keys, and keeps the field
 * values so tests can compare them with what the SDK stored after startup.
 */
package com.taltalia.devicecache;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A service key of the tests' own making, handed to the SDK through its public
 * QvSdkFacade.setServiceKey, the way an app hands in the key it was issued. Tests that start the
 * SDK call supply() and go on with the facade's other setters and initSdk.
 */
public final class TestServiceKey {
    public static final String SERVICE_ID = "G0060";
    public static final int APP_ID = 7;
    public static final String TOKEN = "test-token";

    private TestServiceKey() {
    }

    /** Base64 text of the fields joined by '&', the form setServiceKey reads. */
    public static String encode(String... fields) {
        // For ("G0060", "7") the joined text is "G0060&7", taken as UTF-8 bytes and then
        // Base64-encoded; a field that contains '&' would read back as two fields.
        return Base64.getEncoder().encodeToString(String.join("&", fields).getBytes(StandardCharsets.UTF_8));
    }

    public static QvSdkFacade supply() {
        // The field order is service id, then app id, then token.
        return QvSdkFacade.getInstance().setServiceKey(encode(SERVICE_ID, String.valueOf(APP_ID), TOKEN));
    }
}
