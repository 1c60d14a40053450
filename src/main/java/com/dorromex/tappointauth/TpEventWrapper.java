package com.dorromex.tappointauth;

import android.content.Context;

import com.dorromex.reporting.AnalyticsTracker;
import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.reporting.model.EventType;

/**
 * Communicates with the analytics api.
 */
public class TpEventWrapper
{
    /**
     * Get an Instance of the AnalyticsTracker.
     *
     * @return instance of the analytics tracker.
     */
    public AnalyticsTracker getInstance()
    {
        // An instance method around the static singleton, so a subclass can return a different
        // tracker.
        return AnalyticsTracker.getInstance();
    }

    /**
     * Wrap the static call to analytics.
     *
     * @param context context to use in send event.
     * @param event   event to send.
     */
    public void send(final Context context, final AnalyticsEvent event)
    {
        // Goes through getInstance() rather than the static call, so overriding getInstance() also
        // redirects sends.
        getInstance()
                .send(context, event);
    }

    /**
     * Send the application registration data event.
     *
     * @param context   the context to build and send the event with.
     * @param eventName the name of the event to send.
     */
    public void sendApplicationRegistrationEvent(final Context context, final String eventName)
    {
        final AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(context);
        // The event carries only its name and the TELEMETRY type, with no properties.
        builder.setName(eventName)
                .setType(EventType.TELEMETRY);
        send(context, builder.build());
    }
}
