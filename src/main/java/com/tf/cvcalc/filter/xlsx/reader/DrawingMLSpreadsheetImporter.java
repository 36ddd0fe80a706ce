/*
 * Reads the spreadsheet drawing part of an XLSX package as SAX events and turns its anchored
 * shapes, pictures, connectors, graphic frames and groups into sheet shapes. Anchor tags reset a
 * shared property record. The from/to, offset, ext and cNvPr handlers fill that record, and the
 * shape tags (sp, pic, cxnSp, graphicFrame) create the shape on start from those values and finish
 * it on end. Shape-property, style, text, transform and connector subtrees are forwarded to the
 * main DrawingML handler registered in the constructor, while chart and diagram namespaces get
 * their own importers. A stack of open groups decides whether a new shape joins a group or the
 * sheet, and XML ids are mapped to assigned shape IDs so connector rules can point at real shapes.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVCalcDocUtility;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLSchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.io.CachedZipFile;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.seltatec.io.DocumentSession;

import java.awt.Color;
import java.awt.Rectangle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * DrawingML 의 Spreadsheet 부분을 처리하는 클래스이다.  
 */
public class DrawingMLSpreadsheetImporter extends DrawingMLGeneralDrawingImporter {

    /**
     * One base TagAction instance is shared by every tag this importer accepts but does not act
     * on.
     */
    private XMLPartImporter.TagAction dummyAction = new XMLPartImporter.TagAction();
    
    /**
     * Custom handlers are registered only after the superclass constructor has run, because the
     * blip store and the chart and diagram importers use this importer's sheet, archive, path and
     * session.
     */
    public DrawingMLSpreadsheetImporter(XMLPartImporter parent, CachedZipFile archive, String path, CVSheet sheet, DocumentSession session) throws PartNotFoundException{
        super(parent, archive, path, sheet, session);
        initializeCustomHandlers();
    }
    
    @Override
    protected void init(String path) throws PartNotFoundException {
        // path keeps only the containing folder of the part and name keeps the file name;
        // relationships are loaded only after both are set.
        this.path = CVCalcDocUtility.getParentFromPath(path);
        this.name = CVBaseUtility.extractNameFromPath(path);  // drawing.xml
        
        initRelationships();
    }
    
    /**
     * Registers handlers keyed by namespace URI for main DrawingML, chart and diagram elements.
     */
    private void initializeCustomHandlers() {
        /* Initialize theme element */
        DrawingMLCTOfficeStyleSheet themeElements = new DrawingMLCTOfficeStyleSheet();
        themeElements.setThemeElements(new DrawingMLCTBaseStyles());

        DrawingMLSchemeColorGetter getter = new DrawingMLSchemeColorGetter();

        DrawingMLImportContext.Type holderType = DrawingMLImportContext.Type.ELEMENT_HOLDER;
        DrawingMLImportContext.Type pictureType = DrawingMLImportContext.Type.PICTURE;
        // The blip store is bound to this importer and the sheet's book, and the context built
        // from it is shared by the any-tag handler and the main DrawingML handler.
        CVDrawingMLBlipStore blipStore = new CVDrawingMLBlipStore(this, this.sheet.getBook());
        DrawingMLImportContext context = new DrawingMLImportContext(pictureType, blipStore);
        DrawingMLAnyTagHandler anyHandler = new DrawingMLAnyTagHandler(context);
        anyHandler.setParentImporter(this);
        
        // The Tag*Action wrappers below look this handler up again by the same namespace URI, so
        // it must be registered here before any of them is created.
        addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", new CalcDrawingMLImportHandler(context, anyHandler, getter, this));

        // Chart and diagram importers share one try block. If building the chart importer throws
        // PartNotFoundException, the diagram importer is not registered either, and the failure is
        // only traced.
        try {
            DrawingMLChartElementImporter chartIm = new DrawingMLChartElementImporter(this.parent, this.archive, path, session);
            addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/chart", chartIm);
            /* Set originating importer */
            chartIm.setPrecedingImporter(this);

            DrawingMLDiagramElementImporter dgmIm = new DrawingMLDiagramElementImporter(this.parent, this.archive, path, session);
            addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/diagram", dgmIm);
            dgmIm.setPrecedingImporter(this);
        } catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
    
    private void initShape(int sheetType){
        // Per-shape style, fill and line state is cleared so nothing from the previous shape
        // carries over. The default font is taken from the cell at the anchor's start row and
        // column.
        this.styleMap = null;
        this.fillContext = null;
        this.lineContext = null;
        this.defaultFont = this.sheet.getCellFont(this.sheet.getCellFormat(this.property.fromRow, this.property.fromCol));
        // sheetType selects the kind of shape: callers pass 0 for sp and cxnSp, 75 for pic and 201
        // for graphicFrame.
        shape = this.sheet.create(sheetType, false, true);
        
        // shape의 shapeID 설정 과정.
        long shapeID = this.sheet.increaseLastShapeID();
        this.shape.setShapeID(shapeID);

        // Inside grpSp or spTree the shape becomes a child of the innermost open group and gets no
        // anchor bounds here. Otherwise it is anchored to cells by setShapeBounds and added to the
        // sheet's top-level shape list.
        if(this.getParent().equals("grpSp") || this.getParent().equals("spTree")){
            this.shape.setContainer(this.groupShape.peek());
            this.groupShape.peek().addChild(this.shape);
        }else{
            this.setShapeBounds(this.getParent());
            this.shape.setContainer(this.sheet);
            this.sheet.getShapeList().add(shape);
        }
    }
    
    @Override
    protected TagAction createTagAction(String localName) {
        // Dispatches on the first character before comparing full names, so each tag needs only a
        // few string comparisons. Each call builds a new action, except for the shared
        // dummyAction. Any name not listed yields null.
        switch(localName.charAt(0)) {
        case 'a' :
            if(localName.equals("absoluteAnchor")) {
                return new TagAbsoluteAnchorAction();
            }
            break;
        case 'b' :
            if(localName.equals("blipFill")) {
                return new TagBlipFillAction();
            }
            break;
        case 'c' :
            if(localName.equals("cNvCxnSpPr")) {
                return new TagCNvCxnSpPrAction();
            }
            else if(localName.equals("cNvGrpSpPr")) {
                return dummyAction;
            }
            else if(localName.equals("cNvPicPr")) {
                return dummyAction;
            }
            else if(localName.equals("cNvSpPr")) {
                return dummyAction;
            }
            else if(localName.equals("cxnSp")) {
                return new TagCxnSpAction();
            }
            break;
        case 'e' :
            if(localName.equals("ext")) {
                return new TagExtAction();
            }
            break;
        case 'g' :
            if(localName.equals("grpSp")) {
                return new TagGrpSpAction();
            }
            else if(localName.equals("grpSpPr")) {
                return dummyAction;
            }
            break;
        case 'n' :
            if(localName.equals("nvCxnSpPr")) {
                return dummyAction;
            }
            else if(localName.equals("nvGrpSpPr")) {
                return dummyAction;
            }
            else if(localName.equals("nvPicPr")) {
                return dummyAction;
            }
            else if(localName.equals("nvSpPr")) {
                return dummyAction;
            }
            break;
        case 'o' :
            if(localName.equals("oneCellAnchor")) {
                return new TagOneCellAnchorAction();
            }
            break;
        case 'p' :
            if(localName.equals("pic")) {
                return new TagPicAction();
            }
            else if(localName.equals("pos")) {
                return new TagPosAction();
            }
            break;
        case 's' :
            if(localName.equals("sp")) {
                return new TagSpAction();
            }
            else if(localName.equals("spPr")) {
                return new TagSpPrAction();
            }
            else if(localName.equals("spTree")) {
                // spTree is handled exactly like grpSp, so it also opens a group on the group
                // stack.
                return new TagGrpSpAction();
            }
            else if(localName.equals("style")) {
                return new TagStyleAction();
            }
            break;
        case 't' :
            if(localName.equals("txBody")) {
                return new TagTxBodyAction();
            }
            break;
        case 'x' :
            if(localName.equals("xfrm")) {
                return new TagXfrmAction();
            }
            break;
        }

        return null;
    }
    
    @Override
    protected void initTagActions() {
        // These fixed actions live in the actions map, unlike the ones createTagAction builds per
        // call. Both wsDr and drawing map to TagWsDrAction, so either root element triggers the
        // final color conversion.
        actions.put("clientData", dummyAction);                 // 의미 없는 태그
        actions.put("cNvGraphicFramePr", dummyAction);          // 의미 없는 태그
        actions.put("cNvPr", new TagCNvPrAction());
        actions.put("col", new TagColAction());
        actions.put("colOff", new TagColOffAction());
        actions.put("from", dummyAction);                       // 의미 없는 태그
        actions.put("graphicFrame", new TagGraphicFrameAction());
        actions.put("nvGraphicFramePr", dummyAction);           // 의미 없는 태그
        actions.put("row", new TagRowAction());
        actions.put("rowOff", new TagRowOffAction());
        actions.put("to", dummyAction);                         // 의미 없는 태그
        actions.put("twoCellAnchor", new TagTwoCellAnchorAction());
        actions.put("wsDr", new TagWsDrAction());
        actions.put("drawing", new TagWsDrAction());
    }
    
    @Override
    public String getURI() {
        // Namespace URI of the spreadsheet drawing elements this importer handles.
        return "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
    }
    
    // shape의 이동과 크기 설정 
    private void setShapeBounds(String parent){
        // The anchor kind comes from the enclosing element's name; any other parent leaves the
        // shape's bounds unset.
        float zoomRatio = this.sheet.getZoomRatio();
    	if (parent.equals("twoCellAnchor")) {

            // Cell offsets are multiplied by the zoom ratio and truncated, while row and column
            // indexes are not scaled. For example, a fromRowOff of 128 at zoom 1.5 becomes 192.
            CVRCBounds rcBounds = new CVRCBounds(this.property.fromRow, (int) (this.property.fromRowOff * zoomRatio),
                    this.property.fromCol, (int) (this.property.fromColOff * zoomRatio), this.property.toRow,
                    (int) (this.property.toRowOff * zoomRatio), this.property.toCol, (int) (zoomRatio * (this.property.toColOff)));

            CVShapeBounds cvSb = new CVShapeBounds(rcBounds);
            this.shape.setBounds(cvSb);
    	} else if (parent.equals("oneCellAnchor")) {
            // A one-cell anchor fixes only the top-left cell and offset; the size comes from the
            // ext values.
            this.shape.setBounds(this.sheet.createClientBounds(this.property.fromRow, (int) (this.property.fromRowOff * zoomRatio),
                    this.property.fromCol, (int) (this.property.fromColOff * zoomRatio), this.property.extX, this.property.extY));
    	} else if (parent.equals("absoluteAnchor")) {
            // An absolute anchor ignores cells and builds the bounds from the stored offset and
            // extent as one rectangle.
            this.shape.setBounds(this.sheet.createClientBounds(new Rectangle(this.property.offX, this.property.offY, this.property.extX, this.property.extY)));
    	}
    }
    
    /**
     * Gives the most recently added child importer, when it is a DrawingMLChartImporter, the width
     * and height of the current shape as converted by XlsxReadUtil.
     */
    private void setShapeDimensionToChartImporter(){
        // Shapes other than CVHostControlShape return without touching any importer.
        if(shape instanceof CVHostControlShape == false){
            return;
        }
        XMLPartImporter importer = null;
        try {
            // Only the last child importer is checked, so the chart importer has to be the latest
            // one added while this graphicFrame was read. An ArrayIndexOutOfBoundsException from
            // the lookup is only traced.
            importer = this.childImporters.get(this.childImporters.size() - 1);
            if(importer instanceof DrawingMLChartImporter){
                // chart importer에 가로 세로 정보 제공.
                Rectangle rect = XlsxReadUtil.convertChildBoundsToRect(shape, sheet);
                ((DrawingMLChartImporter)importer).setChartHeight(rect.height);
                ((DrawingMLChartImporter)importer).setChartWidth(rect.width);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            TFLog.trace(TFLog.Category.CALC, "\n");
        }
    }
    
    /**
     * Depth-first search for src in grpShape and its nested groups; each nested group is searched
     * before that child itself is compared. On a match, src is removed and dest is added through
     * addChild rather than put back at index i. Returning true stops the search at the first
     * replacement.
     */
    private boolean replaceShapeInGroup(GroupShape grpShape, IShape src, IShape dest){
        for(int i = 0; i < grpShape.countChildren(); i++){
            if(grpShape.getChild(i) instanceof GroupShape){
                if(replaceShapeInGroup((GroupShape)grpShape.getChild(i), src, dest)){
                    return true;
                }
            }
            if(grpShape.getChild(i).equals(src)){
                grpShape.removeChild(i);
                grpShape.addChild(dest);
                return true;
            }
        }
        return false;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // TAGs
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    
    private class TagTxBodyAction extends XMLPartImporter.TagAction {
        /**
         * The handler is looked up once, when the action is constructed, so it must already be
         * registered in customHandlers by then.
         */
        private DrawingMLImportHandler drawingImportHandler = null; 
        
        public TagTxBodyAction() {
            super();
            drawingImportHandler = (DrawingMLImportHandler) customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        
        /**
         * Every event inside txBody is passed on under the main DrawingML namespace URI, whatever
         * namespace the element really has.
         */
        public void start(String localName, Attributes attributes) throws SAXException {
            drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", localName, attributes);
        }

        public void characters(String charactersString) throws SAXException {
            drawingImportHandler.characters(charactersString);
        }

        public void end(String localName) throws SAXException {
            drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", localName);
        }
    }
    
    private class TagStyleAction extends XMLPartImporter.TagAction {
        private DrawingMLImportHandler drawingImportHandler = null;
        
        public TagStyleAction() {
            super();
            // Same lookup-at-construction rule as the other forwarding actions.
            this.drawingImportHandler = (DrawingMLImportHandler) customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        
        @Override
        public void start(String localName, Attributes attributes) throws SAXException {
            drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", localName, attributes);
        }
        
        @Override
        public void characters(String text) throws SAXException {
            drawingImportHandler.characters(text);
        }
        
        @Override
        public void end(String localName) throws SAXException {
            drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", localName);
            
            // After the style subtree has been forwarded, a fontRef entry in styleMap is resolved:
            // its color becomes opaque RGB (alpha 0xff) and then the index of that color in the
            // book's palette.
            if (styleMap != null && (styleMap).containsKey(StyleType.fontRef)) {
                Color color = XlsxReadUtil.getMSORGBColor(styleMap.get(StyleType.fontRef).getColor(), sheet)
                        .toRGBColor(sheet, 0xff);
            
                // The CellFont is rebuilt with every attribute of the current default font except
                // the color, which becomes that palette index.
                defaultFont = new CellFont(defaultFont.getName(), defaultFont.getSize(), sheet.getBook().getPalette().getIndex(color),
                    defaultFont.isBold(), defaultFont.isItalic(), defaultFont.getUnderline(), defaultFont.isStrike(),
                    defaultFont.getEffect());
            }
        }
    }

    private class TagSpPrAction extends XMLPartImporter.TagAction {
        private DrawingMLImportHandler drawingImportHandler = null;
        public TagSpPrAction() {
            super();
            // The shape-property subtree goes unchanged to the main DrawingML handler.
            drawingImportHandler = (DrawingMLImportHandler) customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
        }

        public void start(String localName, Attributes attributes) throws SAXException {
            drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", localName, attributes);
        }

        public void characters(String charactersString) throws SAXException {
            drawingImportHandler.characters(charactersString);
        }

        public void end(String localName) throws SAXException {
            drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", localName);
        }
    }

    /**
     * Sp (Shape) Action
     */
    private class TagSpAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {
            // A plain shape is created when sp starts, so child tags such as cNvPr, spPr and
            // txBody have a current shape to act on.
            initShape(0);
        }

        public void end(String localName) throws SAXException {
            // Maps the XML id read by cNvPr to the runtime shape ID, so later connectors can
            // resolve it.
            idMap.put(property.id, shape.getShapeID());
            
            // A connector rule already waiting on this XML id has it replaced by the runtime ID on
            // whichever end matches, end A first. Only one end is updated per shape.
            if(ruleXmlIdMap.containsKey(property.id)){
                Rule.ConnectorRule rule = ruleXmlIdMap.get(property.id);
                if(rule.getShapeIDA() == property.id){// xml id
                    rule.setShapeIDA(shape.getShapeID());
                }else if(rule.getShapeIDB() == property.id){ // xml id
                    rule.setShapeIDB(shape.getShapeID());
                }
            }
            
            // Contexts are applied before shape is cleared; after this, no shape is current until
            // the next shape tag starts.
            applyContextsToShape();
            shape = null;
        }
    }
    
    private class TagPosAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {
            // x and y arrive in EMU and are stored in twips; for example, 12700 EMU (one point)
            // gives 20 twips.
            property.posX = (int) CSS2UnitValue.twip(attributes.getValue("x"), CSS2UnitValue.Unit.emu);
            property.posY = (int) CSS2UnitValue.twip(attributes.getValue("y"), CSS2UnitValue.Unit.emu);
        }
    }
    
    private class TagPicAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {
            initShape(75);    // PICTURE 로 잡아야한다.
        }

        public void end(String localName) throws SAXException {

            // Same ID mapping and rule update as for sp, applied to the picture shape.
            idMap.put(property.id, shape.getShapeID());
            
            if(ruleXmlIdMap.containsKey(property.id)){
                Rule.ConnectorRule rule = ruleXmlIdMap.get(property.id);
                if(rule.getShapeIDA() == property.id){// xml id
                    rule.setShapeIDA(shape.getShapeID());
                }else if(rule.getShapeIDB() == property.id){ // xml id
                    rule.setShapeIDB(shape.getShapeID());
                }
            }
            
            applyContextsToShape();
            shape = null;
        }
    }
    
    private class TagOneCellAnchorAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {
            // Resets the shared property record so values from the previous anchor do not carry
            // into this one.
            property.initialize();
        }
    }

    private class TagGrpSpAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {
            GroupShape gs = new GroupShape();
            // Each group pushes a new coordinate frame. It is popped in end, or at once when the
            // group is neither nested nor under a known anchor.
            shapeCoordinate.add(new TransformCoordinate());
            
            // Under a drawing element, the shape that is current is swapped for the new group in
            // the sheet's structure. The group inherits that shape's bounds and container, and the
            // frame extent starts from the ext values.
            if(getParent().equals("drawing")){
                
                // With ChildBounds the shape sits inside a group, so every top-level group is
                // searched for it. Otherwise it is replaced at its own index in the sheet list.
                if(shape.getBounds() instanceof ChildBounds){
                    for(int i = 0; i < sheet.getShapeList().size(); i++){
                        if(sheet.getShapeList().get(i) instanceof GroupShape){
                            replaceShapeInGroup((GroupShape)sheet.getShapeList().get(i), shape, gs);
                        }
                    }
                }else{
                    for(int i = 0; i < sheet.getShapeList().size(); i++){
                        if(sheet.getShapeList().get(i).equals(shape)){
                            sheet.getShapeList().remove(i);
                            sheet.getShapeList().add(i, gs);
                        }
                    }
                }
                
                gs.setBounds(shape.getBounds());
                gs.setContainer(shape.getContainer());
                shapeCoordinate.peek().cx = property.extX;
                shapeCoordinate.peek().cy = property.extY;
            }
            // From here the group is the current shape, so cNvPr and other child tags act on it.
            shape = (IShape)gs;
            
            // shape의 shapeID 설정 과정.
            long shapeID = sheet.increaseLastShapeID();
            shape.setShapeID(shapeID);
            
            // With no open group, the group is anchored to the sheet like a top-level shape, and
            // the stored offsets are passed without zoom scaling.
            if(groupShape.size() == 0){
                if(!getParent().equals("drawing"))
                    gs.setContainer(sheet);
                if (getParent().equals("twoCellAnchor")) {
                    CVRCBounds rcBounds = new CVRCBounds(property.fromRow, property.fromRowOff, property.fromCol,
                            property.fromColOff, property.toRow, property.toRowOff, property.toCol, property.toColOff);

                    CVShapeBounds shapeBounds = new CVShapeBounds(rcBounds);

                    gs.setBounds(shapeBounds);
                    sheet.getShapeList().add(gs);
                } else if (getParent().equals("oneCellAnchor")) {
                    gs.setBounds(sheet.createClientBounds(property.fromRow, property.fromRowOff, property.fromCol,
                            property.fromColOff, property.extX, property.extY));
                    sheet.getShapeList().add(gs);
                } else if(getParent().equals("absoluteAnchor")){
                    gs.setBounds(sheet.createClientBounds(new Rectangle(property.offX, property.offY, property.extX, property.extY)));
                    sheet.getShapeList().add(gs);
                }else if(!getParent().equals("drawing")){
                    shapeCoordinate.pop();
                    return;
                }
            }else{
                // A nested group becomes a child of the innermost open group.
                gs.setContainer(groupShape.peek());
                groupShape.peek().addChild(gs);
            }

            // Pushing makes this group the container for every shape started before its end tag.
            groupShape.push(gs);
            
            // For a group that replaced a shape under drawing, the frame extent is recomputed in
            // EMU from the cell anchor. Column and row offsets count in 1/1024 of a column width
            // and 1/256 of a row height.
            if(getParent().equals("drawing")){
                if(!(shape.getBounds() instanceof CVShapeBounds))
                    return;
                CVShapeBounds bnds = (CVShapeBounds)shape.getBounds();
                CVRCBounds rcBnds = bnds.getRcBounds();
                int width = sheet.getColWidthInPixels(rcBnds.getCol1(), rcBnds.getCol2());
                // The first column loses the part before its offset and the last column the part
                // after its end offset. For example, 64 px columns with offsets 256 and 512 lose
                // 64*256/1024 = 16 px and 64*(1024-512)/1024 = 32 px.
                width -= sheet.getColInfoMgr().getViewColWidth(rcBnds.getCol1(), 1.0F) * rcBnds.getColOffset1() / 1024;
                width -= sheet.getColInfoMgr().getViewColWidth(rcBnds.getCol2(), 1.0F) * (1024 - rcBnds.getColOffset2()) / 1024;
                shapeCoordinate.peek().cx = (long)CSS2UnitValue.emu(Integer.toString(width), CSS2UnitValue.Unit.px);
            
                // Row heights from row1 to row2 inclusive are summed at zoom 1.0. For example,
                // three 20 px rows with offsets 64 and 128 give 60 - 20*64/256 - 20*(256-128)/256
                // = 60 - 5 - 10 = 45 px.
                int scale = sheet.getViewRowHeight(rcBnds.getRow1(), 1.0F);
                for(int i = rcBnds.getRow1()+1; i <= rcBnds.getRow2(); i++)
                    scale += sheet.getViewRowHeight(i, 1.0F);
                int height = scale;
                height -= ((sheet.getViewRowHeight(rcBnds.getRow1(), 1.0F) * rcBnds.getRowOffset1()) / 256);
                height -= ((sheet.getViewRowHeight(rcBnds.getRow2(), 1.0F) * (256 - rcBnds.getRowOffset2())) / 256);
                shapeCoordinate.peek().cy = (long)CSS2UnitValue.emu(Integer.toString(height), CSS2UnitValue.Unit.px);
            }
        }

        public void end(String localName) throws SAXException {
            // 그룹안 그룹을 처리하기 위한 코드가 아래에 적용되어 있다.
           
            GroupShape gs = groupShape.pop();
            // The popped group's ID is recorded under the current property.id. The group's
            // coordinate frame is then released, so the enclosing group's frame is current again.
            idMap.put(property.id, gs.getShapeID());

            shapeCoordinate.pop();
            
            if(ruleXmlIdMap.containsKey(property.id)){
                Rule.ConnectorRule rule = ruleXmlIdMap.get(property.id);
                if(rule.getShapeIDA() == property.id){// xml id
                    rule.setShapeIDA(gs.getShapeID());
                }else if(rule.getShapeIDB() == property.id){ // xml id
                    rule.setShapeIDB(gs.getShapeID());
                }
            }
        }
    }

    private class TagExtAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {

            // cx and cy are stored in twips; they size one-cell and absolute anchors and the
            // extent of group frames.
            property.extX = (int) CSS2UnitValue.twip(attributes.getValue("cx"), CSS2UnitValue.Unit.emu);
            property.extY = (int) CSS2UnitValue.twip(attributes.getValue("cy"), CSS2UnitValue.Unit.emu);
        }
    }

    private class TagCxnSpAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {
            initShape(0);
        }

        public void end(String localName) throws SAXException {
            idMap.put(property.id, shape.getShapeID());
            
            // property.rule must already be non-null when cxnSp ends; the rule gets the
            // connector's runtime shape ID here.
            Rule.ConnectorRule rule = property.rule;
            rule.setConnectorID(shape.getShapeID());
            
            SolverContainer sc = sheet.getSolverContainer();
            
            // The rule takes the container's current last rule ID, and the counter is advanced
            // before the next connector reads it.
            rule.setRuleID(sc.getLastRuleID());
            sc.increaseLastRuleID();
            
            sheet.getSolverContainer().addRule(rule);
            // Clearing property.rule keeps the next connector from reusing this rule.
            property.rule = null;
            
            applyContextsToShape();
            shape = null;
        }
    }
    
    private class TagCNvCxnSpPrAction extends XMLPartImporter.TagAction {
        private DrawingMLImportHandler drawingImportHandler = null;

        public TagCNvCxnSpPrAction() {
            super();
            // Connector properties go unchanged to the main DrawingML handler, under the same
            // lookup-at-construction rule.
            drawingImportHandler = (DrawingMLImportHandler) customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
        }

        public void start(String localName, Attributes attributes) throws SAXException {
            drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", localName, attributes);
        }

        public void characters(String charactersString) throws SAXException {
            drawingImportHandler.characters(charactersString);
        }

        public void end(String localName) throws SAXException {
            drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", localName);
        }
    }
    
    private class TagBlipFillAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {
            // An empty FillFormat is created only when the shape has none; an existing fill is
            // left in place.
            if(shape.getFillFormat() == null){
                FillFormat fill = new FillFormat();
                shape.setFillFormat(fill);
            }
        }
    }

    private class TagAbsoluteAnchorAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {
            // Resets the shared property record, as for the other anchor kinds.
            property.initialize();
        }
    }
    
    private class TagXfrmAction extends XMLPartImporter.TagAction {
        private DrawingMLImportHandler drawingImportHandler = null;

        public TagXfrmAction() {
            super();
            // The transform subtree goes unchanged to the main DrawingML handler.
            drawingImportHandler = (DrawingMLImportHandler) customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
        }

        public void start(String localName, Attributes attributes) throws SAXException {
            drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", localName, attributes);
        }

        public void characters(String charactersString) throws SAXException {
            drawingImportHandler.characters(charactersString);
        }

        public void end(String localName) throws SAXException {
            drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", localName);
        }
    }

    private class TagCNvPrAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {
            // cNvPr describes the shape or group that is current, so one must already exist before
            // this tag.
            property.name = attributes.getValue("name");

            // A missing or non-numeric id makes parseInt throw NumberFormatException, which is
            // only traced and leaves the previous property.id in place.
            try {
                property.id = Integer.parseInt(attributes.getValue("id"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            // Only a true hidden value changes the shape; an absent or false value leaves
            // visibility as it was when the shape was created.
            if (convertXMLSchemaBooleanToBoolean(attributes.getValue("hidden"))){
                shape.setHidden(true);
            }
        }
    }
    
    private class TagGraphicFrameAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {
            initShape(201);
        }
        
        public void end(String localName) throws SAXException{
            
            // The chart importer gets the frame's size before the host object is checked.
            setShapeDimensionToChartImporter();
                        
            // A host-control frame without a host object is dropped from tracking: it gets no ID
            // mapping, no rule update and no context application.
            if(shape instanceof CVHostControlShape){
                if(((CVHostControlShape) shape).getHostObj() == null){ // data가 아직 안 들어온 상태의 shape.
                    shape = null;
                    return;
                }
            }
            

            idMap.put(property.id, shape.getShapeID());
            
            if(ruleXmlIdMap.containsKey(property.id)){
                Rule.ConnectorRule rule = ruleXmlIdMap.get(property.id);
                if(rule.getShapeIDA() == property.id){// xml id
                    rule.setShapeIDA(shape.getShapeID());
                }else if(rule.getShapeIDB() == property.id){ // xml id
                    rule.setShapeIDB(shape.getShapeID());
                }
            }
            applyContextsToShape();
            shape = null;
        }
    }
    
    private class TagRowOffAction extends XMLPartImporter.StringTagAction {
        /**
         * These hold the last pixel offsets read for from and to, truncated to short.
         */
        short rowOffset1, rowOffset2;

        /**
         * Converts an EMU row offset to pixels, then to 1/256 units of the row's view height at
         * the current zoom. rowOff must follow row in the same from or to element, because the
         * height is looked up for the row already stored.
         */
        protected void handleString(String string) throws SAXException {
            if (getParent().equals("from")) {
                rowOffset1 = (short) (int) CSS2UnitValue.pixel(string, CSS2UnitValue.Unit.emu);
                int rowHeight = sheet.getViewRowHeight(property.fromRow, sheet.getZoomRatio(), true);
                if (rowHeight != 0) {
                    // For example, 10 px into a 20 px row gives 10*256/20 = 128. A zero-height row
                    // leaves the stored offset unchanged rather than dividing by zero.
                    short offset = (short) (rowOffset1 * 256 / rowHeight);
                    property.fromRowOff = offset;
                }
            } else if (getParent().equals("to")) {
                rowOffset2 = (short) (int) CSS2UnitValue.pixel(string, CSS2UnitValue.Unit.emu);
                int rowHeight = sheet.getViewRowHeight(property.toRow, sheet.getZoomRatio(), true);
                if (rowHeight != 0) {
                    short offset = (short) (rowOffset2 * 256 / rowHeight);
                    property.toRowOff = offset;
                }
            }
        }
    }

    private class TagColOffAction extends XMLPartImporter.StringTagAction {
        short colOffset1, colOffset2;

        /**
         * Same conversion as row offsets, but in 1/1024 of the column's view width; col must come
         * before colOff.
         */
        protected void handleString(String string) throws SAXException {
            if (getParent().equals("from")) {
                colOffset1 = (short) (int) CSS2UnitValue.pixel(string, CSS2UnitValue.Unit.emu);
                int colWidth = sheet.getColInfoMgr().getViewColWidth(property.fromCol, sheet.getZoomRatio());
                if (colWidth != 0) {
                    // For example, 16 px into a 64 px column gives 16*1024/64 = 256.
                    short offset = (short) (colOffset1 * 1024 / colWidth);
                    property.fromColOff = offset;
                }
            } else if (getParent().equals("to")) {
                colOffset2 = (short) (int) CSS2UnitValue.pixel(string, CSS2UnitValue.Unit.emu);
                int colWidth = sheet.getColInfoMgr().getViewColWidth(property.toCol, sheet.getZoomRatio());
                if (colWidth != 0) {
                    short offset = (short) (colOffset2 * 1024 / colWidth);
                    property.toColOff = offset;
                }
            }
        }
    }

    private class TagRowAction extends XMLPartImporter.StringTagAction {
        /**
         * The enclosing from or to element decides which end the row index belongs to. A
         * non-numeric value is only traced and the field keeps its earlier value.
         */
        protected void handleString(String string) throws SAXException {
            try {
                if (getParent().equals("from")) {
                    property.fromRow = Integer.parseInt(string);
                } else if (getParent().equals("to")) {
                    property.toRow = Integer.parseInt(string);
                }
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    private class TagColAction extends XMLPartImporter.StringTagAction {
        /**
         * Same rule as rows: from or to picks the end, and a bad number leaves the field
         * unchanged.
         */
        protected void handleString(String string) throws SAXException {
            try {
                if (getParent().equals("from")) {
                    property.fromCol = Integer.parseInt(string);
                } else if (getParent().equals("to")) {
                    property.toCol = Integer.parseInt(string);
                }
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    private class TagTwoCellAnchorAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {
            // Resets the shared property record before the from and to cells are read.
            property.initialize();
        }

        public void end(String localName) throws SAXException {
            super.end(localName);
        }
    }

    private class TagWsDrAction extends XMLPartImporter.TagAction {
        public void start(String localName, Attributes attributes) throws SAXException {
        }

        public void end(String localName) throws SAXException {
            // Runs when the root element ends, after every shape has been read, and converts
            // scheme colors to RGB across the sheet's whole shape list.
            XlsxReadUtil.convertShapesSchemeColorToRGB(sheet.getShapeList());
            TFLog.trace(TFLog.Category.CALC, "breakpoing");
        }
    }
}
