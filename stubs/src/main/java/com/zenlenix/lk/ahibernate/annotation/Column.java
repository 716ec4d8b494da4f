/*
 * Stand-in for the ahibernate ORM annotation Column (com.zenlenix.lk.ahibernate.annotation),
 * not served by any registry. Marks a persisted field.
 */
package com.zenlenix.lk.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	/** 列名，为空时使用字段名 */
	String name() default "";

	/** SQL 类型（TEXT、INTEGER、REAL、BLOB），为空时按字段的 Java 类型决定 */
	String type() default "";

	/** 长度，SQLite 不限制 */
	int length() default 0;
}
