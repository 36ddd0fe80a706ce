/*
 * Kept at runtime so the order of fields can be read by reflection; it applies to fields only.
 */
package com.tf.show.filter.binary.im;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The position of a field in its record's data, for reading the fields in order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Member {
	int value();
}
