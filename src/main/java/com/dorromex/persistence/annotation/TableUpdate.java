package com.dorromex.persistence.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One SQL statement that moves a table from one model version to the next.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface TableUpdate
{
    /**
     * @return The SQL statement to run.
     */
    String statement();

    /**
     * @return The model version the statement upgrades from.
     */
    int versionFrom();

    /**
     * @return The model version the statement upgrades to.
     */
    int versionTo();
}
