package com.dorromex.reporting.logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.config.ConfigObserver;
import com.dorromex.utility.Parameter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;

/**
 * Logger that assists on debugging. It listens for configuration updates to obtain an updated log
 * level.
 *
 */

public class Logger {

    // Tag used for internal logging.
    private static final String TAG = "LocSci";

    /**
     * Preferences file holding the two first-time flags, so they survive process restarts.
     */
    private static final String SHARED_PREFERENCES_NAME = "com.proxma.reporting.LOGGER";

    // Key storing whether the first launch has been performed.
    private static final String SHARED_PREFERENCES_KEY_FIRST_LAUNCH_PERFORMED = "first_launch_performed";

    // Key storing whether the first consent call has been completed.
    private static final String SHARED_PREFERENCES_KEY_FIRST_CONSENT_CALL_COMPLETED = "first_consent_call_completed";

    // Default Log Level to use before a configuration is obtained.
    private static int sLogLevel = 0;

    // Name of file that will contain logs.
    public static String LOG_FILE_NAME = "tapPoint_log_file.txt";

    // The singleton instance of the Logger.
    private static Logger sInstance = null;

    // The application context.
    private static Context mContext;

    // The current ConfigManager instance
    private static ConfigManager mConfigManager;

    // The SharedPreferences used to retrieve or store logger information.
    private static SharedPreferences sharedPreferences;

    // The configuration observer.
    private ConfigObserver configObserver;

    // Determines if the first launch has already been performed.
    // This is used for how the logger should behave on the first launch.
    private static boolean firstLaunchPerformed = false;

    // Determines if the first successful call to consent endpoint has already been performed.
    // This is used for how the logger should behave on the first successful call to the consent endpoint.
    private static boolean firstConsentCallCompleted = false;

    /**
     * Creates a singleton instance of the Logger class.
     * This should be called before any other use of the class.
     *
     * @param context Context of the application.
     */
    public static void createLogger(Context context) {
        // Only the first call builds the instance. Later calls keep the existing context and
        // configuration and do not erase the file again, so the log file is emptied once per
        // process.
        if (sInstance == null) {
            sInstance = new Logger(context);
            eraseLogFile();
        }
    }

    /**
     * Creates a Logger.
     *
     * @param context Context of the application
     */
    private Logger(Context context) {

        // The fields set here are static, so the constructor fills in the state that every static
        // log method reads. Before createLogger runs they are null or hold their defaults.
        mContext = context;

        // Setup Config Manager related information.
        mConfigManager = Config.getConfigManager(context);
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

        // Retrieve the log level from the configuration and the flags from the sharedPreferences.
        sLogLevel = mConfigManager.getSDKConfig().getLogLevel();
        // The flags are read from storage so that first-time logging behaviour is not repeated
        // after a restart.
        firstLaunchPerformed = sharedPreferences.getBoolean(SHARED_PREFERENCES_KEY_FIRST_LAUNCH_PERFORMED, false);
        firstConsentCallCompleted = sharedPreferences.getBoolean(SHARED_PREFERENCES_KEY_FIRST_CONSENT_CALL_COMPLETED, false);

        // Initialise Config Observer
        if (configObserver == null) {
            // Keeps sLogLevel in step with later configuration updates without creating the logger
            // again.
            configObserver = new ConfigUpdatesObserver();
            mConfigManager.getConfigObservable().addObserver(configObserver);
        }

        // Setup erasing log file timing.
        setupErasingInterval(context);
    }

    /**
     * Receives configuration update notifications from ConfigObservable and updates the local
     * configuration.
     */
    private class ConfigUpdatesObserver implements ConfigObserver {

        @Override
        public void update(ConfigManager configManager) {
            int newLogLevel = configManager.getSDKConfig().getLogLevel();
            if (newLogLevel != sLogLevel) {
                sLogLevel = newLogLevel;
            }
        }
    }

    /**
     * Setup the daily alarm that triggers {@link EraseLogReceiver} to erase the log file.
     *
     * @param context Context of the application.
     */
    private void setupErasingInterval(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, EraseLogReceiver.class);

        // Request code 0 with the same intent yields the same PendingIntent, so registering again
        // replaces the alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        if (alarmManager != null) {
            // The first run is one day from now, and then roughly daily.
            // ELAPSED_REALTIME counts time since boot and does not wake the device. An inexact
            // alarm may be batched and shifted by the system.
            alarmManager.setInexactRepeating(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, pendingIntent
            );
        }
    }

    /**
     * Clears the content of the log file.
     */
    static void eraseLogFile() {
        // Create the file with the default content.
        try {
            // MODE_PRIVATE truncates the file, so writing an empty string leaves it empty. If
            // createLogger has not run, mContext is null and the resulting NullPointerException is
            // caught below.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput(LOG_FILE_NAME, Context.MODE_PRIVATE));
            outputStreamWriter.write("");
            outputStreamWriter.close();
        } catch (IOException e) {
            // Failures go to LogCat only, never to the file being written.
            if (sLogLevel > 0) {
                Log.i(TAG, "File write failed: " + e.toString());
            }
        } catch (NullPointerException e) {
            if (sLogLevel > 0) {
                Log.i(TAG, "Null reference to context: " + e.toString());
            }
        }
    }

    /**
     * Log only information regarding consent endpoint calls.
     */
    public static void logConsentCall(final String message) {
        // Passes the stored flag as the success value, so this overload never marks a call
        // successful by itself. It only stores again a state that is already complete.
        logConsentCall(message, firstConsentCallCompleted);
    }

    /**
     * Log only information regarding consent endpoint calls.
     *
     * @param message               Log message
     * @param isSuccessfulConsentCall  Parameter indicating if the call was successful.
     */
    public static void logConsentCall(final String message, boolean isSuccessfulConsentCall) {

        // Put log information in LogCat and Log file.
        // If it is the first time of the call or the log level is above 0 add the information.
        if (!firstConsentCallCompleted || sLogLevel > 0) {
            // Until the first successful consent call is recorded, messages are kept at any log
            // level. The check runs before the flag is set, so the successful call's own message
            // is still logged.
            addLogToFile(getCurrentTime() + " " + TAG + " Pid:" + android.os.Process.myPid() + " " + message);
            Log.i(TAG, message);
        }

        // If the first call has been performed set it to true and set it to the shared preference.
        if (isSuccessfulConsentCall) {
            // Nothing in this class clears the flag once it is set. It is persisted so it still
            // holds after a restart.
            firstConsentCallCompleted = true;

            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(SHARED_PREFERENCES_KEY_FIRST_CONSENT_CALL_COMPLETED, true);
                editor.apply();
            }
        }
    }

    /**
     * Uses LogCat to output levels only if the log level allows it.<br>
     * This uses: INFO for sLogLevel.
     */
    public static void logStandard(final String message) {

        // Put log information in the LogCat and file.
        if (!firstLaunchPerformed || sLogLevel > 0) {
            // Logged at any level until setFirstLaunchPerformed(true), and afterwards only when
            // sLogLevel is 1 or more.
            addLogToFile(getCurrentTime() + " " + TAG + " Pid:" + android.os.Process.myPid() + " " + message);
            Log.i(TAG, message);
        }
    }

    /**
     * Uses LogCat to output levels only if the log level allows it.<br>
     * This uses: INFO for sLogLevel.
     */
    public static void logDetailed(final String message) {

        // Put log information in the LogCat and file.
        if (sLogLevel > 1) {
            // Only logged at level 2 or above; the first-launch state does not matter here.
            addLogToFile(getCurrentTime() + " " + TAG + " Pid:" + android.os.Process.myPid() + " " + message);
            Log.i(TAG, message);
        }
    }

    /**
     * Sets the value for whether the first launch of the application with this library running has been completed.
     *
     * @param firstLaunchPerformed boolean value
     */
    public static void setFirstLaunchPerformed(boolean firstLaunchPerformed) {

        // Set the localFirstLaunchPerformed.
        Logger.firstLaunchPerformed = firstLaunchPerformed;

        // Set the sharedPreferenceValue if not null.
        if (sharedPreferences != null) {
            // apply() writes asynchronously, but the in-memory flag already holds the new value.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(
                    SHARED_PREFERENCES_KEY_FIRST_LAUNCH_PERFORMED, firstLaunchPerformed
            );
            editor.apply();
        }
    }

    /**
     * Opens existing log file to append a new line to it.
     * If there are problems opening the stream then, for log levels above 0 only,
     * it outputs a message to LogCat, informing of the issue.
     *
     * @param text Message as a String to append.
     */
    private static void addLogToFile(final String text) {
        // Append information to the log file.
        try {
            // MODE_APPEND creates the file if it is absent and adds one line per entry, e.g.
            // "2016-08-01 09:53:56.078 LocSci Pid:1234 message".
            // The writer is closed whether or not the write succeeds.
            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput(LOG_FILE_NAME, Context.MODE_APPEND))) {
                outputStreamWriter.write(text);
                outputStreamWriter.append('\n');
            }
        } catch (IOException e) {
            if (sLogLevel > 0) {
                Log.i(TAG, "File write failed: " + e.toString());
            }
        } catch (NullPointerException e) {
            if (sLogLevel > 0) {
                Log.i(TAG, "Null reference to context: " + e.toString());
            }
        }
    }

    /**
     * Return the current system time formatted as {@link java.sql.Timestamp}.
     *
     * @return current time.
     */
    private static String getCurrentTime() {
        // Uses the device's default time zone, giving e.g. "2016-08-01 09:53:56.078". Unlike event
        // timestamps, this is not UTC.
        return new Timestamp(System.currentTimeMillis()).toString();
    }

    /**
     * Retrieves the logs as String from the file.
     * If there are problems opening the stream, this logs a detailed message informing of the problem.
     *
     * @return String containing the TapPoint SDK logs.
     */
    public static String getLogs() {
        String ret = "";

        // The stream is closed whether or not reading succeeds.
        try (InputStream inputStream = mContext.openFileInput(LOG_FILE_NAME)) {

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                    // Each stored line is followed by a blank line in the returned text. An empty
                    // file yields an empty string.
                    stringBuilder.append("\n\n");
                }

                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            // logDetailed may itself append to the log file being read. Each failure returns a
            // readable message instead of throwing.
            logDetailed("File not found: " + e.toString());
            ret = "Log file could not be found.";
        } catch (IOException e) {
            logDetailed("Can not read file: " + e.toString());
            ret = "Log file could not be read.";
        } catch (NullPointerException e) {
            logDetailed("A null object reference to context: " + e.toString());
            // A null mContext means createLogger has not been called yet.
            ret = "You should start TapPoint SDK first.";
        }

        return ret;
    }
}
