/*
 * Stores a show document's metadata in one HashMap keyed by fixed property names such as "Title"
 * or "Revision". Each public setter passes its typed value to the private setProperty under its
 * own key, so the map holds Strings, Dates, Integers, Booleans and a BigInteger side by side. Only
 * revision and total time can be read back, through getters that cast the stored object to the
 * type their setters take.
 */
package com.tf.show.doc;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Document properties of a show document.
 */
public class ShowDocumentProperties {

	//====================================================================================================
	// class members
    //====================================================================================================

	private static String NAME_CATEGORY = "Category";
    /**
     * Each key string must stay distinct, because all properties share one map and two setters
     * using the same key would overwrite each other's value.
     */
    private static String NAME_CONTENT_STATUS = "ContentStatus";
    private static String NAME_CONTENT_TYPE = "ContentType";
    /**
     * In this first group, Created, LastPrinted and Modified take Date values, Revision takes an
     * Integer and the rest take Strings.
     */
    private static String NAME_CREATED = "Created";
    private static String NAME_CREATOR = "Creator";
    private static String NAME_DESCRIPTION = "Description";
    private static String NAME_IDENTIFIER = "Identifier";
    private static String NAME_KEYWORDS = "Keywords";
    private static String NAME_LANGUAGE = "Language";
    private static String NAME_LAST_MODIFIED_BY = "LastModifiedBy";
    private static String NAME_LAST_PRINTED = "LastPrinted";
    private static String NAME_MODIFIED = "Modified";
    private static String NAME_REVISION = "Revision";
    private static String NAME_SUBJECT = "Subject";
    private static String NAME_TITLE = "Title";
    private static String NAME_VERSION = "Version";
    /**
     * From here on, values are mostly counts stored as Integer, with Strings, two Booleans and one
     * BigInteger mixed in.
     */
    private static String NAME_APPLICATION = "Application";
    private static String NAME_APP_VERSION = "AppVersion";
    private static String NAME_CHARACTERS = "Characters";
    private static String NAME_CHARACTERS_WITH_SPACES = "CharactersWithSpaces";
    private static String NAME_COMPANY = "Company";
    private static String NAME_DIG_SIG = "DigSig";
    private static String NAME_DOC_SECURITY = "DocSecurity";
    private static String NAME_HEADING_PAIRS = "HeadingPairs";
    private static String NAME_HIDDEN_SLIDES = "HiddenSlides";
    private static String NAME_H_LINKS = "HLinks";
    private static String NAME_HYPERLINK_BASE = "HyperlinkBase";
    private static String NAME_HYPERLINKS_CHANGED = "HyperlinksChanged";
    private static String NAME_LINES = "Lines";
    private static String NAME_LINKS_UP_TO_DATE = "LinksUpToDate";
    private static String NAME_MANAGER = "Manager";
    private static String NAME_M_M_CLIPS = "MMClips";
    private static String NAME_NOTES = "Notes";
    private static String NAME_PAGES = "Pages";
    private static String NAME_PARAGRAPHS = "Paragraphs";
    private static String NAME_PRESENTATION_FORMAT = "PresentationFormat";
    private static String NAME_SCALE_CROP = "ScaleCrop";
    private static String NAME_SHARED_DOC = "SharedDoc";
    private static String NAME_SLIDES = "Slides";
    private static String NAME_TEMPLATE = "Template";
    private static String NAME_TITLES_OF_PARTS = "TitlesOfParts";
    private static String NAME_TOTAL_TIME = "TotalTime";
    private static String NAME_WORDS = "Words";

    //====================================================================================================
	// instance members
    //====================================================================================================

    private Map<String, Object> map= new HashMap<String, Object>();

    //====================================================================================================
	// constructors
    //====================================================================================================

	public ShowDocumentProperties() {
    }

    /**
     * HashMap.put replaces any earlier value for the name, and a null value is stored as a mapping
     * rather than removing the key.
     */
    private void setProperty(final String name, final Object value) {
        this.map.put(name, value);
    }

    /**
     * Returns null both for a name never set and for one set to null.
     */
    private Object getProperty(final String name) {
        return this.map.get(name);
    }

    //====================================================================================================
	// methods
    //====================================================================================================

    /**
     * Sets category property.
     */
    public void setCategory(final String value) {
        // Calling a setter again replaces the earlier value under the same key instead of adding a
        // second entry.
        setProperty(NAME_CATEGORY, value);
    }

    /**
     * Sets contentStatus property.
     */
    public void setContentStatus(final String value) {
        setProperty(NAME_CONTENT_STATUS, value);
    }

    /**
     * Sets contentType property.
     */
    public void setContentType(final String value) {
        setProperty(NAME_CONTENT_TYPE, value);
    }

    /**
     * Sets created property.
     */
    public void setCreated(final Date value) {
        // The Date is stored by reference, so later changes to that same Date object show through
        // here.
        setProperty(NAME_CREATED, value);
    }

    /**
     * Sets creator property.
     */
    public void setCreator(final String value) {
        setProperty(NAME_CREATOR, value);
    }

    /**
     * Sets description property.
     */
    public void setDescription(final String value) {
        setProperty(NAME_DESCRIPTION, value);
    }

    /**
     * Sets identifier property.
     */
    public void setIdentifier(final String value) {
        setProperty(NAME_IDENTIFIER, value);
    }

    /**
     * Sets keywords property.
     */
    public void setKeywords(final String value) {
        setProperty(NAME_KEYWORDS, value);
    }

    /**
     * Sets language property.
     */
    public void setLanguage(final String value) {
        setProperty(NAME_LANGUAGE, value);
    }

    /**
     * Sets lastModifiedBy property.
     */
    public void setLastModifiedBy(final String value) {
        // Uses a different key from Creator, so setting one leaves the other unchanged.
        setProperty(NAME_LAST_MODIFIED_BY, value);
    }

    /**
     * Sets lastPrinted property.
     */
    public void setLastPrinted(final Date value) {
        // Like Created, this keeps the caller's Date object itself rather than a copy.
        setProperty(NAME_LAST_PRINTED, value);
    }

    /**
     * Sets modified property.
     */
    public void setModified(final Date value) {
        setProperty(NAME_MODIFIED, value);
    }

    /**
     * Sets revision property.
     */
    public void setRevision(final Integer value) {
        // Stored as an Integer, which is the type getRevision casts back to.
        setProperty(NAME_REVISION, value);
    }

    /**
     * Sets subject property.
     */
    public void setSubject(final String value) {
        setProperty(NAME_SUBJECT, value);
    }

    /**
     * Sets title property.
     */
    public void setTitle(final String value) {
        setProperty(NAME_TITLE, value);
    }

    /**
     * Sets version property.
     */
    public void setVersion(final String value) {
        setProperty(NAME_VERSION, value);
    }

    /**
     * Sets application property.
     */
    public void setApplication(final String value) {
        setProperty(NAME_APPLICATION, value);
    }

    /**
     * Sets characters property.
     */
    public void setCharacters(final Integer value) {
        // Counts with and without spaces use separate keys, so each must be set on its own.
        setProperty(NAME_CHARACTERS, value);
    }

    /**
     * Sets charactersWithSpaces property.
     */
    public void setCharactersWithSpaces(final Integer value) {
        setProperty(NAME_CHARACTERS_WITH_SPACES, value);
    }

    /**
     * Sets company property.
     */
    public void setCompany(final String value) {
        setProperty(NAME_COMPANY, value);
    }

    /**
     * Sets doc security property.
     */
    public void setDocSecurity(final Integer value) {
        // Any Integer, including null, is stored without a range check.
        setProperty(NAME_DOC_SECURITY, value);
    }

    /**
     * Sets hiddenSlides property.
     */
    public void setHiddenSlides(final Integer value) {
        // Uses a key separate from Slides, so the total and hidden counts are set independently.
        setProperty(NAME_HIDDEN_SLIDES, value);
    }

    /**
     * Sets hyperlinkBase property.
     */
    public void setHyperlinkBase(final String value) {
        setProperty(NAME_HYPERLINK_BASE, value);
    }

    /**
     * Sets lines property.
     */
    public void setLines(final Integer value) {
        setProperty(NAME_LINES, value);
    }

    /**
     * Sets linksUpToDate property.
     */
    public void setLinksUpToDate(final Boolean value) {
        // Takes a Boolean object, so null is accepted and stored as an explicit entry.
        setProperty(NAME_LINKS_UP_TO_DATE, value);
    }

    /**
     * Sets manager property.
     */
    public void setManager(final String value) {
        setProperty(NAME_MANAGER, value);
    }

    /**
     * Sets mMClips property.
     */
    public void setMMClips(final Integer value) {
        setProperty(NAME_M_M_CLIPS, value);
    }

    /**
     * Sets notes property.
     */
    public void setNotes(final Integer value) {
        // Stores an Integer under "Notes", not a Notes object.
        setProperty(NAME_NOTES, value);
    }

    /**
     * Sets pages property.
     */
    public void setPages(final Integer value) {
        setProperty(NAME_PAGES, value);
    }

    /**
     * Sets paragraphs property.
     */
    public void setParagraphs(final Integer value) {
        setProperty(NAME_PARAGRAPHS, value);
    }

    /**
     * Sets presentationFormat property.
     */
    public void setPresentationFormat(final String value) {
        setProperty(NAME_PRESENTATION_FORMAT, value);
    }

    /**
     * Sets scaleCrop property.
     */
    public void setScaleCrop(final Boolean value) {
        // Like LinksUpToDate, this takes a Boolean object that may be null.
        setProperty(NAME_SCALE_CROP, value);
    }

    /**
     * Sets slides property.
     */
    public void setSlides(final Integer value) {
        setProperty(NAME_SLIDES, value);
    }

    /**
     * Sets template property.
     */
    public void setTemplate(final String value) {
        setProperty(NAME_TEMPLATE, value);
    }

    /**
     * Sets totalTime property.
     */
    public void setTotalTime(final BigInteger value) {
        // Stored as a BigInteger, which is the type getTotalTime casts back to.
        setProperty(NAME_TOTAL_TIME, value);
    }

    /**
     * Sets words property.
     */
    public void setWords(final Integer value) {
        // Count of words, kept under its own key apart from the character, line and paragraph
        // counts.
        setProperty(NAME_WORDS, value);
    }

    /**
     * Returns revision property.
     */
    public Integer getRevision() {
    	// Returns null when setRevision was never called or was given null, so callers must check
    	// before unboxing.
    	return (Integer) getProperty(NAME_REVISION);
    }

    public BigInteger getTotalTime(){
    	// Returns null when total time was never set, and a BigInteger otherwise, because
    	// setTotalTime accepts only that type.
    	return (BigInteger) getProperty(NAME_TOTAL_TIME);
    }
}
