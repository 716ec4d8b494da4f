/*
 * Stand-in for the ahibernate ORM annotation Id (com.zenlenix.lk.ahibernate.annotation),
 * not served by any registry. Marks the INTEGER PRIMARY KEY AUTOINCREMENT field.
 */
package com.zenlenix.lk.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
