/*
 * Collects paragraph properties for a w:pPr tag and stores them according to where that tag sits.
 * start pushes a fresh ParagraphProperties on the handler's paraPrStack, child tag actions fill
 * the top entry, and end pops it and routes it by nearest parent: to the open paragraph element,
 * the current style, numbering level, formatting change, table style override or the document
 * default. Most destinations receive an index from propsPool; a formatting change instead keeps
 * the object itself.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.TableStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_pPrAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pPrAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // These six parent names are the ones end routes on; a pPr under any other parent still
        // pushes in start and is popped and dropped in end.
        super(new String[]{"p", "style", "lvl", "pPrChange", "tblStylePr", "pPrDefault"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes atts) throws SAXException {
        this.wordprocessingMLHandler.paraPrStack.push(new ParagraphProperties());
    }

    @Override
    public void end(String uri) throws SAXException {
        String parent = getNearestParent(this.wordprocessingMLHandler.tagContext);
        // Popping before routing keeps paraPrStack balanced even when no branch matches or the
        // style branch throws.
        ParagraphProperties curParaProps = this.wordprocessingMLHandler.paraPrStack.pop();

        //parent is paragraph levels
        if (parent.equals("p")) {
            int propIndex = this.wordprocessingMLHandler.propsPool.addParagraphProperties(curParaProps);
            // Links the pooled index to the paragraph pushed by W_pAction, which is still open
            // because pPr ends before its w:p.
            this.wordprocessingMLHandler.paraElementStack.peek().setAttributes(propIndex);
        } else if (parent.equals("style")) {
            // style types: 0 paragraph, 1 character, 2 table, 3 numbering
            if (this.wordprocessingMLHandler.style == null || this.wordprocessingMLHandler.style.getType() == 1) {
                // Paragraph properties are refused for character styles and when no style is open;
                // the exception aborts the parse.
                throw new SAXException();
            } else {
                // The index is pooled before the switch, so a style type other than 0, 2 or 3
                // still adds a pool entry that no style references.
                int propIndex = this.wordprocessingMLHandler.propsPool.addParagraphProperties(curParaProps);
                switch (this.wordprocessingMLHandler.style.getType()) {
                    case 0: {
                        this.wordprocessingMLHandler.style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(propIndex));
                        break;
                    }
                    case 2: {
                        this.wordprocessingMLHandler.style.put(TableStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(propIndex));
                        break;
                    }
                    case 3: {
                        this.wordprocessingMLHandler.style.put(ListStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(propIndex));
                    }
                }
            }
        } else if (parent.equals("lvl")) {
            int propIndex = this.wordprocessingMLHandler.propsPool.addParagraphProperties(curParaProps);
            this.wordprocessingMLHandler.lvl.setParagraphProperties(propIndex);
        }
        //w:pPrChange
        else if (parent.equals("pPrChange")) {
            // The pre-change properties are stored as the object, not as a pool index, on the
            // annotation pushed when the enclosing pPrChange started.
            AnnotationProperties props = this.wordprocessingMLHandler.annoPropsStack.peek();
            props.setOriginal(curParaProps);
        }
        //w:tblStylePr
        else if (parent.equals("tblStylePr")) {
            int propIndex = this.wordprocessingMLHandler.propsPool.addParagraphProperties(curParaProps);
            this.wordprocessingMLHandler.tblStyleOverride.setParagraphProperties(propIndex);
        }
        //w:pPrDefault
        else if (parent.equals("pPrDefault")) {
            int propIndex = this.wordprocessingMLHandler.propsPool.addParagraphProperties(curParaProps);
            this.wordprocessingMLHandler.propsPool.setDocDefaultPPr(propIndex);
        }
    }
}
