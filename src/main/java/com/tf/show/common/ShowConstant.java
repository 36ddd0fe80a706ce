package com.tf.show.common;

/**
 * Constants of the show model.
 */
public interface ShowConstant {

	/**
	 * Slide width and height in twips by page type (the file's slide size type): on-screen, letter,
	 * A4, 35mm, overhead, banner, custom, and 7 for a 14 x 10.5 inch slide.
	 */
	int[][] PAPER_SIZE = {
			{ 14400, 10800 }, { 14400, 10800 }, { 15600, 10800 }, { 16200, 10800 },
			{ 14400, 10800 }, { 11520, 1440 }, { 14400, 10800 }, { 20160, 15120 } };
}
