package com.tf.write.filter.xmlmodel;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.aml.AML_content;
import com.tf.write.filter.xmlmodel.aml.HRunComment;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunDeletion;
import com.tf.write.filter.xmlmodel.aml.HRunEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunEndComment;
import com.tf.write.filter.xmlmodel.aml.HRunFormatting;
import com.tf.write.filter.xmlmodel.aml.HRunInsertion;
import com.tf.write.filter.xmlmodel.aml.HRunStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunStartComment;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.HHyperLinkBookmark;
import com.tf.write.filter.xmlmodel.w.HHyperLinkFile;
import com.tf.write.filter.xmlmodel.w.HHyperLinkMail;
import com.tf.write.filter.xmlmodel.w.HHyperLinkWeb;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_fldSimple;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_hlink;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * The conversion of imported Word file format elements.
 */
public class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

    // comment id -> comment story id
    private HashMap<Integer, Integer> commentMap = new HashMap<>();
    // bookmark id -> bookmark index
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<>();

    /**
     * Converts one run-level element into leaf elements under paraRoot. Hyperlinks, simple fields,
     * deletions and insertions recurse into their child runs. parentRunPr carries the enclosing
     * revision's properties down to nested runs.
     */
    private void convertRunLevelElement(W_wordDocument wDoc, IRunLevelElement runLevelElt, RunProperties parentRunPr, Story.Element paraRoot, boolean useBackPara) {
        Story story = paraRoot.getStory();
        // This leaf is created before the element kind is known. Branches that add no run of their
        // own still use it to read the story length for offsets.
        Story.LeafElement ret = story.createLeafElement(XML.Tag.w_r, paraRoot);
        // for performance issue.
        Document doc = ret.getDocument();

        // One run can carry a break, notes, note references and contents together. Each step sets
        // the run type on the same curRunPr, so a later step overrides an earlier type, and the
        // contents inherit whatever type was set last.
        if (runLevelElt instanceof W_r) {
            W_r runLevelRuns = (W_r) runLevelElt;
            IRunContent[] irunContents = runLevelRuns.getContents();

            RunProperties curRunPr = null;
            W_rPr rPr = runLevelRuns.get_rPr();
            if (rPr != null) {
                curRunPr = createRunPr(wDoc, doc, rPr, paraRoot, useBackPara);
            } else {
                curRunPr = new RunProperties();
            }

            // Add comment run properties.
            if (parentRunPr != null) {
                // The run's own annotation properties are saved before the parent's keys are
                // copied in. They are linked to the parent's annotation, so a nested revision
                // keeps a chain to its enclosing one.
                final AnnotationProperties annotationPropperties = curRunPr.getAnnotationProperties();
                if (annotationPropperties != null) {
                    annotationPropperties.setParentProp(parentRunPr.getAnnotationProperties());
                }
                Properties.Key key = null;
                // Parent values win. Any key present in both the parent and this run takes the
                // parent's value.
                for (Enumeration<Properties.Key> ke = parentRunPr.getProperties(); ke.hasMoreElements();) {
                    key = ke.nextElement();
                    curRunPr.put(key, parentRunPr.get(key));
                }
                // Re-set after the copy, in case the loop replaced the run's own annotation
                // properties.
                if (annotationPropperties != null) {
                    curRunPr.setAnnotationProperties(annotationPropperties);
                }
            }

            //set the separator flag in the run properties of the current run
            Boolean separator = runLevelRuns.get_separator();
            if(separator != null){
                curRunPr.setSeparator(separator);
            }
            
            // manages the <w:br (Break)> element.
            Integer brType = runLevelRuns.get_br_type();
            runLevelRuns.get_br_clear();

            if (brType != null) {
                // Break types map as 0 to 6, 1 to 4 and 2 to 8. An unknown type trips the debug
                // assert and keeps the default of 4.
                int runTypeIndex = 4;

                if(null != brType){
                    // maps the break type to a run type
                    switch(brType){
                        case 0:
                            runTypeIndex = 6;
                            break;
                        case 1:
                            runTypeIndex = 4;
                            break;
                        case 2:
                            runTypeIndex = 8;
                            break;
                        default:
                            Debug.ASSERT(false, true);
                            break;
                    }
                }

                curRunPr.setRunType(runTypeIndex);
                ret.setAttributes(ret.getPropertiesPool().addRunProperties(curRunPr));
                addRun(paraRoot, ret, IDelimiterSymbols.SOFTBREAK_STRING);
            }

            // manages the <w:footnote (Footnote)> element.
            if (runLevelRuns.get_footnote() != null) {
                W_footnote footnote = runLevelRuns.get_footnote();
                curRunPr.setRunType(11);

                // The story index is looked up again below and cast to FtnEdnStory, so newStory
                // must create that story type for w_footnote.
                int footnoteStoryIndex = doc.newStory(XML.Tag.w_footnote);
                curRunPr.setStoryID(footnoteStoryIndex);
                ret.setAttributes(doc.getPropertiesPool().addRunProperties(curRunPr));

                FtnEdnStory footnoteStory = (FtnEdnStory)doc.getStory(curRunPr.getStoryID());
                Boolean suppressRef = footnote.get_suppressRef();
                if(suppressRef != null){
                    footnoteStory.setSuppressRef(suppressRef);
                }

                IParaLevelElement[] elts = footnote.getParaLevelElement();

                for(IParaLevelElement curElt:elts){
                    // The footnote body goes into its own story, not into paraRoot.
                    convertParaLevelElement(wDoc, curElt, footnoteStory.getContentRootElement(), useBackPara);
                }

                addRun(paraRoot, ret, IDelimiterSymbols.SPECIAL_STRING);

                // The offsets are read after addRun, so the footnote story records where its
                // reference mark sits in this paragraph.
                setFtnEdnStoryStartOffset(footnoteStory, ret.getStartOffset());
                setFtnEdnStoryEndOffset(footnoteStory, ret.getEndOffset());

                // A fresh leaf is used so that later steps do not overwrite the attributes of the
                // leaf now holding the footnote mark.
                ret = story.createLeafElement(XML.Tag.w_r, paraRoot);
            }

            // manages the <w:endnote (Endnote)> element.
            // This has the same logic as footnote
            if (runLevelRuns.get_endnote() != null) {
                W_endnote endnote = runLevelRuns.get_endnote();
                // The endnote path follows the footnote path, using run type 12 and the w_endnote
                // story.
                curRunPr.setRunType(12);

                int endnoteStoryIndex = doc.newStory(XML.Tag.w_endnote);
                curRunPr.setStoryID(endnoteStoryIndex);
                ret.setAttributes(doc.getPropertiesPool().addRunProperties(curRunPr));

                FtnEdnStory endnoteStory = (FtnEdnStory)doc.getStory(curRunPr.getStoryID());
                Boolean suppressRef = endnote.get_suppressRef();
                if(suppressRef != null){
                    endnoteStory.setSuppressRef(suppressRef);
                }

                IParaLevelElement[] elts = endnote.getParaLevelElement();

                for(IParaLevelElement curElt:elts){
                    convertParaLevelElement(wDoc, curElt, endnoteStory.getContentRootElement(), useBackPara);
                }

                addRun(paraRoot, ret, IDelimiterSymbols.SPECIAL_STRING);

                setFtnEdnStoryStartOffset(endnoteStory, ret.getStartOffset());
                setFtnEdnStoryEndOffset(endnoteStory, ret.getEndOffset());
                ret = story.createLeafElement(XML.Tag.w_r, paraRoot);
            }

            // manages the <w:footnoteRef> element.
            if (runLevelRuns.get_footnoteRef() != null) {
                curRunPr.setRunType(9);
                ret.setAttributes(ret.getPropertiesPool().addRunProperties(curRunPr));
                addRun(paraRoot, ret, IDelimiterSymbols.SPECIAL_STRING);
            }

            if (runLevelRuns.get_endnoteRef() != null) {
                curRunPr.setRunType(10);
                ret.setAttributes(ret.getPropertiesPool().addRunProperties(curRunPr));
                addRun(paraRoot, ret, IDelimiterSymbols.SPECIAL_STRING);
            }

            if (irunContents != null) {
                for (IRunContent cuur : irunContents) {
                    // Each content item gets its own leaf.
                    ret = story.createLeafElement(XML.Tag.w_r, paraRoot);

                    // The properties are cloned per item, so changes made while converting one
                    // item do not reach its siblings or curRunPr.
                    convertIRunContent(wDoc, cuur, ret, curRunPr.clone(), runLevelRuns, paraRoot, useBackPara);
                }

            }

        } else if (runLevelElt instanceof W_hlink) {
            W_hlink elt = (W_hlink) runLevelElt;

            // The bookmark name and tooltip are read before the branches below. Values written by
            // set_bookmark there therefore do not appear in the instruction text.
            String bookMarkName = elt.get_bookmark();
            String tooltip = elt.get_screenTip();

            if (runLevelElt instanceof HHyperLinkBookmark) {
                String id = ((HHyperLinkBookmark) runLevelElt).get_id();

                if (id != null) {
                    elt.set_bookmark(id);
                }
            } else if (runLevelElt instanceof HHyperLinkFile) {
                elt.set_dest(((HHyperLinkFile) runLevelElt).get_filename());
            } else if (runLevelElt instanceof HHyperLinkMail) {
                HHyperLinkMail mailLink = (HHyperLinkMail) runLevelElt;
                // The result is "mailto:" plus the address, and "?subject=" plus the subject is
                // appended only when a subject exists. Neither part is escaped.
                String mailTo = "mailto:" + mailLink.get_mailto();
                if (mailLink.get_subject() != null) {
                    mailTo += ("?subject=" + mailLink.get_subject());
                }
                elt.set_dest(mailTo);
            } else if (runLevelElt instanceof HHyperLinkWeb) {
                elt.set_bookmark(((HHyperLinkWeb) runLevelElt).get_address().toLowerCase());
            }

            // This is read after the branches, so the file and mail destinations set above are
            // included.
            String dest = elt.get_dest();

            // A field is emitted as the runs start, instruction, separate, result and end, in that
            // order.
            createFieldRun(paraRoot, "start", IDelimiterSymbols.SPECIAL_STRING);

            // With every part present the text is ` Hyperlink "dest" \l "mark" \o "tip" `, with a
            // leading and a trailing space. Quotes inside the values are not escaped.
            StringBuffer buf = new StringBuffer();
            buf.append(" Hyperlink");
            if (dest != null) {
                buf.append(" \"" + dest + "\"");
            }
            if (bookMarkName != null) {
                buf.append(" \\l \"" + bookMarkName + "\"");
            }
            if (tooltip != null) {
                buf.append(" \\o \"" + tooltip + "\"");
            }
            buf.append(' ');

            createFieldRun(paraRoot, "instruction", buf.toString());
            createFieldRun(paraRoot, "separate", IDelimiterSymbols.SPECIAL_STRING);
            for (int i = 0; i < elt.getRunCount(); i++) {
                IRunLevelElement childRunElt = elt.getRunElt(i);
                // The child runs receive parentRunPr, not the hyperlink's own properties.
                convertRunLevelElement(wDoc, childRunElt, parentRunPr, paraRoot, useBackPara);
            }

            // This is the last element added by the child runs, and it becomes the field result.
            Story.Element lElt = paraRoot.getElement(paraRoot.getElementCount() - 1);
            RunProperties runPr = lElt.getPropertiesPool().getRunProperties(lElt.getAttributes());

            /*
             * The below "if" condition signifies there is no field run.
             */
            if (runPr != null && runPr.getFieldProperties() == null) {
                createFieldResultRun(lElt, "result");
            }
            createFieldRun(paraRoot, "end", IDelimiterSymbols.SPECIAL_STRING);
        } else if (runLevelElt instanceof W_fldSimple) {
            W_fldSimple fld = (W_fldSimple) runLevelElt;

            createFieldRun(paraRoot, "start", IDelimiterSymbols.SPECIAL_STRING);
            createFieldRun(paraRoot, "instruction", fld.get_instr());

            createFieldRun(paraRoot, "separate", IDelimiterSymbols.SPECIAL_STRING);
            for (int i = 0; i < fld.getRunCount(); i++) {
                IRunLevelElement childRunElt = fld.getRunElt(i);
                convertRunLevelElement(wDoc, childRunElt, parentRunPr, paraRoot, useBackPara);
            }
            Story.Element lElt = paraRoot.getElement(paraRoot.getElementCount() - 1);

            // Unlike the hyperlink path, the last element is always marked as the result, whatever
            // its properties.
            createFieldResultRun(lElt, "result");
            createFieldRun(paraRoot, "end", IDelimiterSymbols.SPECIAL_STRING);
        } else if (runLevelElt instanceof HRunDeletion) {
            HRunDeletion elt = (HRunDeletion) runLevelElt;

            RunProperties curRunPr = new RunProperties();
            // A deletion adds no text itself. Its child runs get curRunPr as parentRunPr, so they
            // inherit these revision properties.
            curRunPr.setRunType(0);
            final AnnotationProperties annotPr = createAnnotationProperties(wDoc, elt, curRunPr, paraRoot, doc, null, useBackPara);
            // set the annotation properties.
            if (annotPr != null){
                curRunPr.setAnnotationProperties(annotPr);
            }

            ret.setAttributes(ret.getPropertiesPool().addRunProperties(curRunPr));

            AML_content cont = elt.getContent();
            if (cont instanceof HRunContent) {
                HRunContent runContent = (HRunContent) cont;
                Vector<IRunLevelElement> v = runContent.getRuns();
                if (0 < v.size()) {
                    for (int i = 0; i < v.size(); i++) {
                        IRunLevelElement rElt = v.get(i);
                        convertRunLevelElement(wDoc, rElt, curRunPr, paraRoot, useBackPara);
                    }
                }
            }
        } else if (runLevelElt instanceof HRunFormatting) {
            // still not supported.
        } else if (runLevelElt instanceof HRunInsertion) {
            HRunInsertion elt = (HRunInsertion) runLevelElt;

            RunProperties curRunPr = new RunProperties();
            // An insertion follows the same handling as a deletion.
            curRunPr.setRunType(0);

            AnnotationProperties annotationProps = createAnnotationProperties(wDoc, elt, curRunPr, paraRoot, paraRoot.getDocument(), null, useBackPara);
            // set the annotation properties.
            if (annotationProps != null) {
                curRunPr.setAnnotationProperties(annotationProps);
            }

            ret.setAttributes(ret.getPropertiesPool().addRunProperties(curRunPr));

            AML_content cont = elt.getContent();
            if (cont instanceof HRunContent) {
                HRunContent pElt = (HRunContent) cont;
                Vector<IRunLevelElement> v = pElt.getRuns();
                if (0 < v.size()) {
                    for (int i = 0; i < v.size(); i++) {
                        IRunLevelElement rElt = v.get(i);
                        convertRunLevelElement(wDoc, rElt, curRunPr, paraRoot, useBackPara);
                    }
                }
            }
        } else if (runLevelElt instanceof HRunStartBookmark) {
            HRunStartBookmark hRunStartBookmark = (HRunStartBookmark) runLevelElt;
            AnnotationProperties annotProp = new AnnotationProperties();
            annotProp.setAuthor(hRunStartBookmark.get_author());
            HDate createDate = hRunStartBookmark.get_createdate();
            if (createDate != null) {
                annotProp.setCreateDate(createDate.toString());
            }
            String id = hRunStartBookmark.get_id();
            annotProp.setID(id);
            annotProp.setInitials(hRunStartBookmark.get_initials());
            annotProp.setName(hRunStartBookmark.get_name());
            annotProp.setType("Word.Bookmark.Start");

            // The start offset is taken after the marker run is added, so it equals the story
            // length just past the marker.
            int bMarkIndex = doc.getBookmarkManager().addBookMark();

            BookMark curBMark = doc.getBookmarkManager().getBookMark(bMarkIndex);
            curBMark.setAnnotationProperties(annotProp);
            curBMark.setRelevantStoryID(ret.getStory().getID());

            RunProperties arPr = new RunProperties();
            arPr.setRunType(14);
            arPr.setBookMarkID(bMarkIndex);

            ret.setAttributes(ret.getPropertiesPool().addRunProperties(arPr));
            addRun(paraRoot, ret, IDelimiterSymbols.SPECIAL_STRING);

            curBMark.setStartOffset(ret.getStory().getLength());
            // parseInt throws on an id that is not numeric. A repeated start id replaces the
            // earlier mapping.
            bookMarkMap.put(Integer.parseInt(id), bMarkIndex);
        } else if (runLevelElt instanceof HRunEndBookmark) {
            HRunEndBookmark hRunEnd = (HRunEndBookmark) runLevelElt;
            // An end with no matching start is ignored. The entry is removed, so a second end with
            // the same id is also ignored.
            int id = Integer.valueOf(hRunEnd.get_id());
            Integer iObj = bookMarkMap.get(id);
            if (iObj != null) {
                int bookMarkIndex = iObj;
                BookMark bookMark = doc.getBookmarkManager().getBookMark(bookMarkIndex);
                bookMark.setEndOffset(ret.getStory().getLength());
                // A bookmark is registered as an annotation element only once its end has been
                // seen.
                doc.addAnnotationElement(bookMark);
                bookMarkMap.remove(id);
            }
        } else if (runLevelElt instanceof HRunStartComment) {
            HRunStartComment startComment = (HRunStartComment) runLevelElt;
            AnnotationProperties annotProp = new AnnotationProperties();
            annotProp.setAuthor(startComment.get_author());
            HDate createDate = startComment.get_createdate();
            if (createDate != null) {
                annotProp.setCreateDate(createDate.toString());
            }
            String id = startComment.get_id();
            annotProp.setID(id);
            annotProp.setInitials(startComment.get_initials());
            annotProp.setName(startComment.get_name());

            annotProp.setType("Word.Comment");

            RunProperties rPr = new RunProperties();
            rPr.setRunType(13);
            // The story is cast to CommentStory below, so newStory must create that type for
            // aml_content.
            int commentStoryID = doc.newStory(XML.Tag.aml_content);
            rPr.setStoryID(commentStoryID);
            ret.setAttributes(ret.getPropertiesPool().addRunProperties(rPr));
            CommentStory commentStory = (CommentStory)doc.getStory(commentStoryID);
            commentStory.setRelevantStoryID(ret.getStory().getID());
            commentStory.setCommentAnnotProp(annotProp);
            addRun(paraRoot, ret, IDelimiterSymbols.SPECIAL_STRING);

            // The start offset is recorded after the marker run, as with bookmarks.
            commentStory.setStartOffset(ret.getStory().getLength());
            // The entry is never removed, so both an end marker and a later HRunComment can find
            // this story.
            commentMap.put(Integer.parseInt(id), commentStoryID);
        } else if (runLevelElt instanceof HRunEndComment) {
            HRunEndComment endComment = (HRunEndComment) runLevelElt;
            int id = Integer.valueOf(endComment.get_id());
            Integer commentStoryID = commentMap.get(id);
            if (commentStoryID != null) {
                CommentStory commentStory = (CommentStory)doc.getStory(commentStoryID.intValue());
                // No run is added for an end marker. Only the current story length is recorded.
                commentStory.setEndOffset(ret.getStory().getLength());
            }
        } else if (runLevelElt instanceof HRunComment) {
            // StartComment and EndComment may not exist.
            HRunComment hRunComment = (HRunComment) runLevelElt;
            String idStr = hRunComment.get_id();
            // parseInt throws on an id that is not numeric.
            int id = Integer.parseInt(idStr);
            Integer commentStoryIdx = commentMap.get(id);
            if (commentStoryIdx != null) {
                CommentStory commentStory = (CommentStory)doc.getStory(commentStoryIdx.intValue());
                // This overwrites any end offset set by an earlier end marker and sets the ID
                // again from the string form.
                commentStory.setEndOffset(ret.getStory().getLength());
                commentStory.getCommentAnnotProp().setID(idStr);
            }
        }
    }
}
