package com.tf.spreadsheet.doc;




import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.base.util.CcObjMgr;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 외부 참조를 위한 {@link CVSupBook}을 관리하는 클래스입니다.
 */
public class CVSupBookMgr extends CcObjMgr 
{
    /** SupBook를 관리하는 ABook값이다. */
    private CVBook book;

    /**
     * 생성자
     *
     * @param book SupBook를 관리하는 ABook값
     */
    public CVSupBookMgr( CVBook book )
    {
        this.book = book;
        // -1 means the internal SupBook index has not been looked up yet.
        iSupbook = -1;
        breakedLinkList = new ArrayList< String >();
    }

    /**
     * 현재 SupBook의 갯수를 반환한다.
     *
     * @return SupBook의 갯수
     */
    public final int size()
    {
        return getCount();
    }
    private int iSupbook;

    /**
	 * InternalSupbook유지 인덱스를 돌린다.
	 * 
	 * @return SupBook 인덱스(XTI)
	 */
	public final int getInternalSupbookIndex() {
		// The index is cached after the first lookup, and later calls return it without searching
		// again.
		if (iSupbook == -1) {
			// internal reference태그를 지정해서 Sup Book를 만든다
			CVSupBook internalSupBook = new CVSupBook(book);
			internalSupBook.setInternalReference(true);

			// 내부 참조의 Sup Book을 찾아낸다. 만약 없으면 추가한다
			iSupbook = getIndexOf(internalSupBook);
		}
		return iSupbook;
	}

    public CVBook getBook() { return book; }

    /**
     * 메모리에 올라와있는 파일들 중 지정한 경로의 book을 가져온다.
     * @param url 찾을 파일의 패스
     */
    static CVBook getBookFromApplicationContext( String url ) 
    {
    	CVBook targetBook = null;
    	CVApplication app = CVApplication.getInstance();
    	
    	for( int i = 0; i < app.getContextCount(); i++ )
    	{
    		CVContext context = app.getContext(i);
    		
    		// This needs an exact string match with the context's file path. The first matching
    		// context wins.
    		if( DocumentContext.getContext( context.getBookInfo().getBook() ).getFilePath().equals( url ) )
    		{
    			targetBook = context.getBookInfo().getBook();
    			
    			break;
    		}
    	}
    	
    	return targetBook;
    }
    
	/**
	 * 특정 path의 파일이 이미 applicationContext에 불려져있는지 판단한다.
	 *
	 * @param path 검색한 파일의 패스
	 * @return ABook로 로드된 파일의 book object
	 */
	public static CVBook getBookInMemory(String path) 
	{

		List<String> applicationContextPath = getApplicationPaths();

		for (int i = 0; i < applicationContextPath.size(); i++) 
		{
			String tAppCon = applicationContextPath.get(i);
			
			// application paths들은 full paths이므로, 경로 끝부분의 일치 여부로 비교한다.
			if (isSamePath(tAppCon, path)) 
			{
				// The path that passed the suffix test is looked up again by exact equality.
				return getBookFromApplicationContext( tAppCon );
			}
		}
		return null;
	}
	
	/**
	 * 특정 path의 파일이 이미 applicationContext에 불려져있는지 파일 패스만 반환한다.
	 *
	 * @param path 검색한 파일의 패스
	 * @return 파일의 패스
	 */
	public static String getPathInMemory( String path ) 
	{

		List<String> applicationContextPath = getApplicationPaths();

		for (int i = 0; i < applicationContextPath.size(); i++) 
		{
			String confPath = applicationContextPath.get(i);
			
			// application paths들은 full paths이므로, 경로 끝부분의 일치 여부로 비교한다.
			if (!isSamePath(confPath, path)) 
				continue;
			else 
			{
				// A matching path with no backslash gives "" instead of the path. No match at all
				// gives null.
				return confPath.indexOf('\\') == -1 ? "" : confPath;
			}
		}
		return null;
	}

	/**
	 * 이전에 뭔가 불려져있는 상태인지 판단하기 위해서, 이미 불려져있는 app의 context들의 full paths를 리턴한다.
	 * 
	 * @return 반환값
	 */
	public static List<String> getApplicationPaths() 
	{
		List<String> vector = new ArrayList<String>( 3 );

		CVApplication app = CVApplication.getInstance();
		for (int i = 0; i < app.getContextCount(); i++) 
		{
			vector.add( DocumentContext.getContext( app.getContext(i).getBookInfo().getBook() ).getFilePath() );
		}

		return vector;
	}

	/**
	 * 이미 불려진 파일인가 check.
	 * 
	 * @param	realPath 	이미 불려진 파일
	 * @param	path 체크해야 할 파일 path
	 */
	public static boolean isSamePath(String realPath, String path) 
	{
		// A name with no dot is treated as relative to the default directory. Example: "Book1"
		// becomes the default directory + "\Book1".
		if (realPath.indexOf('.') == -1) // rel path를 abs path로 만든다. 현재 디렉토리를 기준으로.
		{
			realPath = CVApplication.getInstance().getDefaultDirectory()
			+ '\\' + realPath;
		}

		// 하위 폴더를 포함한 상대 경로로 주어진 경우 경로 끝부분만 비교한다.
		if (path.charAt(0) != '\\' && path.indexOf(":\\") <= -1
				&& path.indexOf('\\') != -1) {
			if (realPath.endsWith(path))
				return true;
		} else if (realPath.endsWith(path))
			return true;
		else if (path.indexOf('[') != -1)
			// [파일명] 형식으로 주어진 경우 괄호를 제거하고 비교한다.
			if (realPath.equals(path.substring(0, path.indexOf('[')) +
				path.substring(path.indexOf('[') + 1, path.indexOf(']'))))
				return true;

		return false;
	}

	/**
	 * full sheet name에서 실제 sheet name을 추출.
	 * 
	 * @param sheetName
	 *            full sheet name
	 */
	public static String getSheetName(String sheetName) {
		// The name is cut at the first dot. Example: "Sheet1.abc" gives "Sheet1", and a name
		// without a dot comes back unchanged.
		return (sheetName.indexOf('.') > -1 ?
			sheetName.substring(0, sheetName.indexOf('.')) :
			sheetName);
	}
	
	/**
	 * 외부 참조 북을 메모리에서 찾고, 없으면 파일에서 로드한다.
	 *
	 * @param sp 대상 SupBook
	 * @param xti XTI 인덱스
	 * @param memoryOnly true이면 메모리에 없는 경우 파일에서 로드하지 않는다
	 * @return 외부 북, 찾지 못하면 null
	 */
	public CVBook loadExternBook( CVSupBook sp, int xti, boolean memoryOnly )
	{
		CVBook book = null;
		CVBook pWorkbook = this.book;
		String fileName = pWorkbook.getXTIUnparser().getFilePath( xti );

		// A path that failed to load once is skipped, and nothing here removes entries from the
		// list.
		if ( breakedLinkList.size() > 0 && breakedLinkList.indexOf( fileName ) > -1 ) 
		{	
			book = null;
		}
		else 
		{
			// 만약 전달받은 파일명이 메모리 상에 이미 있는지 검사.
			book = getBookInMemory( fileName );
			
			// 메모리에 없고 로드가 허용되면 파일에서 로드한다.
			if ( book == null && memoryOnly == false ) 
			{	
				try {
					// Any Throwable, including Errors, is caught, and book stays null.
					book = CVBaseFilterUtility.getExternBook( pWorkbook.getBookInfo(), sp );
				} catch(Throwable t) {
					// 로드에 실패한 링크는 다시 시도하지 않도록 기록한다.
					t.printStackTrace();
					breakedLinkList.add( fileName );
				}
			}	
		}
		return book;
	}

    /**
     * 지정 영역의 외부 시트 데이터를 동기화한다.
     *
     * @param supBook 대상 상위 북
     * @param book 대상 외부 북
     * @param index1 시작 시트 인덱스
     * @param index2 끝 시트 인덱스
     * @param range 영역
     */
    public void loadExternalSheet( CVSupBook supBook, CVBook book,
        int index1, int index2, CVRange range )
    {
        for( int tab = index1; tab <= index2; tab++ )
        {
            loadExternalSheet( supBook, book, tab, range );
        }
    }

	/**
	 * 지정 영역의 외부 시트 데이터를 동기화한다.
	 *
	 * @param supBook 대상 상위 북
	 * @param book 대상 외부 북
	 * @param sheet 대상 시트 인덱스
	 * @param range 영역
	 */
	public CVSheet loadExternalSheet( CVSupBook supBook, CVBook book, int sheet, CVRange range )
	{
		if( sheet == -1 ) return null;

		CVSheet dstSheet = supBook.getSheet( sheet, book );
		// For internal references, a missing book or a sheet index past the book's count, the
		// cached sheet is returned without copying any values.
		if( supBook.isInternalReference() || book == null  || sheet >= book.getSheetCount()) {
		    //자신의 sheet들이거나 외부 시트가 없으면 sync 안시킨다.
			return dstSheet;
		}
		//dstSheet가 null인 경우는 해당 외부 시트가 아직 생성되지 않은 경우이다.
		if( dstSheet == null ) {
			// The mirror sheet belongs to this workbook, not to the external book.
			dstSheet = new CVSheet(this.book, sheet);
			supBook.setSheet( sheet, dstSheet );
		}
		// 126 (0x7e) visits every non-empty cell. Cells that match none of the branches below,
		// such as blank cells, are skipped. Existing values in dstSheet are never cleared.
		RowBlockContainer.CellSelector selector = book.getSheet( sheet ).getCellSelector(
		    (byte) 126, range.getRow1(), range.getCol1(),
		    range.getRow2(), range.getCol2() );

		//셀의 값만 복사하므로 XF 인덱스는 0으로 준다.
		int row;
		short col;
		ICell cell;
		while( selector.hasNext() )
		{
			cell = selector.next();
			row = selector.getRow();
			col = selector.getCol();

			if( cell.isLogicalCell() )
				dstSheet.setCellData( row, col,	cell.getCellLogicalData(), (short)0);
			else if( cell.isNumericCell() )
				dstSheet.setCellData( row, col,	cell.getCellDoubleData(), (short)0);
			else if( cell.isTextCell() )
			{
				//String data인 경우
				String ss = cell.getCellTextData(book);
				// Text is stored as an index into this workbook's string table, so it is
				// re-indexed here rather than reusing the external book's index.
				dstSheet.setCellData( row, col,	this.book.getSSTIndex(ss), (short)0);
			}
			else if( cell.isErrorCell() )
				dstSheet.setCellData( row, col,	cell.getCellErrorData(), (short)0);

		}

		return dstSheet;
	}

	/**
	 * supBook의 해당 sheet, range 영역의 외부 시트 데이터 값들을 동기화한다.
	 *
	 * @param sp 대상 상위북
	 * @param xti XTI 인덱스
	 * @param sheet 대상 시트 인덱스
	 * @param ref 영역
	 * @param memoryOnly true이면 메모리에 없는 외부 북을 파일에서 로드하지 않는다
	 */
	public CVSheet loadExternalSheet( CVSupBook sp, int xti, int sheet,
                                     CVRange ref, boolean memoryOnly )
    {
        return loadExternalSheet( sp, loadExternBook( sp, xti, memoryOnly ), sheet, ref );
	}
	
	// 로드에 실패한 외부 링크의 경로 목록 (더이상 로드를 시도하지 않는다.)
	private transient ArrayList< String > breakedLinkList;

}
