package com.tf.write.filter.docx.im;

import com.tf.awt.Rectangle;
import com.tf.common.imageutil.TFPictureBoard;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.drawing.openxml.vml.im.VMLHandler;
import com.tf.drawing.util.DrawingUtil;
import com.tf.write.drawing.WordClientBounds;
import com.tf.write.filter.drawing.ImageDataMgr;
import com.tf.write.filter.drawing.V_group2;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HParaPropContent;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HPropInsertion;
import com.tf.write.filter.xmlmodel.aml.HPropNumbering;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunDeletion;
import com.tf.write.filter.xmlmodel.aml.HRunInsertion;
import com.tf.write.filter.xmlmodel.aml.HRunPropContent;
import com.tf.write.filter.xmlmodel.aml.HSectPropContent;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_ruby;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.seltatec.io.RoBinary;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The OOXML Word Processing Markup extractor
 */
public class WordprocessingMLHandler implements NSHandler, VMLCallback {

    /** Floating Shape */   
    private ArrayList<IShape> mainStoryFloatingShapes = new ArrayList<IShape>();            
    private ArrayList<IShape> hdrStoryFloatingShapes = new ArrayList<IShape>();
    
    /**
     * Temporary per-shape property that holds the z-index of a floating shape until
     * addAllShapesToContainer sorts it. It is removed once the shape is placed, so it never stays
     * on a finished shape.
     */
    private static final IShape.Key Z_KEY = 
        new IShape.Key("0x000x010x020x03WriteProperty0x000x010x020x03", "Z-INDEX", new Integer(0));

    private static final ZIndexComparator ZINDEX_COMP = new ZIndexComparator();  

    /**
     * Must run after every startShape call. The floating lists and shapeidmap are only filled
     * there. Container 0 holds the main story and container 1 the header story. Shapes with
     * z-index 0 were already added in document order, so sorted floating shapes are appended after
     * them.
     */
    public void addAllShapesToContainer(ArrayList<Rule.ConnectorRule> connectorRules, ArrayList<Rule.ConnectorRule> hdrConnectorRules) {        
        if (mainStoryFloatingShapes.size() > 0) {
            Collections.sort(mainStoryFloatingShapes, ZINDEX_COMP);
            IDrawingContainer mainContainer = mainHandler.getDrawingGroupContainer().getDrawingContainer(0);
            for (IShape shape : mainStoryFloatingShapes) {
                mainContainer.getShapeList().add(shape);
                shape.setContainer(mainContainer);
                shape.remove(Z_KEY);                    
            }
        }
        
        if (hdrStoryFloatingShapes.size() > 0) {            
            Collections.sort(hdrStoryFloatingShapes, ZINDEX_COMP);
            IDrawingContainer hdrContainer = mainHandler.getDrawingGroupContainer().getDrawingContainer(1);
            for (IShape shape : hdrStoryFloatingShapes) {
                hdrContainer.getShapeList().add(shape);
                shape.setContainer(hdrContainer);                    
                shape.remove(Z_KEY);                    
            }
        }
        
        // For VML Shape connection.
        if (connectorRules != null) {
            // Connector rules still carry the ids from the VML source. Each id found in shapeidmap
            // is replaced by the generated shape id, and ids not in the map are kept unchanged.
            // Header rules use the same shared map.
            SolverContainer solverContainer = mainHandler.getDrawingGroupContainer().getDrawingContainer(0).getSolverContainer();
            for (Rule.ConnectorRule rule : connectorRules) {
                if (shapeidmap.containsKey(rule.getConnectorID())) {                    
                    rule.setConnectorID(shapeidmap.get(rule.getConnectorID()));
                }
                if (shapeidmap.containsKey(rule.getShapeIDA())) {                    
                    rule.setShapeIDA(shapeidmap.get(rule.getShapeIDA()));
                }
                if (shapeidmap.containsKey(rule.getShapeIDB())) {                    
                    rule.setShapeIDB(shapeidmap.get(rule.getShapeIDB()));
                }
                solverContainer.addRule(rule);              
            }            
        }
        
        if (hdrConnectorRules != null) {            
            SolverContainer solverContainer = mainHandler.getDrawingGroupContainer().getDrawingContainer(1).getSolverContainer();
            for (Rule.ConnectorRule rule : hdrConnectorRules) {
                if (shapeidmap.containsKey(rule.getConnectorID())) {                    
                    rule.setConnectorID(shapeidmap.get(rule.getConnectorID()));
                }
                if (shapeidmap.containsKey(rule.getShapeIDA())) {                    
                    rule.setShapeIDA(shapeidmap.get(rule.getShapeIDA()));
                }
                if (shapeidmap.containsKey(rule.getShapeIDB())) {                    
                    rule.setShapeIDB(shapeidmap.get(rule.getShapeIDB()));
                }
                solverContainer.addRule(rule);              
            }            
        }
    }

    /**
     * A child of a group gets bounds as ratios of the group's coordinate space, so it follows the
     * group when the group is resized. A top-level shape keeps absolute bounds.
     */
    public IClientBounds createBounds(Rectangle bounds, GroupShape groupShape) {
        if (groupShape != null) {
            Rectangle groupCoordinate = groupShape.getCoordinateSpace().getCooridnateRectangle();            
            RatioBounds rBounds = DrawingUtil.createRatioBounds(groupCoordinate, bounds);
            ChildBounds cBounds = new ChildBounds(rBounds);            
            return cBounds;
        }
        else {            
            WordClientBounds clientBounds = new WordClientBounds();            
            clientBounds.setBounds(bounds);
            return clientBounds;
        }       
    }

    /**
     * Mirrors startShape. pictcontents is popped for every shape, and groups only for group
     * shapes, keeping both stacks aligned with the open elements.
     */
    public void endShape(IShape shape) {
        if (!picts.isEmpty()) {            
            if(shape instanceof GroupShape) {
                if(!groups.empty())
                    groups.pop();
            }
            
            if(!pictcontents.isEmpty())
                pictcontents.pop();
        }
    }

    // Shape id starts from 1000     
    private long shapeid = 1000;
    private HashMap<Long, Long> shapeidmap = new HashMap<Long, Long>();
    
    /**
     * Shape callbacks only act while inside a pict, because picts is non-empty there. Every push
     * made here must be matched by endShape, which uses the same picts test.
     */
    public void startShape(IShape shape, int zIndex) {
        if (!picts.isEmpty()) {            

            // shape id should be generated
            IDrawingContainer mainContainer = mainHandler.getDrawingGroupContainer().getDrawingContainer(0);
            IDrawingContainer hdrContainer = mainHandler.getDrawingGroupContainer().getDrawingContainer(1);
            
            // Both containers' counters advance on every shape, and the id is always read from
            // container 0. Main and header shapes therefore draw from one sequence.
            mainContainer.increaseLastShapeID();
            hdrContainer.increaseLastShapeID();                         
            shapeid = mainContainer.getLastShapeID();
            
            shape.setShapeID(shapeid);

            // Set Shape ID map for VML Shape
            if (shape.isDefined(VMLHandler.ID_KEY)) {
                // Records the VML id so connector rules can be remapped later. The key is then
                // removed so only the generated id remains on the shape.
                shapeidmap.put((Long)shape.get(VMLHandler.ID_KEY), shapeid);
                shape.remove(VMLHandler.ID_KEY);
            }

            // add empty shape first
            IPictContent pictcontent;

            if(shape instanceof GroupShape) {
                pictcontent = new V_group2(shape, Long.toString(shapeid));                  
            } else {
                pictcontent = new V_shape2(shape, false);
                ((V_shape2)pictcontent).setId(Long.toString(shapeid));
            }
            pictcontents.push(pictcontent);                
            
            // A shape becomes a group member only when a group is open and the current pict's
            // content is a group. Otherwise it becomes the pict's top-level content.
            if (!groups.isEmpty() && picts.peek().getContent() instanceof V_group2) {
                // Inside group shape.
                groups.peek().addContent(pictcontent);                
            } else {

                picts.peek().setContent(pictcontent);
            
                // Shapes with z-index 0 go straight into their story's container. Any other
                // z-index is deferred so the whole story can be sorted at once. A non-null hdr
                // selects the header container.
                if (zIndex == 0) {
                    IDrawingContainer container;
                    
                    // Apply Header or Main story.
                    if(hdr != null) 
                        container = mainHandler.getDrawingGroupContainer().getDrawingContainer(1);
                    else 
                        container = mainHandler.getDrawingGroupContainer().getDrawingContainer(0);
                
                    container.getShapeList().add(shape);
                    shape.setContainer(container);


                } else {                   
                    // z-ordered shapes are collected and added later in addAllShapesToContainer
                    shape.put(Z_KEY, new Integer(zIndex));
                    if(hdr != null) 
                        hdrStoryFloatingShapes.add(shape);
                    else 
                        mainStoryFloatingShapes.add(shape);
                }
            }            

            // Remember the group so nested shapes are added to it
            if(shape instanceof GroupShape) {
                // Pushed after the group itself has been placed, so the group's children nest
                // under it. endShape pops it.
                groups.add((V_group2)pictcontent);
            } 
        }        
    }

    /**
     * A textbox attaches only to a plain shape, never to a group. The cast relies on startShape
     * pushing only V_group2 or V_shape2.
     */
    public void addTextbox() {
        if (!picts.isEmpty() && !pictcontents.isEmpty() && !(pictcontents.peek() instanceof V_group2)) {
            
            V_textbox vtextbox = new V_textbox();
            ((V_shape2) pictcontents.peek()).set_textbox(vtextbox);
        }
    }

    /**
     * stacks
     */
    private Stack<AML_annotation> annotations = new Stack<AML_annotation>();
    /**
     * A non-empty stack means parsing is inside a pict. The shape callbacks do nothing otherwise.
     */
    private Stack<W_pict> picts = new Stack<W_pict>();
    private Stack<IPictContent> pictcontents = new Stack<IPictContent>();
    private Stack<W_sectPr> sectPrs = new Stack<W_sectPr>();
    private Stack<W_trPr> trPrs = new Stack<W_trPr>();
    private Stack<W_pPr> pPrs = new Stack<W_pPr>();
    private Stack<W_rPr> rPrs = new Stack<W_rPr>();
    private Stack<W_p> ps = new Stack<W_p>();
    private Stack<V_group2> groups = new Stack<V_group2>();
    private W_list list;    
    private W_listPr listPr;
    
    /**
     * Non-null while a header is being read. This routes shapes to container 1 and the header
     * floating list.
     */
    private W_hdr hdr;
    private W_ruby ruby;
    private DocxHandler mainHandler;
    
    private HashMap<String, TagAction> actionMap;    
    
    /**
     * Any later call that reaches mainHandler fails with NullPointerException.
     */
    public void close(){        
        mainHandler = null;
    }
    
    /**
     * rId is resolved against the relationships of the stream currently being read. The same rId
     * can therefore point to different parts in different streams. An unresolved id aborts parsing
     * with SAXException. Returns the index assigned by the blip store.
     */
    public int addBlip(String rId) throws Throwable {        
        IBlipStore idMgr = (ImageDataMgr) mainHandler.getDrawingGroupContainer().getBlipStore();

        CT_Relationships relations = mainHandler.getCurrentStreamRelationships();

        RoBinary any = mainHandler.getPackageReader().getCache().getRoBinary(relations, rId);
        if(any == null) 
            throw new SAXException("resouce not found");         
        
        int dataType = TFImageFormatManager.getImageFormatType(any);
        return idMgr.addImage(new TFPictureBoard(any, dataType));
    }
    
    private abstract class RPrTagAction extends TagAction{
        RPrTagAction(){
            super(new String[]{"rPr"});
        }
    }
        
    private abstract class CompatTagAction extends TagAction{
        CompatTagAction(){
            super(new String[]{"compat"});
        }
    }
    
    private Stack<String> tagContext;
    
    /**
     * Parents under which a run-level revision is attached directly to the current paragraph, or
     * to its ruby part for rt and rubyBase.
     */
    private boolean isRunAnnotationParent(String parName) {
        return parName.equals("body") ||
        parName.equals("comment") ||
        parName.equals("deg") ||
        parName.equals("del") ||
        parName.equals("den") ||
        parName.equals("docPartBody") ||
        parName.equals("e") ||
        parName.equals("endnote") ||
        parName.equals("fldSimple") ||
        parName.equals("fName") ||
        parName.equals("footnote") ||
        parName.equals("ftr") ||
        parName.equals("hdr") ||
        parName.equals("hyperlink") ||
        parName.equals("ins") ||
        parName.equals("lim") ||
        parName.equals("moveFrom") ||
        parName.equals("moveTo") ||
        parName.equals("num") ||
        parName.equals("oMath") ||
        parName.equals("p") ||
        parName.equals("rt") ||
        parName.equals("rubyBase") ||
        parName.equals("sdtContent") ||
        parName.equals("sdtContent") ||                
        parName.equals("smartTag") ||
        parName.equals("sub") ||
        parName.equals("sup") ||
        parName.equals("tbl") ||
        parName.equals("tc") ||
        parName.equals("tr") ||
        parName.equals("txbxContent"); 
    }
    
    
    /**
     * The nearest parent decides what a w:ins marks. Under rPr, trPr or numPr it marks a property
     * insertion. Nested in another revision it adds to that revision's run content. Otherwise it
     * is a run insertion on the paragraph or ruby. Under ctrlPr no annotation is created and null
     * is passed on.
     */
    private class W_insAction extends CompatTagAction{
        public void start(String ns, Attributes attrs) throws SAXException {
            AML_annotation ann = null;
            String parent = getNearestParent(tagContext);
            if(parent.equals("rPr")) {
                ann = new HPropInsertion();
                rPrs.peek().set_annotation_insertion((HPropInsertion)ann);
            }
            else if (parent.equals("trPr")){
                ann = new HPropInsertion();
                trPrs.peek().set_annotation_insertion((HPropInsertion)ann);
            }
            else if (parent.equals("ins") ||
                    parent.equals("del") ||
                    parent.equals("moveFrom") ||
                    parent.equals("moveTo")){
                ann = new HRunInsertion();
                ((HRunInsertion)ann).setContent(new HRunContent());
                ((HRunContent)annotations.peek().getContent()).addRunLevelElement((HRunInsertion)ann);                
            }
            else if (parent.equals("numPr")){
                ann = new HPropInsertion();
                listPr.setAnnotation((HPropInsertion)ann);
            }
            else if (parent.equals("ctrlPr")){
                // no annotation object is created for ctrlPr
            }
            else if(parent.equals("rt")){
                ann = new HRunInsertion();
                ((HRunInsertion) ann).setContent(new HRunContent());
                ruby.get_rt().addRunLevelElement((HRunInsertion)ann);
            }
            else if(parent.equals("rubyBase")){
                ann = new HRunInsertion();
                ((HRunInsertion) ann).setContent(new HRunContent());
                ruby.get_rubyBase().addRunLevelElement((HRunInsertion)ann);
            }
            else if(isRunAnnotationParent(parent)){
                ann = new HRunInsertion();
                ((HRunInsertion) ann).setContent(new HRunContent());            
                ps.peek().addRunLevelElement((HRunInsertion)ann);
            }
            handleNewAnnotation(ann, attrs);
            super.start(ns, attrs);
        }
        
        /**
         * Pops only for the parents listed here.
         */
        public void end(String ns) throws SAXException {
            String parent = getNearestParent(tagContext);
            if(parent.equals("rPr") ||
                    parent.equals("trPr") ||
                    parent.equals("ctrlPr") ||
                    parent.equals("ins") ||
                    parent.equals("del") ||
                    parent.equals("moveFrom") ||
                    parent.equals("moveTo") ||
                    isRunAnnotationParent(parent)){
                annotations.pop();
            }
            super.end(ns);
        }
    }
    
    /**
     * Moved-from text is recorded as a deletion and moved-to text as an insertion.
     */
    private class W_moveFromAction extends CompatTagAction{
        public void start(String ns, Attributes attrs) throws SAXException {
            HRunDeletion ann = null;
            String parent = getNearestParent(tagContext);
            if (parent.equals("ins") ||
                    parent.equals("del") ||
                    parent.equals("moveFrom") ||
                    parent.equals("moveTo")){
                ann = new HRunDeletion();
                ((HRunContent)annotations.peek().getContent()).addRunLevelElement(ann);
            }
            else if(isRunAnnotationParent(parent)){
                ann = new HRunDeletion();
                ann.setContent(new HRunContent());
                ps.peek().addRunLevelElement(ann);
            }
            handleNewAnnotation(ann, attrs);
            super.start(ns, attrs);
        }
        
        public void end(String ns) throws SAXException {
            String parent = getNearestParent(tagContext);
            if(parent.equals("ins") ||
                    parent.equals("del") ||
                    parent.equals("moveFrom") ||
                    parent.equals("moveTo") ||
                    isRunAnnotationParent(parent)){
                annotations.pop();
            }
            super.end(ns);
        }
    }    
    
    private class W_moveToAction extends CompatTagAction{
        public void start(String ns, Attributes attrs) throws SAXException {
            HRunInsertion ann = null;
            String parent = getNearestParent(tagContext);
            if (parent.equals("ins") ||
                    parent.equals("del") ||
                    parent.equals("moveFrom") ||
                    parent.equals("moveTo")){
                ann = new HRunInsertion();
                ((HRunContent)annotations.peek().getContent()).addRunLevelElement(ann);
            }
            else if(isRunAnnotationParent(parent)){
                ann = new HRunInsertion();
                ann.setContent(new HRunContent());
                ps.peek().addRunLevelElement(ann);
            }
            handleNewAnnotation(ann, attrs);
            super.start(ns, attrs);
        }
        
        public void end(String ns) throws SAXException {
            annotations.pop();
            super.end(ns);
        }
    }
    
    /**
     * Only a numPr parent creates an annotation. end pops under the same parent test that start
     * used.
     */
    private class W_numberingChangeAction extends CompatTagAction{
        public void start(String ns, Attributes attrs) throws SAXException {
            HPropNumbering ann = null;
            String parent = getNearestParent(tagContext);
            if(parent.equals("numPr")){
                ann = new HPropNumbering();
                pPrs.peek().get_listPr().setAnnotationFormatting(ann);
                ann.setContent(new HParaPropContent());
                handleNewAnnotation(ann, attrs);
            }
            super.start(ns, attrs);
        }
        
        public void end(String ns) throws SAXException {
            if(getNearestParent(tagContext).equals("numPr")){
                annotations.pop();
            }
            super.end(ns);
        }
    }
    
    /**
     * Only a pPr parent creates an annotation. end pops under the same parent test.
     */
    private class W_pPrChangeAction extends CompatTagAction{
        public void start(String ns, Attributes attrs) throws SAXException {
            HPropFormatting ann = null;
            String parent = getNearestParent(tagContext);
            if(parent.equals("pPr")){
                ann = new HPropFormatting();
                pPrs.peek().set_annotation(ann);
                ann.setContent(new HParaPropContent());
                handleNewAnnotation(ann, attrs);
            }
            super.start(ns, attrs);
        }
        
        public void end(String ns) throws SAXException {
            if(getNearestParent(tagContext).equals("pPr")){
                annotations.pop();
            }
            super.end(ns);
        }
    }
    
    /**
     * Only an rPr parent creates an annotation, holding the previous run properties. end pops
     * under the same parent test.
     */
    private class W_rPrChangeAction extends RPrTagAction{
        public void start(String ns, Attributes attrs) throws SAXException {
            HPropFormatting ann = null;
            String parent = getNearestParent(tagContext);
            if(parent.equals("rPr")){
                ann = new HPropFormatting();
                rPrs.peek().set_annotation_formatting((HPropFormatting)ann);
                ((HPropFormatting)ann).setContent(new HRunPropContent());
                handleNewAnnotation(ann, attrs);
            }
            super.start(ns, attrs);
        }
        
        public void end(String ns) throws SAXException {
            if(getNearestParent(tagContext).equals("rPr")){
                annotations.pop();
            }
            super.end(ns);
        }
    }
    
    /**
     * Only a sectPr parent creates an annotation. end pops under the same parent test.
     */
    private class W_sectPrChangeAction extends CompatTagAction{
        public void start(String ns, Attributes attrs) throws SAXException {
            HPropFormatting ann = null;
            String parent = getNearestParent(tagContext);
            if(parent.equals("sectPr")){
                ann = new HPropFormatting();
                sectPrs.peek().set_annotation(ann);
                ann.setContent(new HSectPropContent());
                handleNewAnnotation(ann, attrs);
            }
            super.start(ns, attrs);
        }
        
        public void end(String ns) throws SAXException {
            if(getNearestParent(tagContext).equals("sectPr")){
                annotations.pop();
            }
            super.end(ns);
        }
    }
    
    /**
     * Text is routed to the action registered under "seltatec:t", with the text in place of the
     * tag name. It is dropped when no such action exists or input is locked.
     */
    public void characters(String content) throws SAXException {
        TagAction s = actionMap.get("seltatec:t");
        if (s != null && !mainHandler.isInputLocked())
            s.start(content, null);
    }
    
    /**
     * Uses the same lookup and lock test as start, so an ignored start also has its end ignored
     * unless the lock changes in between.
     */
    public void end(String uri, String ns) throws SAXException {        
        TagAction s = actionMap.get(ns);
        if (s != null && !mainHandler.isInputLocked())  
            s.end(ns);
    }
    
    /**
     * Tags with no registered action, and all tags while input is locked, are ignored.
     */
    public void start(String uri, String ns, Attributes atts) throws SAXException {
        TagAction s = actionMap.get(ns);
        if (s != null && !mainHandler.isInputLocked())
            s.start(ns, atts);
    }
}
