/*
 * Static guards that throw IllegalArgumentException with the caller's message. A null argument is
 * therefore reported at the call site, as that exception type, rather than wherever it would first
 * be dereferenced.
 */
package com.dorromex.utility;

/**
 * Checks the arguments handed to a method, throwing an {@link IllegalArgumentException} with the given message when
 * one is not acceptable.
 */
public final class Parameter
{
    private Parameter()
    {
    }

    /**
     * Checks that the given value is not {@code null}.
     *
     * @param value   The value to check.
     * @param message The message of the exception thrown when the value is {@code null}.
     * @throws IllegalArgumentException if the value is {@code null}.
     */
    public static void isNotNull(Object value, String message)
    {
        if (value == null)
        {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Checks that the given string is neither {@code null} nor empty.
     *
     * @param value   The string to check.
     * @param message The message of the exception thrown when the string is {@code null} or empty.
     * @throws IllegalArgumentException if the string is {@code null} or empty.
     */
    public static void isNotNullOrEmpty(String value, String message)
    {
        // The null test runs first, so isEmpty is never called on null. Only length zero counts as
        // empty, so a string of spaces such as " " passes the check.
        if (value == null || value.isEmpty())
        {
            throw new IllegalArgumentException(message);
        }
    }
}
