package com.tf.show.doc.table.style.factory;

/**
 * <h2>Table Style Category Enum</h2>
 *
 * <p>Table style category Enum.</p>
 *
 */
public enum TableStyleCategory {
	/**
	 * Each label equals its constant name, so toString and name() return the same text.
	 */
	Theme("Theme"), Light("Light"), Medium("Medium"), Dark("Dark"), Basic("Basic");
	
	private String name;
	
	private TableStyleCategory(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
