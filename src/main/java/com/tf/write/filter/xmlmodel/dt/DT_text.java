/*
 * Holds a named string custom property and reports it as type "string" with the stored text
 * unchanged.
 */
package com.tf.write.filter.xmlmodel.dt;

import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.o.CustomProperty;

public class DT_text extends CustomProperty {

	private String _value;
	private String _name;

	public DT_text(String name, String value) {

		setName(name);
		setValue(value);
	}

	public void setValue(String value) {

		// The check for a non-null value of at most 255 characters runs only when Debug.DEBUG is
		// set; otherwise any value is stored as is.
		if (Debug.DEBUG)
			Debug.ASSERT(value != null && value.length() <= 255, "Invalid value...", true);

		_value = value;
	}

	public void setName(String name) {
		_name = name;
	}

	@Override
	public String getValue() {
		return _value;
	}

	@Override
	public String getType() {
		return "string";
	}

	@Override
	public String getName() {
		return _name;
	}
}
