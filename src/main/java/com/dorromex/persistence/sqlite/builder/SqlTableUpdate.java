/*
 * Immutable value pairing an upgrade statement with the versions it moves between; the statement
 * getter is public so the statement can be run, while the version getters are package-private and
 * are read when SqlTable selects steps.
 */
package com.dorromex.persistence.sqlite.builder;

/**
 * One SQL statement that upgrades a table from one model version to the next.
 */
public class SqlTableUpdate
{
    private final String mStatement;
    private final int mVersionFrom;
    private final int mVersionTo;

    public SqlTableUpdate(String statement, int versionFrom, int versionTo)
    {
        mStatement = statement;
        mVersionFrom = versionFrom;
        mVersionTo = versionTo;
    }

    public String getStatement()
    {
        return mStatement;
    }

    int getVersionFrom()
    {
        return mVersionFrom;
    }

    int getVersionTo()
    {
        return mVersionTo;
    }
}
