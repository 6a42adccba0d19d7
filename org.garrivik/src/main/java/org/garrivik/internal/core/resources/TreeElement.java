/*
 * Wraps one quality element as a tree node with a parent link and an ordered child list. add and
 * remove change only the child list and never set the child's parent, so parent links are kept
 * separately through setParent. Equality depends on the parent and the wrapped element, not on the
 * children.
 */
package org.garrivik.internal.core.resources;

import java.util.ArrayList;

import org.garrivik.core.resources.IQualityElement;
import org.garrivik.core.resources.structure.IStructuredQualityElement;

public class TreeElement implements IStructuredQualityElement {
    private IQualityElement element;
    private IStructuredQualityElement parent;
    private ArrayList childList;

    public TreeElement(IQualityElement element) {
        this.element = element;
        childList = new ArrayList();
    }

    public void add(IStructuredQualityElement child) {
        childList.add(child);
    }

    public void remove(IStructuredQualityElement child) {
        // ArrayList.remove matches through equals, so this drops the first child with the same
        // parent and element, which need not be the same object.
        childList.remove(child);
    }

    public Object[] getChildren() {
        return childList.toArray();
    }

    public boolean hasChildren() {
        if (childList != null
                && childList.size() > 0)
            return true;
        return false;
    }

    public IQualityElement getElement() {
        return element;
    }

    public IStructuredQualityElement getParent() {
        return parent;
    }

    public void setParent(IStructuredQualityElement parent) {
        this.parent = parent;
    }

    /**
     * Two nodes are equal when both parents are null or equal, and both elements are null or
     * equal. When parents are TreeElements, the parent comparison recurses up both chains to their
     * roots.
     */
    public boolean equals(Object o) {
        if (o instanceof IStructuredQualityElement) {
            IStructuredQualityElement sqe = (IStructuredQualityElement) o;
            if (((getParent() == null
                    && sqe.getParent() == null)
                    || (getParent() != null
                    && getParent().equals(sqe.getParent())))
                    && (
                    (getElement() == null
                            && sqe.getElement() == null)
                            || (getElement() != null
                            && getElement().equals(sqe.getElement()))))
                return true;
        }
        return false;
    }
}
