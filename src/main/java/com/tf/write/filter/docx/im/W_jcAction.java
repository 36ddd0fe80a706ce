/*
 * Applies a justification value to whichever properties own the element: the top paragraph, table
 * or table-exception properties, or the top table-row properties. The nearest parent among the
 * four tags given to TagAction chooses the target.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_Jc;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_jcAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_jcAction(WordprocessingMLHandler wordprocessingMLHandler) {
          super(new String[] {"pPr", "tblPr", "tblPrEx", "trPr"});
             this.wordprocessingMLHandler=wordprocessingMLHandler;
      }

    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        // Each branch peeks its own stack, so the matching stack must hold an entry when the
        // element appears. Any other parent result changes nothing.
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        if (parent.equals("pPr")) {
            ParagraphProperties pp = wordprocessingMLHandler.paraPrStack.peek();
            pp.setAlign(CT_Jc.getVal(attrs));
        } else if (parent.equals("tblPr")) {
            wordprocessingMLHandler.tblPrStack.peek().setAlign(CT_Jc.getVal(attrs));
        }else if (parent.equals("tblPrEx")) {
            wordprocessingMLHandler.tblPrExStack.peek().setAlign(CT_Jc.getVal(attrs));
        }else if (parent.equals("trPr")) {
            TableRowProperties rowProps = (TableRowProperties) wordprocessingMLHandler.trPrStack.peek();
            rowProps.setAlign(CT_Jc.getVal(attrs));
        }

    }
}
