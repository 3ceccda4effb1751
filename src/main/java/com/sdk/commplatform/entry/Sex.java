package com.sdk.commplatform.entry;

/**
 * A user's sex; NULL when not given.
 */
public enum Sex {
	NULL, Male, Female
}
