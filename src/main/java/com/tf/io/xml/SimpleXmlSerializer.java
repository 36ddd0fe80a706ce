/*
 * Wraps an XmlPull serializer obtained from XmlPullParserFactory and passes almost every call
 * straight to it, with the output encoding set to UTF-8 by the constructor. Beside the delegate it
 * keeps its own stack of open namespace and tag pairs. startTag pushes a pair and endTag pops one,
 * so a closing tag can be written without naming the element, or checked against the element it
 * closes. The write-prefixed methods are aliases that go through the plain methods, so
 * writeEmptyElement uses the same stack as startTag and endTag.
 */
package com.tf.io.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class SimpleXmlSerializer implements XmlSerializer {
	/**
	 * Created once in the constructor, and all output goes through it.
	 */
	private XmlSerializer serializer = null;
	/**
	 * Holds one pair per open element, with the innermost on top. Nothing in this class clears it,
	 * not even setOutput.
	 */
	private Stack<NamespaceTagPair> tagStack = new Stack<NamespaceTagPair>();

	public SimpleXmlSerializer(OutputStream output) throws IOException {
		try {
			serializer = XmlPullParserFactory.newInstance().newSerializer();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		serializer.setOutput(output, "UTF-8");
	}
	
	public XmlSerializer attribute(String namespace, String name, String value) throws IOException, IllegalArgumentException, IllegalStateException {
		return serializer.attribute(namespace, name, value);
	}
	
	/**
	 * Writes the attribute with a null namespace.
	 */
	public XmlSerializer attribute(String name, String value) throws IOException, IllegalArgumentException, IllegalStateException {
		return serializer.attribute(null, name, value); 
	}
	
	public XmlSerializer writeAttribute(String name, String value) throws IOException, IllegalArgumentException, IllegalStateException {
		return attribute(name, value);
	}

	public void cdsect(String text) throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.cdsect(text);		
	}

	public void comment(String text) throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.comment(text);		
	}

	public void docdecl(String text) throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.docdecl(text);
	}

	public void endDocument() throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.endDocument();
	}
	
	public void writeEndDocument() throws IOException, IllegalArgumentException, IllegalStateException {
		endDocument();
	}

	public XmlSerializer endTag(String namespace, String name) throws IOException, IllegalArgumentException, IllegalStateException {
		// The pair is popped before any check, so it is already gone when a mismatch throws. An
		// empty stack makes pop throw EmptyStackException.
		NamespaceTagPair namespaceTagPair = tagStack.pop();
		// When either argument is null, both are taken from the stack and the other argument is
		// ignored. For example, endTag(null, "b") closes whatever element is innermost, even if it
		// is "a".
		if (namespace != null && name != null) {
			// Matches are exact string comparisons. An element opened with startTag("b") was
			// stored with namespace "", so endTag("", "b") passes while endTag("x", "b") throws
			// the pair error.
			boolean nsCorrect = namespace.equals(namespaceTagPair.namespace);
			boolean tagCorrect = name.equals(namespaceTagPair.tag);
			if (!nsCorrect) {
				throw new IOException("xml pair error");
			}
			if (!tagCorrect) {
				throw new IOException("xml pair error");
			}
		} else {
			namespace = namespaceTagPair.namespace;
			name = namespaceTagPair.tag;
		}
		return serializer.endTag(namespace, name);
	}
	
	public XmlSerializer endTag() throws IOException, IllegalArgumentException, IllegalStateException {
		return endTag(null, null);
	}
	
	public XmlSerializer writeEndElement() throws IOException, IllegalArgumentException, IllegalStateException {
		return endTag();
	}

	public void entityRef(String name) throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.entityRef(name);
	}

	public void flush() throws IOException {
		serializer.flush();		
	}

	/**
	 * Reports the delegate's depth, not the size of tagStack.
	 */
	public int getDepth() {
		return serializer.getDepth();
	}

	public boolean getFeature(String name) {
		return serializer.getFeature(name);
	}

	public String getName() {
		return serializer.getName();
	}

	public String getNamespace() {
		return serializer.getNamespace();
	}

	public String getPrefix(String namespace, boolean generatePrefix)
			throws IllegalArgumentException {
		return serializer.getPrefix(namespace, generatePrefix);
	}

	public Object getProperty(String name) {
		return serializer.getProperty(name);
	}

	public void ignorableWhitespace(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
		serializer.ignorableWhitespace(text);
	}

	public void processingInstruction(String text) throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.processingInstruction(text);
	}
	
	public void writeProcessingInstruction(String text) throws IOException, IllegalArgumentException, IllegalStateException {
		processingInstruction(text);
	}

	public void setFeature(String name, boolean state)
			throws IllegalArgumentException, IllegalStateException {
		serializer.setFeature(name, state);		
	}

	public void setOutput(OutputStream os, String encoding) throws IOException,
			IllegalArgumentException, IllegalStateException {
		serializer.setOutput(os, encoding);		
	}

	public void setOutput(Writer writer) throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.setOutput(writer);		
	}

	public void setPrefix(String prefix, String namespace) throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.setPrefix(prefix, namespace);		
	}
	
	public void writeNamespace(String prefix, String namespace) throws IOException, IllegalArgumentException, IllegalStateException {
		setPrefix(prefix, namespace);
	}

	public void setProperty(String name, Object value)
			throws IllegalArgumentException, IllegalStateException {
		serializer.setProperty(name, value);		
	}

	public void startDocument(String encoding, Boolean standalone) throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.startDocument(encoding, standalone);		
	}
	
	public void startDocument() throws IOException, IllegalArgumentException, IllegalStateException {
		// Declares UTF-8, the same encoding the constructor passes to setOutput, with standalone
		// set to true.
		serializer.startDocument("UTF-8", Boolean.TRUE);		
	}
	
	public void writeStartDocument() throws IOException, IllegalArgumentException, IllegalStateException {
		startDocument();
	}
	
	public XmlSerializer startTag(String namespace, String name) throws IOException, IllegalArgumentException, IllegalStateException {
		// The pair is pushed before delegating, so if the delegate throws, the stack still lists
		// this element as open.
		tagStack.push(new NamespaceTagPair(namespace, name));
		return serializer.startTag(namespace, name);		
	}
	
	public XmlSerializer startTag(String name) throws IOException, IllegalArgumentException, IllegalStateException {
		// An empty string, not null, is stored as the namespace, and later endTag checks compare
		// against it.
		return startTag("", name);
	}
	
	public XmlSerializer writeStartElement(String name) throws IOException, IllegalArgumentException, IllegalStateException {
		return startTag(name);
	}
	
	public void writeEmptyElement(String name) throws IOException, IllegalArgumentException, IllegalStateException {
		// Goes through the tag stack like any other element, so the stack ends as it started.
		writeStartElement(name);
		writeEndElement();
	}

	public XmlSerializer text(char[] buf, int start, int len) throws IOException,
			IllegalArgumentException, IllegalStateException {
		return serializer.text(buf, start, len);
	}

	public XmlSerializer text(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
		return serializer.text(text);
	}
	
	public XmlSerializer writeCharacters(String text) throws IOException, IllegalArgumentException, IllegalStateException {
		return text(text);
	}
	
	/**
	 * Non-static inner class used only as a stack entry. endTag reads its fields directly.
	 */
	private class NamespaceTagPair {
		public NamespaceTagPair(String ns, String t) {
			this.namespace = ns;
			this.tag = t;
		}
		String namespace;
		String tag;
		
		@Override
		public String toString() {
			return "namesapce=" + namespace + ", tag=" + tag;
		}
	}
}
