/*
 * Checks how Login is built from the server's token response, how decodeAccessToken fills nameid
 * and markets from the token's claims, and how isValid compares the expiry with the current time.
 * The two helpers build the inputs: a token carrying chosen claims, and an expiry string at a
 * chosen offset from now. The binding and decoding test runs ObjectMapper first and
 * decodeAccessToken second, because the claims come only from the token.
 */
package com.belrilin.surveytracker.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The rules the login job rests on: the token response, the token's claims and the expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Joins three dot-separated parts. Only the middle part carries the claims, encoded as
     * URL-safe Base64 without padding, and the outer two parts are fixed.
     */
    private static String token(String claims) {
        return "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".sig";
    }

    /**
     * Uses the US locale and GMT, so day and month names are English whatever the device's locale.
     * A negative offset gives a past time, e.g. -3600000 is one hour ago.
     */
    private static String expiresIn(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(System.currentTimeMillis() + millis));
    }

    @Test
    public void tokenResponseBindsDottedKeysAndDecodesASingleMarket() throws Exception {
        String expires = expiresIn(3600000);
        // The keys ".issued" and ".expires" start with a dot, and the assertions below show that
        // they still bind to issued and expires.
        String json = "{\"access_token\":\"" + token("{\"nameid\":\"u7\",\"market\":101}") + "\","
                + "\"token_type\":\"bearer\",\"expires_in\":1209599,\"name\":\"Joe Field\","
                + "\"userName\":\"joe\",\".issued\":\"Mon, 1 Jan 2024 00:00:00 GMT\","
                + "\".expires\":\"" + expires + "\"}";

        Login login = new ObjectMapper().readValue(json, Login.class);
        login.decodeAccessToken();

        assertEquals("Joe Field", login.getName());
        assertEquals("Mon, 1 Jan 2024 00:00:00 GMT", login.getIssued());
        assertEquals(expires, login.getExpires());
        assertEquals("u7", login.getNameid());
        // A single number under market becomes a one-element list, here [101].
        assertEquals(Arrays.asList(101), login.getMarkets());
    }

    @Test
    public void decodeAccessTokenReadsAListOfMarkets() throws Exception {
        Login login = new Login();
        login.setAccess_token(token("{\"nameid\":\"u8\",\"market\":[101,102]}"));

        login.decodeAccessToken();

        assertEquals("u8", login.getNameid());
        // The array form keeps its order, so [101,102] gives the list 101, 102.
        assertEquals(Arrays.asList(101, 102), login.getMarkets());

        // Claims whose encoding holds the URL-safe characters '-' and '_'.
        login.setAccess_token(token("{\"nameid\":\"u9>>\",\"market\":[101]}"));
        login.decodeAccessToken();
        assertEquals("u9>>", login.getNameid());
        // Pairs the URL-safe case with the single-number market form.
        login.setAccess_token(token("{\"nameid\":\"u9??\",\"market\":101}"));
        login.decodeAccessToken();
        assertEquals("u9??", login.getNameid());
    }

    @Test
    public void isValidOnlyBeforeTheExpiry() {
        Login login = new Login();

        login.setExpires(expiresIn(3600000));
        assertTrue(login.isValid());

        // One hour in the past makes the same Login invalid.
        login.setExpires(expiresIn(-3600000));
        assertFalse(login.isValid());

        // The server's English names are read on a device set to another language.
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            login.setExpires(expiresIn(3600000));
            assertTrue(login.isValid());
        } finally {
            // Restored in finally so that a failing assertion does not leave the GERMANY default
            // for later tests in the same JVM.
            Locale.setDefault(device);
        }
    }
}
