/*
 * Filters strings with an optional allow list and a deny list, matched by equality or by substring
 * depending on the compare mode. When the showOnly list is non-empty, an element must match one of
 * its entries, and then it must match no excluded entry. A null element always passes.
 */
package org.garrivik.internal.core.util.filters;

public class BaseExcludeFilter {	
	private String[] excluded;
	private String[] showOnly;
	private boolean exactCompare;
	
	public BaseExcludeFilter(boolean exactCompare) {
		this(null,null,exactCompare);
	}

	public BaseExcludeFilter(String[] excluded, boolean exactCompare) {
		this(excluded,null,exactCompare);
	}
	
	public BaseExcludeFilter(String[] excluded, String[] showOnly, boolean exactCompare) {
		setExcluded(excluded);
		setShowOnly(showOnly);
		this.exactCompare = exactCompare;
	}

	public boolean select(String element) {
		if (element != null) {
			// An empty showOnly list allows everything. For example, with showOnly {"ab"} in
			// substring mode, "xaby" is allowed but "xy" is rejected.
			boolean isAllowed = (showOnly.length==0);
			for (int i=0; i<showOnly.length; i++) {
				if (compareElement(element,showOnly[i])) isAllowed = true;
			}
			if (isAllowed) {
				for (int j=0; j<excluded.length; j++) 
					if (compareElement(element,excluded[j])) return false;
				return true;
			} else return false;
		}
		return true;
	}


	private boolean compareElement(String element, String compare) {
		if ((exactCompare && element.equals(compare)) || (!exactCompare && element.indexOf(compare)>=0)) return true;
		return false;
	}

	public void setExcluded(String[] excluded) {
		if (excluded == null) this.excluded = new String[0];
		else this.excluded = excluded;
	}

	public void setShowOnly(String[] showOnly) {
		if (showOnly == null) this.showOnly = new String[0];
		else this.showOnly = showOnly;
	}

	public boolean isExactCompare() {
		return exactCompare;
	}

	public void setExactCompare(boolean exactCompare) {
		this.exactCompare = exactCompare;
	}
}
