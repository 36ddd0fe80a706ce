/*
 * Builds a ShowTableShape from table markup by turning each XML tag into a TableElement object
 * through reflection. setRootElement starts a table by pushing a root element. start creates a
 * child only when some element is already on the stack. It finds the child's class from an
 * ElementInfo annotation on a static field of the parent's class whose value equals the tag name,
 * and fills the child's attributes the same way. end pops the matching element and attaches it
 * either directly to the table (properties, grid, rows) or to the element now on top.
 * getCreatedTable hands back the result, and clearStack readies the reader for the next table.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.util.UnitConverter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Stack;

import org.xml.sax.Attributes;

public class TableElementReader extends PptxTagAction{
    
    /**
     * The table being built. setRootElement replaces it with a new instance each time, and end and
     * getCreatedTable read it.
     */
    private ShowTableShape table;
    
    /**
     * Holds the text of the current element. It is emptied at every start tag, so text delivered
     * over several characters calls is joined into one value.
     */
    private StringBuilder strBuff = new StringBuilder();
    
    /**
     * The open elements, with the innermost on top; the bottom entry is the root pushed by
     * setRootElement.
     */
    private Stack<TableElement> elementStack = new Stack<TableElement>();
    
    public TableElementReader (PresentationMLHandler handler){
        super(handler, null);
    }
    
    /**
     * Returns true from setRootElement until clearStack runs, or until every pushed element has
     * been popped.
     */
    public boolean areYouBusy (){
        return elementStack.size() > 0;
    }
    
    public void start (String qName, Attributes atts){
        // Resets the text buffer so that text from the previous tag is not carried into this one.
        strBuff.delete(0, strBuff.length());
        TableElement element = null;
        TableElement parent = peekElement();
        // With an empty stack no element is made, so tags that arrive before setRootElement or
        // after clearStack are ignored.
        if (parent != null){
            element = createElement(qName, parent);
        }
        // A tag whose class cannot be resolved yields null and is not pushed. Its end tag then
        // does not match the top of the stack, so end skips it.
        if (element != null){
            putAttributes(element, atts);
            pushElement(element);
        }
        return;
    }
    
    public void end(String uri) {
        TableElement element = peekElement();
        if (element != null) {
            // Only the element on top is closed, and only when its name equals the end tag; any
            // other end tag leaves the stack unchanged.
            if (element.getName().equals(uri) == true) {
                element = popElement();
                // Properties, grid and rows go straight onto the table rather than onto their
                // parent element; every other element becomes a child of the element that is now
                // on top.
                if (element instanceof TableProperties) {
                    table.setTableProperties((TableProperties)element);
                } else if (element instanceof TableGrid) {
                    table.setTableGrid((TableGrid) element);
                } else if(element instanceof TableRow) {
                    table.getTableRowList().add((TableRow) element);
                } else {
                    TableElement parent = peekElement();
                    if (parent != null) {
                        parent.addChildElement(element);
                    }
                }
            }
        } else {
            TFLog.debug(TFLog.Category.SHOW, "AnimationTagAction.end(): Cannot find element for '" + uri + "'.");
        }
    }
    
    public void characters(String str){
        TableElement element = elementStack.peek();
        if(element instanceof TableStyleID){
            // Appends rather than replaces, so the style ID grows with each chunk of text: chunks
            // "ab" then "cd" set "ab" and then "abcd".
            strBuff.append(str);
            ((TableStyleID)element).setTableStyleID(strBuff.toString());
        }
    }
    
    /**
     * Also drops any unfinished stack and text left from an earlier table before the new root is
     * pushed.
     */
    public void setRootElement (TableElement root) {
        clearStack();
        table = new ShowTableShape();
        pushElement(root);
    }
    
    public void clearStack (){
        elementStack.clear();
        strBuff.delete(0, strBuff.length());
    }
    
    public ShowTableShape getCreatedTable (){
        // Runs the imported-border check on the table each time it is fetched.
        TableBorder.checkImportedTableBorderState(table);
        return table;
    }
    
    /**
     * Returns null instead of throwing when the stack is empty; start, end and TblAction depend on
     * this.
     */
    public TableElement peekElement () {
        TableElement element = null;
        
        if (elementStack.isEmpty() == false) {
            element = elementStack.peek();
        }
        
        return element;
    }
    
    private TableElement popElement() {
        TableElement element = null;

        if (elementStack.isEmpty() == false) {
            element = elementStack.pop();
        }

        return element;
    }
    
    private void pushElement(TableElement element) {
        elementStack.push(element);
    }
    
    
    /**
     * Looks up the class name for tag uri in the parent class's annotated static field, then calls
     * that class's String constructor with the tag name. Any failure is logged and null is
     * returned. This includes the case where no field matches: the empty name array makes the [0]
     * lookup throw.
     */
    private static TableElement createElement(String uri, TableElement parent) {
        TableElement element = null;
        try {
            element = (TableElement) Class.forName(getTypeNames(parent.getClass(), uri)[0]).getConstructor(new Class<?>[] {String.class}).newInstance(uri);
        } catch (Exception ex) {
            TFLog.debug(TFLog.Category.SHOW, "Failed to create element object for '" + uri);
        }

        return element;
    }
    
    /**
     * Converts each attribute value to the type named by the element class's annotated static
     * field for that attribute, then sets it by name. If one attribute fails lookup or parsing, it
     * is logged and skipped, and the loop goes on.
     */
    private static void putAttributes(TableElement element, Attributes atts) {
        if (atts != null) {
            for (int i = 0; i < atts.getLength(); i++) {
                String name  = atts.getLocalName(i);
                String value = atts.getValue(i);

                try {
                    element.setAttribute(name, parseValue(value, Class.forName(getTypeNames(element.getClass(), name)[0])));
                } catch (Exception ex) {
                    TFLog.debug(TFLog.Category.SHOW, "Failed to put attribute '" + name + "=" + value + "' to '" + element.getName() + "(" + element.getClass() + ")'.");
                }
            }
        }
    }
    
    /**
     * Returns the annotation's type names, or an empty array when no static field matches or the
     * matching field has no ElementInfo annotation.
     */
    private static String[] getTypeNames(Class<? extends TableElement> parent, String uri) {
        Field   field = findStaticField(parent, uri);
        String[] type  = null;

        if (field != null) {
            ElementInfo annotation = field.getAnnotation(ElementInfo.class);
            if (annotation != null) {
                type = parseTypeAnnotation(annotation.value());
            }
        }

        return (type == null) ? new String[0] : type;
        
    }
    
    /**
     * A type string in generic form is split into the base type followed by its parameters:
     * "a.List<a.B, a.C>" gives ["a.List", "a.B", "a.C"]. A string whose '<' is at index 0, or that
     * does not end with '>', is kept whole as a single name.
     */
    private static String[] parseTypeAnnotation(String annotation) {
        int index1 = annotation.indexOf('<');
        int index2 = annotation.lastIndexOf('>');

        String[] typeNames;
        if ((index1 > 0) && (index2 == annotation.length()-1)) {
            // Java generic syntax.
            String   baseType  = annotation.substring(0, index1);
            String[] paramType = annotation.substring(index1+1, index2).split(",");
            typeNames = new String[1 + paramType.length];
            typeNames[0] = baseType;
            for (int i = 0; i < paramType.length; i++) {
                typeNames[1+i] = paramType[i].trim();
            }
        } else {
            // Java simple syntax.
            typeNames    = new String[1];
            typeNames[0] = annotation;
        }
        return typeNames;
    }
    
    /**
     * Scans only the static fields this class declares, not inherited ones. Each value is read
     * with access opened briefly and then restored. The first field whose value equals value is
     * returned; a field that cannot be read counts as no match.
     */
    private static Field findStaticField(Class<?> type, Object value) {
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) == true) {
                Object findValue = null;
                boolean accessible = field.isAccessible();
                try {
                    field.setAccessible(true);
                    findValue = field.get(null);
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                } finally {
                    field.setAccessible(accessible);
                }

                if ((findValue != null) && findValue.equals(value) == true) {
                    return field;
                }
            }
        }

        return null;
    }
    
    /**
     * Enums are built through their static fromValue(String), and boxed numbers through their
     * String constructors. Boolean is true only for "1" or "true", so "0", "false" or "on" give
     * false. A malformed number throws to the caller, and a type not listed here is logged and
     * yields null.
     */
    private static Object parseValue(String value, Class<?> type) throws Exception {
        Object     dataObject = null;

        if (type.isEnum()) {
            Method method = type.getDeclaredMethod("fromValue", String.class);
            dataObject = method.invoke(null, value);
        } else if (String.class.equals(type)) {
            dataObject = value;
        } else if (Integer.class.equals(type)) {
            dataObject = new Integer(value);
        } else if (Long.class.equals(type)) {
            dataObject = new Long(value);
        } else if (Float.class.equals(type)) {
            dataObject = new Float(value);
        } else if (Double.class.equals(type)) {
            dataObject = new Double(value);
        } else if (Boolean.class.equals(type)) {
            dataObject = new Boolean(("1".equals(value)) || ("true".equals(value)));
        } else if(STCoordinate.class.equals(type)){
            // Parses the text as a double, converts it with UnitConverter, and truncates the
            // result to a long before wrapping it.
            double emu = Double.valueOf(value).doubleValue();
            double val = UnitConverter.convert(emu, 3, 2);
            dataObject = STCoordinate.valueOf(Double.valueOf(val).longValue());
        } else {
            TFLog.debug(TFLog.Category.SHOW, "Failed to find attribute type");
        }

        return dataObject;
    }

}
