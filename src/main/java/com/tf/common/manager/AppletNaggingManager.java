/*
 * Concrete, package-private subclass of NaggingManagerAbstract that adds no members.
 */
package com.tf.common.manager;

class AppletNaggingManager extends NaggingManagerAbstract {

}
