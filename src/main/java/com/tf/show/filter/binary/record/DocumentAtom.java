package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The DocumentAtom record specifies the size of all of the slides and the display size of
 * handout and notes to be printed as well as zoom, and displaying comments.
 * 
 * The DocumentAtom record is not a container for atoms. It is a leaf itself.
 * This record contains the size of all of the slides, the display size of the
 * handout and notes to be printed as well as zoom, whether embedded fonts
 * will be saved, whether the presentation's title slide resource will be
 * saved, whether the document is rendered RTL, and whether comments are
 * displayed.
 * 
 */
public class DocumentAtom extends MAtom {

    public PointAtom slideSize;                    //The size of the presentation for display purposes.
    public PointAtom noteSize;                     //The size of notes, handout, and outline pages to be printed.
    public RatioAtom serverZoom;                   //The default zoom level in the client.
    public long notesMasterPersist;                //An undocumented purpose.
    public long handoutMasterPersist;              //An undocumented purpose.
    public int firstSlideNum;                      //The number of the first slide in the presentation.
    public short slideSizeType;                    //The SlideSizeType of the document
    public boolean saveWithFonts;                  //A bit that specifies whether embedded fonts will be saved
    public boolean omitTitlePlace;                 //If this bit is set, the presentation's title slide resource will be omitted from the output when saving.
    public boolean rightToLeft;                    //Whether to render the contents of this record using right-to-left reading order.
    public boolean showComment;                    //Displaying comment.

    /** Creates a new instance of DocumentAtom */
    public DocumentAtom(MHeader h) {
    	super(h);
    }

    @Override
    public Object clone() {

        // The clone rebuilds slideSize, noteSize and serverZoom as new atoms, so it never shares
        // them with this record. All three must be non-null here.
        DocumentAtom doc = new DocumentAtom((MHeader) getHeader().clone());

        // The rebuilt nested atoms carry no header, only their x/y or numer/denom values.
        PointAtom slideSize = new PointAtom();
        slideSize.x = this.slideSize.x;
        slideSize.y = this.slideSize.y;
        doc.slideSize = slideSize;

        PointAtom noteSize = new PointAtom();
        noteSize.x = this.noteSize.x;
        noteSize.y = this.noteSize.y;
        doc.noteSize = noteSize;

        RatioAtom serverZoom = new RatioAtom();
        serverZoom.denom = this.serverZoom.denom;
        serverZoom.numer = this.serverZoom.numer;
        doc.serverZoom = serverZoom;

        // The remaining fields are primitives, so plain assignment copies them fully.
        doc.notesMasterPersist = notesMasterPersist;
        doc.handoutMasterPersist = handoutMasterPersist;
        doc.firstSlideNum = firstSlideNum;
        doc.slideSizeType = slideSizeType;
        doc.saveWithFonts = saveWithFonts;
        doc.omitTitlePlace = omitTitlePlace;
        doc.rightToLeft = rightToLeft;
        doc.showComment = showComment;

        return doc;
    }
}
