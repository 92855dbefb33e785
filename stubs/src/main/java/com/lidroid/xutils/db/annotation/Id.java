/*
 * Part of a small replacement for xUtils 2 (com.lidroid.xutils): marks the field that DbUtils uses as
 * the primary key of a bean's table.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
