/*
 * Sorts entries by index letter and then by name, both ignoring case, which groups rows by letter
 * the way the adapter's headers need.
 */
package com.sdk.commplatform.country;

import java.util.Comparator;

/** Orders countries by index letter, then by name. */
public class PinyinComparator implements Comparator<Content> {
	@Override
	public int compare(Content a, Content b) {
		int byLetter = String.valueOf(a.getLetter()).compareToIgnoreCase(String.valueOf(b.getLetter()));
		return byLetter != 0 ? byLetter : String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
	}
}
