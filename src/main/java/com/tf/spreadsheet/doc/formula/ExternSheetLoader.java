/*
 * Loads external workbooks referenced through the book's XTI entries and caches each one by
 * supporting-book index, so repeated references load a book once. The two-argument load also loads
 * the sheets that the XTI entry spans, for the given range; the one-argument load only makes sure
 * the book is cached. XTI entries that are not external, and supporting books that are not
 * external book references, are passed over. clear empties the cache, so later calls load again.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;

import java.util.HashMap;
import java.util.Map;

public class ExternSheetLoader {
    protected CVBook                   book;

    /**
     * Keyed by supporting-book index, not by XTI index, so several XTI entries pointing at one
     * external book share one loaded copy.
     */
    protected Map<Integer, CVBook>     loadedBook = null;

    public ExternSheetLoader( CVBook _book ) {
        book = _book;
        loadedBook = new HashMap<Integer, CVBook>();
    }

    public void load( int xtiIndex, CVRange range ) {
        if ( book.getXTIMgr().isExternalSupbook( xtiIndex ) ) {
            CVXTI xti = (CVXTI)book.getXTIMgr().get( xtiIndex );

            CVSupBook supbook = (CVSupBook)book.getSupBookMgr().get( xti.getIndexSupBook() );

            if ( supbook.isExternBookRef() ) {
                // Cache lookup first; the book is loaded and stored only on a miss.
                CVBook extBook = loadedBook.get( xti.getIndexSupBook() );

                if ( extBook == null ) {
                    extBook = book.getSupBookMgr().loadExternBook( supbook, xti.getIndexSupBook(), false );
                    loadedBook.put( xti.getIndexSupBook(), extBook );
                }

                // Sheet loading runs on every call, even when the book came from the cache.
                book.getSupBookMgr().loadExternalSheet( supbook, extBook, xti.getIndexTabFirst(),
                        xti.getIndexTabLast(), range );
            }
        }
    }

    public void load( int xtiIndex ) {
        if ( book.getXTIMgr().isExternalSupbook( xtiIndex ) ) {
            CVXTI xti = (CVXTI)book.getXTIMgr().get( xtiIndex );

            CVSupBook supbook = (CVSupBook)book.getSupBookMgr().get( xti.getIndexSupBook() );

            if ( supbook.isExternBookRef() ) {
                CVBook extBook = loadedBook.get( xti.getIndexSupBook() );
                if ( extBook == null ) {
                    extBook = book.getSupBookMgr().loadExternBook( supbook, xti.getIndexSupBook(), false );
                    loadedBook.put( xti.getIndexSupBook(), extBook );
                }
            }
        }
    }

    /**
     * Returns null for an index that was never loaded, or after clear.
     */
    public CVBook getBook( int sbIndex ) {
        return loadedBook.get( sbIndex );
    }
    
    public void clear() {
        loadedBook.clear();
    }
}
