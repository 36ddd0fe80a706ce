package com.tf.thinkdroid.drawing.edit;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;

/**
 * IShape를 위한 ShapeBoundsTracker의 Adapter.
 */
public abstract class ShapeBoundsAdapter implements ShapeBoundsTracker.Adapter<IShape> {

}
