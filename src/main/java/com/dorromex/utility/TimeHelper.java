package com.dorromex.utility;

/**
 * A class to mock System.currentTimeMillis.
 */
public class TimeHelper
{
    /**
     * An instance method, so a test can pass in a helper that returns a fixed time.
     */
    public long getCurrentTimeStampInMillis()
    {
        return System.currentTimeMillis();
    }
}
