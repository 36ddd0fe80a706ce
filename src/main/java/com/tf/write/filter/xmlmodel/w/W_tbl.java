/*
 * Builds and writes a Word XML table (w:tbl) from its table properties, its rows and an optional
 * column grid. When a grid with data is set, exportXML writes the grid and then the rows
 * unchanged. Otherwise it merges column boundary positions from the non-annotation rows into a
 * sorted list, writes a temporary grid from that list and passes the same list to every row's
 * export. Optional StartFragment and EndFragment processing instructions, set through the fragment
 * setters, wrap the element.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IEndFragmentElt;
import com.tf.write.filter.xmlmodel.IStartFragmentElt;
import com.tf.write.util.Converter;

import java.io.IOException;
import java.util.Vector;

public class W_tbl implements IParaLevelElement, IStartFragmentElt, IEndFragmentElt {

	W_tblPr _tblPr = null;
	/**
	 * Rows are kept in insertion order and may include annotation rows, which the grid computation
	 * skips.
	 */
	Vector<ITblRow> _rows = new Vector <ITblRow>();
	W_tblGrid _tblGrid = null;

	public void add_row(ITblRow row)
	{
		_rows.addElement(row);
	}

	public ITblRow get_row(int row)
	{
		// An index past the end returns null, but a negative index still reaches elementAt and
		// throws.
		return ((row > _rows.size() -1) ? null : _rows.elementAt(row));
	}
	
	public int count_row ()
	{
		return _rows.size();
	}

	public void set_tblPr(W_tblPr tblPr)
	{
		_tblPr = tblPr;
	}

	public W_tblPr get_tblPr ()
	{
		return _tblPr;
	}

	@Override
	public void exportXML (W_wordDocument wDoc, SimpleXmlSerializer rSerializer) throws InvalidFormatException, IOException
	{
		if (startFragment)
			rSerializer.writeProcessingInstruction("StartFragment");
		
		rSerializer.writeStartElement( "w:tbl");
		
		if(Debug.DEBUG)
			Debug.ASSERT(_tblPr != null,"The table property isn't initialized.(null)", true);
		
		// Table properties are written before the grid and the rows.
		if(_tblPr != null )	_tblPr.exportXML(wDoc, rSerializer);
	
		// a table without tblGrid gets its grid computed from the rows
		if (_tblGrid != null && _tblGrid.getTableGrid() != null) 
		{
			// With an explicit grid the rows are exported without span information.
			_tblGrid.exportXML(wDoc, rSerializer);

			for(int r = 0; r < _rows.size(); r++ )
			{
				(_rows.elementAt(r)).exportXML(wDoc, rSerializer);
			}
		}
		else
		{
			// Column boundary positions in ascending order; the computed grid and every row read
			// this same list.
			Vector<Integer> _spanInfo = new Vector<Integer>();
			_tblGrid = new W_tblGrid();
			// The first non-annotation row picks the grid algorithm, so a table with no rows throws
			// here. If every row is an annotation, no grid is written and _spanInfo stays empty.
			ITblRow Tr = _rows.elementAt(0);
			for (int r = 1; Tr.is_aml_annotation() && r < _rows.size(); r++)
				Tr = _rows.elementAt(r);
			if (Tr.is_aml_annotation())
				;
			else if (((W_tr) Tr).get_gridColPos() != null )
			{
				makeSpanInfo( _spanInfo);
				_tblGrid.write_tblGrid(rSerializer, _spanInfo);
			}
			else
			{
				makeSpanInfo_old( _spanInfo);
				_tblGrid.write_tblGrid_old(rSerializer, _spanInfo);
			}

			for(int r = 0; r < _rows.size(); r++ )
			{
				(_rows.elementAt(r)).exportXML(wDoc, rSerializer, _spanInfo);
			}
			// The computed grid is dropped, so get_tblGrid still returns null after export and
			// each later export rebuilds the grid.
			_tblGrid = null;
		}

		rSerializer.writeEndElement();
		if (endFragment)
			rSerializer.writeProcessingInstruction("EndFragment");
	}

	/**
	 * Merges each row's gridColPos values into the sorted list without duplicates. prop is not
	 * reset between the values of one row, so each search resumes where the last one stopped. For
	 * example, with list [0,100,300] and row [100,200], 100 matches at index 1, then 200 is
	 * inserted at index 2 before 300, giving [0,100,200,300]. The first row without gridColPos
	 * ends the whole merge, and rows merged before it are kept.
	 */
	public void makeSpanInfo(Vector<Integer> _spanInfo)
	{
		for(int r = 0; r < _rows.size(); r++ )
		{
			if( (_rows.elementAt(r)).is_aml_annotation() )
				continue;
			W_tr tblRow = ((W_tr) _rows.elementAt(r));
			if (tblRow.get_gridColPos() == null)
				return;
			for(int i = 0, prop = 0; i < tblRow.get_gridColPos().size(); i++)
			{
				int gridColPos = tblRow.get_gridColPos().elementAt(i).intValue();
				for (; prop < _spanInfo.size(); prop++)
				{
					int now_span2 = _spanInfo.elementAt(prop).intValue();
					if (gridColPos < now_span2)
					{
						_spanInfo.insertElementAt(new Integer(gridColPos), prop);
						break;
					}
					else if (gridColPos == now_span2) break;
				}

				// No break happened, so the value is larger than every entry and is appended.
				if (prop == _spanInfo.size())
					_spanInfo.addElement(new Integer(gridColPos));
			}
		}
	}
	
	/**
	 * Each cell's right edge is the running sum of the tcPr gridCol widths in its row; a cell
	 * without a width adds 0. A position within plus or minus tolerance of an existing entry
	 * counts as that boundary, and the existing value is kept. Otherwise the position is inserted
	 * before the first larger entry or appended at the end.
	 */
	public void makeSpanInfo_old(Vector<Integer> _spanInfo)
	{
		// The half-width of the matching window; the cast drops any fraction.
		int tolerance = (int)(Converter.convert(5, 1f, 0) / 2);
		int grid_x;
		
		for(int r = 0; r < _rows.size(); r++ )
		{
			if( (_rows.elementAt(r)).is_aml_annotation() )
				continue;
			
			W_tr tblRow = ((W_tr) _rows.elementAt(r));
			
			// The running position and the search index start again at 0 for each row.
			for(int i = 0, prop = 0, gridColPos = 0; i < tblRow.getCellSize(); i++)
			{
				W_tc Cell = (W_tc)tblRow.getCell(i);
				gridColPos += ((Cell.get_tcPr() != null && Cell.get_tcPr().get_gridCol() != null) ? Cell.get_tcPr().get_gridCol().intValue() : 0);
				for (; prop < _spanInfo.size(); prop++)
				{
					int now_span = _spanInfo.elementAt(prop).intValue();
					grid_x = gridColPos;
					// The window is inclusive at both ends.
					if (grid_x>=now_span-tolerance && grid_x<=now_span+tolerance)
						break;
					if (grid_x < now_span)
					{
						_spanInfo.insertElementAt(new Integer(gridColPos), prop);
						break;
					}
				}

				if (prop == _spanInfo.size())
					_spanInfo.addElement(new Integer(gridColPos));

			}
		}
	}

	/**
	 * The section properties are ignored; the table is written the same way in any section.
	 */
	@Override
	public void exportXML(W_wordDocument wDoc, SimpleXmlSerializer rSerializer ,
			W_sectPr sectPr) throws IOException, InvalidFormatException {
		exportXML(wDoc, rSerializer);
	}
	
	@Override
	public void setStartFragment(boolean isFragment){
		startFragment = isFragment;
	}
	
	@Override
	public void setEndFragment(boolean isFragment){
		endFragment = isFragment;
	}
	
	/**
	 * Both flags start false, so no processing instructions are written unless a setter is called.
	 */
	private boolean startFragment = false;
	private boolean endFragment = false;

	public void set_tblGrid(W_tblGrid tblGrid) {
		_tblGrid = tblGrid;
	}

	public W_tblGrid get_tblGrid() {
		return _tblGrid;
	}
}
