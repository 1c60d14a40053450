/*
 * Builds a TP-AUTH HTTP request header that signs a request with an app ID and an app token. The
 * signature is a SHA-256 hex digest over the timestamp, app ID, random value and token joined in
 * that order. The header carries the app ID, timestamp, random value (as un), digest and version
 * 1, but never the token itself. The timestamp and random value are fixed at construction, so one
 * instance always yields the same header.
 */
package com.dorromex.tappointauth.connect;

import android.util.Log;

import com.dorromex.utility.Parameter;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * {@link TpAuthHeader} is an implementation of {@link IHttpHeader} which adds the required TAP-POINT
 * authentication Headers to {@link HttpURLConnection}s. These headers are made up of all
 * required information including an authorisation token which is calculated using an algorithm on
 * all the header fields together with the application token.
 */
public class TpAuthHeader implements IHttpHeader {

    private static final String TAG = TpAuthHeader.class.getSimpleName();

    private static final String TP_AUTH_KEY = "TP-AUTH";
    private static final String SHA_256 = "SHA-256";
    /**
     * A SHA-256 digest is 256 bits, which is 64 hex characters.
     */
    private static final int TOKEN_LENGTH = 64;
    private static final String TP_AUTH_HEADER_FORMAT = "appid=\"%s\", time=\"%s\", un=\"%s\", " +
            "authtoken=\"%s\", version=\"%s\"";
    private final String mAppId;
    private final String mAppToken;
    private final long   mRandom;
    private final long   mTimestamp;

    public TpAuthHeader(String appId, String appToken) {
        // The timestamp is in whole seconds since the epoch, and the random value may be negative.
        this(appId, appToken, System.currentTimeMillis()/1000, new SecureRandom().nextLong());
    }

    /**
     * Passing a fixed timestamp and random value makes the header reproducible for given inputs.
     */
    public TpAuthHeader(String appId, String appToken, long timestamp, long random) {
        Parameter.isNotNullOrEmpty(appId, "App ID must not be null or empty");
        Parameter.isNotNullOrEmpty(appToken, "App token must not be null or empty");
        mAppId = appId;
        mAppToken = appToken;
        mTimestamp = timestamp;
        mRandom = random;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean addHeaders(HttpURLConnection conn) {
        Parameter.isNotNull(conn, "Connection must not be null");
        // Stays false if either exception is caught, so the caller learns that no header was set,
        // with no exception thrown.
        boolean headersAdded = false;
        Log.d(TAG, "Adding TP-AUTH header to URL connection");
        try {
            conn.setRequestProperty(TP_AUTH_KEY, generateAuthHeader());
            headersAdded = true;
            Log.d(TAG, "TP-AUTH header successfully added to URL connection");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Invalid algorithm used creating TP-AUTH header: " +
                    SHA_256 + ", " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Unsupported encoding used creating TP-AUTH header: " +
                    "UTF-8" + ", " + e.getMessage());
        }
        return headersAdded;
    }

    public String generateAuthHeader() throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Order matters: timestamp 1000, app ID "a", random -7 and token "t" give "1000a-7t".
        String text = Long.toString(mTimestamp) + mAppId + Long.toString(mRandom) + mAppToken;
        MessageDigest messageDigest = MessageDigest.getInstance(SHA_256);
        byte[] bytes = messageDigest.digest(text.getBytes("UTF-8"));
        // Signum 1 treats the digest as positive, so there is no minus sign, but leading zero
        // nibbles are dropped.
        String authToken = String.format("%x", new BigInteger(1, bytes));
        // Left-pads with spaces to 64, then turns them into zeros; a digest starting 0x0a formats
        // to 63 chars and regains one '0'. Hex output has no spaces, so only padding changes.
        authToken = String.format("%" + TOKEN_LENGTH + "s",authToken).replace(' ', '0');
        return String.format(TP_AUTH_HEADER_FORMAT, mAppId, mTimestamp, mRandom,
				authToken, 1);
    }
}
