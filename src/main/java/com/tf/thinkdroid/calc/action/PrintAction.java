/*
 * Shows a dialog for choosing between printing the whole used area of the active sheet or only its
 * current selection, then renders that area into PNG files and hands their folder to an external
 * print activity. The confirm button calls print(), which either splits the used area into
 * page-sized cell ranges through PageUtil or measures the selection as one page. PageUtil and
 * print() both read the radio buttons stored in the outer class fields, so the dialog must be
 * built before any page is computed. Each page is painted with SheetPainter onto a white bitmap
 * and saved as its own file in a fresh timestamped folder.
 */
package com.tf.thinkdroid.calc.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVRange;
import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.view.SheetFilm;
import com.tf.thinkdroid.calc.view.SheetPainter;
import com.tf.thinkdroid.calc.view.SheetViewGuide;
import com.tf.thinkdroid.calc.view.data.CellOffset;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The action's entry is doIt, which only opens the dialog; printing happens later from the
 * dialog's confirm button, after PrintRangeView has filled allBtn and currentBtn.
 */
public class PrintAction extends CalcViewerAction {
    
    public PrintAction(TFActivity tfActivity, int btnId) {
        super(tfActivity, btnId);
    }

    /**
     * Builds the range dialog with the radio-button view, a localized title, a confirm button that
     * prints and a cancel button that only closes the dialog.
     */
    private Dialog buildDialog(Context context) {
        AlertDialog dialog = (new AlertDialog.Builder(context)).create();
        PrintRangeView iv = buildDialogView(context, dialog);
        
        CharSequence title;
        Resources r = context.getResources();
        // If the print-range label resource is missing, the application title is used instead, so
        // the dialog always has a title.
        try {
            title = r.getText(R.string.calc_label_print_range);
            
        } catch (Resources.NotFoundException e) {
            title = r.getText(R.string.calc_title_app);
        }
        dialog.setTitle(title);
        
        
        // Printing runs from the confirm button's click, so it uses whichever radio button is
        // checked at that moment.
        DialogInterface.OnClickListener rsid = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                print();
                
            }
        };
        if (rsid != null) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.calc_msg_print_ok), rsid);
        }
        // A null listener gives a cancel button that just dismisses the dialog without printing.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.calc_msg_print_cancel),
                (DialogInterface.OnClickListener)null);
        if (iv != null) {
            dialog.setView(iv);
        }

        
        return dialog;
    }

    /**
     * Inflates the print-range layout into itself and publishes its two radio buttons through the
     * outer class fields, where print() and PageUtil read them.
     */
    class PrintRangeView extends FrameLayout {

        public PrintRangeView(Context context) {
            super(context);

            initialize(context);
        }

        private void initialize(Context context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.calc_print_range, this, true);
            
            allBtn = (RadioButton)view.findViewById(R.id.calc_ui_print_range_all);
            currentBtn = (RadioButton)view.findViewById(R.id.calc_ui_print_range_current);
            
            // Checking either button unchecks the other, so at most one range choice is active,
            // even if the layout does not group them.
            allBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        currentBtn.setChecked(false);
                    }
                    
                }
            });
            
            currentBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        allBtn.setChecked(false);
                    }
                    
                }
            });
        }
    }

    private PrintRangeView buildDialogView(Context context, Dialog dialog) {
        return new PrintRangeView(context);
    }
    
    private Dialog showDialog(Context context) {
        Dialog dialog = buildDialog(context);
        dialog.show();
        return dialog;
    }
    
    private void showOptions() {
        showDialog(getActivity());
    }
    
    /**
     * Set only when PrintRangeView is created; until then they are null.
     */
    RadioButton allBtn;
    RadioButton currentBtn;
    
    @Override
    protected void doIt(TFAction.Extras extras) {
        showOptions();

    }
    
     /**
      * Measures one page at a time: starting from the top row and left column set through setRow
      * and setCol, it advances rows and columns until a page limit is passed, storing where the
      * next page starts and the page size.
      */
     public class PageUtil {
         /**
          * calculateHW appends exactly one entry to each list, so entry i of either list belongs
          * to the i-th page that calculatePages adds to m_Pages.
          */
         private final ArrayList  <Integer>contentW = new ArrayList  <Integer>();
         private final ArrayList  <Integer>contentH = new ArrayList  <Integer>();
         
         /**
          * Each call records both dimensions of one page; the height is computed first, then the
          * width.
          */
         public final void calculateHW( CVSheet sheet){
             calculatePrintableHeight( sheet);
             calculatePrintableWidth( sheet);
         }
         
         /**
          * Accumulates row heights from m_nRow and leaves m_nResultRow at the first row of the
          * next page, recording the page height.
          */
         public final int calculatePrintableHeight( CVSheet sheet){
             
             m_nResultRow  = m_nRow;
             m_nResultHeight = 0;
             int nMaxRow     = sheet.getMaxRow();
             int nHeight     = 0;
             
             // Example with 20-pixel rows from row 0: after row 42 is added the height is 860,
             // which exceeds 842, so the loop stops with a recorded height of 840 and m_nResultRow
             // 43, reduced below to 42, giving rows 0 to 41.
             while( (nHeight <= a4_height) && (m_nResultRow <= nMaxRow+1) ){
                 if( !currentBtn.isChecked() ) {
                     // the recorded height leaves out the row that overflows the page
                     m_nResultHeight = nHeight;
                     nHeight += sheet.getRowHeightInPixels(m_nResultRow++);
                 } else {
                     nHeight += sheet.getRowHeightInPixels(m_nResultRow);
                     m_nResultHeight = nHeight;
                     if( sheet.getSelection().getRef(0).getRow2() == m_nResultRow) {
                         contentH.add( new Integer(m_nResultHeight));
                         m_nResultRow++;
                         return m_nResultHeight;
                     }
                     m_nResultRow++;
                 }
             }
             // Steps back past the overflowing row; if that would leave the start row unchanged,
             // as when one row is taller than the page, it moves on by one so callers always
             // advance.
             m_nResultRow--;
             if( m_nRow ==  m_nResultRow){
                 m_nResultRow++;
             }
             contentH.add( new Integer(m_nResultHeight));
             return m_nResultHeight;
         }                  
         
         /**
          * Unlike the height, the column that overflows the page stays in the width and the page;
          * m_nResultCol ends one past the last column counted.
          */
         public final int calculatePrintableWidth( CVSheet sheet){
             m_nResultCol= m_nCol;
             m_nResultWidth = 0;
             short nMaxCol	= sheet.getMaxCol();
             
             // Example with 64-wide columns from column 0: ten columns give 640, which exceeds
             // 595, so the page covers columns 0 to 9, is 640 wide, and the next page starts at
             // column 10.
             while( (m_nResultWidth <= a4_width) && (m_nResultCol <= nMaxCol+1) ){
                 if( !currentBtn.isChecked() ) {
                     m_nResultWidth += sheet.getColInfoMgr().getColWidth((m_nResultCol++));
                 } else {
                     
                     
                     // In selection mode, measuring ends after the selection's last column.
                     m_nResultWidth += sheet.getColInfoMgr().getColWidth( m_nResultCol);
                     if( sheet.getSelection().getRef(0).getCol2() == m_nResultCol) {
                         m_nResultCol++;
                         break; 
                     }
                     m_nResultCol++;
                 }
             }
             contentW.add( new Integer(m_nResultWidth));
             return m_nResultWidth;
         }
         
         
         
         public final int getCol() {	return m_nCol;}
         
         public ArrayList  <Integer>getContentHeight() {
             return contentH;
         }
         public ArrayList  <Integer>getContentWidth() {
             return contentW;
         }
         
         public final int getResultCol() {	return m_nResultCol;}
         public final int getResultRow() {return m_nResultRow;}
         public final int getRow() {	return m_nRow;}
         
         /**
          * Also records the new left column in the sheet's paper size manager; setRow does the
          * same for the top row.
          */
         public final void setCol( int nCol, CVSheet sheet){
             m_nCol = nCol;
             sheet.getPaperSizeMgr().setCurrLeftMostCol( m_nCol);
         }
         public final void setRow( int nRow, CVSheet sheet){
             m_nRow = nRow;
             sheet.getPaperSizeMgr().setCurrTopRow( m_nRow);
         }
         
         
         
         /**
          * Start position of the page being measured, the start position of the next page, and the
          * measured page size.
          */
         private int m_nRow, m_nCol;
         private int m_nResultRow, m_nResultCol;
         private int m_nResultWidth, m_nResultHeight;
     }
    
    /**
     * Page width and height that limit how many rows and columns each page takes, and the target
     * size used for the scaling ratio.
     */
    private final int a4_width	= 595;
    private final int a4_height	= 842;
    
    /**
     * Cell ranges of the pages built by calculatePages, in the same order as PageUtil's size
     * lists; cleared after each print.
     */
    private Vector<CVRange> m_Pages = new Vector<CVRange>();
    
    /**
     * Range being painted for the current page.
     */
    private CVRange printRange = new CVRange(0, 0, 0, 0);
    
    private transient PageUtil m_Pu = new PageUtil();
    
    private int contentWidth = 0;
    
    private int contentHeight = 0;
    
    
    
    /**
     * Returns the largest scale, capped at 1, at which d2 fits inside d1; for example 595x842
     * against 1190x842 gives min(0.5, 1.0) = 0.5, while content smaller than d1 gives 1.
     */
    public final double calcMinRatio(Dimension d1, Dimension d2) {
        double r = Math.min((double)d1.width / d2.width, (double)d1.height / d2.height);
        return (r >= 1)? 1d : r;
    }
    
    /**
     * Walks the range column band by column band, and within each band row band by row band,
     * adding one page range per step, so pages run down one band before moving right.
     */
    private final void calculatePages(CVRange range, CVSheet sheet){
        int nRow  = range.getRow1();
        int nCol  = range.getCol1();
        m_Pu.setRow(nRow, sheet);
        m_Pu.setCol(nCol, sheet);
        
        short maxCol = sheet.getMaxCol();
        int maxRow = sheet.getMaxRow();
        
        while( nCol <= range.getCol2() && nCol <=maxCol ){
            while( nRow <= range.getRow2() && nRow <= maxRow){
                
                m_Pu.calculateHW(sheet);                
                // Clamps the page to the requested range, because a page measured to the page
                // limit can reach past its last row or column.
                int j =  Math.min(range.getRow2(), m_Pu.getResultRow()-1);
                int i =  Math.min(range.getCol2(), m_Pu.getResultCol()-1);
                CVRange r = new CVRange(m_Pu.getRow(), m_Pu.getCol(),j, i);
                m_Pages.addElement(r);
                
                nRow = m_Pu.getResultRow();
                m_Pu.setRow(nRow,sheet);
            }
            // Each new column band starts again from the range's first row.
            nRow = range.getRow1();
            m_Pu.setRow(nRow, sheet);
            nCol = m_Pu.getResultCol();	
            m_Pu.setCol(nCol,sheet);
        }
    }
    
    /**
     * Sums row heights over the inclusive range row0 to row1; the width helper below does the same
     * for columns.
     */
    private int getCurrentPagesHeight(CVSheet sheet, final int row0, final int row1) {
        int height=0;
        for(int i=row0; i<=row1; i++) {
            height += sheet.getRowHeightInPixels(i);
        }
        return height;
    }
    
    private int getCurrentPagesWidth(CVSheet sheet, final int col0, final int col1) {
        int width=0;
        for(int i=col0; i<=col1; i++) {
            width += sheet.getColInfoMgr().getColWidth(i);
        }
        return width;
    }
    
    /**
     * Works out the page ranges and sizes, paints each page to a PNG in a new folder under the
     * document's transient directory, then starts the print activity with that folder.
     */
    private void print() {
        
        CalcViewerActivity container = getActivity();
        CVSheet sheet = container.getBook().getActiveSheet();
        
        float ratio = 1;
        // A fresh PageUtil makes its size lists start empty, so their indices line up with the
        // m_Pages entries built by this call.
        m_Pu = new PageUtil();
        
        if( allBtn.isChecked() ) {
            int maxRow = sheet.getLastRow();
            int maxCol = 0;
            maxCol = sheet.getLastCellCol();
            
            // A last row of -1 means the sheet has no content, so nothing is printed.
            if( maxRow == -1) {
                return;
            }
            
            CVRange range = new CVRange(0,0,maxRow, maxCol);
            calculatePages(range, container.getBook().getActiveSheet() );
        }
        else if(currentBtn.isChecked()) {
            if( sheet.getSelection().getRef(0).getRow2() == -1) {
                return;
            }
            
            // Whole-column or whole-row selections are cut down to the sheet's last used row or
            // column before measuring.
            printRange = sheet.getSelection().getRef(0);
            if( printRange.isEntireCol(sheet) ) {
                printRange.setRow2(sheet.getLastRow());
            }
            if( printRange.isEntireRow(sheet) ) {
                printRange.setCol2(sheet.getLastCellCol());
            }
            
            
            contentWidth = getCurrentPagesWidth( sheet, printRange.getCol1(), printRange.getCol2());
            contentHeight = getCurrentPagesHeight( sheet, printRange.getRow1(), printRange.getRow2());
            // Scale that fits the selection on one page.
            ratio = (float)calcMinRatio(new Dimension(a4_width, a4_height), new Dimension(contentWidth, contentHeight));
        }
        
        long now = System.currentTimeMillis();
        // The folder name is the current time in milliseconds; an existing, uncreatable or
        // unwritable folder stops printing with IllegalStateException.
        String filepath = "print" + File.separator + now;
        File baseDir = new File(DocumentContext.getDocumentSessionFrom(container.getBook()).getTransientDir(), filepath);
        if (baseDir.exists()) {
            throw new IllegalStateException("The directory already exists: "+baseDir);
        }
        if (baseDir.mkdirs() == false) {
            throw new IllegalStateException("Cannot create a directory: "+baseDir);
        }
        if (baseDir.canWrite() == false) {
            throw new IllegalStateException("Not allowed to write to the directory: "+baseDir);
        }
        
        
        // In selection mode no page ranges are built, so the loop still runs once, using
        // printRange and the content size computed above.
        int nPageCount = m_Pages.size();
        if (nPageCount == 0)
            nPageCount = 1;
        
        
        int nSavedCount = 0;
        for( int index = 0; index < nPageCount; index ++) {
            
            // In whole-sheet mode, each page takes its range and size from the parallel m_Pages
            // and PageUtil lists at the same index.
            if( allBtn.isChecked() ) {
                printRange = m_Pages.get(index);
                contentWidth = m_Pu.getContentWidth().get(index);
                contentHeight = m_Pu.getContentHeight().get(index);
            }
            
            // The bitmap has exactly the page's content size, and it is filled with white before
            // painting.
            Bitmap bitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            int cid = canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(new Rect(0, 0, a4_width + 2000, a4_height + 2000));
            canvas.drawColor(Color.WHITE);
            canvas.restoreToCount(cid);
            
            if( allBtn.isChecked() ) {
                canvas.scale(ratio, ratio);
            }
            
            FileOutputStream fos = null;
            try {
                File f = new File(baseDir, "clac_"+index+".png");
                fos = new FileOutputStream(f);
                
                SheetPainter painter = new SheetPainter();
                
                painter.setSize(contentWidth,contentHeight);
                
                // The film is built at scale 1.0 for the current sheet and starts at the page's
                // first row and column.
                SheetViewGuide guide = new SheetViewGuide(container.getBookView(), container.getBookView().getCurrentSheet(), 1.0f);
                
                SheetFilm film = new SheetFilm();
                film.init(container.getBookView().getCurrentSheet());
                film.setSheetViewGuide(guide);
                
                
                CellOffset.Row rowOffset = new CellOffset.Row();
                CellOffset.Col colOffset = new CellOffset.Col();
                rowOffset.index = printRange.getRow1();
                colOffset.index = printRange.getCol1();
                film.setSheetBg(Color.WHITE);
                // The same CellOffset objects passed to the guide are read back for the first row,
                // column and offsets given to the film.
                film.setRowViewInfos(guide._getRowInfos(3, contentHeight, rowOffset));
                film.setColViewInfos(guide._getColInfos(3, contentWidth, colOffset));
                
                film.setFirstRow(rowOffset.index);
                film.setFirstCol(colOffset.index);
                film.setFirstOffsetX(colOffset.offsetX);
                film.setFirstOffsetY(rowOffset.offsetY);
                
                painter.paint(canvas, film);
                
                // Only pages whose PNG compression succeeds are counted.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    nSavedCount++;
                }
                
            } catch (Exception e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                        // Selection mode has a single page, so the loop ends after its stream
                        // closes.
                        if( currentBtn.isChecked() ) {
                            break;
                        }
                    } catch (IOException e) {} 
                }
            }
            
        } // end of render.
        
        // Clears the page list so the next print starts from an empty list.
        m_Pages.clear();
        
        Uri uri = Uri.fromFile(baseDir);
        
        // The folder URI is sent as the stream extra of an external print action.
        Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        container.startActivity(intent);
    }
}
