/*
 * Lists the SQLite column types that the annotations can declare.
 */
package com.dorromex.persistence.annotation;

/**
 * The SQLite data types a {@link Column} can hold.
 */
public enum DataType
{
    INTEGER,
    TEXT
}
