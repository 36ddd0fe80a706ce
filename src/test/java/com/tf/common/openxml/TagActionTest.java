package com.tf.common.openxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Stack;

import org.junit.Test;

/**
 * An action finds the element it lies in among the parents it is bound to.
 */
public class TagActionTest {

	private static Stack<String> context(String... tags) {
		Stack<String> s = new Stack<String>();
		s.addAll(Arrays.asList(tags));
		return s;
	}

	@Test
	public void nearestBoundParentElseTheDirectOne() {
		TagAction hyperlink = new TagAction("p", "hyperlink", "sdtContent") {
		};
		assertEquals("sdtContent", hyperlink.getNearestParent(context("body", "p", "sdtContent", "r", "hyperlink")));
		assertEquals("p", hyperlink.getNearestParent(context("body", "p", "hyperlink")));

		TagAction del = new TagAction("compat") {
		};
		assertEquals("rPr", del.getNearestParent(context("body", "p", "r", "rPr", "del")));
		assertNull(del.getNearestParent(context("del")));
	}
}
