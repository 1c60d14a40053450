package com.dorromex.persistence.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A column of the table a model class is stored in. Only used inside {@link Table#columns()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Column
{
    /**
     * @return The name of the column.
     */
    String name();

    /**
     * @return The data type of the column.
     */
    DataType dataType();

    /**
     * @return Whether the column is the primary key of the table.
     */
    boolean primaryKey() default false;

    /**
     * @return Whether the column may hold NULL.
     */
    boolean nullable() default true;
}
