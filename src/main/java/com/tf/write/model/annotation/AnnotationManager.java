package com.tf.write.model.annotation;

import com.tf.base.TFLog;
import com.tf.common.util.DateUtil;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.Story.BranchElement;
import com.tf.write.model.Story.Element;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.event.DocumentListener;
import com.tf.write.model.event.EventListenerList;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.HDate;

import java.util.Arrays;
import java.util.Calendar;
import java.util.EventListener;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * The AnnotationManager manages all annotations such as comment, book mark, insertion, deletion and formatting.
 */
public class AnnotationManager implements DocumentListener{
    /** the last ID of Annotation */
    private int lastAnnotationID = -1;

    /**
     * Kept so that list position updates can reach the document this manager belongs to.
     */
    private Document doc;
    /** The list of annotations */
    private AnnotationList list;
    /**
     * Keyed by author name, so each name is held once and keeps the date it was first seen with.
     */
    private HashMap<String, Author> authorList = new HashMap<String, Author>();
    /** EventListenerList */
    private EventListenerList listenerList = new EventListenerList();

    private int groupDepth = 0;

    /**
     * Constructor AnnotationManager.
     *
     * @param doc
     */
    public AnnotationManager(Document doc) {
        this.doc = doc;
        list = new AnnotationList();
    }

    /**
     * Creates a new ID whose value is the last ID + 1.
     *
     * @return a new ID
     */
    public String createNewID() {
        // The counter starts at -1, so the first ID handed out is "0". After IDs up to 5 have been
        // loaded, the next one is "6".
        lastAnnotationID++;
        return Integer.toString(lastAnnotationID);
    }

    public int getLastAnnotationID(){
        return lastAnnotationID;
    }

    /**
     * Updates the last ID of Annotation
     * <br> ID will be used when adding a CommentStory or a Bookmark.
     * @param id
     */
    private void updateID(int id){
        // IDs only ever move upward, so loading annotations in any order leaves the counter at the
        // highest ID seen.
        if(lastAnnotationID < id){
            lastAnnotationID = id;
        }
    }

    /**
     * Creates the current date with the seconds cleared.
     *
     * @return gets string date.
     */
    public static String createNewDate() {
        GregorianCalendar gc = new GregorianCalendar();
        // Only the seconds field is reset. Dates created within the same minute therefore share
        // it.
        gc.set(Calendar.SECOND, 0);
        return DateUtil.toString(gc.getTime());
    }

    /**
     * Gets author list.
     * @return author list
     */
    public Object[] getAuthorList() {
        Object[] authors = authorList.values().toArray();
        // Uses Author.compareTo, which orders by creation date and then by name.
        Arrays.sort(authors);

        return authors;
    }

    /**
     * Fire author list update event
     */
    private void fireAuthorListUpdateEvent() {
        // Each listener gets its own freshly sorted array from getAuthorList.
        synchronized (listenerList) {
            Object[] listeners = listenerList.getListeners(AuthorUpdateListener.class);
            for (int i = 0; i < listeners.length; i++) {
                ((AuthorUpdateListener) listeners[i]).updateAuthorList(getAuthorList());
            }
        }
    }

    /**
     * Adds an author to the author list.
     * @param author
     */
    private void addAuthor(String author, String date) {
        // Null or empty names are ignored and never get a color.
        if(author == null || author.length() == 0 || author.equals("")) return;

        // A repeated name changes nothing: the first date is kept, and listeners are told only
        // when an author is new.
        if(authorList.containsKey(author) == false) {
            authorList.put(author, new Author(author, date, true));
            // Colors are handed out in the order authors first appear.
            ByAuthorColor.addAuthor(author);
            fireAuthorListUpdateEvent();
        }
    }

    /**
     * Adds an annotation for this element and the annotations of its children.
     * @param elem
     * @param setPos
     */
    public void add(Element elem, boolean setPos){
        // Children are added first, so a branch's own annotation is added after all of its
        // descendants.
        if((elem instanceof BranchElement)){
            for(int i = 0; i < elem.getElementCount(); i++){
                add(elem.getElement(i), setPos);
            }
        }
        // Runs for branches as well as leaves.
        addOnlyElement(elem, setPos);
    }

    /**
     * Adds an annotation for this comment story
     * @param cs
     */
    public void add(CommentStory cs){
        addAnnotation(cs);
    }

    /**
     * Adds an annotation for this book mark.
     * @param bookMark
     */
    public void add(BookMark bookMark){
        addAnnotation(bookMark);
    }

    /**
     * Adds an annotation for this element.
     * @param elem
     * @param setPos
     * @see #add(Element, boolean)
     */
    public void addOnlyElement(Element elem, boolean setPos){
        /* SUBCOMMENT */
        if(elem.isLeaf()){
            // Comment and bookmark runs are only looked for on leaves. Revision marks below are
            // checked for every element.
            RunProperties rProp = elem.getPropertiesPool().getRunProperties(elem.getAttributes());
            if(isComment(elem)) {
                if(elem != null){
                    try {
                        // get CommentStory
                        CommentStory commentStory = (CommentStory)elem.getDocument().getStory(rProp.getStoryID());
                        // Applies a position of CommentStory to PositionRange
                        PositionRange pr = new PositionRange();
                        // A comment uses its story's own offsets and relevant story ID rather than
                        // those of this element.
                        pr.setStartOffset(commentStory.getStartOffset());
                        pr.setEndOffset(commentStory.getEndOffset());
                        pr.setStoryID(commentStory.getRelevantStoryID());
                        // get CommentStory's properties 
                        addOnlyElementInType(elem, commentStory.getCommentAnnotProp(), pr, setPos, true);
                    } catch (Exception e) {
                        // A failure here is logged only. The revision checks below still run.
                        TFLog.warn(TFLog.Category.WRITE, e.getMessage(), e);
                    }
                }
            /*BOOKMARK*/
            } else if(isBookMark(elem)){
                if(elem != null){
                    try {
                        // A bookmark run without a bookmark ID adds nothing.
                        if(rProp.getBookMarkID(true) != null){
                            // get BookMark
                            BookMark bookMark = elem.getDocument().getBookmarkManager().getBookMark(rProp.getBookMarkID(true));
                            // skip temporary Bookmark
                            AnnotationProperties annotationProp = bookMark.getAnnotationProperties();
                            String name = annotationProp.getName(true);
                            // Names starting with "_" are skipped. This return leaves the whole
                            // method, so revision marks on this element are not added either.
                            if(name != null && name.startsWith("_")){
                                return;
                            } else {
                                PositionRange pr = new PositionRange();
                                pr.setStartOffset(bookMark.getStartOffset());
                                pr.setEndOffset(bookMark.getEndOffset());
                                // Unlike the comment case, the story is the element's own story.
                                pr.setStoryID(elem.getStory().getID());
                                addOnlyElementInType(elem, bookMark.getAnnotationProperties(), pr, setPos, true);
                            }
                        }
                    } catch (Exception e) {
                        TFLog.warn(TFLog.Category.WRITE, e.getMessage(), e);
                    }
                }
            }
        }

        /*INSERTION*/
        if(getInsertion(elem) != null){
            addOnlyElementInType(elem, getInsertion(elem), setPos);
        /*DELETION*/
        } else if(getDeletion(elem) != null){
            addOnlyElementInType(elem, getDeletion(elem), setPos);
        /*FORMATTING*/
        } else if(getFormatting(elem) != null){
            addOnlyElementInType(elem, getFormatting(elem), setPos);
        }
    }

    /**
     * Adds a annotation that is appropriate for the type of annotation properties,
     * using the element's own offsets as position range.
     *
     * @param elem
     * @param annotProp annotation properties
     * @param setPos
     */
    public void addOnlyElementInType(Element elem, AnnotationProperties annotProp, boolean setPos) {
        // The offsets are only stored here; live positions are created later, and only when setPos
        // is true.
        PositionRange pr = new PositionRange();
        pr.setStartOffset(elem.getStartOffset());
        pr.setEndOffset(elem.getEndOffset());
        pr.setStoryID(elem.getStory().getID());

        addOnlyElementInType(elem, annotProp, pr, setPos, false);
    }

    /**
     * Adds a annotation that is appropriate for the type of annotation properties.
     * <br> addOnlyElementInType(Element, AnnotationProperties, boolean) method includes this.
     * <br> This method can be used when adding in order of annotation properties and position range.<br>
     * @param elem
     * @param annotProp
     * @param positionRange
     * @param setPos
     * @param subComment
     */
    public void addOnlyElementInType(Element elem, AnnotationProperties annotProp, PositionRange positionRange, boolean setPos, boolean subComment){
        // In case of sub comment story
        if(annotProp == null) {
            RunProperties rProp = elem.getPropertiesPool().getRunProperties(elem.getAttributes());

            // A story ID of -1 means the run belongs to no comment story.
            if(rProp.getStoryID().intValue() != -1) {
                // get CommentStory
                 Story story = elem.getDocument().getStory(rProp.getStoryID());
                 // Sets AnnotationProperties
                 annotProp = ((CommentStory)story).getCommentAnnotProp();
            }
            // In case of general text
            else {
                // Sets AnnotationProperties
                annotProp = rProp.getAnnotationProperties();
            }
        }

        // Without setPos the range keeps its stored offsets and does not follow later edits.
        if(positionRange != null && setPos) positionRange.updatePosition(elem.getStory(), subComment);

        // The annotation is listed before the ID is parsed, so a bad ID still leaves it in the
        // list.
        list.addAnnotation(annotProp, positionRange);

        // Reads the author with false here, while the other add paths read it with true.
        if(annotProp.getAuthor(false) != null && annotProp.getCreateDate(true) != null){
            // add an author
            addAuthor(annotProp.getAuthor(false), annotProp.getCreateDate(true).format());
        }

        // update Annotation's ID
        updateID(Integer.parseInt(annotProp.getID(true)));
    }

    /**
     * Adds an annotation for this comment story
     *
     * @param cs
     */
    public void addAnnotation(CommentStory cs) {
        // A null story is ignored.
        if(cs != null){
            try {
                // get CommentStory's properties
                AnnotationProperties annotProp = cs.getCommentAnnotProp();
                // Adds CommentStory's position
                PositionRange pr = new PositionRange();
                pr.setStartOffset(cs.getStartOffset());
                pr.setEndOffset(cs.getEndOffset());
                pr.setStoryID(cs.getRelevantStoryID());

                // No live positions are created on this path.
                list.addAnnotation(annotProp, pr);
                // add an author
                if(annotProp.getCreateDate(true) != null){
                    addAuthor(annotProp.getAuthor(true), annotProp.getCreateDate(true).format());
                }
                // update Annotation's ID
                updateID(Integer.parseInt(annotProp.getID(true)));
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.WRITE, e.getMessage(), e);
            }
        }
    }

    /**
     * Adds an annotation for this bookmark
     *
     * @param bk
     */
    public void addAnnotation(BookMark bk) {
        AnnotationProperties annotProp = bk.getAnnotationProperties();
        String name = annotProp.getName(true);
        // Ignores Temporary bookmark
        if(name == null || name.startsWith("_") == false){
            // Adds BookMark's position
            PositionRange pr = new PositionRange();
            pr.setStartOffset(bk.getStartOffset());
            pr.setEndOffset(bk.getEndOffset());
            pr.setStoryID(bk.getRelevantStoryID());

            list.addAnnotation(annotProp, pr);

            HDate date = annotProp.getCreateDate(true);
            String author = annotProp.getAuthor(true);

            // The author is recorded only when both date and author are present. The annotation is
            // listed either way.
            if(date != null && author != null){
                // add an author
                addAuthor(annotProp.getAuthor(true), annotProp.getCreateDate(true).format());
            }

            // update Annotation's ID
            updateID(Integer.parseInt(annotProp.getID(true)));
         }
    }

    /****************************************
     * Check a specific type of annotation.
     ****************************************/
    /**
     * Checks if this element is a comment.
     * @param elem
     * @return true if it is a comment
     */
    public static boolean isComment(Element elem){
        RunProperties rProp = elem.getPropertiesPool().getRunProperties(elem.getAttributes());
        return (13 == rProp.getRunType());
    }

    /**
     * Checks if this element is a BookMark.
     * @param elem
     * @return true if it is a BookMark
     */
    public static boolean isBookMark(Element elem){
        RunProperties rProp = elem.getPropertiesPool().getRunProperties(elem.getAttributes());
        return (rProp.getRunType() == 14);
    }

    /**
     * Gets properties of Insertion.
     * @param elem
     * @return properties of insertion
     */
    public static AnnotationProperties getInsertion(Element elem){
        PropertiesPool propertiesPool = elem.getPropertiesPool();

        AnnotationProperties annotProp = null;
        // Only runs, paragraphs and sections are looked at; any other tag yields null.
        if(elem.getTag() == XML.Tag.w_r){
            RunProperties rProp = propertiesPool.getRunProperties(elem.getAttributes());
            if(rProp != null) annotProp = rProp.getAnnotationProperties();
        } else if(elem.getTag() == XML.Tag.w_p){
            ParagraphProperties pProp = propertiesPool.getParagraphProperties(elem.getAttributes());
            if(pProp != null) annotProp = pProp.getAnnotationProperties(false);
        } else if(elem.getTag() == XML.Tag.wx_sect){
            SectionProperties sectProp = propertiesPool.getSectionProperties(elem.getAttributes());
            if(sectProp != null) annotProp = sectProp.getAnnotationProperties(false);
        }

        if(annotProp != null){
            // Falls back to the parent properties if these are not an insertion.
            if(annotProp.isInsertion() == false) {
                // The parent properties may not exist
                annotProp = annotProp.getParentProp(false);
                if(annotProp == null || annotProp.isInsertion() == false) {
                    annotProp = null;
                }
            }
        }
        return annotProp;
    }

    /**
     * Gets properties of Deletion.
     * @param elem
     * @return properties of deletion
     */
    public static AnnotationProperties getDeletion(Element elem){
        PropertiesPool propertiesPool = elem.getPropertiesPool();

        AnnotationProperties annotProp = null;
        if(elem.getTag() == XML.Tag.w_r){
            RunProperties rProp = propertiesPool.getRunProperties(elem.getAttributes());
            if(rProp != null) annotProp = rProp.getAnnotationProperties();
        } else if(elem.getTag() == XML.Tag.w_p){
            ParagraphProperties pProp = propertiesPool.getParagraphProperties(elem.getAttributes());
            if(pProp != null) annotProp = pProp.getAnnotationProperties(false);
        } else if(elem.getTag() == XML.Tag.wx_sect){
            SectionProperties sectProp = propertiesPool.getSectionProperties(elem.getAttributes());
            if(sectProp != null) annotProp = sectProp.getAnnotationProperties(false);
        }

        if(annotProp != null){
            // Falls back to the parent properties if these are not a deletion.
            if(annotProp.isDeletion() == false) {
                // The parent properties may not exist
                annotProp = annotProp.getParentProp(false);

                if(annotProp == null || annotProp.isDeletion() == false) {
                    annotProp = null;
                }
            }
        }
        return annotProp;
    }

    /**
     * Gets properties of Formatting.
     * @param elem
     * @return properties of formatting
     */
    public static AnnotationProperties getFormatting(Element elem) {
        PropertiesPool propertiesPool = elem.getPropertiesPool();

        AnnotationProperties annotProp = null;
        if(elem.getTag() == XML.Tag.w_r){
            RunProperties rProp = propertiesPool.getRunProperties(elem.getAttributes());
            if(rProp != null) annotProp = rProp.getAnnotationProperties();
        } else if(elem.getTag() == XML.Tag.w_p){
            ParagraphProperties pProp = propertiesPool.getParagraphProperties(elem.getAttributes());
            if(pProp != null) annotProp = pProp.getAnnotationProperties(false);
        } else if(elem.getTag() == XML.Tag.wx_sect){
            SectionProperties sectProp = propertiesPool.getSectionProperties(elem.getAttributes());
            if(sectProp != null) annotProp = sectProp.getAnnotationProperties(false);
        }

        if(annotProp != null){
            // Second check : Is it formatting?
            if(annotProp.isFormatting() == false) {
                // There may be no properties which has formatting tag.
                annotProp = annotProp.getParentProp(false);
                if(annotProp == null || annotProp.isFormatting() == false) {
                    annotProp = null;
                }
            }
        }
        return annotProp;
    }

    /**
     * Applies current document position to Annotation's position.
     */
    public void updatePosition(Document doc){
        list.updatePosition(doc);
    }

    /**
     * The interface for listening to the change of the author list.
     */
    public interface AuthorUpdateListener extends EventListener {
        public void updateAuthorList(Object[] authorList);
    }

    /**
     * An author of annotations, ordered by creation date and then by name.
     */
    public class Author implements Comparable<Author>{
        private String authorName = null;
        private String createDate;
        private boolean isChecked;

        private Author(String authorName, String createDate, boolean isChecked) {
            this.authorName = authorName;
            this.createDate= createDate;
            this.isChecked = isChecked;
        }

        @Override
        public int compareTo(Author another) {
            // If either side has a null name or date, the two compare as equal.
            if(authorName != null && createDate != null && another.authorName != null && another.createDate != null) {

                // The formatted date strings are compared as text.
                int result = createDate.compareTo(another.createDate);
                if(result == 0) {
                    result = authorName.compareTo(another.authorName);
                }
                return result;
            } else {
                return 0;
            }
        }
    }

    /**
     *
     * to get Annotation color by the author.
     */
    public static final class ByAuthorColor {

        private static final AutoableColor[] BY_AUTHOR_COLORS = new AutoableColor[] {
            new AutoableColor(0xFF0101), new AutoableColor(0x0101FF), new AutoableColor(0x008000),
            new AutoableColor(0x800080), new AutoableColor(0xC85100), new AutoableColor(0x008380),// dark cyan
            new AutoableColor(0xA4A000), new AutoableColor(0x808080)
        };

        /**
         * Static, so the name-to-color map is shared by every AnnotationManager.
         */
        private static Hashtable<String, AutoableColor> author2color = new Hashtable<String, AutoableColor>(3);

        private ByAuthorColor() {};

        static synchronized void addAuthor(final String aAuthor) {
            if (!author2color.containsKey(aAuthor)) {
                // Colors repeat after eight authors. The ninth author gets index 8 % 8 = 0, the
                // same color as the first.
                author2color.put(aAuthor, BY_AUTHOR_COLORS[author2color.size() % BY_AUTHOR_COLORS.length]);
            }

        }
    }
}
