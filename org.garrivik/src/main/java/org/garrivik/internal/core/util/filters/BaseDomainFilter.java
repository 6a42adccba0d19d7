/*
 * Decides whether a named integer value passes by checking it against the minimum and maximum of
 * the domain registered under the same name. Values with no matching domain, and null values, are
 * accepted.
 */
package org.garrivik.internal.core.util.filters;

import java.util.HashMap;

import org.garrivik.core.SpqrConstants;
import org.garrivik.core.resources.IDomainElement;
import org.garrivik.core.resources.IValueElement;

public class BaseDomainFilter {
	private HashMap domainMap;

	public BaseDomainFilter() {
		this(null);
	}

	public BaseDomainFilter(IDomainElement[] domain) {
		setFilteredDomains(domain);
	}

	public boolean select(IValueElement element) {
		if (element != null && domainMap.containsKey(element.getValueName())) {
			IDomainElement domain = (IDomainElement)domainMap.get(element.getValueName());
			// SpqrConstants.INVALID_INT marks an undefined bound
			if (domain.getMinValue()!=SpqrConstants.INVALID_INT) {
				if (element.getValue() < domain.getMinValue()) return false;
			}
			if (domain.getMaxValue()!=SpqrConstants.INVALID_INT) {
				if (element.getValue() > domain.getMaxValue()) return false;
			}
		}
		return true;
	}
	
	public void setFilteredDomains(IDomainElement[] domains) {
		domainMap = new HashMap();
		// A later domain with the same name replaces an earlier one. A null array leaves the map
		// empty, so every element passes.
		for (int i = 0; (domains != null) && (i < domains.length); i++) {
			domainMap.put(domains[i].getName(), domains[i]);
		}
	}
}
