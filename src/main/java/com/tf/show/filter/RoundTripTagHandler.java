/*
 * Declares one step that applies kept data and may throw any exception.
 */
package com.tf.show.filter;

/**
 * Applies the round-trip XML a binary file keeps for a shape, background or table.
 */
public interface RoundTripTagHandler {

	void parseRoundTripData() throws Exception;
}
