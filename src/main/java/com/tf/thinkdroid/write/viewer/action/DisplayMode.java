package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.write.WriteAction;

/**
 * Has no activity, and doIt always throws InternalError.
 */
public class DisplayMode extends WriteAction {
    
    protected DisplayMode() {
        super(null, 0);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        throw new InternalError("Badly shrinked");
    }
}
