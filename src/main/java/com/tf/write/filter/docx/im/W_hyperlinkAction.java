/*
 * Turns a hyperlink element inside a paragraph into field runs in the story. start builds a "
 * Hyperlink" field instruction from the anchor, tooltip and link target, then adds three runs: a
 * begin marker, the instruction and a separator. end adds the matching end-marker run, so the
 * hyperlink's own content lands between the separator and the end. Both methods read the same
 * handler state: the tag context, the paragraph element stack, the annotation stack and the field
 * run-property indices.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_Hyperlink;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_hyperlinkAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

	W_hyperlinkAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // Candidate enclosing tags given to TagAction. start and end only add runs when the
        // nearest one is p, hyperlink or fldSimple, so a link directly under sdtContent, smartTag
        // or customXml produces no field runs at all.
        super(new String[] {"p", "hyperlink", "fldSimple", "sdtContent",
                          "smartTag", "customXml"});
        this.wordprocessingMLHandler=wordprocessingMLHandler;
    }

    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        // Runs before the parent check, so the default field run properties are set up even when
        // no runs follow.
        wordprocessingMLHandler.setDefaultFieldRunPr();

        // ignore the tag outside of paragraph
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        // Needs a non-empty paraElementStack even when the parent check later skips the work; new
        // runs are appended to this element and created in its story.
        Story.Element leafParent = wordprocessingMLHandler.paraElementStack.peek();
        Story pool = leafParent.getStory();

        String param = null;
        if (CT_Hyperlink.isAnchorDefined(attrs)) {
            String anchor = CT_Hyperlink.getAnchor(attrs);
            param = anchor;
        }
        if (CT_Hyperlink.isTgtFrameDefined(attrs)) {
        }
        String tooltip = null;
        if (CT_Hyperlink.isTooltipDefined(attrs)) {
            tooltip = CT_Hyperlink.getTooltip(attrs);
        }
        String url = null;
        if (CT_Hyperlink.isDocLocationDefined(attrs)) {
            url = CT_Hyperlink.getDocLocation(attrs);
        }
        // Runs after the docLocation step, so when r:id resolves through the current part's
        // relationships, its target replaces any docLocation value as the url; an unresolved id
        // keeps docLocation.
        if (CT_Hyperlink.isIdDefined(attrs)) {
            CT_Relationships streamRels = wordprocessingMLHandler.mainHandler.getCurrentStreamRelationships();
            if (streamRels != null) {
                CT_Relationship rel = streamRels.getByID(CT_Hyperlink.getId(attrs));
                if (rel != null) {
                    String target = rel.getTarget().toString();
                    url = target;
                }
            }
        }

        if (parent.equals("p") ||
            parent.equals("hyperlink") ||
            parent.equals("fldSimple")) {

            // Each part is optional and added in a fixed order. With only anchor "top" and tooltip
            // "Go" the instruction is ` Hyperlink \l "top" \o "Go" ` with a space at both ends.
            StringBuilder buffer = new StringBuilder();

//hyperlink => field
            buffer.append(" Hyperlink");
            if (url != null) {
                buffer.append(" \"" + url + "\"");
            }
            if (param != null) {
                buffer.append(" \\l \"" + param + "\"");
            }
            if (tooltip != null) {
                buffer.append(" \\o \"" + tooltip + "\"");
            }
            buffer.append(' ');

            // Inside a tracked change, each field run gets its own clone of the shared field run
            // properties with the current annotation attached, stored as a new pool index, so the
            // shared entry stays unchanged.
            if(!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
                AnnotationProperties annotationProperties = wordprocessingMLHandler.annoPropsStack.peek();
                RunProperties runProperties = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.beginFldRunPrIndex).clone();
                Story.LeafElement leaf = pool.createLeafElement(XML.Tag.w_r, leafParent);
                runProperties.setAnnotationProperties(annotationProperties);
                int index = wordprocessingMLHandler.propsPool.addRunProperties(runProperties);
                leaf.setAttributes(index);

                // Begin marker, then the instruction, then the separator; this order is needed for
                // the field to read back as one hyperlink field.
                wordprocessingMLHandler.addRun(leafParent, leaf, IDelimiterSymbols.SPECIAL_STRING);

                runProperties = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.instrFldRunPrIndex).clone();
                leaf = pool.createLeafElement(XML.Tag.w_r, leafParent);
                runProperties.setAnnotationProperties(annotationProperties);
                index = wordprocessingMLHandler.propsPool.addRunProperties(runProperties);
                leaf.setAttributes(index);

                wordprocessingMLHandler.addRun(leafParent, leaf, buffer.toString());

                runProperties = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.separateFldRunPrIndex).clone();
                leaf = pool.createLeafElement(XML.Tag.w_r, leafParent);
                runProperties.setAnnotationProperties(annotationProperties);
                index = wordprocessingMLHandler.propsPool.addRunProperties(runProperties);
                leaf.setAttributes(index);

                wordprocessingMLHandler.addRun(leafParent, leaf, IDelimiterSymbols.SPECIAL_STRING);
            } else {
                // Without an annotation, the runs point straight at the shared field run-property
                // indices, and no new pool entries are made.
                Story.LeafElement leaf = pool.createLeafElement(XML.Tag.w_r, leafParent);
                leaf.setAttributes(wordprocessingMLHandler.beginFldRunPrIndex);

                wordprocessingMLHandler.addRun(leafParent, leaf, IDelimiterSymbols.SPECIAL_STRING);

                leaf = pool.createLeafElement(XML.Tag.w_r, leafParent);
                leaf.setAttributes(wordprocessingMLHandler.instrFldRunPrIndex);

                wordprocessingMLHandler.addRun(leafParent, leaf, buffer.toString());

                leaf = pool.createLeafElement(XML.Tag.w_r, leafParent);
                leaf.setAttributes(wordprocessingMLHandler.separateFldRunPrIndex);

                wordprocessingMLHandler.addRun(leafParent, leaf, IDelimiterSymbols.SPECIAL_STRING);
            }
        }
    }

    @Override
    public void end(String qName) throws SAXException {
        // ignore the tag outside of paragraph
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        // Uses the same parent test as start, so an end marker is only added where start added
        // begin, instruction and separator runs.
        Story.Element leafParent = wordprocessingMLHandler.paraElementStack.peek();
        Story pool = leafParent.getStory();

        if (parent.equals("p") ||
            parent.equals("hyperlink") ||
            parent.equals("fldSimple")) {

            Story.LeafElement leaf = pool.createLeafElement(XML.Tag.w_r, leafParent);
            // The end marker follows the same annotation rule as start, so all four runs of the
            // field carry the same revision.
            if(!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
                AnnotationProperties annotationProperties = wordprocessingMLHandler.annoPropsStack.peek();
                RunProperties runProperties = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.endFldRunPrIndex).clone();
                runProperties.setAnnotationProperties(annotationProperties);
                int index = wordprocessingMLHandler.propsPool.addRunProperties(runProperties);
                leaf.setAttributes(index);
            } else {
                leaf.setAttributes(wordprocessingMLHandler.endFldRunPrIndex);
            }

            wordprocessingMLHandler.addRun(leafParent, leaf, IDelimiterSymbols.SPECIAL_STRING);
        }
    }
}
