package com.apps.util;

import android.view.View;

/**
 * Ids for views made in code.
 */
public class ViewIdGenerator {

	/**
	 * Both methods give ids from View.generateViewId, unique within the process.
	 */
	public static int nextId() {
		return View.generateViewId();
	}

	public static int generate() {
		return View.generateViewId();
	}
}
