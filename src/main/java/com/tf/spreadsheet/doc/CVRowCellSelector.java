package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.CVRow;


import com.tf.cvcalc.doc.util.ICell;
/**
 * Row의 Cell을 구간 별로 순회하는 Object
 *
 */
public class CVRowCellSelector
{
	/**
	 * type is a bit mask: 0x01 empty cells, 0x02 blank, 0x04 numeric, 0x08 text, 0x10 logical,
	 * 0x20 error and 0x40 formula. A negative value starts the position after col2 instead of
	 * before col1.
	 */
	private byte type;
	private CVRow row;
	private int pos;
	private short col1, col2;

	CVRowCellSelector(CVRow row, byte type, short col1, short col2)
	{
		init(row, type, col1, col2);
	}

	void init(CVRow row, byte type, short col1, short col2)
	{
		this.type = type;
		this.row = row;

		// 빈 셀까지 순회하는 경우 요청된 col의 범위로 순회
		if( (type & ICellSelectionType.SELECT_EMPTY) == ICellSelectionType.SELECT_EMPTY)
		{
			this.col1 = col1;
			this.col2 = col2;
		}
		else
		{
			// Cell을 순회하는 경우 요청된 col의 범위로, 그리고 할당된 Col의 범위를 벗어 나지 않도록
			this.col1 = (short) Math.max(row.getFirstCol(), col1);
			this.col2 = (short) Math.min(row.getLastCol(), col2);
		}

		// 역방향 Traverse라면
		if (type < 0)
		{
			// pos starts one step outside the range because hasNext steps it before testing.
			pos = this.col2 + 1;
		}
		else
		{
			pos = this.col1 - 1;
		}
	}

	/**
	 * 다음 셀이 존재하는 지 여부를 반환한다.
	 *
	 * @return 다음 셀 존재 여부
	 */
	public boolean hasNext()
	{
		ICell cell;
		int col2End = col2;

		// 검색할 범위만큼 검색을 한다.
		while( type < 0 ? --pos >= col1 : ++pos <= col2End )
		{
			// 모든 셀 타입을 순회하는 경우 그대로 true 반환
			if( (type & ICellSelectionType.SELECT_ALL) == ICellSelectionType.SELECT_ALL)
			{
				return true;
			}

			// 어떠한 셀 타입도 검색하지 않는 경우
			if( type == 0)
			{
				return false;
			}

			// 로우가 없는 경우에는 빈 셀을 순회할 때만 허용된다
			if( row == null )
			{
				if( (type & ICellSelectionType.SELECT_EMPTY) != ICellSelectionType.SELECT_EMPTY)
				{
					throw new IllegalStateException();
				}
				return true;
			}

			// The result is used without a null check.
			cell = row.get(pos);

			// 빈 셀인 경우
			if( cell.isEmptyCell() )
			{
				if( (type & ICellSelectionType.SELECT_EMPTY) == ICellSelectionType.SELECT_EMPTY)
				{
					return true;
				}
				else
				{
					continue;
				}
			}

			// 비어있지 않은 셀이라면
			// 모든 셀을 찾는 경우
			if ((type & ICellSelectionType.SELECT_NOT_EMPTY) == ICellSelectionType.SELECT_NOT_EMPTY)
			{
				return true;
			}

			// Blank 셀인 경우
			if (cell.isBlankCell())
			{
				if( (type & ICellSelectionType.SELECT_BLANK) == ICellSelectionType.SELECT_BLANK)
				{
					return true;
				}
				else
				{
					continue;
				}
			}

			// 값이 있는 모든 셀을 찾는 경우
			if( (type & ICellSelectionType.SELECT_NOT_CLEAN) == ICellSelectionType.SELECT_NOT_CLEAN)
			{
				return true;
			}

			if( ( ( (type & ICellSelectionType.SELECT_NUMERIC) == ICellSelectionType.SELECT_NUMERIC)
					&& cell.isNumericCell()) )
			{
				return true;
			}

			if( ( ( (type & ICellSelectionType.SELECT_LOGICAL) == ICellSelectionType.SELECT_LOGICAL)
					&& cell.isLogicalCell()) )
			{
				return true;
			}

			if( ( ( (type & ICellSelectionType.SELECT_ERROR) == ICellSelectionType.SELECT_ERROR)
					&& cell.isErrorCell()) )
			{
				return true;
			}

			if( ( ( (type & ICellSelectionType.SELECT_TEXT) == ICellSelectionType.SELECT_TEXT)
					&& cell.isTextCell()) )
			{
				return true;
			}

			if( ( ( (type & ICellSelectionType.SELECT_FORMULA) == ICellSelectionType.SELECT_FORMULA)
					&& cell.isFormulaCell()) )
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * 다음 셀을 반환한다.
	 *
	 * @return 다음 셀
	 */
	public ICell next()
	{
		// This returns the cell at the position left by the last hasNext call. When there is no
		// row, it returns CVRow.EMPTY_CELL.
		return row != null ? row.get(pos) : CVRow.EMPTY_CELL;
	}

	public short getCol()
	{
		return (short) pos;
	}
}
