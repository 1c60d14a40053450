package com.dorromex.tappoint.model;

/**
 * Enum to represent the user's current consent status.
 */
public enum ConsentStatus {

    /**
     * Indicates the user wishes opts in.
     */
    OPT_IN,

    /**
     * Indicates the user wishes opts out.
     */
    OPT_OUT,

    /**
     * Indicates the user's consent hasn't yet been set.
     */
    UNDEFINED
}
