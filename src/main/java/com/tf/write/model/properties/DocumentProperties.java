package com.tf.write.model.properties;

import java.util.Date;

/**
 * The properties of a document.
 */
public class DocumentProperties extends Properties {
	/** Key for the document title. */
	public static final Key TITLE = new Key("title", null);
	/** Key for the document subject. */
	public static final Key SUBJECT = new Key("subject", null);
	/** Key for the author name. */
	public static final Key AUTHOR = new Key("author", null);
	/** Key for the key words. */
	public static final Key KEYWORDS = new Key("keywords", null);
	/** Key for the document description. */
	public static final Key DESCRIPTION = new Key("description", null);
	/** Key for the name of the previous author. */
	public static final Key LAST_AUTHOR = new Key("lastAuthor", null);
	/** Key for the document revision. */
	public static final Key REVISION = new Key("revision", Integer.valueOf(1));
	/** Key for the amount of time used for editing the document. */
	public static final Key TOTAL_TIME = new Key("totalTime", Integer.valueOf(1));
	/** Key for the last time when the document was printed. */
	public static final Key LAST_PRINTED = new Key("lastPrinted", null);
	/** Key for the document creation time. */
	public static final Key CREATED = new Key("created", null);
	/** Key for the last time when the document was saved. */
	public static final Key LAST_SAVED = new Key("lastSaved", null);
	/** Key for the number of pages in the document. */
	public static final Key PAGES = new Key("pages", Integer.valueOf(1));
	/** Key for the number of words in the document. */
	public static final Key WORDS = new Key("words", Integer.valueOf(1));
	/** Key for the number of characters in the document. */
	public static final Key CHARACTERS = new Key("characters", Integer.valueOf(1));
	/** Key for a category in which the document belong. */
	public static final Key CATEGORY = new Key("category", null);
	/** Key for a presentation format of the document. */
	public static final Key PRESENTATION_FORMAT = new Key("presentationFormat",
			null);
	/** Key for the name of the manager of this document. */
	public static final Key MANAGER = new Key("manager", null);
	/** Key for the name of the company of this document. */
	public static final Key COMPANY = new Key("company", null);
	/** Key for the number of bytes in the document. */
	public static final Key BYTES = new Key("bytes", Integer.valueOf(0));
	/** Key for the number of lines in the document. */
	public static final Key LINES = new Key("lines", Integer.valueOf(1));
	/** Key for the number of paragraphs in the document. */
	public static final Key PARAGRAPHS = new Key("paragraphs", Integer.valueOf(1));
	/**
	 * Key for the number of characters including white space in the document.
	 */
	public static final Key CHARACTERS_WITH_SPACE = new Key(
			"charactersWithSpaces", Integer.valueOf(0));
	/** Key for a version par-string of the document. */
	public static final Key VERSION = new Key("version", "11.4920");
	/** Key for a hyperlink base information of the document. */
	public static final Key HYPERLINK_BASE = new Key("hyperlinkBase", null);

	/**
	 * Key for the multibyte property, telling whether a multibyte string exists.
	 */
	public static final Key MULTIBYTE_PROPERTY = new Key("multiBytes",
			Boolean.valueOf(false));

	/** Key for a accessed time of the document. */
	public static final Key ACCESSED_TIME = new Key("accessedTime", Long.valueOf(-1L));

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// The superclass text is wrapped, giving "[docPr : " followed by it and "]".
		return "[docPr : " + super.toString() + "]";
	}

	/**
	 * Tells whether the text holds a character beyond Latin-1.
	 */
	public Boolean isMultyByte(boolean returnDefaultValue) {
		return (Boolean) get(MULTIBYTE_PROPERTY, returnDefaultValue);
	}

	public void setMultyByte(boolean multiByte) {
		put(MULTIBYTE_PROPERTY, Boolean.valueOf(multiByte));
	}

	/**
	 * Sets &lt;<code>TITLE</code>&gt;.
	 * 
	 * @param title
	 *            title of the document.
	 */
	public void setTitle(String title) {
		put(TITLE, title);
	}

	/**
	 * Sets &lt;<code>SUBJECT</code>&gt;.
	 * 
	 * @param subject
	 *            subject of the document.
	 */
	public void setSubject(String subject) {
		put(SUBJECT, subject);
	}

	/**
	 * Sets &lt;<code>AUTHOR</code>&gt;.
	 * 
	 * @param author
	 *            name of the author.
	 */
	public void setAuthor(String author) {
		put(AUTHOR, author);
	}

	/**
	 * Sets &lt;<code>KEYWORDS</code>&gt;.
	 * 
	 * @param keywords
	 *            key words to search documents.
	 */
	public void setKeywords(String keywords) {
		put(KEYWORDS, keywords);
	}

	/**
	 * Sets &lt;<code>DESCRIPTION</code>&gt;.
	 * 
	 * @param description
	 *            description of the document.
	 */
	public void setDescription(String description) {
		put(DESCRIPTION, description);
	}

	/**
	 * Sets &lt;<code>LAST_AUTHOR</code>&gt;.
	 * 
	 * @param lastAuthor
	 *            name of the last author who modifies the document.
	 */
	public void setLastAuthor(String lastAuthor) {
		put(LAST_AUTHOR, lastAuthor);
	}

	/**
	 * Sets &lt;<code>REVISION</code>&gt;. The revision number.
	 * 
	 * @param revision
	 *            the revision value of the document.
	 */
	public void setRevision(int revision) {
		// The int is stored as given with no range check, so zero or negative revisions are kept.
		put(REVISION, new Integer(revision));
	}

	/**
	 * Sets &lt;<code>TOTAL_TIME</code>&gt;.
	 * 
	 * @param totalTime
	 *            total edit time of the document.
	 */
	public void setTotalTime(int totalTime) {
		// Stored unchecked as an Integer, like the counts below.
		put(TOTAL_TIME, new Integer(totalTime));
	}

	/**
	 * Sets &lt;<code>LAST_PRINTED</code>&gt;. The document last printed time.
	 * 
	 * @param lastPrinted
	 *            last printed time of the document.
	 */
	public void setLastPrinted(Date lastPrinted) {
		// A null date is passed to put as it is, the same as for CREATED and LAST_SAVED.
		put(LAST_PRINTED, lastPrinted);
	}

	/**
	 * Sets &lt;<code>CREATED</code>&gt;. The document created time.
	 * 
	 * @param created
	 *            created time of the document.
	 */
	public void setCreated(Date created) {
		put(CREATED, created);
	}

	/**
	 * Sets &lt;<code>LAST_SAVED</code>&gt;.
	 * 
	 * @param lastSaved
	 *            last saved time of the document.
	 */
	public void setLastSaved(Date lastSaved) {
		put(LAST_SAVED, lastSaved);
	}

	/**
	 * Sets &lt;<code>PAGES</code>&gt;.
	 * 
	 * @param page
	 *            number of page of the document.
	 */
	public void setPages(int page) {
		// Page, word, character, line and paragraph counts are all stored unchecked as Integer,
		// matching the Integer values given with their keys.
		put(PAGES, new Integer(page));
	}

	/**
	 * Sets &lt;<code>WORDS</code>&gt;.
	 * 
	 * @param word
	 *            number of words of the document.
	 */
	public void setWords(int word) {
		put(WORDS, new Integer(word));
	}

	/**
	 * Sets &lt;<code>CHARACTERS</code>&gt;.
	 * 
	 * @param characters
	 *            the number of characters of the document.
	 */
	public void setCharacters(int characters) {
		put(CHARACTERS, new Integer(characters));
	}

	/**
	 * Sets &lt;<code>BYTES</code>&gt;.
	 * 
	 * @param bytes
	 *            the number of bytes of the document.
	 */
	public void setBytes(int bytes) {
		// BYTES is keyed with 0 rather than the 1 used by most counts, as is
		// CHARACTERS_WITH_SPACE.
		put(BYTES, new Integer(bytes));
	}

	/**
	 * Sets &lt;<code>LINES</code>&gt;.
	 * 
	 * @param lines
	 *            the number of lines of the document.
	 */
	public void setLines(int lines) {
		put(LINES, new Integer(lines));
	}

	/**
	 * Sets &lt;<code>PARAGRAPHS</code>&gt;.
	 * 
	 * @param paragraphs
	 *            the number of paragraphs of the document.
	 */
	public void setParagraphs(int paragraphs) {
		put(PARAGRAPHS, new Integer(paragraphs));
	}

	/**
	 * Sets &lt;<code>CATEGORY</code>&gt;.
	 * 
	 * @param category
	 *            category of the document.
	 */
	public void setCategory(String category) {
		put(CATEGORY, category);
	}

	/**
	 * Sets &lt;<code>PRESENTATION_FORMAT</code>&gt;.
	 * 
	 * @param format
	 *            presentation format of the document.
	 */
	public void setPresentationFormat(String format) {
		put(PRESENTATION_FORMAT, format);
	}

	/**
	 * Sets &lt;<code>MANAGER</code>&gt;.
	 * 
	 * @param manager
	 *            manager of the document.
	 */
	public void setManager(String manager) {
		put(MANAGER, manager);
	}

	/**
	 * Sets &lt;<code>COMPANY</code>&gt;.
	 * 
	 * @param company
	 *            name of company.
	 */
	public void setCompany(String company) {
		put(COMPANY, company);
	}

	/**
	 * Sets &lt;<code>CHARACTERS_WITH_SPACE</code>&gt;.
	 * 
	 * @param chars
	 *            the number of characters including white space.
	 */
	public void setCharactersWithSpaces(int chars) {
		put(CHARACTERS_WITH_SPACE, new Integer(chars));
	}

	/**
	 * Sets &lt;<code>HYPERLINK_BASE</code>&gt;. The hyperlink base of the
	 * document.
	 * 
	 * @param link
	 *            hyperlink base of the document.
	 */
	public void setHyperlinkBase(String link) {
		// Stored as plain text, and nothing here checks that it is a well-formed link.
		put(HYPERLINK_BASE, link);
	}

	/**
	 * Sets &lt;<code>VERSION</code>&gt;. The version of the document.
	 * 
	 * @param version
	 *            version of the document.
	 */
	public void setVersion(String version) {
		// The text is stored as it is, without parsing, in place of the string given with the
		// VERSION key.
		put(VERSION, version);
	}

}
