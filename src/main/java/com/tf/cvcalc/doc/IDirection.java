package com.tf.cvcalc.doc;

/**
 * The directions in which the active cell of a selection moves.
 */
public interface IDirection {
	int UP = 0;
	int DOWN = 1;
	int LEFT = 2;
	int RIGHT = 3;
}
