/*
 * Collects one run-properties element into a RunProperties object and files it under the element
 * that encloses it. start() pushes a fresh object with run type 0 onto the handler's runPrStack,
 * and child property actions fill in the top of that stack until end(). end() pops the object and
 * stores it by its nearest enclosing element. For paragraph properties, styles, numbering levels,
 * table style overrides and document defaults it is pooled and the index recorded; under a tracked
 * change it becomes the original formatting.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The Class W_rPrAction.
 */
class W_rPrAction extends TagAction{

    private final WordprocessingMLHandler wordprocessingMLHandler;
        W_rPrAction(WordprocessingMLHandler wordprocessingMLHandler){
            // Under sdtPr, sdtEndPr, del, ins or ctrlPr, end() still pops the object, but no
            // branch stores it, so it is dropped.
            super(new String[]{"r","pPr","style","lvl","tblStylePr","rPrChange","sdtPr","sdtEndPr","rPrDefault","del","ins","ctrlPr"});
            this.wordprocessingMLHandler = wordprocessingMLHandler;
        }
        public void start(String uri, Attributes attrs) throws SAXException {
            RunProperties rPr = new RunProperties();
            rPr.setRunType(0);
            wordprocessingMLHandler.runPrStack.push(rPr);
        } 

        public void end(String uri) throws SAXException {
            String pName = getNearestParent(wordprocessingMLHandler.tagContext);
            // Under a run the object stays on runPrStack rather than being popped here; every
            // other parent pops it.
            if(!pName.equals("r")){
                RunProperties rPr = wordprocessingMLHandler.runPrStack.pop();
                if (pName.equals("pPr")) {
                    // run type 5: paragraph mark run
                    rPr.setRunType(5);
                    // addRunProperties returns a pool index, and the model refers to properties by
                    // that index; here it goes onto the paragraph properties at the top of
                    // paraPrStack.
                    int index = wordprocessingMLHandler.propsPool.addRunProperties(rPr);
                    wordprocessingMLHandler.paraPrStack.peek().setRunProperties(index);
                } else if (pName.equals("style")) {
                    // style type 3 cannot carry run properties
                    if (wordprocessingMLHandler.style != null && wordprocessingMLHandler.style.getType() != 3) {
                        int index = wordprocessingMLHandler.propsPool.addRunProperties(rPr);
                        switch (wordprocessingMLHandler.style.getType()) {
                            case 0:
                                wordprocessingMLHandler.style.put(ParagraphStyle.RUN_PROPERTIES, index);
                                break;
                            case 1:
                                wordprocessingMLHandler.style.put(CharacterStyle.RUN_PROPERTIES, index);
                                break;
                            case 2:
                                wordprocessingMLHandler.style.put(TableStyle.RUN_PROPERTIES, index);
                                break;
                        }
                    } else {
                        // Reached when no style is open or the open style has type 3; the object
                        // is already popped, and a SAXException with no message is thrown.
                        throw new SAXException();
                    }
                } else if (pName.equals("lvl")) {
                    int index = wordprocessingMLHandler.propsPool.addRunProperties(rPr);
                    wordprocessingMLHandler.lvl.setRunProperties(index);
                } else if (pName.equals("tblStylePr")) {
                    int index = wordprocessingMLHandler.propsPool.addRunProperties(rPr);
                    wordprocessingMLHandler.tblStyleOverride.setRunProperties(index);
                }
                else if (pName.equals("rPrChange"))
                {
					// Not pooled: the pre-change properties are stored as the original on the
					// annotation at the top of annoPropsStack.
					wordprocessingMLHandler.annoPropsStack.peek().setOriginal(rPr);
                } else if (pName.equals("rPrDefault")) {
                    int index = wordprocessingMLHandler.propsPool.addRunProperties(rPr);
                    wordprocessingMLHandler.propsPool.setDocDefaultRPr(index);                        
                }
            }
        }
    }
