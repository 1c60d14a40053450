package com.dorromex.persistence.migration;

import com.dorromex.persistence.sqlite.builder.SqlTable;

/**
 * Upgrades a table from its stored model versions to those of its definition.
 */
public interface IMigrator
{
    /**
     * @param modelVersions The stored versions of the model.
     * @param table         The definition of the table.
     * @return {@code true} if every upgrade step succeeded.
     */
    boolean migrateModel(ModelVersions modelVersions, SqlTable table);
}
