/*
 * Holds a model's table definition and derives SQL from it. toCreateStatement and toDropStatement
 * build the statements for a fresh table. The two update getters pick, from the internal or the
 * external list of steps, the chain that moves a stored version to a target version, and both go
 * through the same getUpdates selection. The lists passed in are kept as given, not copied.
 */
package com.dorromex.persistence.sqlite.builder;

import com.dorromex.persistence.annotation.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of a model's table, as {@link AnnotationProcessor} reads it from the model's annotations.
 */
public class SqlTable
{
    private final String mName;
    private final String mTableName;
    private final List<Column> mColumns;
    private final String mUniqueCompositeKey;
    private final int mVersionInternal;
    private final int mVersionExternal;
    private final List<SqlTableUpdate> mUpdatesInternal;
    private final List<SqlTableUpdate> mUpdatesExternal;

    SqlTable(String name, String tableName, List<Column> columns, String uniqueCompositeKey, int versionInternal,
             int versionExternal, List<SqlTableUpdate> updatesInternal, List<SqlTableUpdate> updatesExternal)
    {
        mName = name;
        mTableName = tableName;
        mColumns = columns;
        mUniqueCompositeKey = uniqueCompositeKey;
        mVersionInternal = versionInternal;
        mVersionExternal = versionExternal;
        mUpdatesInternal = updatesInternal;
        mUpdatesExternal = updatesExternal;
    }

    /**
     * @return The name of the model class, under which the table's versions are stored.
     */
    public String getName()
    {
        return mName;
    }

    public int getVersionInternal()
    {
        return mVersionInternal;
    }

    public int getVersionExternal()
    {
        return mVersionExternal;
    }

    /**
     * @return The statement that creates the table.
     */
    public String toCreateStatement()
    {
        // Columns are joined with ", " in list order, each as its name, its type name, then
        // PRIMARY KEY and NOT NULL when they apply; a column c that is a primary key and not
        // nullable gives "c <type> PRIMARY KEY NOT NULL".
        StringBuilder statement = new StringBuilder("CREATE TABLE ").append(mTableName).append(" (");
        for (int i = 0; i < mColumns.size(); i++)
        {
            Column column = mColumns.get(i);
            if (i > 0)
            {
                statement.append(", ");
            }
            statement.append(column.name()).append(' ').append(column.dataType().name());
            if (column.primaryKey())
            {
                statement.append(" PRIMARY KEY");
            }
            if (!column.nullable())
            {
                statement.append(" NOT NULL");
            }
        }
        if (!mUniqueCompositeKey.isEmpty())
        {
            // The unique key text is inserted as written, so a key of "a, b" adds ", UNIQUE(a, b)"
            // after the last column.
            statement.append(", UNIQUE(").append(mUniqueCompositeKey).append(')');
        }
        return statement.append(')').toString();
    }

    /**
     * @return The statement that drops the table.
     */
    public String toDropStatement()
    {
        return "DROP TABLE IF EXISTS " + mTableName;
    }

    /**
     * @return The internal upgrade steps from the given version to the given version, in order.
     */
    public List<SqlTableUpdate> getTableUpdatesInternal(int versionFrom, int versionTo)
    {
        return getUpdates(mUpdatesInternal, versionFrom, versionTo);
    }

    /**
     * @return The external upgrade steps from the given version to the given version, in order.
     */
    public List<SqlTableUpdate> getTableUpdatesExternal(int versionFrom, int versionTo)
    {
        return getUpdates(mUpdatesExternal, versionFrom, versionTo);
    }

    private static List<SqlTableUpdate> getUpdates(List<SqlTableUpdate> updates, int versionFrom, int versionTo)
    {
        List<SqlTableUpdate> steps = new ArrayList<>();
        // Steps are gathered by their start version, lowest first, and in list order within one
        // start version; when versionFrom is not below versionTo the list is empty.
        for (int version = versionFrom; version < versionTo; version++)
        {
            for (SqlTableUpdate update : updates)
            {
                // A step counts only if it starts at the current version and ends at or before the
                // target: with steps 1→2, 2→3 and 2→4, asking for 1 to 3 returns [1→2, 2→3] and
                // skips 2→4.
                if (update.getVersionFrom() == version && update.getVersionTo() <= versionTo)
                {
                    steps.add(update);
                }
            }
        }
        return steps;
    }
}
