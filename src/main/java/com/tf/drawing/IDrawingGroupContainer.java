package com.tf.drawing;

import java.util.Hashtable;

/**
 * IDrawingGroupContainer is a representation of a group of drawing containers.
 */
public interface IDrawingGroupContainer {

    /**
     * The index selects one of the grouped drawing containers.
     */
    public IDrawingContainer getDrawingContainer(int index);

    /**
     * Gets the blip store used for drawings.
     * @return Blip store.
     */
	public IBlipStore getBlipStore();

    public SplitMenuColors getSplitMenuColors();

	public Hashtable getDefaultProperties();

	/**
	 * The ids of the drawing containers and the last shape id of each.
	 */
	public DrawingIDMap getDrawingIDMap();
}
