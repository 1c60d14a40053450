/*
 * Reports login and registration to analytics as telemetry events: each report method builds a
 * fresh event with a fixed name and the stored context, and send passes it to the tracker together
 * with that same context.
 */
package com.dorromex.consumerauth;

import android.content.Context;

import com.dorromex.reporting.AnalyticsTracker;
import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.reporting.model.EventType;
import com.dorromex.utility.Parameter;

import javax.inject.Inject;

public class ConsumerEventWrapper {

    private static final String NAME_LOGIN_EVENT = "User Logged In";
    private static final String NAME_REGISTRATION_EVENT = "User Registered";

    private Context mContext;
    private AnalyticsTracker mTracker;

    @Inject
    public ConsumerEventWrapper(Context context, AnalyticsTracker tracker) {
        // The tracker is checked before the context, and both are kept for the object's lifetime.
        Parameter.isNotNull(tracker, "Analytics tracker must not be null.");
        Parameter.isNotNull(context, "Context must not be null.");

        mContext = context;
        mTracker = tracker;

    }

    public void reportLoginEvent() {
        AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(mContext);

        eventBuilder.setName(NAME_LOGIN_EVENT);
        eventBuilder.setType(EventType.TELEMETRY);
        send(eventBuilder.build());
    }

    public void reportRegistrationEvent() {
        AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(mContext);

        eventBuilder.setName(NAME_REGISTRATION_EVENT);
        eventBuilder.setType(EventType.TELEMETRY);
        send(eventBuilder.build());
    }

    private void send(AnalyticsEvent event) {
        // Both report methods end here, so a change to how events are delivered belongs in this
        // one method.
        mTracker.send(mContext, event);
    }
}
