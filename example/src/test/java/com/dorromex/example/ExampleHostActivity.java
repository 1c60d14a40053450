/*
 * Shows a host activity that starts the SDK with an app key and counts the triggers the SDK
 * reports by broadcast. ExampleRun polls the count to tell when a detection reached the host.
 */
package com.dorromex.example;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dorromex.tappoint.TapPoint;
import com.dorromex.tappoint.trigger.Trigger;

/**
 * The host's part: start the SDK with the app key, and hear the triggers it detects.
 */
public class ExampleHostActivity extends Activity {

    /** The number of detected triggers that the host heard. */
    int mTriggersDetected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the SDK is initialised, so a broadcast sent soon after
        // initialisation already has a listener.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // One broadcast can carry several triggers, and each one adds one to the count.
                for (Trigger trigger : intent.<Trigger>getParcelableArrayListExtra(
                        "com.dorromex.tappoint.extras.EXTRA_DETECTED_TRIGGERS")) {
                    System.out.println("[host] trigger detected: " + trigger.getTriggerId() + " "
                            + trigger.getTriggerPayload());
                    mTriggersDetected++;
                }
            }
        }, new IntentFilter("com.dorromex.tappoint.action.ACTION_TRIGGERS_DETECTED"));
        // A failed initialisation is only printed, so the count stays at zero and the wait in
        // ExampleRun is what notices it.
        TapPoint.getTapPointManager(this).initialise("example-app",
                error -> System.out.println("[host] TapPoint failed: " + error));
    }
}
