/*
 * Walks the direct children of a DOM node in document order, handing each one, its position and a
 * caller-supplied object to the subclass's performNode. A subclass instance is built for a parent
 * and then passed to run. If the parent is null or its node name differs from a non-null required
 * name, no list is kept and run visits nothing.
 */
package org.garrivik.internal.core.util.files;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ChildNodeIterator {
    private NodeList list;
    private int index;
    private Object userObject;

    public ChildNodeIterator(Node parent, String name, Object userObject) {
        if (parent != null
                && (name == null
                || parent.getNodeName().equals(name))) {
            list = parent.getChildNodes();
            index = 0;
            this.userObject = userObject;
        }
    }


    public abstract void performNode(Node node, int position, Object userObject);

    private Node getCurrentNode() {
        if (list != null && list.getLength() > getCurrentPosition())
            return list.item(index);
        return null;
    }

    private int getCurrentPosition() {
        return index;
    }

    private void next() {
        index++;
    }

    private Object getUserObject() {
        return userObject;
    }

    /**
     * There is no reset, so running the same instance again after it finishes visits nothing.
     */
    public static void run(ChildNodeIterator nodes) {
        Node node;
        while ((node = nodes.getCurrentNode()) != null) {
            nodes.performNode(node, nodes.getCurrentPosition(), nodes.getUserObject());
            nodes.next();
        }
    }
}
