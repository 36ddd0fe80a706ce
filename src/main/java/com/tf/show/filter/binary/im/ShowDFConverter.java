/*
 * Converts drawing records read from a binary presentation into the show model's shapes, group
 * shapes, tables and slide backgrounds. Container children are walked in record order and each is
 * turned into one shape that is appended to the target container. A group that the converter
 * reports as a table is rebuilt as a ShowTableShape. For a table, the distinct cell edges found in
 * its records define a grid of empty cells. Each rectangle child then fills a cell, and each line
 * child becomes a border; the grid is reconciled with the table bounds, and borders are copied
 * onto merged cells. An embedded zip blob, when present, is then parsed over the result, and the
 * same kind of blob is parsed over a background shape.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.DFConverter;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.io.CachedZipFile;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STTextAnchoringType;
import com.tf.show.doc.table.type.STTextVerticalType;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.filter.RoundTripFactory;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The inherited converter field is cast to ShapeRecordConverter for table detection and edge
 * parsing, so this class only works with that converter type.
 */
public class ShowDFConverter extends DFConverter {

    /**
     * @param converter converter
     */
    public ShowDFConverter(RecordConverter converter) {
        super(converter);
    }

    /**
     *
     * converter 반환
     *
     * @return 변환기
     */
    @Override
    public RecordConverter getConverter() {
        return this.converter;
    }

    /**
     * converter 설정
     *
     * @param converter converter
     */
    @Override
    public void setConverter(RecordConverter converter) {
        // Any other converter type is refused here, so the later casts in convertSpgrContainer and
        // the table builder cannot fail with ClassCastException.
        if(converter instanceof ShapeRecordConverter == false){
            throw new IllegalArgumentException("Cannot use default RecordConverter.");
        }
        this.converter = converter;
    }

    /**
     * container의 정보를 base 정보로부터 분석하여 slide에 적용한다.
     *
     * @param data DDF 정보를 가진 container
     * @param onShape Shape이 들어갈 container
     */
    @Override
    public void convertSpgrContainer(MContainer data, IDrawingContainer onShape) {
        // Each SpContainer child becomes one shape, and each SpgrContainer child becomes either a
        // table or a nested group; other record types produce nothing. The shape is reset on every
        // pass so that a skipped record never re-adds the previous shape.
        MRecord[] rs = data.getChildren();
        IShape shape = null;
        for (int i=0; i<data.getChildCount(); i++) {
            shape = null;
            if (rs[i].getRecordType() == 61444) { // SpContainer
                MContainer spContainer = (MContainer)rs[i];
                // createShapeInstance can return null, so the container link is set only for a
                // real shape, and only non-null shapes are appended below.
                shape = converter.createShapeInstance(spContainer);
                if (shape != null) {
                    shape.setContainer(onShape);
                }
                convertSpContainer(spContainer, shape);
            } else if (rs[i].getRecordType() == 61443) { // SpgrContainer
            	MContainer parentContainer = (MContainer)rs[i];
            	// A group the converter identifies as a table is built as one ShowTableShape, so
            	// its rectangle and line children do not appear as separate shapes.
            	if(((ShapeRecordConverter)converter).isTable(parentContainer)){
            	    shape = convertTableShape(parentContainer, onShape);
            	} else {
                    GroupShape groupShape = converter.createGroupShapeInstance((MContainer)rs[i]);
                    groupShape.setContainer(onShape);
                    this.convertGroupShape((MContainer)rs[i], groupShape);
                    shape = groupShape;
                }
            }

            if (shape != null) {
                // The cast requires the target container to be a Slide whenever at least one shape
                // is produced.
                Slide slide = (Slide)onShape;
                // remove(USER_DRAWN) is called when the shape reports user-drawn, or when the
                // slide is neither a master nor a layout. It is skipped only for shapes that are
                // not user-drawn and sit on a master or layout.
                if (shape.isUserDrawn() == true || (slide.isMaster() == true || slide.isLayout() == true)==false) {
                    shape.remove(IShape.USER_DRAWN);
                }
                // Shapes are appended in record order, which fixes their order in the slide's
                // shape list.
                onShape.getShapeList().add(shape);
            }
        }
    }

    /**
     * convert background information.
     *
     * @param data DDF 정보를 가진 container
     * @param background background
     */
    @Override
    protected void convertBackground(MContainer data, IDrawingContainer background) {
        // sp, Opt, ExOpt
        MsofbtOPT opt = (MsofbtOPT)data.searchRecord(61451);
        MsofbtSp sp = (MsofbtSp)data.searchRecord(61450);

        // A background shape is built and assigned only when both the Sp and OPT records exist;
        // otherwise the container's background is left as it was.
        if (opt != null && sp != null) {

            // It uses ShowAutoShape.
            IShape shape = new ShowAutoShape();
            shape.setContainer(background);
            this.converter.convertSp(sp, shape);
            this.converter.convertOpt(opt, shape);

            // When an ExOPT carries complex property 937, its bytes are opened as a zip archive.
            // The entry drs/shapexml.xml, when present, is parsed onto the background shape
            // through a round-trip handler.
            MsofbtExOPT exOpt = (MsofbtExOPT)data.searchRecord(61730);
            if (exOpt != null ) {
                // for round trip
                Object value = exOpt.getComplexValue(937);
                if (value != null) {
                    ByteArrayRoBinary byteArrayRoBinary = null;
                    CachedZipFile cachedZipFile = null;
                    InputStream is = null;
                    try {
                        // The byte[] cast and the archive opening sit inside the try, so a wrong
                        // value type or an unreadable archive is only logged. The background is
                        // then still assigned with the Sp and OPT data.
                        byteArrayRoBinary = RoBinary.createByteArrayBinary((byte[]) value);
                        cachedZipFile = CachedZipFile.create(byteArrayRoBinary, converter.getDocumentSession());

                        is = cachedZipFile.getInputStream("drs/shapexml.xml");
                        if (is != null) {
                            RoundTripFactory.createRTBackgroundTagHandler(shape, is).parseRoundTripData();
                        }
                    } catch (Exception e) {
                        TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                    } finally {
                        // Resources are released in reverse order of creation, and each only if it
                        // was created, so a failure partway through does not break cleanup.
                        if (is != null) {
                            IoUtil.close(is);
                        }
                        if (cachedZipFile != null) {
                            cachedZipFile.closeZipFile();
                        }
                        if (byteArrayRoBinary != null) {
                            byteArrayRoBinary.dispose();
                        }
                    }
                }
            }
            background.setBackground(shape);
        }

    }

    private IShape convertTableShape(MContainer data, IDrawingContainer onShape){

        // The table is always built from the binary records first. The embedded blob, when
        // present, is parsed afterwards onto that same shape, so its data is layered over the grid
        // built from the records.
        IShape shape = convertTableShapeFor2003Style(data, onShape);

        if (hasMetroBlobProperty(data) == true) {
            // Child 0 of a table group is the table's own shape container, and its record 61730
            // holds the blob that hasMetroBlobProperty has just checked.
            MContainer spContainer = (MContainer)data.getChildren()[0];
            MsofbtOPT opt = (MsofbtOPT)spContainer.searchRecord(61730);
            byte[] metroBlob = (byte[])opt.getComplexValue(937);
            convertTableShapeFor2007Style((ShowTableShape)shape, metroBlob);
        }

        return shape;
    }

    private boolean hasMetroBlobProperty(MContainer data) {

	    MContainer spContainer = (MContainer)data.getChildren()[0];
	    MsofbtOPT opt = (MsofbtOPT)spContainer.searchRecord(61730);
	    Object property = opt.getComplexValue(937);
	    // Returns true only when complex property 937 is a byte array; a value of any other type
	    // counts as absent.
	    return (property != null && property instanceof byte[] == true);
	}

	private void convertTableShapeFor2007Style(ShowTableShape shape, byte[] metroBlob) {
        
        ByteArrayRoBinary byteArrayRoBinary = null;
        CachedZipFile cachedZipFile = null;
        InputStream is = null;
        
	    try {
            // This follows the same zip handling as the background path but reads drs/e2oDoc.xml.
            // A missing entry leaves the table as built, and exceptions are logged rather than
            // thrown, so convertTableShape still returns the shape.
            byteArrayRoBinary = RoBinary.createByteArrayBinary(metroBlob);
            cachedZipFile = CachedZipFile.create(byteArrayRoBinary, converter.getDocumentSession());
            is = cachedZipFile.getInputStream("drs/e2oDoc.xml");

            if (is != null) {
                RoundTripFactory.createRTTableTagHandler(shape, is).parseRoundTripData();
            }

        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        } finally {
            if (is != null) {
                IoUtil.close(is);
            }
            if (cachedZipFile != null) {
                cachedZipFile.closeZipFile();
            }
            if (byteArrayRoBinary != null) {
                byteArrayRoBinary.dispose();
            }
        }
	}

	/**
	 * Builds a table from its binary records. Child 0 gives the table's own bounds and properties,
	 * the set of distinct cell edges defines the grid, and children 1 onward are rectangles
	 * (cells) or lines (borders) placed onto grid positions.
	 */
	private IShape convertTableShapeFor2003Style(MContainer data, IDrawingContainer onShape){

        ShowTableShape tableShape = new ShowTableShape();
	    tableShape.setContainer(onShape);

	    MRecord[] children = data.getChildren();
	    MContainer spContainer = (MContainer)children[0];
	    MRecord[] spChildren = spContainer.getChildren();

		Integer[] altStringLocation = null;
        // Each record of the table's own container goes to the matching converter call. The ExOPT
        // case also reads property 928 as a list of positions, which are converted to logical
        // units and passed to checkTableBounds.
        for (int j = 0; j < spContainer.getChildCount(); j++) {
            switch (spChildren[j].getRecordType()) {
            case 61449: // Spgr
                tableShape.setBounds(converter.createBounds((MsofbtSpgr)spChildren[j], tableShape));
                break;
            case 61450: // Sp
            	converter.convertSp((MsofbtSp)spChildren[j], tableShape);
                break;
            case 61451: // OPT
                converter.convertOpt((MsofbtOPT)spChildren[j], tableShape);
                break;
            case 61730: // ExOPT
                if(spChildren[j] instanceof MsofbtExOPT){
                    MsofbtExOPT exOpt= (MsofbtExOPT)spChildren[j];
                    converter.convertExOpt((MsofbtExOPT)spChildren[j], tableShape);

	                MsoIntegerArray altContents = (MsoIntegerArray)exOpt.getComplexValue(928);
	                if (altContents != null) {
    	                altStringLocation = new Integer[altContents.size()];
    	                for (int i = 0; i < altContents.size(); i++) {
    	                    altStringLocation[i] = UnitConverter.pptToLog((Integer)altContents.get(i));
    	                }
	                }
                }
                break;
            case 61455:
            case 61456: // anchor
            	converter.convertAnchor((MsofbtAnchor)spChildren[j], tableShape);
            	break;
            case 61457: // data
            	converter.convertData(spChildren[j], tableShape);
            	break;
            default:
                break;
            }
        }

        // 기본 table style로 theme1을 지정한다.
        TableProperties tableProperties = new TableProperties("tblPr");
        tableProperties.setTableStyleId(TableStyleIDList.Theme_1);
        tableShape.setTableProperties(tableProperties);

        // The sets keep distinct edge coordinates, so an edge shared by many cells counts once; n
        // distinct edges give n-1 rows or columns. For example, row edges {250, 0, 100} give
        // rowSize 2, with heights 100 and 150 after sorting.
        HashSet<Integer> width = new HashSet<Integer>();
        HashSet<Integer> height = new HashSet<Integer>();
        ((ShapeRecordConverter)converter).parseTableLocation(data, height, width);

        // With no edges collected, both sizes become -1, and the grid and row loops below create
        // nothing.
        int rowSize = height.size() - 1;
        int colSize = width.size() - 1;

        Integer[] rowLocation = new Integer[height.size()];
        height.toArray(rowLocation);
        // HashSet has no order, so the edges must be sorted before adjacent differences can be
        // used as heights and widths.
        Arrays.sort(rowLocation);

        Integer[] colLocation = new Integer[width.size()];
        width.toArray(colLocation);
        Arrays.sort(colLocation);
        
        // Edges are converted to logical units after sorting. The grid sizes below and the later
        // cell lookups therefore both compare values in logical units.
        for (int i=0; i<rowLocation.length; i++) {
            rowLocation[i] = UnitConverter.pptToLog(rowLocation[i]);
        }
        
        for (int i=0; i<colLocation.length; i++) {
            colLocation[i] = UnitConverter.pptToLog(colLocation[i]);
        }

        TableGrid tableGrid = new TableGrid("tblGrid");
        for (int i=0; i<colSize; i++) {
            int colWidth = colLocation[i + 1] - colLocation[i];
            TableGridColumn tableGridColumn = new TableGridColumn("gridCol");
            tableGridColumn.setWidth(STCoordinate.valueOf(colWidth));
            tableGrid.addGridColumn(tableGridColumn);
        }

        tableShape.setTableGrid(tableGrid);

        TableElementList<TableRow> trList = new TableElementList<TableRow>(); 
        // Every row gets colSize cells anchored at top, each holding an empty document tied to the
        // table. A matching cell shape later replaces that document.
        for (int i=0; i<rowSize; i++) {
            int rowHeight = rowLocation[i + 1] - rowLocation[i];
            TableRow tableRow = new TableRow("tr");
            tableRow.setRowHeight(STCoordinate.valueOf(rowHeight));

            for (int j=0; j<colSize; j++) {
        		TableCell tableCell = new TableCell("tc");
        		TableCellProperties tcPr = new TableCellProperties("tcPr");
        		tcPr.setAnchor(STTextAnchoringType.Top);
        		tableCell.setTableCellProperties(tcPr);
        		
        		TextBody textBody = new TextBody("txBody");
        		DefaultStyledDocument doc = new DefaultStyledDocument();
        		doc.setShapeObject(tableShape);
        		textBody.setDefaultStyledDocument(doc);
        		
        		tableCell.setTextBody(textBody);
        		tableRow.addTableCell(tableCell);
            }
            trList.add(tableRow);
        }
        tableShape.setTableRowList(trList);

        // Bounds are reconciled with the grid just built, before any cell shape is placed.
        checkTableBounds(tableShape, altStringLocation);

        // Child 0 was handled above, so only later SpContainers are read as cells or borders.
        for (int i = 1; i < data.getChildCount(); i++) {
            if (children[i].getRecordType() != 61444) { // SpContainer
                continue;
            }
            IShape shapeInCell = converter.createShapeInstance((MContainer)children[i]);
            convertSpContainer((MContainer)children[i], shapeInCell);

            // Location and span come from matching the shape's bounds against the sorted,
            // converted edges. The returned Point holds the row index in x and the column index in
            // y.
            RectangularBounds bounds = (RectangularBounds)shapeInCell.getBounds();
            Point location = getCellLocation(bounds, rowLocation, colLocation);
            Dimension spanValue = getCellSpanValue(bounds, rowLocation, colLocation);
            switch (shapeInCell.getShapeType()) {
            case 1: // rectangle: cell
                convertTableCell(tableShape, location, spanValue, shapeInCell);
                break;
            case 20: // line: border
                convertTableLine(tableShape, location, spanValue, shapeInCell);
                break;
            default:
                TFLog.debug(TFLog.Category.SHOW, "Unknown type..");
                break;
            }
        }

        // Border copying for merged cells must run last, because the spans are only complete after
        // every cell shape has been applied.
        checkTableElement(tableShape);

        return tableShape;
	}

	/**
	 * Spreads the gap between the table bounds and the grid total evenly across columns, then does
	 * the same across rows. Integer division drops the remainder, and the bounds take the new
	 * total. For example, a width of 1000 against three columns summing 990 gives diff 3, so each
	 * column grows by 3 and the bounds width becomes 999.
	 */
	private void checkTableBounds(ShowTableShape showTable, Integer[] altStringLocation) {
        
	    Rectangle bounds = ((RectangularBounds)showTable.getBounds()).getBounds();

	    int sum = 0;
	    
	    TableGrid tableGrid = showTable.getTableGrid();
	    
	    TableElementList<TableGridColumn> tableGridColList = tableGrid.getGridColumnList();
	    for (TableGridColumn column : tableGridColList) {
	        Long width = column.getWidth().getValue();
	        sum += width.intValue();
        }
	    
	    if(bounds.width > sum || bounds.width < sum) {

	        int diff = 0;
	        
	        if(bounds.width > sum) {
	            diff = (bounds.width - sum) / showTable.getColumnSize();
	        } else if(bounds.width < sum){
	            diff = (sum - bounds.width) / showTable.getColumnSize() * -1;
	        }	        

	        sum = 0;
	        for (TableGridColumn column : tableGridColList) {
                Long width = column.getWidth().getValue();
                Long correctValue = width + Integer.valueOf(diff).longValue();
                sum += correctValue.intValue();
                column.setWidth(STCoordinate.valueOf(correctValue));
            }
	        
            // The width is set to the recomputed column sum, so after rounding the bounds and the
            // grid agree exactly.
            bounds.width = sum;
	    }
	    
	    
	    TableElementList<TableRow> tableRowList = showTable.getTableRowList();
	    sum = 0;
	    for (TableRow tableRow : tableRowList) {
	        Long height = tableRow.getRowHeight().getValue();
	        sum += height.intValue();
        }

	    if(bounds.height > sum || bounds.height < sum) {
	        
	        int diff = 0;
	        
            if(bounds.height > sum) {
                diff = (bounds.height - sum) / showTable.getRowSize();
            } else if(bounds.height < sum){
                diff = (sum - bounds.height) / showTable.getRowSize() * -1;
            }       
	        
            sum = 0;
            for (TableRow tableRow : tableRowList) {                
                Long correctValue = tableRow.getRowHeight().getValue() + Integer.valueOf(diff).longValue();
                sum += correctValue.intValue();
                tableRow.setRowHeight(STCoordinate.valueOf(correctValue));
            }
            
            bounds.height = sum;
	    }
	    
	    // The rectangle replaces the shape's bounds even when no correction was needed.
	    showTable.setBounds(new RectangularBounds(bounds));
	    
    }
	
	
    /**
     * For each cell that spans columns, the right border of the last spanned cell in its row is
     * copied onto it. For each cell that spans rows, the bottom border of the last spanned cell in
     * its column is copied. For example, cell (0,1) with gridSpan 3 takes its right border from
     * cell (0,3).
     */
    private void checkTableElement(ShowTableShape showTable) {

        int columnSize = showTable.getColumnSize();
        int rowSize = showTable.getRowSize();
        TableElementList<TableRow> tableRowList = showTable.getTableRowList();
        
        for (int i = 0; i < rowSize; i++) {
            TableRow tableRow = tableRowList.get(i);
            TableElementList<TableCell> tableCellList = tableRow.getTableCellList();
            for (int j = 0; j < columnSize; j++) {
                TableCell tableCell = tableCellList.get(j);

                int gridSpan = tableCell.getGridSpan();
                if(gridSpan > 1) {
                    int edgeIndex = j + gridSpan - 1;
                    TableCell edgeCell = tableCellList.get(edgeIndex);

                    TableCellProperties tableCellProperties = edgeCell.getTableCellProperties();
                    TableLineProperties rightBorderLineProperties = tableCellProperties.getRightBorderLineProperties();

                    if(rightBorderLineProperties != null) {
                        // A new lnR element receives a copy() of the edge cell's context instead
                        // of sharing its object. An edge border with no context yields an lnR that
                        // has none.
                        TableLineProperties rightBorder = new TableLineProperties("lnR");
                        if(rightBorderLineProperties.getLineContext() != null) {
                            TableLineContext lineContext = rightBorderLineProperties.getLineContext().copy();
                            rightBorder.setLineContext(lineContext);
                        }
                        tableCell.getTableCellProperties().setRightBorderLineProperties(rightBorder);
                    }
                }

                int rowSpan = tableCell.getRowSpan();
                if(rowSpan > 1) {
                    int edgeIndex = i + rowSpan - 1;
                    TableRow edgeTableRow = tableRowList.get(edgeIndex);
                    TableElementList<TableCell> edgeTableCellList = edgeTableRow.getTableCellList();
                    TableCell edgeCell = edgeTableCellList.get(j);

                    TableCellProperties tableCellProperties = edgeCell.getTableCellProperties();
                    TableLineProperties bottomBorderLineProperties = tableCellProperties.getBottomBorderLineProperties();

                    if(bottomBorderLineProperties != null) {
                        TableLineProperties bottomBorder = new TableLineProperties("lnB");
                        if(bottomBorderLineProperties.getLineContext() != null) {
                            TableLineContext lineContext = bottomBorderLineProperties.getLineContext().copy();
                            bottomBorder.setLineContext(lineContext);
                        }
                        
                        tableCell.getTableCellProperties().setBottomBorderLineProperties(bottomBorder);
                    }
                }
            }
        }
    }

    
	/**
	 * The line is classified by its rectangle: both sides at least 3 means diagonal, otherwise a
	 * height of at most 3 means horizontal, and anything else is vertical. Because diagonal is
	 * tested first, a 3-by-3 rectangle counts as diagonal.
	 */
	private void convertTableLine(ShowTableShape tableShape, Point location, Dimension span, IShape shape) {
		RectConvertible rectConvertible = (RectConvertible)shape.getBounds();
		Rectangle rectangle = rectConvertible.toRectangle(shape);

		boolean diagonal = (rectangle.width >= 3 && rectangle.height >= 3);
		boolean horizontal = (rectangle.height <=3);

		LineFormat lineFomat = shape.getLineFormat();
		if(lineFomat != null) {
    		TableLineContext lineContext = TableLineContext.lineFormatToLineContext(lineFomat);
    		
    		// location holds the row index in x and the column index in y, as returned by
    		// getCellLocation.
    		int startRow = location.x;
    		int startCol = location.y;
    		TableBorder.TableBorderType borderType = null;
    		if(diagonal){
    		    // Equal horizontal and vertical flip states give the top-left to bottom-right
    		    // diagonal; differing states give the other one.
    		    if(shape.isFlipH() == shape.isFlipV()) {
    		        borderType = TableBorder.TableBorderType.TopLeftToBottomRight;
    		    } else {
    		        borderType = TableBorder.TableBorderType.BottomLeftToTopRight; 
    		    }
    		} else if (horizontal){
    		    // A horizontal line at edge index rowSize lies below the last row, so it becomes
    		    // the Bottom border of row rowSize-1; a lower index is the Top border of that row.
    		    // Vertical lines map to Left and Right the same way using columns.
    		    if(startRow < tableShape.getRowSize()) {
    		        borderType = TableBorder.TableBorderType.Top;
    		    } else {
    		        startRow = tableShape.getRowSize() - 1;
    		        borderType = TableBorder.TableBorderType.Bottom;
    		    }
    		} else {
    		    if(startCol < tableShape.getColumnSize()) {
    		        borderType = TableBorder.TableBorderType.Left;
    		    } else {
                    startCol = tableShape.getColumnSize() - 1;			            
    		        borderType = TableBorder.TableBorderType.Right;
    		    }
    		}

    		// A diagonal covers one cell, and a straight line covers the larger span dimension.
    		// For example, a horizontal line crossing three columns has span width 3 and sets
    		// three Top borders.
    		int length = 0;
    		if(borderType == TableBorder.TableBorderType.BottomLeftToTopRight || 
		       borderType == TableBorder.TableBorderType.TopLeftToBottomRight) {
    		    length = 1;
    		} else {
    		    length = span.width > span.height ? span.width : span.height;
    		}

    		for (int i = 0; i < length; i++) {	    		    
                // The loop stops at the grid edge, so a span reaching past the last row or column
                // never indexes beyond the lists.
                if(startCol == tableShape.getColumnSize() || 
				   startRow == tableShape.getRowSize()) {
                    break;
                }

                TableBorder.setBorder(tableShape, startRow, startCol, lineContext, borderType);

                // Horizontal lines step across columns, and vertical lines step down rows.
                if(horizontal) {
    		         startCol++;
    			} else {
    		         startRow++;
    			}
    	    }
    	}
	}


	/**
	 * Applies one cell shape to its grid cell in this order: spans, then anchoring, direction and
	 * margins, then text and fill.
	 */
	private void convertTableCell(ShowTableShape tableShape, Point location, Dimension span, IShape shape) {

		TableRow tableRow = tableShape.getTableRowList().get(location.x);
		TableCell tableCell = tableRow.getTableCellList().get(location.y);
		TableCellProperties properties = tableCell.getTableCellProperties();

		convertTableCellSpanValue(tableShape, location, span);
		convertTableCellTextFormat(shape, properties);

		if (shape.getClientTextbox() != null) {
			// clear old TextBox Document
			DefaultStyledDocument oldDoc = tableCell.getTextBody().getDefaultStyledDocument();
			// The placeholder document is detached from the table and disposed before it is
			// replaced. The shape's text is cloned and tied to the table, so the cell holds its
			// own document.
			oldDoc.setShapeObject(null);
			oldDoc.dispose();

			// set new TextBox Document.
			ShowClientTextbox clientTextBox = (ShowClientTextbox) shape.getClientTextbox();
			DefaultStyledDocument newDoc = clientTextBox.getDoc().cloneDocument();
			newDoc.setShapeObject(tableShape);
			tableCell.getTextBody().setDefaultStyledDocument(newDoc);
		}

		FillFormat fill = shape.getFillFormat();
		// Fill is set only when the shape has a fill format; otherwise the cell gets no fill
		// context.
		if(fill != null) {
		    TableFillContext context = TableFillContext.fillFormatToFillContext(fill);
		    properties.setFillContext(context);
		}
	}
	

	private void convertTableCellTextFormat(IShape shape, TableCellProperties properties) {
        TextFormat textFormat = shape.getTextFormat();

        if(textFormat != null) {
            // The baseline variants map to the same anchor as their plain forms, and the centered
            // variants also set anchorCenter. Any unlisted value falls back to Top.
            switch (textFormat.getAnchorType()) {
                case 0: // top
                case 6: // top baseline
                    properties.setAnchor(STTextAnchoringType.Top);
                    break;
                case 1: // middle
                    properties.setAnchor(STTextAnchoringType.Center); 
                    break;
                case 2: // bottom
                case 7: // bottom baseline
                    properties.setAnchor(STTextAnchoringType.Bottom);
                    break;
                case 3: // top centered
                case 8: // top centered baseline
                    properties.setAnchor(STTextAnchoringType.Top); 
                    properties.setAnchorCenter(true);
                    break;
                case 4: // middle centered
                    properties.setAnchor(STTextAnchoringType.Center);
                    properties.setAnchorCenter(true);
                    break;
                case 5: // bottom centered
                case 9: // bottom centered baseline
                    properties.setAnchor(STTextAnchoringType.Bottom);
                    properties.setAnchorCenter(true);
                    break;
                default:
                    properties.setAnchor(STTextAnchoringType.Top);
                    break;
            }
            
            // Any flow type other than 0 is written as EastAsianVertical.
            switch (textFormat.getFlowType()) {
                case 0: // horizontal
                    break;
                default:
                    properties.setTextDirection(STTextVerticalType.EastAsianVertical);
                    break;
            }

            Insets margin = textFormat.getMargin();
            if(margin != null) {
                // A side is written only when it differs from 144 (left and right) or 72 (top and
                // bottom); a matching value leaves that cell margin unset.
                if(margin.left != 144) {
                    properties.setLeftMargin(STCoordinate.valueOf(margin.left));
                }
                if(margin.right != 144) {
                    properties.setRightMargin(STCoordinate.valueOf(margin.right));
                }
                if(margin.top != 72) {
                    properties.setTopMargin(STCoordinate.valueOf(margin.top));
                }
                if(margin.bottom != 72) {
                    properties.setBottomMargin(STCoordinate.valueOf(margin.bottom));
                }
            }
        }
	}

	
	/**
	 * Marks merged cells, with location x as the row and y as the column. For a cell at (1,2) with
	 * width 2 and height 3: gridSpan 2 goes on (1,2), (2,2) and (3,2), and horizontal merge on
	 * (1,3), (2,3) and (3,3). rowSpan 3 goes on (1,2) and (1,3), and vertical merge on rows 2 and
	 * 3 of columns 2 and 3.
	 */
	private void convertTableCellSpanValue(ShowTableShape tableShape, Point location, Dimension span) {
		if(span.width > 1 || span.height > 1) {
		    if(span.width > 1) {
		        for (int i = location.x; i < location.x + span.height; i++) {
                    TableRow tableRow = tableShape.getTableRowList().get(i);
                    TableCell tableCell = tableRow.getTableCellList().get(location.y);
                    tableCell.setGridSpan(span.width);
                }
		        for (int i = location.x; i < location.x + span.height; i++) {
		            for (int j = location.y + 1; j < location.y + span.width; j++) {
		                 TableRow tableRow = tableShape.getTableRowList().get(i);
		                 TableCell tableCell = tableRow.getTableCellList().get(j);
		                 tableCell.setHorizontalMerge(true);
		            }
		        }
		    }
		    if(span.height > 1) {
    		    for (int i = location.y; i < location.y + span.width; i++) {
                     TableRow tableRow = tableShape.getTableRowList().get(location.x);
                     TableCell tableCell = tableRow.getTableCellList().get(i);
                     tableCell.setRowSpan(span.height);
                }
    		    for (int i = location.y; i < location.y + span.width; i++) {
    		        for (int j = location.x + 1; j < location.x + span.height; j++) {
    		            TableRow tableRow = tableShape.getTableRowList().get(j);
    		            TableCell tableCell = tableRow.getTableCellList().get(i);
    		            tableCell.setVerticalMerge(true);
    		        }
    		    }
		    }
		}
	}

	/**
	 * Adds row heights from the start row until the total is within 3 of the rectangle's height,
	 * and likewise for columns. For example, with row edges [0,100,250,400] and a cell at y=100 of
	 * height 301, the sums are 150 and then 300, so the height span is 2.
	 */
	private Dimension getCellSpanValue(RectangularBounds bounds, Integer[] rowLocation, Integer[] colLocation) {

        Dimension span = new Dimension(1, 1);
        Rectangle rectangle = bounds.getBounds();
        Point location = getCellLocation(bounds, rowLocation, colLocation);


        int sum = 0;
        int startRow = location.x;
        // If no running sum comes within the tolerance, the span stays at its initial value of 1.
        for (int i = startRow; i < rowLocation.length - 1; i++) {
            sum += rowLocation[i + 1] -  rowLocation[i];
            if(Math.abs(rectangle.height - sum) < 3) {
                span.height = i - startRow + 1; 
                break;
            } 
            
        }

        sum = 0;
        int startCol = location.y;
        for (int i = startCol; i < colLocation.length - 1; i++) {
            sum += colLocation[i + 1] -  colLocation[i];
            if(Math.abs(rectangle.width - sum) < 3) {
                span.width = i - startCol + 1;
                break;
            } 
            
        }

        return span;
    }

    /**
     * Finds the edge that exactly equals the rectangle's top (giving the row in x) and its left
     * side (giving the column in y). When nothing matches, the index stays at 0.
     */
    private Point getCellLocation(RectangularBounds bounds, Integer[] rowLocation, Integer[] colLocation) {

        Point location = new Point();
        Rectangle rectangle = bounds.getBounds();
        
        for (int i = 0; i < rowLocation.length; i++) {
        	if (rectangle.y == rowLocation[i]) {
        	    location.x = i;
        	    break;
            }
        }

        for (int i = 0; i < colLocation.length; i++) {
        	if(rectangle.x == colLocation[i]) {
        	    location.y = i;
                break;
        	}
        }

        return location;
    }
}
