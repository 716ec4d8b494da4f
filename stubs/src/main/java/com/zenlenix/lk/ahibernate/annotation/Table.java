/*
 * Stand-in for the ahibernate ORM annotation Table (com.zenlenix.lk.ahibernate.annotation),
 * not served by any registry. Names the SQLite table of an entity class.
 */
package com.zenlenix.lk.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	/** 表名，为空时使用类的简单名 */
	String name() default "";
}
