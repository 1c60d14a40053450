package com.dorromex.reporting;

import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.utility.Parameter;

/**
 * Used to store the entire configuration for the analytics library.
 */
public class AnalyticsConfig {

    private final boolean mIsDebuggingEnabled;
    private final String mWriteKey;
    private final String mReportingUrl;
    private final int mMaxQueueSize;
    private final ConsentStatus mConsentStatus;

    /**
     * Creates the AnalyticsConfig
     *
     * @param writeKey       the write key for accessing tracking instances
     * @param reportingUrl   the reportingUrl relating to the instance to access
     * @param maxQueueSize   the max size of the events queue
     * @param consentStatus  the analytics tracking status
     * @param isDebugEnabled true to enable debugging, false to disable
     */
    public AnalyticsConfig(String writeKey, String reportingUrl, int maxQueueSize, boolean isDebugEnabled, ConsentStatus consentStatus) {
        // Arguments are checked before any field is set, so a rejected config is never half built.
        // equals and hashCode rely on these fields never being null.
        Parameter.isNotNullOrEmpty(reportingUrl, "Parameter reportingUrl must not be null or empty.");
        Parameter.isNotNullOrEmpty(writeKey, "Parameter writeKey must not be null or empty.");
        Parameter.isNotNull(consentStatus, "Parameter consentStatus must not be null.");

        // Zero or negative sizes are rejected because the size becomes the flush queue size of the
        // analytics builder.
        if (maxQueueSize <= 0) {
            throw new IllegalArgumentException("Parameter maxQueueSize must be greater than zero.");
        }
        mIsDebuggingEnabled = isDebugEnabled;
        mWriteKey = writeKey;
        mReportingUrl = reportingUrl;
        mMaxQueueSize = maxQueueSize;
        mConsentStatus = consentStatus;
    }

    public boolean isDebuggingEnabled() {
        return mIsDebuggingEnabled;
    }

    public String getWriteKey() {
        return mWriteKey;
    }

    public String getReportingUrl() {
        return mReportingUrl;
    }

    public int getMaxQueueSize() {
        return mMaxQueueSize;
    }

    public ConsentStatus getConsentStatus() {
        return mConsentStatus;
    }

    /**
     * Compared field by field so the tracker can tell whether a config update really changed
     * anything. Consent status is an enum, so == is enough.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnalyticsConfig that = (AnalyticsConfig) o;

        if (mIsDebuggingEnabled != that.mIsDebuggingEnabled) return false;
        if (mMaxQueueSize != that.mMaxQueueSize) return false;
        if (!mWriteKey.equals(that.mWriteKey)) return false;
        if (!mReportingUrl.equals(that.mReportingUrl)) return false;
        return mConsentStatus == that.mConsentStatus;

    }

    /**
     * Uses the same five fields as equals with the usual 31 multiplier, so equal configs give
     * equal hashes.
     */
    @Override
    public int hashCode() {
        int result = (mIsDebuggingEnabled ? 1 : 0);
        result = 31 * result + mWriteKey.hashCode();
        result = 31 * result + mReportingUrl.hashCode();
        result = 31 * result + mMaxQueueSize;
        result = 31 * result + mConsentStatus.hashCode();
        return result;
    }
}
