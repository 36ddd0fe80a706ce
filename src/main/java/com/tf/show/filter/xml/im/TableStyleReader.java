/*
 * A SAX handler that reads table style markup into the document's table style list. startElement
 * picks a TableStyleTagActions object for each tag, calls its start, and pushes it. A parallel
 * flag stack records, for every start tag, whether an action was pushed, so endElement can pair
 * each end tag with its start. tblStyle and tblStyleLst are always handled; every other tag gets
 * an action only while the current style is marked temporary, which TblStyleAction decides.
 * Actions share state through this reader: the TemporaryTableStyle being filled, and the current
 * style element, which part actions set before their nested tags write into it.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TableStyleReader extends DefaultHandler{
    
    /**
     * The table part that nested tags currently write to. Part actions such as SwCellAction set
     * it, and both context getters use it as their key.
     */
    private TableStyleElement styleElement;
    /**
     * The style being filled. TblStyleAction replaces it for each style that has no built-in
     * template.
     */
    private TemporaryTableStyle tableStyle;
    /**
     * Gates every tag action other than tblStyle and tblStyleLst, and makes a mismatched end tag
     * throw.
     */
    private boolean isTemporaryStyle = false;
    
    private PresentationMLHandler pHandler;
    /**
     * The open actions, innermost on top; each action's parent is whichever action was on top when
     * it started.
     */
    private Stack<TableStyleTagActions> stack;
    /**
     * Holds one entry per open start tag, true when an action was pushed for it. It stays in step
     * with the SAX events even when stack does not.
     */
    private Stack<Boolean> pushedFlags;
    
    public TableStyleReader(PresentationMLHandler pptxHandler) {
        this.pHandler = pptxHandler;
        this.stack = new Stack<TableStyleTagActions>();
        this.pushedFlags = new Stack<Boolean>();
    }
    
    /**
     * Reads the list from the handler's document on every call rather than caching it.
     */
    public TableStyleList getTableStyleList() {
        return pHandler.getShowDocument().getTableStyleList();
    }
    
    /**
     * Sets whether the style elements of the current table style are read into a TemporaryTableStyle.
     * 
     * @param flag 
     */
    public void setTemporaryStyle(boolean flag) {
        this.isTemporaryStyle = flag;
    }
    
    /**
     * Needs tableStyle and styleElement to be set first; it returns the context stored for the
     * current part.
     */
    public TableStyleContext getTableStyleContext() {
        return tableStyle.getTableStyleContext(styleElement);
    }
    
    public SimpleAttributeSet getFontStyleContext() {
        // Creates the attribute set on first use, so a part gets one only when some tag writes a
        // font setting.
        if(tableStyle.hasFontStyleContext(styleElement) == false){
            tableStyle.putFontStyleContext(styleElement, new SimpleAttributeSet());
        }
        return tableStyle.getFontStyleContext(styleElement);
    }
    
    public TemporaryTableStyle getTableStyle(){
        return this.tableStyle;
    }
    
    public void setTableStyle(TemporaryTableStyle ts){
        this.tableStyle = ts;
    }
    
    public void setStyleElement(TableStyleElement se){
        this.styleElement = se;
    }
    
    /*
     * (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    public void startDocument() throws SAXException {
        // Clears both stacks so that state left from an earlier parse does not misalign this one.
        // The temporary flag and the current style are not reset here.
        if (!stack.isEmpty()) {
            stack.clear();
        }
        pushedFlags.clear();
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
     * org.xml.sax.Attributes)
     */
    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
        // The new action receives the current top of the stack as its parent, which lets leaf
        // actions inspect their ancestors later.
        TableStyleTagActions tagAction = getTagAction(localName, stack.isEmpty() ? null : stack.peek());
        if (tagAction != null) {
            // start runs before the push, so while it runs the top of the stack is still the
            // parent.
            tagAction.start(localName, atts);
            stack.push(tagAction);
        }
        // A flag is pushed for every start tag, found or not, so the flags popped in endElement
        // match the tags one for one.
        pushedFlags.push(Boolean.valueOf(tagAction != null));
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    public void endElement(String uri, String localName, String name) throws SAXException {
        // End tags of tags that were not pushed are ignored. Inside a temporary style a mismatch
        // aborts parsing instead.
        if (!pushedFlags.isEmpty() && !pushedFlags.pop().booleanValue()) {
            return;
        }
        // The top action is closed only when its name matches the end tag, and its end runs after
        // it has left the stack.
        if(stack.peek().getLocalName().equals(localName)) {
            stack.pop().end(localName);
        }
        else if (isTemporaryStyle) {
            throw new SAXException();
        }
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text content carries no style value here; non-blank text is only logged.
        if (length > 0) {
            String text = new String(ch, start, length).trim();
            if (text.length() > 0) {
                TFLog.info(TFLog.Category.SHOW, "TableStyleReader found unknown element..");
            }
        }
    }
    
    private TableStyleTagActions getTagAction(String localName, TableStyleTagActions parent){
        TableStyleTagActions tagAction = null;
        // These two tags are recognized in either mode, because tblStyle is what sets the mode for
        // its children.
        if(localName.equals("tblStyle")) {
            tagAction = new TblStyleAction(localName, parent, this);
        }
        else if(localName.equals("tblStyleLst")) {
            tagAction = new TblStyleLstAction(localName, parent, this);
        }

        // For a style that has a built-in template the flag is false, so its nested tags get no
        // actions and their settings are not read.
        if (tagAction == null && isTemporaryStyle) {
            if(localName.equals("wholeTbl")) {
                tagAction = new WholeTblAction(localName, parent, this);
            }
            else if(localName.equals("band1H")) {
                tagAction = new Band1HAction(localName, parent, this);
            }
            else if(localName.equals("band1V")) {
                tagAction = new Band1VAction(localName, parent, this);
            }
            else if(localName.equals("band2H")) {
                tagAction = new Band2HAction(localName, parent, this);
            }
            else if(localName.equals("band2V")) {
                tagAction = new Band2VAction(localName, parent, this);
            }
            else if(localName.equals("firstCol")) {
                tagAction = new FirstColAction(localName, parent, this);
            }
            else if(localName.equals("firstRow")) {
                tagAction = new FirstRowAction(localName, parent, this);
            }
            else if(localName.equals("lastCol")) {
                tagAction = new LastColAction(localName, parent, this);
            }
            else if(localName.equals("lastRow")) {
                tagAction = new LastRowAction(localName, parent, this);
            }
            else if(localName.equals("neCell")) {
                tagAction = new NeCellAction(localName, parent, this);
            }
            else if(localName.equals("nwCell")) {
                tagAction = new NwCellAction(localName, parent, this);
            }
            else if(localName.equals("seCell")) {
                tagAction = new SeCellAction(localName, parent, this);
            }
            else if(localName.equals("swCell")) {
                tagAction = new SwCellAction(localName, parent, this);
            }
            else if(localName.equals("fillRef")) {
                tagAction = new FillRefAction(localName, parent, this);
            }
            else if(localName.equals("schemeClr")) {
                tagAction = new SchemeClrAction(localName, parent, this);
            }
            else if(localName.equals("alpha")) {
                tagAction = new AlphaAction(localName, parent, this);
            }
            else if(localName.equals("tint")) {
                tagAction = new TintAction(localName, parent, this);
            }
            else if(localName.equals("shade")) {
                tagAction = new ShadeAction(localName, parent, this);
            }
            else if(localName.equals("lum")) {
                tagAction = new LumAction(localName, parent, this);
            }
            else if(localName.equals("lumMod")) {
                tagAction = new LumModAction(localName, parent, this);
            }
            else if(localName.equals("satMod")) {
                tagAction = new SatModAction(localName, parent, this);
            }
            else if(localName.equals("lnRef")) {
                tagAction = new LnRefAction(localName, parent, this);
            }
            else if(localName.equals("font")) {
                tagAction = new FontsAction(localName, parent, this);
            }
            else if(localName.equals("prstClr")) {
                tagAction = new PrstClrAction(localName, parent, this);
            }
            else if(localName.equals("fontRef")) {
                tagAction = new FontRefAction(localName, parent, this);
            }
            else if(localName.equals("scrgbClr")) {
                tagAction = new ScrgbClrAction(localName, parent, this);
            }
            else if(localName.equals("tblBg")) {
                // Tags mapped to the plain base class only take a level on the stack, so their
                // children see them as parent; TintAction, for example, checks for fill this way.
                tagAction = new TableStyleTagActions(localName, parent, this);
            }
            else if(localName.equals("ln")) {
                tagAction = new LnAction(localName, parent, this);
            }
            else if(localName.equals("prstDash")) {
                tagAction = new PrstDashAction(localName, parent, this);
            }
            else if(localName.equals("tcTxStyle")) {
                tagAction = new TcTxStyleAction(localName, parent, this);
            }
            else if(localName.equals("tcBdr") || localName.equals("tcStyle") || localName.equals("fill") || localName.equals("noFill") || localName.equals("solidFill")) {
                tagAction = new TableStyleTagActions(localName, parent, this);
            }
            else if(localName.equals("top") || localName.equals("bottom") || localName.equals("left") || localName.equals("right")
                    || localName.equals("tl2br") || localName.equals("tr2bl") || localName.equals("insideH") || localName.equals("insideV")) {
                tagAction = new TableStyleTagActions(localName, parent, this);
            }
            else if(localName.equals("bevel") || localName.equals("effect") || localName.equals("effectRef")) {
                tagAction = new TableStyleTagActions(localName, parent, this);
            }
            else {
                // An unlisted tag inside a temporary style gets no action and is only logged; its
                // children then see the last pushed action as their parent.
                TFLog.debug(TFLog.Category.SHOW, "Grrrrrrrrrr..");
                TFLog.debug(TFLog.Category.SHOW, " -> " + localName);
                TFLog.debug(TFLog.Category.SHOW, "Grrrrrrrrrr..");
            }
        }
        return tagAction;
    }

}
