/*
 * Builds a table definition from the Table annotations on a model class and its superclasses.
 * processClass walks up the class chain and orders the annotated classes from the root down. It
 * then merges them: columns and update steps are appended in that order, the last non-empty unique
 * key wins, each version is the highest found, and the table name comes from the most derived
 * annotated class. processClasses does this for each class of a list, in order.
 */
package com.dorromex.persistence.sqlite.builder;

import com.dorromex.persistence.annotation.Column;
import com.dorromex.persistence.annotation.Table;
import com.dorromex.persistence.annotation.TableUpdate;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the {@link Table} annotations of model classes into {@link SqlTable} definitions. A class's annotated
 * superclasses come first: their columns and updates are kept and the subclass adds its own, and the highest
 * version of the hierarchy is the table's.
 */
public class AnnotationProcessor
{
    /**
     * @param clazz The model class.
     * @return The definition of the model's table.
     * @throws IllegalArgumentException if neither the class nor a superclass carries a {@link Table}.
     */
    public SqlTable processClass(Class<?> clazz)
    {
        Parameter.isNotNull(clazz, "clazz must not be null");

        List<Table> hierarchy = new ArrayList<>();
        // The walk stops when getSuperclass returns null; classes without a Table annotation are
        // passed over.
        for (Class<?> current = clazz; current != null; current = current.getSuperclass())
        {
            Table table = current.getAnnotation(Table.class);
            if (table != null)
            {
                // Inserting at the front puts the root first: for C extends B extends A, with only
                // A and C annotated, the list is [A, C].
                hierarchy.add(0, table);
            }
        }
        if (hierarchy.isEmpty())
        {
            throw new IllegalArgumentException(clazz.getName() + " has no @Table annotation");
        }

        List<Column> columns = new ArrayList<>();
        List<SqlTableUpdate> updatesInternal = new ArrayList<>();
        List<SqlTableUpdate> updatesExternal = new ArrayList<>();
        String uniqueCompositeKey = "";
        // Starting at 1 keeps each version at least 1, even when every annotation in the chain
        // declares 0.
        int versionInternal = 1;
        int versionExternal = 1;
        for (Table table : hierarchy)
        {
            columns.addAll(Arrays.asList(table.columns()));
            addUpdates(updatesInternal, table.internalUpdateStatements());
            addUpdates(updatesExternal, table.externalUpdateStatements());
            if (!table.uniqueCompositeKey().isEmpty())
            {
                // A later, more derived key replaces an earlier one; an empty key never clears an
                // inherited one.
                uniqueCompositeKey = table.uniqueCompositeKey();
            }
            versionInternal = Math.max(versionInternal, table.versionInternal());
            versionExternal = Math.max(versionExternal, table.versionExternal());
        }
        String tableName = hierarchy.get(hierarchy.size() - 1).tableName();

        // The class name, not the table name, becomes the definition's name, so two classes mapped
        // to one table still get different names.
        return new SqlTable(clazz.getName(), tableName, columns, uniqueCompositeKey, versionInternal,
                versionExternal, updatesInternal, updatesExternal);
    }

    /**
     * @param classes The model classes.
     * @return The definitions of their tables, in the same order.
     */
    public List<SqlTable> processClasses(List<Class<?>> classes)
    {
        Parameter.isNotNull(classes, "classes must not be null");
        List<SqlTable> tables = new ArrayList<>();
        for (Class<?> clazz : classes)
        {
            tables.add(processClass(clazz));
        }
        return tables;
    }

    private static void addUpdates(List<SqlTableUpdate> updates, TableUpdate[] tableUpdates)
    {
        for (TableUpdate update : tableUpdates)
        {
            updates.add(new SqlTableUpdate(update.statement(), update.versionFrom(), update.versionTo()));
        }
    }
}
