package com.dorromex.persistence.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the SQLite table a model class is stored in. The columns of a subclass are added to those of its
 * annotated superclasses.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table
{
    /**
     * @return The name of the table.
     */
    String tableName();

    /**
     * @return The columns of the table.
     */
    Column[] columns();

    /**
     * @return The comma separated columns whose values together must be unique, or an empty string.
     */
    String uniqueCompositeKey() default "";

    /**
     * @return The version of the model as the SDK defines it.
     */
    int versionInternal() default 1;

    /**
     * @return The version of the model as the application using the SDK defines it.
     */
    int versionExternal() default 1;

    /**
     * @return The statements that upgrade the table between internal versions.
     */
    TableUpdate[] internalUpdateStatements() default {};

    /**
     * @return The statements that upgrade the table between external versions.
     */
    TableUpdate[] externalUpdateStatements() default {};
}
