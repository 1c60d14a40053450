/*
 * Queues analytics events and posts them in batches to a configured URL. It keeps the waiting
 * events in a JSON file so they outlive the client. track builds a message, appends it to the
 * in-memory queue and rewrites the file under the queue's lock. When the queue reaches the flush
 * size, track schedules a flush. postBatch runs on a single background thread. It copies the
 * queue, sends the copy with Basic authorisation, and on HTTP 200 removes exactly those messages
 * and rewrites the file. The Builder validates the key, URL and flush size, and the constructor
 * loads any queue the file of the same write key holds.
 */
package com.dorromex.analytics;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the analytics service. Tracked events wait in a queue; when {@code flushQueueSize} of them wait, or on
 * {@link #flush()}, they are posted as one batch to the API URL, authorised by the write key, on a thread of the
 * client's own. A batch the service accepts leaves the queue; one it refuses stays for the next flush. The queue is
 * kept in a file of the application's files folder named after the write key, from which a client built with the
 * same key starts, so that what waits outlives the client and its process.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * Applies to both connecting and reading, so a stalled post gives up after at most 15 s in
     * each phase.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * How much the client logs.
     */
    public enum LogLevel {
        NONE,
        VERBOSE
    }

    private final Context mContext;
    private final String mWriteKey;
    private final String mApiUrl;
    private final LogLevel mLogLevel;
    private final int mFlushQueueSize;
    private final boolean mAttachAdvertisingId;
    /**
     * Shared with callers through getAnalyticsContext; track copies its current entries into each
     * message, so a later change only affects events tracked after it.
     */
    private final AnalyticsContext mAnalyticsContext = new AnalyticsContext();
    /**
     * This list's monitor guards both the list and the file, so the file always mirrors the list
     * at the moment of each write.
     */
    private final List<JSONObject> mQueue = new ArrayList<>();
    /**
     * For example, write key "abc" gives analytics-abc.json in the files folder; clients built
     * with the same key read and write the same file.
     */
    private final File mQueueFile;
    /**
     * A single thread runs posts one after another, so each postBatch copies the queue only after
     * the previous post has removed what it sent. Because of this, two flushes never send the same
     * accepted events twice.
     */
    private final ExecutorService mNetworkExecutor = Executors.newSingleThreadExecutor();

    private Analytics(Builder builder) {
        mContext = builder.mContext;
        mWriteKey = builder.mWriteKey;
        mApiUrl = builder.mApiUrl;
        mLogLevel = builder.mLogLevel;
        mFlushQueueSize = builder.mFlushQueueSize;
        mAttachAdvertisingId = builder.mAttachAdvertisingId;
        mQueueFile = new File(mContext.getFilesDir(), "analytics-" + mWriteKey + ".json");
        // The constructor reads the file before the client is returned, so no other thread can
        // touch mQueue yet and no lock is taken.
        readQueue();
    }

    /**
     * @return The context sent with the events tracked from now on.
     */
    public AnalyticsContext getAnalyticsContext() {
        return mAnalyticsContext;
    }

    /**
     * Queues an event, and flushes the queue when it holds {@code flushQueueSize} events.
     *
     * @param event      The name of the event.
     * @param properties The properties of the event.
     */
    public void track(String event, Properties properties) {
        // After shutdown, an event is dropped: it is neither queued nor written to the file.
        if (mNetworkExecutor.isShutdown()) {
            return;
        }
        final JSONObject message = new JSONObject();
        try {
            message.put("type", "track");
            message.put("event", event);
            // A null properties map becomes an empty JSON object, and the context is copied as it
            // is at this moment.
            message.put("properties", new JSONObject(properties == null ? new Properties() : properties));
            message.put("context", new JSONObject(mAnalyticsContext));
            message.put("timestamp", now());
            message.put("messageId", UUID.randomUUID().toString());
        } catch (JSONException e) {
            log("Could not track " + event, e);
            return;
        }
        final boolean shouldFlush;
        // The size check happens under the same lock as the add. For example, with a flush size of
        // 20, the 20th event schedules a flush, and every later event schedules another one until
        // a post is accepted and the queue shrinks.
        synchronized (mQueue) {
            mQueue.add(message);
            writeQueue();
            shouldFlush = mQueue.size() >= mFlushQueueSize;
        }
        log("Tracked " + event, null);
        // flush only schedules work, so calling it outside the lock keeps track from ever waiting
        // on the network.
        if (shouldFlush) {
            flush();
        }
    }

    /**
     * Posts the waiting events, off the calling thread.
     */
    public void flush() {
        if (mNetworkExecutor.isShutdown()) {
            return;
        }
        mNetworkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                postBatch();
            }
        });
    }

    /**
     * Stops the client: nothing is tracked or sent from now on.
     */
    public void shutdown() {
        // ExecutorService.shutdown lets posts that were already scheduled run, but refuses new
        // ones. Unsent events stay in the file for the next client with this key.
        mNetworkExecutor.shutdown();
    }

    private void postBatch() {
        final List<JSONObject> batch;
        synchronized (mQueue) {
            // The queue is copied under the lock and then posted without it, so track can go on
            // queueing during the network call.
            batch = new ArrayList<>(mQueue);
        }
        if (batch.isEmpty()) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            final JSONObject body = new JSONObject();
            final JSONArray messages = new JSONArray();
            // The advertising id is looked up once per batch on the network thread; when it is
            // null, the contexts are sent without a device entry.
            final String advertisingId = mAttachAdvertisingId ? getAdvertisingId() : null;
            for (JSONObject message : batch) {
                if (advertisingId != null) {
                    // This writes into the queued message object itself, replacing any "device"
                    // entry its context already had.
                    message.getJSONObject("context").put("device", new JSONObject().put("advertisingId", advertisingId));
                }
                messages.put(message);
            }
            body.put("batch", messages);
            // Each message keeps its own tracking timestamp, while sentAt records when the whole
            // batch was posted.
            body.put("sentAt", now());

            connection = (HttpURLConnection) new URL(mApiUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // The write key is the user name and the password is empty. For example, key "abc" is
            // encoded from "abc:" as "YWJjOg==", and NO_WRAP keeps the header on one line.
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(
                    (mWriteKey + ":").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            // The stream is closed before the response is read, which completes the request body.
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            final int responseCode = connection.getResponseCode();
            // Only status 200 counts as accepted; any other code, including other 2xx codes,
            // leaves the whole batch queued.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                synchronized (mQueue) {
                    // removeAll takes out the messages that were sent, while events tracked during
                    // the post stay queued for the next batch.
                    mQueue.removeAll(batch);
                    writeQueue();
                }
                log("Sent " + batch.size() + " events", null);
            } else {
                log("The batch was refused with " + responseCode, null);
            }
        } catch (IOException | JSONException e) {
            // A network or JSON failure leaves the queue as it was, and the batch is only retried
            // when flush is called again.
            log("Could not send the batch", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Puts in the queue the events that the file of the write key holds.
     */
    private void readQueue() {
        // A missing file means an empty starting queue.
        if (!mQueueFile.exists()) {
            return;
        }
        try (InputStream is = new FileInputStream(mQueueFile)) {
            final ByteArrayOutputStream content = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int read = is.read(buffer); read != -1; read = is.read(buffer)) {
                content.write(buffer, 0, read);
            }
            // If the content is not a JSON array, nothing is loaded. If element i is not an
            // object, the elements before it are kept and the rest are skipped.
            final JSONArray messages = new JSONArray(content.toString("UTF-8"));
            for (int i = 0; i < messages.length(); i++) {
                mQueue.add(messages.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            log("Could not read the waiting events", e);
        }
    }

    /**
     * Writes the queue to the file of the write key. The caller holds the queue's lock.
     */
    private void writeQueue() {
        // Every write replaces the whole file with the current list. A failed write is only
        // logged, and the in-memory queue is left unchanged.
        try (OutputStream os = new FileOutputStream(mQueueFile)) {
            os.write(new JSONArray(mQueue).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            log("Could not keep the waiting events", e);
        }
    }

    /**
     * @return The advertising id of Google Play services where the host has it, else {@code null}.
     */
    private String getAdvertisingId() {
        try {
            // The id is reached by reflection. If the Play services class is missing or any call
            // throws, the method returns null and the batch goes without an id.
            Class<?> clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method getInfo = clientClass.getMethod("getAdvertisingIdInfo", Context.class);
            Object info = getInfo.invoke(null, mContext);
            return (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Exception e) {
            return null;
        }
    }

    private static String now() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
        // now() runs on both the caller's thread and the network thread. The output is UTC with
        // milliseconds and a literal Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private void log(String message, Exception e) {
        // With LogLevel.NONE, the default, nothing is logged, failures included.
        if (mLogLevel == LogLevel.VERBOSE) {
            Log.d(TAG, message, e);
        }
    }

    /**
     * Builds an {@link Analytics} client.
     */
    public static class Builder {

        private final Context mContext;
        private final String mWriteKey;
        private String mApiUrl;
        private LogLevel mLogLevel = LogLevel.NONE;
        /**
         * By default, the 20th waiting event triggers a flush.
         */
        private int mFlushQueueSize = 20;
        private boolean mAttachAdvertisingId;

        /**
         * @param context  The application context.
         * @param writeKey The key the service knows the sender by.
         */
        public Builder(Context context, String writeKey) {
            // A missing context or an empty key is rejected here, before any file name is built
            // from the key.
            if (context == null || writeKey == null || writeKey.isEmpty()) {
                throw new IllegalArgumentException("Context and write key must not be null or empty.");
            }
            mContext = context;
            mWriteKey = writeKey;
        }

        public Builder apiUrl(String apiUrl) {
            mApiUrl = apiUrl;
            return this;
        }

        public Builder logLevel(LogLevel logLevel) {
            mLogLevel = logLevel;
            return this;
        }

        public Builder flushQueueSize(int flushQueueSize) {
            mFlushQueueSize = flushQueueSize;
            return this;
        }

        public Builder attachAdvertisingId(boolean attachAdvertisingId) {
            mAttachAdvertisingId = attachAdvertisingId;
            return this;
        }

        /**
         * @return The client.
         * @throws IllegalArgumentException without an API URL or with a flush queue size below 1.
         */
        public Analytics build() {
            // A flush size of 1 makes every track call schedule a post; 0 or a negative size is
            // rejected here.
            if (mApiUrl == null || mApiUrl.isEmpty() || mFlushQueueSize < 1) {
                throw new IllegalArgumentException("An API URL and a flush queue size of at least 1 are needed.");
            }
            return new Analytics(this);
        }
    }
}
