package com.tf.write.model.properties;

import com.tf.base.TFLog;
import com.tf.write.model.struct.HDate;

/**
 * The annotation properties of a document.
 */
public class AnnotationProperties extends Properties
{

    /** Key for the Annontation ID. */
    public static final Key ID = new Key("id", null);

    /** Key for the Annontation Type. */
    public static final Key TYPE = new Key("type", null);

    /** Key for the Annontation Author. */
    public static final Key AUTHOR = new Key("author", null);

    /** Key for the Annontation Create Date. */
    public static final Key CREATEDATE = new Key("createDate", null);

    /** Key for the Annontation Initials. */
    public static final Key INITIALS = new Key("initials", null);

    /** Key for the Annontation Content. */
    public static final Key CONTENT = new Key("content", null);

    /** Key for the Annontation Name. */
    public static final Key NAME = new Key("name", null);

    /** Key for the Original Properties. */
    public static final Key ORIGINAL = new Key("original", null);

    /** Key for the Parent Properties. */
    public static final Key PARENT_PROP = new Key("parent-prop", null);

    /**
     * Gets the Annotation ID.
     * 
     * @param copy
     *            passed on to get.
     * @return Annotation ID.
     */
    public String getID(boolean copy)
    {
        return (String) get(ID, copy);
    }

    /**
     * Sets the annotation ID.
     * 
     * @param id
     *            annotation ID.
     */
    public void setID(String id)
    {
        put(ID, id);
    }

    /**
     * Gets the Annotation Type.
     * 
     * @param copy
     *            passed on to get.
     * @return Annotation Type.
     */
    public String getType(boolean copy)
    {
        return (String) get(TYPE, copy);
    }

    /**
     * Sets the annotation type.
     * 
     * @param type
     *            annotation type.
     */
    public void setType(String type)
    {
        put(TYPE, type);
    }

    /**
     * Gets the Annotation Author name.
     * 
     * @param copy
     *            passed on to get.
     * @return Annotation Author.
     */
    public String getAuthor(boolean copy)
    {
        return (String) get(AUTHOR, copy);
    }

    /**
     * Sets the annotation author.
     * 
     * @param author
     *            annotation author.
     */
    public void setAuthor(String author)
    {
        put(AUTHOR, author);
    }

    /**
     * Gets the Annotation date and time.
     * 
     * @param copy
     *            passed on to get.
     * @return annotation date and time.
     */
    public HDate getCreateDate(boolean copy)
    {
        // Returns an HDate although setCreateDate takes text, because the text is parsed when it
        // is set.
        return (HDate) get(CREATEDATE, copy);
    }

    /**
     * Sets the Annotation create date.
     * 
     * @param date
     *            annotation create date.
     */
    public void setCreateDate(String date)
    {
        // Stores whatever parseDate returns, so a null or unparsable text stores null instead of a
        // date.
        put(CREATEDATE, parseDate(date));
    }

    /**
     * Sets the annotation initials.
     * 
     * @param initials
     *            annotation author's initials.
     */
    public void setInitials(String initials)
    {
        put(INITIALS, initials);
    }

    /**
     * Gets the Annotation Name.
     * 
     * @param copy
     *            passed on to get.
     * @return annotation Name.
     */
    public String getName(boolean copy)
    {
        return (String) get(NAME, copy);
    }

    /**
     * Sets the annotation Name.
     * 
     * @param name
     *            annotation Name.
     */
    public void setName(String name)
    {
        put(NAME, name);
    }

    /**
     * Gets the original properties of Annotation.
     * 
     * @param copy
     *            passed on to get.
     * @return Original Properties of Annotation.
     */
    public Properties getOriginal(boolean copy)
    {
        return (Properties) get(ORIGINAL, copy);
    }

    /**
     * Sets the original properties.
     * 
     * @param origPr
     *            original properties.
     */
    public void setOriginal(Properties origPr)
    {
        put(ORIGINAL, origPr);
    }

    /**
     * Gets the parent properties of Annotation.
     * 
     * @param copy
     *            passed on to get.
     * @return Parent Properties of Annotation.
     */
    public AnnotationProperties getParentProp(boolean copy)
    {
        return (AnnotationProperties) get(PARENT_PROP, copy);
    }

    /**
     * Sets the parent properties.
     * 
     * @param parentProp
     *            parent properties.
     */
    public void setParentProp(AnnotationProperties parentProp)
    {
        put(PARENT_PROP, parentProp);
    }

    /**
     * @return true if this range is the type of the insertion.
     */
    public boolean isInsertion()
    {
        // A type that doesn't match falls back to the parent chain, so properties whose parent is
        // an insertion also count as one. The chain must end, because a parent that refers back to
        // a child would recurse without end.
        Object object = get(TYPE);
        boolean isType = "Word.Insertion".equals(object);
        if (!isType && getParentProp(false) != null && getParentProp(false).isInsertion())
            isType = true;
        return isType;
    }

    /**
     * @return true if this range is the type of the deletion.
     */
    public boolean isDeletion()
    {
        // Same parent fallback as isInsertion. The comparison is exact and case-sensitive, and a
        // missing type falls through to the parent.
        Object object = get(TYPE);
        boolean isType = "Word.Deletion".equals(object);
        if (!isType && getParentProp(false) != null && getParentProp(false).isDeletion())
            isType = true;
        return isType;
    }

    /**
     * @return true if this range is the type of the formatting.
     */
    public boolean isFormatting()
    {
        // Same parent fallback as isInsertion.
        Object object = get(TYPE);
        boolean isType = "Word.Formatting".equals(object);
        if (!isType && getParentProp(false) != null && getParentProp(false).isFormatting())
            isType = true;
        return isType;
    }

    // parses "yyyy-MM-ddTHH:mm:ss"; returns null if the text can't be parsed
    private HDate parseDate(String date)
    {
        HDate hDate = null;
        if (date == null)
        {
            return null;
        }
        try
        {
            // Fields are read from fixed positions and the separators are never checked. Text
            // shorter than 19 characters throws StringIndexOutOfBoundsException and yields null,
            // and anything past position 19 is ignored.
            int year = Integer.parseInt(date.substring(0, 4));
            int month = Integer.parseInt(date.substring(5, 7));
            int day = Integer.parseInt(date.substring(8, 10));
            int hour = Integer.parseInt(date.substring(11, 13));
            int minute = Integer.parseInt(date.substring(14, 16));
            int second = Integer.parseInt(date.substring(17, 19));
            // The month is passed zero-based, so "2004-03-15T10:20:30" gives year 2004, month 2,
            // day 15, 10:20:30.
            hDate = new HDate(year, month - 1, day, hour, minute, second);
        }
        catch (NumberFormatException e)
        {
            // A bad number is only traced, not thrown, and hDate stays null.
            TFLog.trace(TFLog.Category.WRITE, e.getMessage(), e);
        }
        catch (StringIndexOutOfBoundsException e)
        {
            TFLog.trace(TFLog.Category.WRITE, e.getMessage(), e);
        }
        return hDate;
    }

}
