/*
 * Creates a new slide from a prototype and copies properties between slides. createSlide picks the
 * slide class and then runs initialize. initialize sets the document and link info pointing at the
 * prototype's id and notes. It adds a background filled from scheme colour bg1, a cloned
 * transition and the master id, then adds placeholders last. copySlideProperties copies link info,
 * id, solver container, visibility, notes, theme, colour map, timing, transition, background and
 * every shape from one slide into another.
 */
package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.Layout;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

public abstract class SlideFactory {

    /**
     * Together with abstract, the private constructor means no instance can be created; only the
     * static helpers are used.
     */
    private SlideFactory() {
    }

    /**
     * Creates a blank slide.
     */
    public static Slide createSlide(ShowDoc doc, Slide prototypeSlide) {
        // A null prototype yields null.
        Slide s = null;
        if (prototypeSlide != null) {

			// A layout prototype produces a plain Slide; any other prototype produces a Layout.
			s = prototypeSlide.isLayout() ? new Slide() : new Layout();
			initialize(s, doc, prototypeSlide);
        }

        return s;
    }

    private static void initialize(Slide newSlide, ShowDoc doc, Slide prototypeSlide) {
        newSlide.setDocument(doc);

        SlideLinkInfo linkInfo = createSlideLinkInfo(prototypeSlide);
        newSlide.setLinkInfo(linkInfo);

        //create background shape
        IShape bg = createBackground();
        bg.setContainer(newSlide);
        newSlide.setBackground(bg);
        // The background takes a fresh id from the slide's shape id counter.
        bg.setShapeID(newSlide.increaseLastShapeID());

        SlideTransition transition = createTransition(prototypeSlide);
        newSlide.setTransition(transition);
        newSlide.setMasterId(prototypeSlide.getSlideId());

        //add placeholers
        SlideLayoutUtil.addPlaceholders(newSlide);
    }

    /**
     * copy slide properties from one to another
     */
    public static void copySlideProperties(Slide src, Slide dest) {
        // Link info is cloned, but dest takes src's slide id, so both report the same id.
        dest.setLinkInfo((SlideLinkInfo)src.getLinkInfo().clone());
        dest.setSlideId(src.getSlideId());
        dest.setSolverContainer(src.getSolverContainer().copy());
        dest.setVisible(src.isVisible());
        // Notes are copied only when src has notes export text; otherwise dest's notes are left as
        // they were.
        if (src.getNotesTextForExport() != null) {
            dest.setNotes(src.getNotes().copy());
        }
        dest.setThemeKey(src.getOwnThemeKey());
        dest.setColorMap(src.getOwnColorMap());
        
		// Name and layout type are copied only when dest is a layout.
		if (dest.isLayout()) {
			dest.setName(src.getName());
			dest.setSlideLayoutType(src.getSlideLayoutType());
		}

        SlideTiming timing = src.getTiming();
        if (timing != null) {
			// If cloning fails, the error is logged and dest keeps its previous timing.
			try {
				dest.setTiming((SlideTiming) timing.clone());
			} catch (CloneNotSupportedException e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
        }

        // A transition is copied only when src has its own; the effective transition is then
        // cloned.
        if (src.getOwnTransition() != null) {
            SlideTransition trans = src.getTransition();
            if (trans != null) {
                dest.setTransition((SlideTransition)trans.clone());
            }
        }

        IShape bg = src.getOwnBackground().copy();
		// The copied background takes dest's current last shape id without advancing the counter.
		bg.setShapeID(dest.getLastShapeID());
		bg.setContainer(dest);
        dest.setBackground(bg);
        
        IShapeList srcShapes = src.getShapeList();
        // Shapes are copied in source order and reparented to dest; shapes already in dest are not
        // removed.
        for (int i = 0; i < srcShapes.size(); ++i) {
            IShape copiedshape = srcShapes.get(i).copy();
            copiedshape.setContainer(dest);
            dest.addObject(copiedshape);
        }
    }

    private static SlideLinkInfo createSlideLinkInfo(Slide prototypeSlide) {
        return createSlideLinkInfo(prototypeSlide, true);
    }

    private static SlideLinkInfo createSlideLinkInfo(Slide prototypeSlide, boolean targeted) {
        // -1 marks a missing prototype or missing notes; the targeted flag fills all three
        // booleans.
        int targetId = -1;
        int notesId = -1;
        if (prototypeSlide != null) {
            targetId = prototypeSlide.getSlideId();
            if(prototypeSlide.getNotesTextForExport() != null){
				notesId = prototypeSlide.getNotes().getId();
			}
        }
        return new SlideLinkInfo(targetId, notesId,
                                 targeted, targeted, targeted);
    }

    /**
     * Returns null when the prototype or its transition is null.
     */
    private static SlideTransition createTransition(Slide prototypeSlide) {
        SlideTransition transition = null;
        if (prototypeSlide != null) {
            SlideTransition sDoc = prototypeSlide.getTransition();
            if (sDoc != null) {
                transition = (SlideTransition)sDoc.clone();
            }
        }
        return transition;
    }

    /**
     * Create a AutoShape object represents the background.
     */
    private static IShape createBackground() {
        IShape autoshape = new ShowAutoShape();
        // The colour is typed as a scheme colour whose value is the bg1 index, so the fill follows
        // the theme background.
        MSOColor color = new MSOColor(0);
        color.setType(8);
        color.setValue(ColorSchemeKey.bg1.getIndex());

        FillFormat fillFmt = new FillFormat();
        fillFmt.setFilled(true);
        fillFmt.setColor(color);

        autoshape.setFillFormat(fillFmt);

        return autoshape;
    }
}
