/*
 * Callback that receives an ActionStateEvent when an action is performed.
 */
package com.tf.thinkdroid.common.app;

public interface ITFActionListener {
    
    void actionPerformed(ActionStateEvent event);  
}
