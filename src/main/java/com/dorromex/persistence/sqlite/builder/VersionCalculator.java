/*
 * Sums the two versions of every table into one database version.
 */
package com.dorromex.persistence.sqlite.builder;

import java.util.List;

/**
 * Calculates the version of a database from the versions of its tables, so that it rises whenever a table's version
 * rises or a model is added.
 */
public class VersionCalculator
{
    /**
     * @param tables The definitions of the database's tables.
     * @return The sum of every table's internal and external version, at least 1.
     */
    public int getDatabaseVersion(List<SqlTable> tables)
    {
        int version = 0;
        for (SqlTable table : tables)
        {
            version += table.getVersionInternal() + table.getVersionExternal();
        }
        // For tables at versions (2, 1) and (1, 1) the result is 5; an empty list sums to 0 and is
        // raised to 1.
        return Math.max(1, version);
    }
}
