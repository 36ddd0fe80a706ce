/*
 * Closes a run element by removing the top of runPrStack, which holds the run properties that
 * child actions such as position and tab handling read with peek while the run is open.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.common.util.algo.ArrayStack;
import com.tf.write.model.properties.RunProperties;

import java.util.HashMap;

class W_rAction extends TagAction {

    /* Member variables */
    private final WordprocessingMLHandler wordprocessingMLHandler;
    /**
     * Keyed by parent tag names, and only the keys matter because every value is null.
     */
    private HashMap<String, Void> parents = new HashMap<String, Void>(10);

    /**
     * @param main 
     * a WordprocessingMLHandler.
     */
    W_rAction(WordprocessingMLHandler main) {

        // The superclass receives twelve tag names, among them sdtContent, smartTag and customXml,
        // which the parents map does not hold.
        super(new String[]{"p", "fldSimple","hyperlink",  "rubyBase", "rt", "ins", "del", "moveFrom", "moveTo", 
              "sdtContent", "smartTag", "customXml"});
        this.wordprocessingMLHandler = main;
        parents.put("p",        null);
        parents.put("fldSimple",null);
        parents.put("p",        null);
        parents.put("fldSimple",null);
        parents.put("hyperlink",null);
        parents.put("ins",      null);
        parents.put("del",      null);
        parents.put("moveFrom", null);
        parents.put("moveTo",   null);
        parents.put("rt",       null);
        parents.put("rubyBase", null);
    }

    @Override
    public void end(String name) {

            ArrayStack<RunProperties> runPropsStack = wordprocessingMLHandler.runPrStack;
            // The empty check lets a run end without error when the stack holds no properties.
            if (!runPropsStack.isEmpty())
                runPropsStack.pop();
    }
}
