/*
 * Concrete NaggingManagerAbstract that adds nothing and uses the inherited behavior unchanged.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.manager.NaggingManagerAbstract;

public class AndroidNaggingManager extends NaggingManagerAbstract {
}
