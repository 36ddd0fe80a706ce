package com.tf.common.api;

/**
 * A module (calc, write, show...) that {@link com.tf.common.manager.SessionManager} runs.
 */
public interface ModuleApp {

	/**
	 * @return the module's type id
	 */
	int getType();
}
