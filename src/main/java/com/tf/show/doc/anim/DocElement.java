package com.tf.show.doc.anim;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node representing an element of a document.
 * <p>
 * Via this class, the name of an element is specified which means this object is for what kind of tag like
 * &lt;a&gt;&lt;/a&gt; or &lt;img&gt;&lt;/img&gt;, and it saves the information what nodes it has and what attribute it has.
 */
public class DocElement extends DocNode {
	/** The parent node of this element. */
    private DocElement parent;
    /** The list of the child nodes of this element. */
    private final List<DocElement> children;
    /** The list of the attribute nodes of this element. */
    private final DocAttributeMap attributes;
    /** The document text node of this element.  */
    private DocTextNode textContent;

    /**
     * Construct an instance of this class.
     * 
     * @param name an name.
     */
    public DocElement(String name) {
    	this(name, null);
    }

    /**
     * Construct an instance of this class.
     * 
     * @param name an name.
     * @param parent the parent node of this element.
     */
    public DocElement(String name, DocElement parent) {
        super(name);

        // The parent link is made before this element's own lists are created. During this call
        // only setParentNode runs on the new element, and it touches neither list.
        if (parent != null) {
            parent.appendChildNode(this);
        }

        children = new ArrayList<DocElement>();
        attributes = new DocAttributeMap();
    }

    /**
     * Gets the parent node of this element.
     * 
     * @return the parent node of this element.
     */
    public DocElement getParentNode() {
        return parent;
    }

    /**
     * Indicates whether this element has the parent node.
     * 
     * @return true when this element has the parent node, otherwise false.
     */
    public boolean hasParentNode() {
        return parent != null;
    }

    /**
     * Gets the list of the child nodes of this element. 
     * 
     * @return the list of the child nodes of this element.
     */
    public List<DocElement> getChildNodes() {
        // Returns the live list. Adding or removing through it does not update parent links.
        return children;
    }

    /**
     * Gets the child node of this element at the given index.
     * 
     * @param index the index of the child node.
     * @return the child node of this element at the index.
     */
    public DocElement getChildNode(int index) {
    	// Throws IndexOutOfBoundsException for an index outside 0 to size-1.
    	return children.get(index);
    }

    /**
     * Gets the child nodes of this element which match the name.
     * 
     * @param name the name of the child nodes to find.
     * @return the matching child nodes, empty if none found.
     */
    public List<DocElement> getChildNodes(String name) {
    	List<DocElement> result = new ArrayList<DocElement>();
        for (DocElement node : children) {
            // Names are compared exactly, case included.
            if (node.getName().equals(name)) {
            	result.add(node);
            }
        }

        return result;
    }

    /**
     * Gets the child node of this element which matches the name.
     * 
     * @param name the name of the child node to find.
     * @return the child node of this element, null if not found.
     */
    public DocElement getChildNode(String name) {
    	// Only the first match is returned; later children with the same name are reachable
    	// through getChildNodes(String).
    	DocElement result = null;
        for (DocElement node : children) {
            if (node.getName().equals(name)) {
            	result = node;
                break;
            }
        }

        return result;
    }

    /**
     * Gets the first child node of this element.
     * 
     * @return the first child node of this element.
     */
    public DocElement getFirstChildNode() {
        // With no children this throws IndexOutOfBoundsException instead of returning null.
        return getChildNode(0);
    }

    /**
     * Gets the last child node of this element.
     * 
     * @return the last child node of this element.
     */
    public DocElement getLastChildNode() {
        // With no children this asks for index -1 and throws.
        return getChildNode(countChildNodes() - 1);
    }

    /**
     * Indicates whether this element has the child nodes.
     * 
     * @return true when this element has the child nodes, otherwise false.
     */
    public boolean hasChildNodes() {
        return !children.isEmpty();
    }

    /**
     * Gets the number of the child nodes.
     * 
     * @return the number of the child nodes.
     */
    public int countChildNodes() {
        return children.size();
    }

    /**
     * Gets the sibling node of this element.
     * 
     * @param index an int value to find.
     * @return the sibling node of this element.
     */
    public DocElement getSiblingNode(int index) {
        // The index is into the parent's child list, which includes this element; null without a
        // parent.
        return parent != null? parent.getChildNode(index) : null;
    }

    /**
     * Gets the previous sibling node of this element.
     * 
     * @return the previous sibling node of this element.
     */
    public DocElement getPreviousSiblingNode() {
    	DocElement sibling = null;
        if (parent != null) {
            // For the first child the index is -1 and getChildNode throws, so callers check the
            // position first.
            int indexOf = parent.children.indexOf(this);
            sibling = parent.getChildNode(indexOf - 1);
        }

        return sibling;
    }

    /**
     * Gets the next sibling node of this element.
     * 
     * @return the next sibling node of this element.
     */
    public DocElement getNextSiblingNode() {
    	DocElement sibling = null;
        if (parent != null) {
            int indexOf = parent.children.indexOf(this);
            // For the last child the index equals the size and getChildNode throws.
            sibling = parent.getChildNode(indexOf + 1);
        }

        return sibling;
    }

    /**
     * Indicates whether this element has the sibling nodes.
     * 
     * @return true when this element has the sibling nodes, otherwise false.
     */
    public boolean hasSiblingNodes() {
        return parent != null && parent.hasChildNodes();
    }

    /**
     * Gets the attributes of this node as a list. 
     * 
     * @return the attributes of this node as a list. 
     */
    public List<DocAttribute> getAttributes() {
        // The internal attribute list, in first-set order.
        return attributes.getAll();
    }

    /**
     * Gets an attribute node of this element. 
     * @param name the name of the attribute.
     * @return an attribute node of this element.
     */
    public DocAttribute getAttributeNode(String name) {
        return attributes.getNode(name);
    }

    /**
     * Gets the value of the attribute for this node which matches the name.
     * @param name the name of the attribute
     * @return the value of the attribute, null if not found.
     */
    public Object getAttributeValue(String name) {
        return attributes.getValue(name);
    }

    public boolean hasAttributeNodes() {
        return !attributes.isEmpty();
    }

    /**
     * Gets the document text node of this node. 
     * 
     * @return the document text node of this node. 
     */
    public DocTextNode getTextNode() {
        return textContent;
    }

    /**
     * Gets the document text content of this node. 
     * 
     * @return the document text content of this node.
     */
    public String getTextContent() {
        // Empty string, not null, when no text node is set.
        return textContent != null? textContent.getValue() : "";
    }

    /**
     * Sets the parent node of this element.
     * 
     * @param parent the parent node to be set.
     * @return the old parent node, null if not exist.
     * @throws DocException
     */
    private DocElement setParentNode(DocElement parent) throws DocException {
        DocElement old = this.parent;

        // Only this element's link changes; the old parent's child list is left as it is.
        this.parent = parent;

        return old;
    }

    /**
     * Inserts the given node to this node with the index value.
     * 
     * @param index an int value where this method am going to insert.
     * @param child a child node to be inserted.
     * @return the node previously at the index.
     * @throws DocException
     */
    public DocElement insertChildNode(int index, DocElement child) throws DocException {
        if (child == null) {
            // Null is rejected before the list is touched.
            throw new DocException(new IllegalArgumentException());
        }

        // The index must address an existing child. get throws before anything is inserted, so
        // this cannot append at the end. The returned node now sits at index + 1.
        DocElement previous = children.get(index);
        // Only the parent link of child is moved here. Callers detach it from any former parent's
        // list first.
        children.add(index, child);

        child.setParentNode(this);

        return previous;
    }

    /**
     * Appends the given node at the last of the list of the child.
     * 
     * @param child a child node to be appended.
     * @return a appended node.
     * @throws DocException
     */
    public DocElement appendChildNode(DocElement child) throws DocException {
        if (child == null) {
            throw new DocException(new IllegalArgumentException());
        }

        // As with insert, a child still listed under another parent stays in that list too.
        children.add(child);

        child.setParentNode(this);

        return child;
    }

    /**
     * Replaces the node at the given index with the new node.
     * 
     * @param index an int value where this method am going to replace.
     * @param newChild a child node to be attached on the given specific index.
     * @return a replaced node.
     * @throws DocException
     */
    public DocElement replaceChildNode(int index, DocElement newChild) throws DocException {
        // Only existing positions can be replaced; an index equal to the size is rejected.
        if (index < 0 || index >= children.size()) {
            throw new DocException(new IndexOutOfBoundsException());
        }

        DocElement replaced = children.set(index, newChild);
        if (replaced != null) {
            // The replaced child is detached and keeps no parent.
            replaced.setParentNode(null);
        }

        // newChild must not be null.
        newChild.setParentNode(this);

        return replaced;
    }

    /**
     * Replaces the node that matches the given name with the new node,
     * or appends the new node if none matches.
     * 
     * @param name the name of the child node.
     * @param newChild a child node to be attached.
     * @return the replaced node, null if appended.
     * @throws DocException
     */
    public DocElement replaceChildNode(String name, DocElement newChild) throws DocException {
        DocElement childNode = getChildNode(name);

    	DocElement replaced;
        // childNode is null when no child has the name. indexOf then gives -1 and the new node is
        // appended.
        int indexOf = children.indexOf(childNode);
        if (indexOf >= 0 && indexOf < children.size()) {
            // Replacing keeps the old child's position among its siblings.
            replaced = replaceChildNode(indexOf, newChild);

        } else {
            appendChildNode(newChild);
            replaced = null;
        }

        return replaced;
    }

    /**
     * Sets the child node that matches the given name in this element.
     * @param name the name of the child node to be set.
     * @param newChild the child node to be set.
     * @return the old child node, null if not exist.
     * @throws DocException
     */
    public DocElement setChildNode(String name, DocElement newChild) throws DocException {
    	DocElement node;
        // Null means remove, so a setter given null deletes the child element instead of storing
        // anything.
        if (newChild != null) {
        	node = replaceChildNode(name, newChild);
        } else {
        	node = removeChildNode(name);
        }

        return node;
    }

    /**
     * Removes the child node at the given index.
     * @param index an int value where this method will remove the child node.
     * @return the removed node.
     * @throws DocException
     */
    public DocElement removeChildNode(int index) throws DocException {
        // Throws IndexOutOfBoundsException for a bad index; the removed node loses its parent
        // link.
        DocElement removed = children.remove(index);
        if (removed != null) {
            removed.setParentNode(null);
        }

        return removed;
    }

    /**
     * Removes the given child node in this element.
     * 
     * @param oldChild a child node to be removed.
     * @return the removed node.
     * @throws DocException
     */
    public DocElement removeChildNode(DocElement oldChild) throws DocException {
        // List.remove uses equals, so the first child equal to oldChild is taken out of the list.
        children.remove(oldChild);
        if (oldChild != null) {
        	oldChild.setParentNode(null);
        }

        return oldChild;
    }
    
    /**
     * Removes all child nodes which have the given name.
     * 
     * @param name the name of the child nodes to be removed.
     * @return the removed nodes.
     * @throws DocException
     */
    public List<DocElement> removeChildNodes(String name) throws DocException {
    	List<DocElement> removedNodes = new ArrayList<DocElement>();

        // Removing through the iterator avoids ConcurrentModificationException inside the loop.
        for (Iterator<DocElement> iterator = children.iterator(); iterator.hasNext();) {
            DocElement child = iterator.next();
            if (child.getName().equals(name)) {
            	DocElement removed = child;
                if (removed != null) {
                	removedNodes.add(removed);
                    iterator.remove();
                    removed.setParentNode(null);
                }
            }
        }

        return removedNodes;
    }

    /**
     * Removes the first child node which has the given name.
     * 
     * @param name the name of the child node to be removed.
     * @return the removed node, null if not found.
     * @throws DocException
     */
    public DocElement removeChildNode(String name) throws DocException {
    	DocElement removed = null;

        // Only the first match is removed. The loop ends before remove is called, so the list is
        // not changed while being iterated.
        for (DocElement child : children) {
            if (child.getName().equals(name)) {
            	removed = child;
                break;
            }
        }

        if (removed != null) {
            // remove(Object) uses equals, so the first child equal to the match is the one
            // removed.
            children.remove(removed);
            removed.setParentNode(null);
        }

        return removed;
    }

    /**
     * Sets the attribute node for this element.
     * 
     * @param newAttr a new attribute node to set. If the name of the new node is same with the old one's, a new node will overwrite it.
     * @return an old attribute node, null if not exist.
     * @throws DocException
     */
    public DocAttribute setAttributeNode(DocAttribute newAttr) throws DocException {
        // A node with an existing name replaces the old one in place; a new name is appended.
        return attributes.setNode(newAttr);
    }

    /**
     * Sets the value of the attribute for this node which matches the name.
     * 
     * @param name the name of the attribute to be set.
     * @param value the value of the attribute to be set.
     * @return the old value of the attribute, null if not exist.
     * @throws DocException
     */
    public Object setAttributeValue(String name, Object value) throws DocException {
        // A null value is stored as an attribute with a null value; it does not remove the
        // attribute.
        return attributes.setValue(name, value);
    }

    /**
     * Removes the attribute node for this node.
     * 
     * @param oldAttr an attribute node to be removed.
     * @return the old attribute node, null if not exist.
     * @throws DocException
     */
    public DocAttribute removeAttributeNode(DocAttribute oldAttr) throws DocException {
        // Only the name of oldAttr is used. An attribute with the same name but a different value
        // is still removed.
        return attributes.remove(oldAttr.getName());
    }

    /**
     * Removes the attribute of the node which matches the name.
     * 
     * @param name the name of the attribute to be removed.
     * @return the old attribute of the node, null if not exist.
     * @throws DocException
     */
    public DocAttribute removeAttributeNode(String name) throws DocException {
        return attributes.remove(name);
    }

    /**
     * Sets the document text node of this node.
     * 
     * @param newContent the document text node of this node to be set.
     * @return the old document text node of this node.
     */
    public DocTextNode setTextNode(DocTextNode newContent) {
    	DocTextNode previous = textContent;
        // Null clears the text, and getTextContent then returns an empty string.
        textContent = newContent;

        return previous;
    }

    /**
     * Sets the document text content of this node.
     * @param content the document text content of this node to be set.
     * @return the old document text content of this node.
     */
    public String setTextContent(String content) {
    	DocTextNode previousContent = setTextNode(new DocTextNode(content));
        // Empty string when there was no previous text node.
        return previousContent != null? previousContent.getValue() : "";
    }

    /*--------------java.lang.Object interface--------------*/

    @Override
    public Object clone() {
    	DocElement element = (DocElement) super.clone();

        // Attributes.
        for (DocAttribute attribute : attributes) {
            // Cloned attributes go through setAttributeNode, which replaces by name, so each name
            // appears once in the copy.
            element.setAttributeNode((DocAttribute) attribute.clone());
        }

        // Elements.
        for (DocElement child : children) {
            // Each cloned child is appended to the copy, so its parent link points to the copy.
            element.appendChildNode((DocElement) child.clone());
        }

        // Text.
        if (textContent != null) {
            element.setTextNode((DocTextNode) textContent.clone());
        }

        return element;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals;
        if (obj instanceof DocElement) {
        	DocElement element = (DocElement) obj;
            equals = super.equals(element);
            // Attributes and children compare in order, and children compare recursively through
            // this method.
            equals = equals && attributes.equals(element.attributes);
            equals = equals && children.equals(element.children);
            equals = equals && (textContent == null? element.textContent == null : textContent.equals(element.textContent));

        } else {
            equals = false;
        }

        return equals;
    }

    @Override
    public String toString() {
        // Builds the XML form of the whole subtree on every call.
        return toXMLString();
    }

    /*--------------XML specific interface--------------*/

    /**
     * Gets the XML formatted string which contains the information of this element.
     * 
     * @return the XML formatted string.
     */
    public String toXMLString() {
        StringBuilder builder = new StringBuilder();
        // Depth 0 means no indent for this element, and the output starts with a newline. For <a>
        // with one empty child <b> the result is a newline, "<a>", newline, "  <b>", newline, "
        // </b>", newline, "</a>".
        appendXMLString(builder, 0);
        return builder.toString();
    }

    /**
     * Appends the XML string of this element to the string builder.
     * 
     * @param builder the string builder.
     * @param depth show the depth of the tree, used for indent.
     */
    protected void appendXMLString(StringBuilder builder, int depth) {
        builder.append('\n');

        appendXMLStartTag(builder, depth);

        // Text is written only when there are no children; an element that has both leaves its
        // text out of the output.
        if (!children.isEmpty()) {
            appendXMLChildren(builder, depth + 1);

        } else {
            if (textContent != null) {
                // Appended through the text node's toString.
                builder.append(textContent);
            }
        }
        // The end tag always starts on a new line, even for an empty element.
        builder.append('\n');

        appendXMLEndTag(builder, depth);
    }

    /**
     * Appends the start tag to the string builder.
     * 
     * @param builder the string builder.
     * @param depth show the depth of the tree, used for indent.
     */
    protected void appendXMLStartTag(StringBuilder builder, int depth) {
        appendIndents(builder, depth);

        builder.append('<');
        builder.append(getName());
        for (DocAttribute attribute : attributes) {
            builder.append(' ');
            // Each attribute prints as name="value" after one space.
            builder.append(attribute);
        }
        builder.append('>');
    }

    /**
     * Appends the end tag to the string builder.
     * 
     * @param builder the string builder.
     * @param depth show the depth of the tree, used for indent.
     */
    protected void appendXMLEndTag(StringBuilder builder, int depth) {
        appendIndents(builder, depth);
        builder.append("</");
        builder.append(getName());
        builder.append('>');
    }

    /**
     * Appends the child nodes to the string builder.
     * 
     * @param builder the string builder.
     * @param depth show the depth of the tree, used for indent.
     */
    private void appendXMLChildren(StringBuilder builder, int depth) {
        for (DocElement child : children) {
            child.appendXMLString(builder, depth);
        }
    }

    /**
     * Appends the indent corresponding to the depth to the string builder.
     * 
     * @param builder the string builder.
     * @param depth show the depth of the tree, used for indent.
     */
    private void appendIndents(StringBuilder builder, int depth) {
        int indents = depth;
        // Two spaces per level: depth 3 gives 6 spaces.
        indents <<= 1; // 2 spaces for each level
        for (int i = 0; i < indents; i++) {
            builder.append(' ');
        }
    }

}
