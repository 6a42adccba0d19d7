/*
 * Keeps two fixed-size tables of indexed slots, one holding sorted string arrays and one holding
 * domain-element arrays, both sized once by the constructor. The getters never return null: an
 * out-of-range index or an unset slot yields a new empty array. The setters silently ignore an
 * out-of-range index.
 */
package org.garrivik.internal.core.resources;

import org.garrivik.core.resources.IDomainElement;
import org.garrivik.internal.core.util.SpqrPluginUtility;

public class TemplateManager extends AbstractQualityElement {
    private int numLists, numDomains;
    String[][] list;
    IDomainElement[][] domains;

    public TemplateManager(int numLists, int numDomains) {
        this.numLists = numLists;
        this.numDomains = numDomains;
        list = new String[numLists][];
        domains = new IDomainElement[numDomains][];
    }


    protected String[] getList(int index) {
        if (index >= 0
                && index < numLists
                && list[index] != null) {
            return list[index];
        } else
            return new String[0];
    }

    protected void setList(int index, String[] excluded) {
        if (index >= 0
                && index < numLists) {
            list[index] = excluded;
            // The stored array is the caller's own, so this reorders it in place; a null array is
            // stored and left unsorted.
            SpqrPluginUtility.sortList(list[index]);
        }
    }

    protected IDomainElement[] getDomain(int index) {
        if (index >= 0
                && index < numDomains
                && domains[index] != null) {
            return domains[index];
        } else
            return new IDomainElement[0];
    }

    protected void setDomain(int index, IDomainElement[] domain) {
        if (index >= 0
                && index < numDomains) {
            domains[index] = domain;
        }
    }
}
