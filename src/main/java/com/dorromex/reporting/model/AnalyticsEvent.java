package com.dorromex.reporting.model;

import android.content.Context;

import com.dorromex.utility.Parameter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Represents an AnalyticsEvent with a given name, type and a map which defined behaviour
 * specific properties.
 *
 */
public class AnalyticsEvent {

    private String mName;
    private EventType mType;
    private Map<String, Object> mProperties;

    /**
     * Only the builder creates events, so name and type are set before an event is handed out.
     */
    private AnalyticsEvent() {
        // Private constructor prevents instantiation
        mProperties = new HashMap<>();
    }

    /**
     * Gets the name of this AnalyticsEvent
     *
     * @return {@link AnalyticsEvent#mName}
     */
    public String getName() {
        return mName;
    }

    /**
     * Gets the properties of this AnalyticsEvent
     *
     * @return A Map object mapping property keys as Strings to property values
     */
    public Map<String, Object> getProperties() {
        // Returns the live map, so changes made by the caller alter this event's properties.
        return mProperties;
    }

    /**
     * Sets the name of this AnalyticsEvent
     *
     * @param eventName The name of this event.
     */
    private void setName(String eventName) {
        mName = eventName;
    }

    /**
     * Sets the property of this AnalyticsEvent. When querying at a later date, the query key must
     * match the given property key in order for data to be returned.
     *
     * @param key The key associated with this property.
     * @param value The value to be set for this property.
     */
    private void setProperty(String key, Object value) {
        mProperties.put(key, value);
    }

    /**
     * Returns the type of this AnalyticsEvent.
     *
     * @return {@link EventType} of this AnalyticsEvent.
     */
    public EventType getEventType() {
        return mType;
    }

    /**
     * Sets the type of this AnalyticsEvent.
     *
     * @param eventType EventType to be associated with this AnalyticsEvent
     */
    private void setEventType(EventType eventType) {
        mType = eventType;
    }

    /**
     * Builder for {@link AnalyticsEvent} that enforces correct initialisation of any defined parameters
     */
    public static class AnalyticsEventBuilder {

        private String mName;
        private EventType mType;
        private Map<String, Object> mProperties;
        /**
         * Core properties are taken from this generator when build runs, so they reflect that
         * moment rather than construction time.
         */
        private CorePropertiesGenerator mGenerator;
        private IReportable mReportable;

        /**
         * Constructor for {@link AnalyticsEventBuilder}.
         *
         * @param context Current Context of the application.
         */
        public AnalyticsEventBuilder(Context context) {
            Parameter.isNotNull(context, "Parameter context must not be null.");

            // getCorePropertiesFactory is called from this constructor, so a subclass override
            // runs before the subclass's own fields are initialised.
            mProperties = new HashMap<>();

            // Create the generator used to obtain the core properties when building.
            mGenerator = getCorePropertiesFactory().getCorePropertiesGenerator(context);
        }

        /**
         * Sets the name for this AnalyticsEvent
         *
         * @param name Name for the event as a String
         * @return Current AnalyticsEventBuilder
         */
        public AnalyticsEventBuilder setName(String name) {
            Parameter.isNotNullOrEmpty(name, "Parameter name must not be null or empty");

            mName = name;
            return this;
        }

        /**
         * Sets the type for this AnalyticsEvent
         *
         * @param type {@link EventType}
         * @return Current AnalyticsEventBuilder
         */
        public AnalyticsEventBuilder setType(EventType type) {
            Parameter.isNotNull(type, "Parameter type must not be null or empty");

            mType = type;
            return this;
        }

        /**
         * Sets the IReportable whose properties are added to this AnalyticsEvent.
         *
         * @param reportable {@link IReportable}
         * @return Current AnalyticsEventBuilder
         */
        public AnalyticsEventBuilder setReportable(IReportable reportable) {
            // Null is allowed and means no reportable properties are added.
            mReportable = reportable;
            return this;
        }

        /**
         * Sets a property for this AnalyticsEvent.
         *
         * @param key Key associated with the property.
         * This key is to be used when querying for details on this AnalyticsEvent.
         * @param value Value of the property.
         * @return Current AnalyticsEventBuilder
         */
        public AnalyticsEventBuilder setProperty(String key, Object value) {
            Parameter.isNotNullOrEmpty(key, "Parameter key must not be null or empty");
            Parameter.isNotNull(value, "Parameter value must not be null");

            // A repeated key replaces the earlier value. Core keys are not checked here; build
            // rejects them.
            mProperties.put(key, value);
            return this;
        }

        /**
         * Sets the property map for this AnalyticsEvent.
         *
         * @param eventData Mapping of keys to values for properties associated with the event.
         * @return Current AnalyticsEventBuilder
         */
        public AnalyticsEventBuilder setPropertyMap(Map<String, Object> eventData) {
            Parameter.isNotNull(eventData, "Parameter eventData must not be null.");

            // The given map is used directly, not copied. It replaces any properties added
            // earlier, and later setProperty calls write into it.
            mProperties = eventData;
            return this;
        }

        /**
         * Checks that a name and a type are set, throwing an IllegalStateException if not,
         * and builds the event with its custom and core properties.
         *
         * @return {@link AnalyticsEvent} - the event that was built via this builder.
         */
        public AnalyticsEvent build() {

            AnalyticsEvent event = new AnalyticsEvent();

            // setName and setType reject null, so these checks only fail when the setter was never
            // called.
            if (mName == null) {
                throw new IllegalStateException("Must set event name before building");
            }

            if (mType == null) {
                throw new IllegalStateException("Must set event type before building");
            }

            event.setName(mName);
            event.setEventType(mType);

            // Get the CoreProperties and their keys from the CoreProperties Generator.
            // If any properties of the CoreProperties are null then they have already been removed
            // in the returned Map.
            Map<String, Object> coreProperties = mGenerator.getCoreProperties().getProperties();
            // Core properties are generated once here, so every core value in the event comes from
            // the same snapshot. Their keys are used to reject clashing custom properties.
            Set<String> corePropertiesKeys = coreProperties.keySet();

            // Insert custom users' properties to the event.
            // Use the given key from the user as they may not want snake case, space separated keys.
            // A user can't override the core properties.
            addCustomPropertiesToEventOrThrow(mProperties.entrySet(), event, corePropertiesKeys);

            // Insert IReportable properties to the event.
            if (mReportable != null && mReportable.getProperties() != null) {
                // Use the given key from the IReportable.
                addCustomPropertiesToEventOrThrow(mReportable.getProperties().entrySet(), event, corePropertiesKeys);
            }

            // Add the core properties to the event after the custom properties to ensure that
            // custom properties can't override core properties.
            for (Map.Entry<String, Object> coreProperty : coreProperties.entrySet()) {
                // Core values are written last. Any clash has already thrown, so this only fills
                // keys that no custom property used.
                event.setProperty(coreProperty.getKey(), coreProperty.getValue());
            }

            return event;
        }

        /**
         * Overridable hook for supplying a different factory; it is called from the constructor.
         */
        protected CorePropertiesFactory getCorePropertiesFactory() {
            return new CorePropertiesFactory();
        }

        /**
         * Throws IllegalStateException on the first key that matches a core property, and the
         * half-filled event is discarded. A later call overwrites earlier entries with the same
         * key, so reportable values win over builder values.
         */
        private void addCustomPropertiesToEventOrThrow(Set<Map.Entry<String, Object>> customProperties, AnalyticsEvent event, Set<String> corePropertiesKeys) {
            for (Map.Entry<String, Object> customProperty : customProperties) {
                String customPropertyKey = customProperty.getKey();
                if (corePropertiesKeys.contains(customPropertyKey)) {
                    throw new IllegalStateException("Must not override reserved property with key \"" + customPropertyKey + "\"");
                }

                event.setProperty(customPropertyKey, customProperty.getValue());
            }
        }
    }
}
