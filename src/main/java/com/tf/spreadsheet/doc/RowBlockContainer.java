/*
 * Stores spreadsheet rows in blocks of 128, keyed by block index, in an array that holds only the
 * span from the lowest to the highest block used. set grows the array through ensureCapacity and
 * creates blocks lazily, while get and getRowBlock read it without changing it. The two inner
 * selector classes walk a rectangular range over the same shared rowBlocks and firstIndex state.
 * CellSelector yields cells (or every position, when the vacant bit is set), and RowSelector
 * yields rows. Each selector must be asked hasNext before next, getRow or getCol, because only
 * hasNext moves its position.
 */
package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.CVRow;


import com.tf.cvcalc.doc.util.ICell;
public class RowBlockContainer {

	/**
	 * Block index held by rowBlocks[0]; block b lives at rowBlocks[b - firstIndex].
	 */
	protected short firstIndex;

	/**
	 * Null when nothing is stored; entries inside the span may be null for blocks that hold no
	 * rows.
	 */
	protected ARowBlock[] rowBlocks;

	public RowBlockContainer() {
		super();
	}

	////////////////////////////////////////////////////////////////
	// get & set
	////////////////////////////////////////////////////////////////

	public final void set(int rowIndex, CVRow row) {
		// For example, row 300 gives block 2, block start 256 and slot 44 inside that block.
		short index = getRowBlockIndex(rowIndex);
		int rowBlockStart = getRowBlockStart(index);

		if (row == null) {
			// Clearing a row never grows the array or creates a block; a row outside the stored
			// span is already absent.
			if (rowBlocks == null
					|| index < firstIndex
					|| index > getLastIndex()
					|| rowBlocks[(index - firstIndex)] == null) {
				return;
			}

			rowBlocks[(index - firstIndex)].set((rowIndex - rowBlockStart), row);
		} else {
			short blockLastIndex = getLastIndex();
			if (rowBlocks == null
					|| index < firstIndex
					|| index > blockLastIndex) {
				// Widens the span in whichever direction is needed so that index - firstIndex is a
				// valid slot.
				ensureCapacity(index);
			}

			if (rowBlocks[(index - firstIndex)] == null) {
				rowBlocks[(index - firstIndex)] = createRowBlock();
			}
			rowBlocks[(index - firstIndex)].set((rowIndex - rowBlockStart), row);
		}
	}

	/** A block for loading, whose 128 row slots exist from the start. */
	protected ARowBlock createRowBlockForImport() {
		return new ARowBlock(true);
	}

	protected ARowBlock createRowBlock() {
		return new ARowBlock();
	}

	/**
	 * Get row block index that contains the specific row.
	 */
	public final short getRowBlockIndex(int rowIndex) {
		// The result is cast to short, so block indices must fit in a short.
		return (short) (rowIndex / 128);
	}

	/**
	 * Get start row index of the specific row block index.
	 */
	public final int getRowBlockStart(int rowBlockIndex) {
		return rowBlockIndex * 128;
	}

	/**
	 * Get last index.
	 */
	public final short getLastIndex() {
		// With firstIndex 3 and four slots this gives 6; it gives -1 when no blocks are stored.
		return rowBlocks == null ? -1 : (short) (firstIndex + rowBlocks.length - 1);
	}

	/**
	 * Get row index of the first row in block container.
	 */
	public final int getFirstRow() {
		// Delegates to the first stored block, passing its starting row so the block can return an
		// absolute row index; an empty container reports 0.
		return rowBlocks == null ? 0 : rowBlocks[0].getFirstRow(getRowBlockStart(firstIndex));
	}

	/**
	 * Get row index of the last row in block container.
	 */
	public int getLastRow() {
		// Asks the last stored block for its last row; an empty container reports -1.
		return rowBlocks == null ? -1 : rowBlocks[rowBlocks.length - 1].getLastRow(getRowBlockStart(firstIndex + rowBlocks.length - 1));
	}

	/**
	 * Remove the last row blocks that contained no row.
	 */
	public void confirmLastRowBlock() {
		if (rowBlocks == null) return;
		// Only trailing null slots are dropped, so firstIndex stays valid. For example, [A, null,
		// B, null, null] finds B at i = 2 and keeps three slots. If every slot is null, the
		// container becomes empty.
		if (rowBlocks[rowBlocks.length - 1] == null) {
			int i;
			for (i = rowBlocks.length - 2; i >= 0; i--) {
				if (rowBlocks[i] != null) {
					break;
				}
			}

			if (i > -1) {
				ARowBlock[] newArray = new ARowBlock[i + 1];
				System.arraycopy(rowBlocks, 0, newArray, 0, newArray.length);
				rowBlocks = newArray;
			} else {
				rowBlocks = null;
			}
		}
	}

	/**
	 * Returns the <code>CVRow</code> at the specified index.
	 *
	 * @param rowIndex an index of row
	 * @return the <code>CVRow</code> at the specified index
	 */
	public CVRow get(int rowIndex) {
		short index = getRowBlockIndex(rowIndex);
		int rowBlockStart = getRowBlockStart(index);

		// Any row whose block is outside the span or not yet created reads as null.
		return index >= firstIndex && index <= getLastIndex()
			&& rowBlocks[(index - firstIndex)] != null
			? rowBlocks[(index - firstIndex)].get((rowIndex - rowBlockStart))
			: null;
	}

	/**
	 * @param rowIndex an index of row
	 * @param colIndex an index of cell
	 */
	public final ICell get(int rowIndex, int colIndex) {
		CVRow iRow = get(rowIndex);
		// A missing row yields CVRow.EMPTY_CELL rather than null.
		return iRow == null ? CVRow.EMPTY_CELL : iRow.get(colIndex);
	}

	/**
	 * Takes an absolute block index and returns null outside the stored span.
	 */
	protected ARowBlock getRowBlock(int rowBlockIndex) {
		return rowBlockIndex >= firstIndex && rowBlockIndex <= getLastIndex()
			? rowBlocks[(rowBlockIndex - firstIndex)]
			: null;
	}

	/**
	 * Keeps existing blocks at the same absolute block index while resizing.
	 */
	protected final void ensureCapacity(short rowBlockIndex) {
		if (rowBlocks == null) {
			rowBlocks = new ARowBlock[1];
			firstIndex = rowBlockIndex;

		} else if (rowBlockIndex < firstIndex) {
			// Example: span 3..4 and a request for 1 gives a new length of 4 - 1 + 1 = 4, and the
			// old blocks are copied to slots 2 and 3.
			ARowBlock[] tt = new ARowBlock[getLastIndex() - rowBlockIndex + 1];
			System.arraycopy(rowBlocks, 0, tt, firstIndex - rowBlockIndex, rowBlocks.length);
			rowBlocks = tt;
			firstIndex = rowBlockIndex;

		} else if (rowBlockIndex > getLastIndex()) {
			// Growing at the end copies the old blocks to the front and leaves the new tail slots
			// null.
			ARowBlock[] tt = new ARowBlock[rowBlockIndex - firstIndex + 1];
			System.arraycopy(rowBlocks, 0, tt, 0, rowBlocks.length);
			rowBlocks = tt;
		}
	}

	/**
	 * Reuses an existing selector instead of allocating a new one, narrowing the columns to short
	 * as the constructor does.
	 */
	public final CellSelector initCellSelector(CellSelector selector,
			byte type,
			int fromRow,
			int fromCol,
			int toRow,
			int toCol) {
		selector.init(type, fromRow, (short) fromCol, toRow, (short) toCol);
		return selector;
	}
	/** Selects the cells of the given types on the whole sheet. */
	public final CellSelector getCellSelector(byte type) {
		// Covers columns 0 to 16383 and rows 0 to the last row; max keeps the range at row 0 when
		// the container is empty.
		return getCellSelector(type, 0, 0, Math.max(getLastRow(), 0), 16383);
	}

	public final CellSelector getCellSelector(
			byte type,
			int fromRow,
			int fromCol,
			int toRow,
			int toCol) {


		return new CellSelector(type, fromRow, (short) fromCol, toRow, (short) toCol);

	}

	public final RowSelector getRowSelector(int fromRow, int toRow) {
		return new RowSelector(fromRow, toRow);
	}
	public final RowSelector getRowSelector(int fromRow, int fromCol, int toRow, int toCol) {
		return new RowSelector(fromRow, (short) fromCol, toRow, (short) toCol);
	}


	/**
	 * Iterates cells of a given type over a row and column range, delegating the per-row column
	 * walk to CVRowCellSelector.
	 */
	public class CellSelector {

		private boolean ignoreHidden;
		private byte type;
		private short col1, col2;
		private int  row2;

		/** the max block index */
		private short toIndex;

		/** last block's index that handling */
		private short blockIndex = -1;

		/**
		 * Slot inside the current block; it sits one before the next slot to read, because both
		 * hasNext paths advance it before use.
		 */
		private short posOfBlock = -1;
		/**
		 * Last slot to visit in the block at toIndex.
		 */
		private short limitIndexOfLastRowBlock;

		private CVRowCellSelector rowCellSelector = null;

		protected CellSelector(byte type, int fromRow, short fromCol, int toRow, short toCol) {
			this.init(type, fromRow, fromCol, toRow, toCol);
		}

		protected void init(byte type, int fromRow, short fromCol, int toRow, short toCol) {
			// blockIndex -1 lies below any firstIndex reached from non-negative rows, so hasNext
			// reports no rows.
			if(toRow < 0 || toCol < 0) {
				blockIndex = -1;
				return;
			}

			int toRowNew;
			// The bounds are swapped so that the range is always low to high.
			if (fromRow > toRow) {
				toRowNew = fromRow;
				fromRow  = toRow;
				toRow = toRowNew;
			} else {
				toRowNew = toRow;
			}
			short toColNew;
			if (fromCol > toCol) {
				toColNew = fromCol;
				fromCol = toCol;
				toCol = toColNew;
			} else {
				toColNew = toCol;
			}

			this.type = type;
			this.col1 = fromCol;
			this.col2 = toCol;
			row2 = toRowNew; // ignored

			blockIndex = getRowBlockIndex(fromRow);
			this.toIndex = getRowBlockIndex(toRowNew);

			// With bit 0x1 set, every position in the range is visited, including missing rows, so
			// no block lookup is done here.
			boolean includesVacant = (type & 0x1) == 0x1;
			if (includesVacant) {
				// Example: fromRow 130 gives block 1 and posOfBlock 1, and the first advance lands
				// on slot 2, which is row 130.
				posOfBlock = (short) (fromRow - blockIndex * 128 - 1);
				limitIndexOfLastRowBlock = (short) (toRowNew - this.toIndex * 128);

			} else {
				// -2 marks that no starting slot has been found yet.
				posOfBlock = -2;
				limitIndexOfLastRowBlock = -1;
				short rbCount = getLastIndex();
				if (rbCount == -1) {
					blockIndex = -1;
					return;
				}

				// The requested blocks lie wholly outside the stored span.
				if (rowBlocks == null || toIndex < firstIndex || blockIndex > rbCount) {
					blockIndex = -1;
					return;
				}

				// if contains the row on last block
				int relToRow = toRowNew - getRowBlockStart(toIndex);
				// If the whole range falls in a single end block, that block's stored slots are
				// checked for overlap with the range.
				if (blockIndex == rbCount && this.toIndex == rbCount) {
					ARowBlock rowBlock = getRowBlock(rbCount);
					if (rowBlock.getFirstIndex() > relToRow) {
						blockIndex = -1;
						return;
					}
				}
				// if contains the row on first block
				int relFromRow = fromRow - getRowBlockStart(blockIndex);
				if (blockIndex == firstIndex && this.toIndex == firstIndex) {
					ARowBlock rowBlock = getRowBlock(firstIndex);
					if (rowBlock.getLastIndex() < relFromRow) {
						blockIndex = -1;
						return;
					}
				}

				// Clamps the end to the last stored block and stops at its last slot.
				if (this.toIndex > rbCount) {
					this.toIndex = rbCount;
					limitIndexOfLastRowBlock = (short)rowBlocks[rbCount - firstIndex].getLastIndex();
				}

				// The start lies before the stored span, so iteration begins just before the first
				// block's first stored slot.
				if (blockIndex < firstIndex) {
					blockIndex = firstIndex;
					posOfBlock = (short) (rowBlocks[0].getFirstIndex() - 1);

				} else {
					if (posOfBlock == -2) {
						// Finds the first block with rows at or after fromRow. A later block
						// starts at its first slot, while the starting block starts at the greater
						// of its first slot and fromRow's slot.
						for (int i=blockIndex; i <= this.toIndex; ++i) {
							if (rowBlocks[i - firstIndex] == null) continue;

							if (i != blockIndex) {
								blockIndex = (short) i;
								posOfBlock = (short) (rowBlocks[i - firstIndex].getFirstIndex() - 1);
								break;
							}

							// same blockIndex
							if (rowBlocks[i - firstIndex].getLastIndex() >= relFromRow) {
								blockIndex = (short) i;
								posOfBlock = (short) (Math.max(rowBlocks[i - firstIndex].getFirstIndex(), relFromRow) - 1);
								break;
							}
						}
					}

					// No block in the range has rows at or after fromRow.
					if (posOfBlock == -2) {
						blockIndex = -1;
						return;
					}
				}

				if (limitIndexOfLastRowBlock == -1) {

					// Scans backwards for the last block with rows at or before toRow and caps its
					// limit at toRow's slot when it is toRow's own block.
					for (short i=this.toIndex; i >= blockIndex; --i) {
						if (rowBlocks[i - firstIndex] == null) continue;
						if (i != this.toIndex) {
							this.toIndex = i;
							limitIndexOfLastRowBlock = (short) rowBlocks[i - firstIndex].getLastIndex();
							break;
						}

						if (rowBlocks[i - firstIndex].getFirstIndex() <= relToRow) {
							this.toIndex = i;
							limitIndexOfLastRowBlock = (short) Math.min(rowBlocks[i - firstIndex].getLastIndex(), relToRow);
							break;
						}
					}
				}
			}
		}

		/**
		 * Moves to the next non-null block up to toIndex and resets the slot to -1, so the caller
		 * reads from that block's first stored slot.
		 */
		private boolean searchNextBlock(short startIndex) {
			boolean result = false;
			if (startIndex <= getLastIndex()) {
				for (int i=startIndex; i <= toIndex; ++i) {
					if (rowBlocks[i - firstIndex] == null) continue;
					blockIndex = (short) i;
					posOfBlock = -1;

					result = true;
					break;
				}
			}
			return result;
		}

		/**
		 * Walks every row slot in range, using a null row where nothing is stored or the slot is
		 * outside the block's stored slots.
		 */
		private boolean hasNextEmpty() { // type "CELL_TYPE_VACANT |"
			if(rowCellSelector != null) {
				if(rowCellSelector.hasNext()) {
					return true;
				}
			}

			++posOfBlock;

			// Middle blocks are walked through all 128 slots, and the last block stops at toRow's
			// slot.
			short limit = blockIndex < toIndex
				? (short) 127
				: limitIndexOfLastRowBlock;

			// Past the limit, the walk wraps to slot 0 of the next block.
			if (posOfBlock > limit) {
				posOfBlock = 0;

				if (++blockIndex > toIndex) {
					return false;
				}
			}

			CVRow row = null;
			short lastIndex = getLastIndex();
			if (lastIndex > -1 && blockIndex >= firstIndex && blockIndex <= lastIndex) {
				ARowBlock block = rowBlocks[blockIndex - firstIndex];
				if(block != null) {
					if(posOfBlock >= block.getFirstIndex() &&
							posOfBlock <= block.getLastIndex() ) {
						row = block.get(posOfBlock);
						if(ignoreHidden && row.isHidden()) {
							// A hidden row is skipped by advancing again through recursion.
							return hasNextEmpty();
						}
					}
				}
			}

			// The row cell selector is reused across rows to avoid allocating one per row.
			if(rowCellSelector == null) {
				rowCellSelector = new CVRowCellSelector(row, type, col1, col2);
			} else {
				rowCellSelector.init(row, type, col1, col2);
			}

			return rowCellSelector.hasNext();
		}

		/** @return false if the next cell is outside of the area, return true even if the cell is null cell  */
		public boolean hasNext() {

			// row & col

			if((type & 1) == 1) {
				return hasNextEmpty();
			}

			if(rowCellSelector != null) {
				if(rowCellSelector.hasNext()) {
					return true;
				}
			}

			// blockIndex -1 from init ends iteration here.
			if (blockIndex < firstIndex) {
				// no row
				return false;
			}

			for (;;) {

				ARowBlock block = rowBlocks[blockIndex - firstIndex];

				if (block == null) {
					if (searchNextBlock((short) (blockIndex + 1))) {
						continue;
					} else {
						return false;
					}
				} else {

					short limit;

					if (blockIndex == toIndex) {
						// block is last block
						limit = this.limitIndexOfLastRowBlock;
						// if row selector is last row
						if (limit == -1) {
							return false;
						}
					} else {
						limit = (short) block.getLastIndex();
					}

					// Once the last wanted slot of a block has been read, iteration moves on to
					// the next stored block.
					if (posOfBlock == limit || limit == -1) {
						// row is last
						if (searchNextBlock((short) (blockIndex + 1))) {
							continue;
						} else {
							return false;
						}
					} else {
						// A negative slot comes from searchNextBlock or init and jumps to the
						// block's first stored slot.
						if (posOfBlock < 0) {
							posOfBlock = (short) block.getFirstIndex();
						} else {
							++posOfBlock;
						}
						CVRow row = block.get(posOfBlock);

						// Empty slots and ignored hidden rows are skipped by looping, and so is a
						// row with no matching cell.
						if (row == null || (ignoreHidden && row.isHidden() )) {
							continue;
						}

						if(rowCellSelector != null) {
							rowCellSelector.init(row, type, col1, col2);
						} else {
							rowCellSelector = new CVRowCellSelector(row, type, col1, col2);
						}
						if (rowCellSelector.hasNext()) {
							return true;
						}
					}
				}
			}
		}

		/**
		 * Valid only after hasNext returned true, because it reads the cell that hasNext prepared.
		 */
		public ICell next() {
			return rowCellSelector.next();
		}

		/**
		 * Example: block 2 and slot 44 give row 300.
		 */
		public int getRow() {
			return getRowBlockStart(blockIndex) + posOfBlock;
		}

		public short getCol() {
			return rowCellSelector.getCol();
		}
	}

	/**
	 * Iterates stored rows in a range, optionally keeping only rows that intersect a column span.
	 */
	public class RowSelector {

		private boolean ignoreHidden;
		private short col1, col2;

		/** the max block index */
		private short toIndex;
		/** last block's index that handling */
		private short blockIndex = -1;
		private short posOfBlock = -1;
		private short limitIndexOfLastCellBlock;


		/**
		 * A toCol of -1 disables the column filter in hasNext.
		 */
		protected RowSelector(int fromRow, int toRow) {
			this.init(fromRow, (short) 0, toRow, (short) -1);
		}

		protected RowSelector(int fromRow, short fromCol, int toRow, short toCol) {
			this.init(fromRow, fromCol, toRow, toCol);
		}

		protected void init(int fromRow, short fromCol, int toRow, short toCol) {
			if(toRow < 0) {
				blockIndex = -1;
				return;
			}

			int toRowNew;
			if (fromRow > toRow) {
				toRowNew = fromRow;
				fromRow  = toRow;
				toRow = toRowNew;
			} else {
				toRowNew = toRow;
			}

			// These fields are reset so that a reused selector starts clean.
			posOfBlock = -1;
			ignoreHidden = false;
			limitIndexOfLastCellBlock = -1;


			this.col1 = fromCol;
			this.col2 = toCol;

			short rbCount = getLastIndex();
			if (rbCount == -1) {
				blockIndex = -1;
				return;
			}

			blockIndex = getRowBlockIndex(fromRow);
			this.toIndex = getRowBlockIndex(toRowNew);

			// blockSize check

			if (rowBlocks == null || toIndex < firstIndex || blockIndex > rbCount) {
				blockIndex = -1;
				return;
			}

			// if contains the row on last block
			int relToRow = toRowNew - getRowBlockStart(toIndex);
			if (blockIndex == rbCount && toIndex == rbCount) {
				ARowBlock rowBlock = getRowBlock(rbCount);
				if (rowBlock.getFirstIndex() > relToRow) {
					blockIndex = -1;
					return;
				}
			}
			// if contains the row on first block
			int relFromRow = fromRow - getRowBlockStart(blockIndex);
			if (blockIndex == firstIndex && toIndex == firstIndex) {
				ARowBlock rowBlock = getRowBlock(firstIndex);
				if (rowBlock.getLastIndex() < relFromRow) {
					blockIndex = -1;
					return;
				}
			}

			if (blockIndex < firstIndex) {
				blockIndex = firstIndex;
				posOfBlock = (short) (rowBlocks[0].getFirstIndex() - 1);
			}

			if (toIndex > rbCount) {
				toIndex = rbCount;
				limitIndexOfLastCellBlock = (short)rowBlocks[rbCount - firstIndex].getLastIndex();
			}


			// The second test stops this search after the start has been clamped to the first
			// block, where posOfBlock may also be -1 when that block's first slot is 0.
			if (posOfBlock == -1 && getRowBlockIndex(fromRow) >= firstIndex) {
				for (int i=blockIndex; i <= this.toIndex; ++i) {
					if (rowBlocks[i - firstIndex] == null) continue;

					if (i != blockIndex) {
						blockIndex = (short) i;
						posOfBlock = (short) (rowBlocks[i - firstIndex].getFirstIndex() - 1);
						break;
					}

					// same blockIndex
					if (rowBlocks[i - firstIndex].getLastIndex() >= relFromRow) {
						blockIndex = (short) i;
						posOfBlock = (short) (Math.max(rowBlocks[i - firstIndex].getFirstIndex(), relFromRow) - 1);
						break;
					}
				}
			}

			// limit row check

			if (limitIndexOfLastCellBlock == -1) {

				for (short i=this.toIndex; i >= blockIndex; --i) {
					if (rowBlocks[i - firstIndex] == null) continue;
					if (i != this.toIndex) {
						this.toIndex = i;
						limitIndexOfLastCellBlock = (short) rowBlocks[i - firstIndex].getLastIndex();
						break;
					}

					if (rowBlocks[i - firstIndex].getFirstIndex() <= relToRow) {
						this.toIndex = i;
						limitIndexOfLastCellBlock = (short) Math.min(rowBlocks[i - firstIndex].getLastIndex(), relToRow);
						break;
					}
				}
			}
		}

		private boolean searchNextBlock(short startIndex) {
			boolean result = false;
			if (startIndex <= getLastIndex()) {
				for (int i=startIndex; i <= toIndex; ++i) {
					if (rowBlocks[i - firstIndex] == null) continue;
					blockIndex = (short) i;
					posOfBlock = -1;

					result = true;
					break;
				}
			}
			return result;
		}
		/** @return false if the next row is outside of the area */
		public boolean hasNext() {

			// block check

			if (blockIndex < firstIndex) {
				// no row
				return false;
			}

			// row check

			for (;;) {

				ARowBlock block = rowBlocks[blockIndex - firstIndex];

				if (block == null) {
					if (searchNextBlock((short) (blockIndex + 1))) {
						continue;
					} else {
						return false;
					}
				} else {

					short limit;

					if (blockIndex == toIndex) {
						// block is last block
						limit = limitIndexOfLastCellBlock;
						// if row selector is last row
						if (limit == -1) {
							return false;
						}
					} else {
						limit = (short) block.getLastIndex();
					}

					if (posOfBlock == limit || limit == -1) {
						// row is last
						if (searchNextBlock((short) (blockIndex + 1))) {
							continue;
						} else {
							return false;
						}
					} else {
						if (posOfBlock < 0) {
							posOfBlock = (short) block.getFirstIndex();
						} else {
							posOfBlock++;
						}
						CVRow row = block.get(posOfBlock);

						if (row == null) continue;
						// Rows are kept only when they intersect col1..col2.
						if (col2 != -1) {
							if (!row.intersects(col1, col2)) continue;
						}

						// skip hidden rows when they are ignored
						if (!(row.isHidden() && ignoreHidden)) {
							return true;
						}
					}
				}
			}
		}

		/**
		 * Returns the row at the position hasNext settled on, so hasNext must be called first.
		 */
		public CVRow next() {
			return rowBlocks[blockIndex - firstIndex].get(posOfBlock);
		}

		public int getRow() {
			return getRowBlockStart(blockIndex) + posOfBlock;
		}
	}
}
