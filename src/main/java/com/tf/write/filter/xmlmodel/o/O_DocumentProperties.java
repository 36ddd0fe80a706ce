/*
 * Keeps a document's summary metadata and writes it out as one o:DocumentProperties element. Text
 * fields are Strings, counts are boxed Integers and times are Dates; every field starts null,
 * which the exporter treats as not set. exportXML emits the children in a fixed order and skips
 * each unset optional one, but always writes Revision, TotalTime, Created and LastSaved, filling
 * in defaults when they are unset. The count setters take a primitive int, range-check it only in
 * debug builds and box it, so a count set through them can no longer be cleared back to null.
 */
package com.tf.write.filter.xmlmodel.o;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.dt.DT_date;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

/**
 * This implements the <o:DocumentProperties> tag.
 */
public class O_DocumentProperties implements IXMLExporter {

    /**
     * A null String means the matching element is left out of the export, while an empty String
     * still produces an element, just with no text.
     */
    private String _title = null;
    private String _subject = null;
    private String _author = null;
    private String _keywords = null;
    private String _description = null;
    private String _lastAuthor = null;
    /**
     * Counts are boxed so that null can mark "not set" apart from a real zero; Revision and
     * TotalTime get default values on export instead of being skipped.
     */
    private Integer _revision = null;
    private Integer _totalTime = null;
    /**
     * Dates become text through DT_date.format during export; LastPrinted is skipped when null,
     * while Created and LastSaved fall back to the current time.
     */
    private Date _lastPrinted = null;
    private Date _created = null;
    private Date _lastSaved = null;
    private Integer _pages = null;
    private Integer _words = null;
    private Integer _characters = null;
    private String _category = null;
    private String _presentationFormat = null;
    private String _manager = null;
    private String _company = null;
    private String _hyperlinkBase = null;
    private Integer _bytes = null;
    private Integer _lines = null;
    private Integer _paragraphs = null;
    private Integer _charactersWithSpaces = null;
    private String _version = null;

    /** 
     * custom properties
     */
    private Hashtable __customProperties = new Hashtable();

    /**
     * @see IXMLExporter#exportXML
     */
    @Override
    public void exportXML(W_wordDocument document,
                       SimpleXmlSerializer serializer)
        throws InvalidFormatException, IOException {
        //DocumentProperties
        serializer.writeStartElement("o:DocumentProperties");

        //Title
        if (get_title() != null) {
            // Each optional child follows one pattern: open the element, write the value as
            // character data, close it; a null value writes nothing at all, not even an empty
            // element.
            serializer.writeStartElement("o:Title");
            serializer.writeCharacters(get_title());
            serializer.writeEndElement();
        }

        //Subject
        if (get_subject() != null) {
            serializer.writeStartElement("o:Subject");
            serializer.writeCharacters(get_subject());
            serializer.writeEndElement();
        }

        //Author
        if (get_author() != null) {
            serializer.writeStartElement("o:Author");
            serializer.writeCharacters(get_author());
            serializer.writeEndElement();
        }

        //Keywords
        if (get_keywords() != null) {
            serializer.writeStartElement("o:Keywords");
            serializer.writeCharacters(get_keywords());
            serializer.writeEndElement();
        }

        //Description
        if (get_description() != null) {
            serializer.writeStartElement("o:Description");
            serializer.writeCharacters(get_description());
            serializer.writeEndElement();
        }

        //LastAuthor
        if (get_lastAuthor() != null) {
            serializer.writeStartElement("o:LastAuthor");
            serializer.writeCharacters(get_lastAuthor());
            serializer.writeEndElement();
        }

        //Revision
        serializer.writeStartElement("o:Revision");
        // Revision is always present; with no value set it is written as 1, the same floor that
        // set_revision checks in debug builds.
        if (get_revision() != null) {
            serializer.writeCharacters(String.valueOf(get_revision()));
        } else {
            serializer.writeCharacters(String.valueOf(1));
        }
        serializer.writeEndElement();

        //TotalTime
        serializer.writeStartElement("o:TotalTime");
        // TotalTime is always present, and an unset value is written as 0.
        if (get_totalTime() != null) {
            serializer.writeCharacters(String.valueOf(get_totalTime()));
        } else {
            serializer.writeCharacters(String.valueOf(0));
        }
        serializer.writeEndElement();

        //LastPrinted
        if (get_lastPrinted() != null) {
            // Unlike Created and LastSaved, LastPrinted has no fallback, so an unset value leaves
            // the element out.
            serializer.writeStartElement("o:LastPrinted");
            serializer.writeCharacters(DT_date.format(get_lastPrinted()));
            serializer.writeEndElement();
        }

        //Created
        serializer.writeStartElement("o:Created");
        // Created is always present; when unset it takes the time of this export, so two exports
        // of the same unset object produce different text.
        if (get_created() != null) {
            serializer.writeCharacters(DT_date.format(get_created())); 
        } else {
            serializer.writeCharacters(DT_date.format(new Date()));
        }
        serializer.writeEndElement();

        //LastSaved
        serializer.writeStartElement("o:LastSaved");
        // LastSaved builds its own new Date(), so when both are unset its time can be slightly
        // later than the Created fallback written just before.
        if (get_lastSaved() != null) {
            serializer.writeCharacters(DT_date.format(get_lastSaved()));
        } else {
            serializer.writeCharacters(DT_date.format(new Date()));
        }
        serializer.writeEndElement();

        //Pages
        if (get_pages() != null) {
            // Integer values pass through String.valueOf, which gives plain decimal text, for
            // example "12" for a page count of 12.
            serializer.writeStartElement("o:Pages");
            serializer.writeCharacters(String.valueOf(get_pages()));
            serializer.writeEndElement();
        }

        //Words
        if (get_words() != null) {
            serializer.writeStartElement("o:Words");
            serializer.writeCharacters(String.valueOf(get_words()));
            serializer.writeEndElement();
        }

        //Characters
        if (get_characters() != null) {
            serializer.writeStartElement("o:Characters");
            serializer.writeCharacters(String.valueOf(get_characters()));
            serializer.writeEndElement();
        }

        //Category
        if (get_category() != null) {
            serializer.writeStartElement("o:Category");
            serializer.writeCharacters(get_category());
            serializer.writeEndElement();
        }

        //PresentationFormat
        if (get_presentationFormat() != null) {
            // Presentation format is free text written exactly as stored, with no validation or
            // formatting.
            serializer.writeStartElement("o:PresentationFormat");
            serializer.writeCharacters(get_presentationFormat());
            serializer.writeEndElement();
        }
        
        //Manager
        if (get_manager() != null) {
            serializer.writeStartElement("o:Manager");
            serializer.writeCharacters(get_manager());
            serializer.writeEndElement();
        }

        //Company
        if (get_company() != null) {
            serializer.writeStartElement("o:Company");
            serializer.writeCharacters(get_company());
            serializer.writeEndElement();
        }

        //HyperlinkBase
        if (get_hyperlinkBase() != null) {
            serializer.writeStartElement("o:HyperlinkBase");
            serializer.writeCharacters(get_hyperlinkBase());
            serializer.writeEndElement();
        }

        //Bytes
        if (get_bytes() != null) {
            serializer.writeStartElement("o:Bytes");
            serializer.writeCharacters(String.valueOf(get_bytes()));
            serializer.writeEndElement();
        }

        //Lines
        if (get_lines() != null) {
            serializer.writeStartElement("o:Lines");
            serializer.writeCharacters(String.valueOf(get_lines()));
            serializer.writeEndElement();
        }

        //Paragraphs
        if (get_paragraphs() != null) {
            serializer.writeStartElement("o:Paragraphs");
            serializer.writeCharacters(String.valueOf(get_paragraphs()));
            serializer.writeEndElement();
        }

        // CharactersWithSpaces
        if (get_charactersWithSpaces() != null) {
            // The count with spaces is exported on its own and is not derived from o:Characters;
            // each is written only when it has been set.
            serializer.writeStartElement("o:CharactersWithSpaces");
            serializer.writeCharacters(String.valueOf(get_charactersWithSpaces()));
            serializer.writeEndElement();
        }

        //Version
        if (get_version() != null) {
            serializer.writeStartElement("o:Version");
            serializer.writeCharacters(get_version());
            serializer.writeEndElement();
        }

        // Closes o:DocumentProperties; each child opened above is closed inside its own branch, so
        // this end matches the element opened first.
        serializer.writeEndElement();
    }

    /**
     * @return The author.
     */
    public String get_author() {
        // exportXML reads every value through these getters rather than the fields, so a subclass
        // that overrides one changes what gets exported.
        return this._author;
    }

    /**
     * @return The bytes.
     */
    public Integer get_bytes() {
        return this._bytes;
    }

    /**
     * @return The category.
     */
    public String get_category() {
        return this._category;
    }

    /**
     * @return The characters.
     */
    public Integer get_characters() {
        return this._characters;
    }

    /**
     * @return The charactersWithSpaces.
     */
    public Integer get_charactersWithSpaces() {
        return this._charactersWithSpaces;
    }

    /**
     * @return The company.
     */
    public String get_company() {
        return this._company;
    }

    /**
     * @return The created.
     */
    public Date get_created() {
        // Returns the stored Date reference itself; null here makes exportXML substitute the
        // current time.
        return this._created;
    }

    /**
     * @return The description.
     */
    public String get_description() {
        return this._description;
    }

    /**
     * @return The hyperlinkBase.
     */
    public String get_hyperlinkBase() {
        return this._hyperlinkBase;
    }

    /**
     * @return The keywords.
     */
    public String get_keywords() {
        return this._keywords;
    }

    /**
     * @return The lastAuthor.
     */
    public String get_lastAuthor() {
        return this._lastAuthor;
    }

    /**
     * @return The lastPrinted.
     */
    public Date get_lastPrinted() {
        return this._lastPrinted;
    }

    /**
     * @return The lastSaved.
     */
    public Date get_lastSaved() {
        return this._lastSaved;
    }

    /**
     * @return The lines.
     */
    public Integer get_lines() {
        return this._lines;
    }

    /**
     * @return The manager.
     */
    public String get_manager() {
        return this._manager;
    }

    /**
     * @return The pages.
     */
    public Integer get_pages() {
        return this._pages;
    }

    /**
     * @return The paragraphs.
     */
    public Integer get_paragraphs() {
        return this._paragraphs;
    }

    /**
     * @return The presentationFormat.
     */
    public String get_presentationFormat() {
        return this._presentationFormat;
    }

    /**
     * @return The revision.
     */
    public Integer get_revision() {
        // Null here is exported as revision 1, so callers cannot tell an unset revision from the
        // written default by reading the XML.
        return this._revision;
    }

    /**
     * @return The subject.
     */
    public String get_subject() {
        return this._subject;
    }

    /**
     * @return The title.
     */
    public String get_title() {
        return this._title;
    }

    /**
     * @return The totalTime.
     */
    public Integer get_totalTime() {
        return this._totalTime;
    }

    /**
     * @return The version.
     */
    public String get_version() {
        return this._version;
    }

    /**
     * @return The words.
     */
    public Integer get_words() {
        return this._words;
    }
    
    
    /**
     * @param author The author to set.
     */
    public void set_author(String author) {
        // Passing null clears the author, so exportXML then drops o:Author.
        this._author = author;
    }

    /**
     * @param category The category to set.
     */
    public void set_category(String category) {
        this._category = category;
    }

    /**
     * @param characters The characters to set.
     */
    public void set_characters(int characters) {
        // The range check runs only when Debug.DEBUG is true; with it off, a negative count is
        // stored and later exported as is.
        if (Debug.DEBUG) {
            Debug.ASSERT(characters >= 0, "Invalid characters....", true);
        }
        // Boxing the int leaves the field non-null after this call, so o:Characters is exported on
        // every later export.
        this._characters = new Integer(characters);
    }

    /**
     * @param characters The charactersWithSpaces to set.
     */
    public void set_charactersWithSpaces(int characters) {
        if (Debug.DEBUG) {
            Debug.ASSERT(characters >= 0, "Invalid charactersWithSpaces...", true);
        }
        // Zero is accepted here and gets written as "0", unlike a never-set value, which omits the
        // element.
        this._charactersWithSpaces = new Integer(characters);
    }
    
    /**
     * @param company The company to set.
     */
    public void set_company(String company) {
        this._company = company;
    }
    
    /**
     * @param created The created to set.
     */
    public void set_created(Date created) {
        // Passing null does not drop o:Created; exportXML writes the export time instead.
        this._created = created;
    }

    /**
     * @param description The description to set.
     */
    public void set_description(String description) {
        this._description = description;
    }

    /**
     * @param hyperlinkBase The hyperlinkBase to set.
     */
    public void set_hyperlinkBase(String hyperlinkBase) {
        this._hyperlinkBase = hyperlinkBase;
    }

    /**
     * @param keywords The keywords to set.
     */
    public void set_keywords(String keywords) {
        this._keywords = keywords;
    }

    /**
     * @param lastAuthor The lastAuthor to set.
     */
    public void set_lastAuthor(String lastAuthor) {
        this._lastAuthor = lastAuthor;
    }

    /**
     * @param lastPrinted The lastPrinted to set.
     */
    public void set_lastPrinted(Date lastPrinted) {
        // Passing null removes o:LastPrinted from the output, since that element has no fallback.
        this._lastPrinted = lastPrinted;
    }

    /**
     * @param lastSaved The lastSaved to set.
     */
    public void set_lastSaved(Date lastSaved) {
        // As with Created, passing null makes exportXML write the current time rather than leave
        // o:LastSaved out.
        this._lastSaved = lastSaved;
    }

    /**
     * @param lines The lines to set.
     */
    public void set_lines(int lines) {
        if (Debug.DEBUG) {
            Debug.ASSERT(lines >= 0, "Invalid lines...", true);
        }

        // Like the other count setters, this always stores a value, even when the debug check
        // fails.
        this._lines = new Integer(lines);
    }

    /**
     * @param manager The manager to set.
     */
    public void set_manager(String manager) {
        this._manager = manager;
    }

    /**
     * @param pages The pages to set.
     */
    public void set_pages(int pages) {
        if (Debug.DEBUG) {
            // Pages must be above zero, which is stricter than the other counts; they accept zero.
            Debug.ASSERT(pages > 0, "Invalid pages...", true);
        }
        this._pages = new Integer(pages);
    }

    /**
     * @param paragraphs The paragraphs to set.
     */
    public void set_paragraphs(int paragraphs) {
        if (Debug.DEBUG) {
            Debug.ASSERT(paragraphs >= 0, "Invalid paragraphs...", true);
        }

        this._paragraphs = new Integer(paragraphs);
    }

    /**
     * @param revision The revision to set.
     */
    public void set_revision(int revision) {
        if (Debug.DEBUG) {
            // Revision must be at least 1, matching the value exportXML writes when none has been
            // set.
            Debug.ASSERT(revision >= 1, "Invalid revision...", true);
        }

        this._revision = new Integer(revision);
    }

    /**
     * @param subject The subject to set.
     */
    public void set_subject(String subject) {
        this._subject = subject;
    }

    /**
     * @param title The title to set.
     */
    public void set_title(String title) {
        this._title = title;
    }

    /**
     * @param totalTime The totalTime to set.
     */
    public void set_totalTime(int totalTime) {
        if (Debug.DEBUG) {
            Debug.ASSERT(totalTime >= 0, "Invalid totalTime...", true);
        }
        // Once set, this value replaces the 0 that exportXML writes for an unset total time.
        this._totalTime = new Integer(totalTime);
    }

    /**
     * @param version The version to set.
     */
    public void set_version(String version) {
        // Null removes o:Version from the output; any other String is written exactly as given.
        this._version = version;
    }

    /**
     * @param words The words to set.
     */
    public void set_words(int words) {
        if (Debug.DEBUG) {
            Debug.ASSERT(words >= 0, "Invalid words...", true);
        }
        // A word count of 0 is stored and exported as "0", not treated as unset.
        this._words = new Integer(words);
    }

}
