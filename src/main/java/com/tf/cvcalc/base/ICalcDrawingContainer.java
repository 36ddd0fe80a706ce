/*
 * Declares the cluster bookkeeping of a sheet's drawing layer on top of IDrawingContainer.
 */
package com.tf.cvcalc.base;

import com.tf.drawing.IDrawingContainer;

import java.util.SortedSet;

/**
 * The drawing layer of a sheet. Shape ids come in clusters of 1024; the BIFF object id of a
 * shape is derived from its shape id and cluster.
 */
public interface ICalcDrawingContainer extends IDrawingContainer {

	/**
	 * A SortedSet, so the clusters come in ascending order.
	 */
	public SortedSet<Integer> getClusters();

	public void addCluster(int cluster);

	public int getObjectID(long shapeID);

	/** Registers the cluster of an object id met while reading. */
	public void update(int objectID);
}
