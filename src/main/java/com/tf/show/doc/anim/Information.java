/*
 * Kept at runtime and allowed only on fields, so a reader can find each tag constant by reflection
 * and read the type name from value().
 */
package com.tf.show.doc.anim;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the type of the child element or attribute whose tag a static field holds, for
 * DocElementReader: a class name, or "Main<Param, ...>".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Information {
	String value();
}
