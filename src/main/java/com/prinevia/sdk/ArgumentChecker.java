package com.prinevia.sdk;

public class ArgumentChecker {

	/**
	 * @exception IllegalArgumentException when value is null; the message names it.
	 */
	public static void checkNotNull(Object value, String name) {
		if (value == null) {
			throw new IllegalArgumentException(name + " must not be null");
		}
	}
}
