/*
 * Ordered list of custom properties; getProperties returns the live list that
 * CustomPropertiesHandler appends to.
 */
package com.tf.common.openxml.types;

import java.util.ArrayList;
import java.util.List;

public class CT_CustomProperties {

	private final List<CT_CustomProperty> properties = new ArrayList<CT_CustomProperty>();

	public List<CT_CustomProperty> getProperties() {
		return properties;
	}
}
