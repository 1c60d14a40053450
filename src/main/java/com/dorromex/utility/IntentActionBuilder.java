/*
 * Joins the host application's package name and a suffix into an action string.
 */
package com.dorromex.utility;

import android.content.Context;

/**
 * Builds intent actions that belong to the host application, so that two applications using the SDK on one device
 * do not hear each other's broadcasts.
 */
public final class IntentActionBuilder
{
    private IntentActionBuilder()
    {
    }

    /**
     * Builds the action made of the host application's package name followed by the given suffix.
     *
     * @param context The context of the host application.
     * @param suffix  The suffix of the action, starting with a dot.
     * @return The action.
     */
    public static String buildAction(Context context, String suffix)
    {
        // No separator is added: with package "a.b", the suffix ".X" gives "a.b.X", while "X"
        // alone would give "a.bX".
        return context.getPackageName() + suffix;
    }
}
