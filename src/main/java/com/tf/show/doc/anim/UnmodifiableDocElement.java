/*
 * A read-only DocElement: the overridden mutators for children, attributes, text and the custom
 * object all throw UnsupportedOperationException, so holders of one cannot change its tree. clone
 * is the one path that still fills an element: it builds a fresh copy through private helpers that
 * call the superclass mutators directly and so get past these throwing overrides.
 */
package com.tf.show.doc.anim;

import java.util.List;

public class UnmodifiableDocElement extends DocElement {

	public UnmodifiableDocElement(String tagName) {
		super(tagName);
	}

	@Override
	public DocElement insertChildNode(int index, DocElement child)
			throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement appendChildNode(DocElement child) throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement replaceChildNode(int index, DocElement newChild)
			throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement replaceChildNode(String tagName, DocElement newChild)
			throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement setChildNode(String tagName, DocElement newChild)
			throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement removeChildNode(int index) throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement removeChildNode(DocElement remChild) throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<DocElement> removeChildNodes(String tagName)
			throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement removeChildNode(String tagName) throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocAttribute setAttributeNode(DocAttribute newAttr)
			throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object setAttributeValue(String name, Object value)
			throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocAttribute removeAttributeNode(DocAttribute oldAttr)
			throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocAttribute removeAttributeNode(String name) throws DocException {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocTextNode setTextNode(DocTextNode textNode) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String setTextContent(String text) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setCustomObject(Object obj) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Builds the copy by calling newInstance and casting to this class, so newInstance must
	 * produce an UnmodifiableDocElement. Attributes, then child elements, then the text node are
	 * cloned one by one and attached through the super* helpers, because the public setters on the
	 * copy would throw.
	 */
	@Override
	public Object clone() {
		UnmodifiableDocElement cloned = (UnmodifiableDocElement)newInstance();
		
		// attrs.
		for (DocAttribute attr : this.getAttributes()) {
			cloned.superSetAttributeNode((DocAttribute)attr.clone());
		}
		
		// childNodes.
		for (DocElement child : this.getChildNodes()) {
			cloned.superAppendChildNode((DocElement)child.clone());
		}
		
		// textNode.
		DocTextNode textNode = this.getTextNode();
		// An element without a text node leaves the copy without one too.
		if (textNode != null) {
			cloned.superSetTextNode((DocTextNode)textNode.clone());
		}
		
		return cloned;
	}
	
	/**
	 * Reaches DocElement.setAttributeNode past the override above; it is private, so outside code
	 * still cannot mutate through it.
	 */
	private DocAttribute superSetAttributeNode(DocAttribute newAttr) {
		return super.setAttributeNode(newAttr);
	}
	
	/**
	 * Same bypass for appending children, used only while clone fills a new element.
	 */
	private DocElement superAppendChildNode(DocElement child) {
		return super.appendChildNode(child);
	}
	
	private DocTextNode superSetTextNode(DocTextNode textNode) {
		return super.setTextNode(textNode);
	}

}
