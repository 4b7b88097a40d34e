/*
 * Holds one search term: a type fixed at construction and a keyword that may be set later.
 * Equality and hashing cover both, so conditions can be compared or kept in hash-based
 * collections.
 */
package com.prisario.gallery.entity;

/**
 * One search term: its type and keyword. Two conditions are equal when both match.
 */
public class SearchCondition {

	private final int type;
	private String keyword;

	public SearchCondition(int type) {
		this.type = type;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final String getKeyword() {
		return keyword;
	}

	public final int getType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SearchCondition)) {
			return false;
		}
		SearchCondition other = (SearchCondition) obj;
		// Two null keywords count as equal; a null keyword and a non-null one never do.
		return type == other.type && (keyword == null ? other.keyword == null : keyword.equals(other.keyword));
	}

	@Override
	public int hashCode() {
		// Hashing matches equals: type 2 with a null keyword hashes to 31 * 2 + 0 = 62.
		return 31 * type + (keyword == null ? 0 : keyword.hashCode());
	}
}
