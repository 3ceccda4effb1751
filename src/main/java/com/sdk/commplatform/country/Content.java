/*
 * Holds one country entry as a plain mutable bean that compares by value: two entries are equal
 * when name, code and abbr all match, and null fields count as equal only to null.
 */
package com.sdk.commplatform.country;

/** One country of raw/country: name, dialing code (digits), ISO code, and its index letter. */
public class Content {
	private String name;
	private String code;
	private String abbr;
	private String letter;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAbbr() {
		return abbr;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Content)) {
			return false;
		}
		Content c = (Content) o;
		// The index letter is left out, so the same country filed under two different letters
		// still counts as one entry.
		return same(name, c.name) && same(code, c.code) && same(abbr, c.abbr);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Hashes only name and code, which equals always checks, so equal entries share a hash;
		// with a null name the result is just code's hash.
		return (name == null ? 0 : name.hashCode()) * 31 + (code == null ? 0 : code.hashCode());
	}
}
