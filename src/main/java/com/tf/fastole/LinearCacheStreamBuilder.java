/*
 * Unpacks an OLE2 compound file into a directory tree on disk: each storage becomes a folder with
 * a ".clsid" file holding its class ID, and each stream becomes a file holding its bytes.
 * createLinearCacheStream fixes the order of steps. The header gives the FAT sector list, and the
 * FAT gives every sector chain. The directory chain then yields the entry tree and the root entry,
 * and the root entry's chain locates the mini stream that small streams use. All steps share the
 * RandomAccessFile and the index tables held in fields, so they depend on running after
 * openRandomAccessFile and in this order.
 */
package com.tf.fastole;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.poifs.storage.BATBlock;
import org.apache.poi.poifs.storage.HeaderBlockReader;
import org.apache.poi.util.LittleEndian;

public class LinearCacheStreamBuilder {
	
	private RandomAccessFile raf = null;
	
	private File srcFile;
	private HeaderBlockReader headerBlockReader;
	/**
	 * FAT contents, one entry per sector: the value at index i is the sector that follows sector i
	 * in its chain, or a marker such as -2 at the end.
	 */
	private Vector<Integer> FATEntryIndexList;
	/**
	 * The same kind of chain table for mini sectors, read from the SBAT sectors.
	 */
	private Vector<Integer> miniFATEntryIndexList;
	/**
	 * File offset of each 64-byte mini sector, indexed by mini sector number.
	 */
	private Vector<Integer> miniFATEntryOffsetList;
	private StructuredStorageDirectoryEntry rootEntry;
	
	public LinearCacheStreamBuilder(File srcFile) throws IOException {
		this.srcFile = srcFile;
		
		this.FATEntryIndexList = new Vector<Integer>();
		this.miniFATEntryIndexList = new Vector<Integer>();
		this.miniFATEntryOffsetList = new Vector<Integer>();
	}
	
	public void createLinearCacheStream(String targetRootDirPath) throws IOException {
		System.currentTimeMillis();
		
		this.openRandomAccessFile();
		
		this.parseHeaderSector();
		int[] blockList = headerBlockReader.getBATArray();
		this.parseFileAllocationTable(headerBlockReader.getBATCount(), blockList, headerBlockReader.getXBATCount(), headerBlockReader.getXBATIndex());
		this.parseDirectorySector();
		this.parseMiniFAT();
		
		// URLEncoder turns the space into '+', so the root folder is named "Root+Entry" under
		// targetRootDirPath.
		String cacheDirPath = targetRootDirPath + File.separatorChar +
			URLEncoder.encode("Root Entry", "utf8");
		File cacheDir = new File(cacheDirPath);
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			throw new RuntimeException("Can not create directory " + cacheDir);
		}
		this.createClsIdFile(cacheDirPath, this.rootEntry);
		this.buildCache(cacheDirPath, this.rootEntry);
		
		this.closeRandomAccessFile();
	}
	
	/**
	 * A failure here is printed, not thrown, and leaves headerBlockReader null for the later steps
	 * that read from it.
	 */
	protected void parseHeaderSector() {
		try {
			FileInputStream fis = new FileInputStream(this.srcFile);
			try {
				this.headerBlockReader = new HeaderBlockReader(fis);
			} finally {
				fis.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Collects the sector indexes of every FAT sector, first from the header's array and then by
	 * walking the XBAT chain. It checks that exactly BATBlockCount were found before reading their
	 * entries into FATEntryIndexList.
	 */
	protected void parseFileAllocationTable(int BATBlockCount, int[] blockList, int xbatCount, int newXBATIndex) throws IOException {
		if (BATBlockCount <= 0) {
			throw new IOException("Illegal block count; minimum count is 1, got "
								  + BATBlockCount + " instead");
		}

		Vector<Integer> batList = new Vector<Integer>();
		int          blocksRead  = 0;
		int          limit       = Math.min(BATBlockCount, blockList.length);

		for (; blocksRead < limit; blocksRead++) {
			batList.add(blockList[blocksRead]);
		}

		if (blocksRead < BATBlockCount) {

			// Conditions for using the XBAT:
			//
			// 1. HeaderBlock has been exhausted
			// 2. More blocks expected
			// 3. XBAT has a valid starting index
			
			if (newXBATIndex < 0) {
				throw new IOException(
					  "BAT count exceeds limit, yet XBAT index indicates no valid entries");
			}

			// Each XBAT sector holds limitPerXBATBlock FAT sector indexes, followed by the index
			// of the next XBAT sector at chainIndexOffset.
			int limitPerXBATBlock = BATBlock.entriesPerXBATBlock();
			int chainIndexOffset  =
				BATBlock.getXBATChainOffset();

			byte[] entry = new byte[4];
			int    index = newXBATIndex;

			for (int j = 0; j < xbatCount; j++) {
				// The last XBAT sector may be only partly used, so only the indexes still missing
				// are read from it.
				limit = Math.min(BATBlockCount - blocksRead, limitPerXBATBlock);
				
				int offset = calculateOffset(index);
				for (int i = 0; i < limit; i++) {
					this.raf.seek(offset);
					this.raf.read(entry, 0, 4);
					batList.add(LittleEndian.getInt(entry, 0));
					blocksRead++;
					offset += 4;
				}
				offset = calculateOffset(index) + chainIndexOffset;

				this.raf.seek(offset);
				this.raf.read(entry, 0, 4);
				index    = LittleEndian.getInt(entry, 0);
				// end of chain
				if (index == -2) {
					break;
				}
			}
		}
		// Reached when the XBAT chain ends at -2, or xbatCount runs out, before BATBlockCount
		// indexes were read.
		if (blocksRead != BATBlockCount) {
			throw new IOException("Could not find all blocks");
		}
		
		setEntryIndexList(batList, this.FATEntryIndexList);
	}
	
	/**
	 * Directory entries are 128 bytes, so with 512-byte sectors each sector holds 4 entries. An
	 * entry's position in SSDEList is its entry ID, which the sibling and child fields refer to.
	 */
	protected void parseDirectorySector() throws IOException {
		Vector<Integer> sectorIndexList = this.getSectorIndexList(headerBlockReader.getPropertyStart(), FATEntryIndexList);
	    
		int blockSize = this.headerBlockReader.getBigBlockSize();
		List<StructuredStorageDirectoryEntry> SSDEList = new ArrayList<StructuredStorageDirectoryEntry>();
		
		for (Iterator<Integer> it = sectorIndexList.iterator(); it.hasNext();) {
			int index = it.next().intValue();
			int SSDEStartOffset = this.calculateOffset(index);
			int SSDEPerSector = blockSize / StructuredStorageDirectoryEntry.SIZE;
			for (int j = 0; j < SSDEPerSector; j++) {
				byte[] SSDEByte = new byte[StructuredStorageDirectoryEntry.SIZE];
				this.raf.seek(SSDEStartOffset);
				this.raf.read(SSDEByte, 0, StructuredStorageDirectoryEntry.SIZE);
				StructuredStorageDirectoryEntry SSDE = new StructuredStorageDirectoryEntry(SSDEByte, SSDEStartOffset);
				// Type 5 falls through, so the root entry is also kept in the list; entries of any
				// other type are stored as null to keep positions aligned with entry IDs.
				switch (SSDE.getType()) {
				case 5:
					this.rootEntry = SSDE;
				case 1:
				case 2:
					SSDEList.add(SSDE);
					break;
				default:
					SSDEList.add(null);
					break;
				}
				SSDEStartOffset += StructuredStorageDirectoryEntry.SIZE;
			}
		}
		
		buildDirectoryTree(SSDEList, rootEntry);
	}
	
	/**
	 * Attaches to each storage the entries reachable from its child field; one visited set is
	 * shared across the whole recursion.
	 */
	protected void buildDirectoryTree(List<StructuredStorageDirectoryEntry> SSDEList, StructuredStorageDirectoryEntry rootNode) {
		buildDirectoryTree(SSDEList, rootNode, new HashSet<StructuredStorageDirectoryEntry>());
	}

	private void buildDirectoryTree(List<StructuredStorageDirectoryEntry> SSDEList, StructuredStorageDirectoryEntry rootNode,
			Set<StructuredStorageDirectoryEntry> visited) {

		visited.add(rootNode);
		// A storage's children form a binary tree linked by previous and next sibling indexes,
		// rooted at childIndex. The stack walks that whole tree and adds every node as a direct
		// child, so the order of children follows stack pops, not name order.
		int currentChildNodeIndex = rootNode.getChildIndex();
		
		// -1 marks a missing child or sibling
		if (currentChildNodeIndex != -1) {

			final Stack<StructuredStorageDirectoryEntry> nodeStack = new Stack<StructuredStorageDirectoryEntry>();

			nodeStack.push(getDirectoryEntry(SSDEList, currentChildNodeIndex, visited));
			
			while (!nodeStack.empty()) {

				final StructuredStorageDirectoryEntry currentNode = nodeStack.pop();
				rootNode.addChild(currentNode);
				
				if (currentNode.getType() == StructuredStorageDirectoryEntry.TYPE_FOLDER) {
					buildDirectoryTree(SSDEList, currentNode, visited);
				}

				currentChildNodeIndex = currentNode.getPreviousChildIndex();
				if (currentChildNodeIndex != -1) {
					nodeStack.push(getDirectoryEntry(SSDEList, currentChildNodeIndex, visited));
				}
				currentChildNodeIndex = currentNode.getNextChildIndex();
				if (currentChildNodeIndex != -1) {
					nodeStack.push(getDirectoryEntry(SSDEList, currentChildNodeIndex, visited));
				}
			}
		}
	}

	/**
	 * Rejects an index that is out of range, points to a null slot, or was already visited, so a
	 * looping or shared link throws instead of recursing without end.
	 */
	private StructuredStorageDirectoryEntry getDirectoryEntry(List<StructuredStorageDirectoryEntry> SSDEList, int index,
			Set<StructuredStorageDirectoryEntry> visited) {
		if (index < 0 || index >= SSDEList.size() || SSDEList.get(index) == null
				|| !visited.add(SSDEList.get(index))) {
			throw new IllegalStateException("Invalid directory entry index " + index);
		}
		return SSDEList.get(index);
	}
	
	/**
	 * The root entry's chain holds the mini stream. Each of its big sectors is split into
	 * bigBlockSize/64 mini sectors (e.g. 8 for 512-byte sectors), and their offsets are appended
	 * in chain order, so mini sector n lies at miniFATEntryOffsetList.get(n).
	 */
	protected void parseMiniFAT() throws IOException {
		Vector<Integer> sectorIndexList = this.getSectorIndexList(this.rootEntry.getStartSectorIndex(), this.FATEntryIndexList);
		
		int sectorSize = this.headerBlockReader.getBigBlockSize() / 64;
		for (Iterator<Integer> it = sectorIndexList.iterator(); it.hasNext();) {
			int index = it.next().intValue();
			int offset = this.calculateOffset(index);
			for (int i = 0; i < sectorSize; i++) {
				this.miniFATEntryOffsetList.add(offset);
				offset += 64;
			}
		}
		
		// The SBAT chain holds the mini FAT itself, which is read into miniFATEntryIndexList the
		// same way as the FAT.
		sectorIndexList = this.getSectorIndexList(this.headerBlockReader.getSBATStart(), this.FATEntryIndexList);
		this.setEntryIndexList(sectorIndexList, this.miniFATEntryIndexList);
	}
	
	/**
	 * Follows a chain from startOffset through the given table until -2; e.g. start 3 with
	 * table[3] = 7 and table[7] = -2 gives [3, 7].
	 */
	protected Vector<Integer> getSectorIndexList(int startOffset, Vector<Integer> FATEntryIndexList) {
		Vector<Integer> sectorIndexList = new Vector<Integer>();
		
		int index = startOffset;
		// -2 marks the end of a sector chain
		while (index != -2) {
			// A chain longer than the table must revisit some sector, so this size limit stops
			// cycles.
			if (index < 0 || index >= FATEntryIndexList.size()
					|| sectorIndexList.size() >= FATEntryIndexList.size()) {
				throw new IllegalStateException("Invalid sector chain at index " + index);
			}
			sectorIndexList.add(index);
			index = FATEntryIndexList.get(index);
		}
		return sectorIndexList;
	}
	
	/**
	 * Reads every 4-byte little-endian entry of each listed sector, entriesPerBlock per sector,
	 * appending them in order so that a position in the target list equals the sector or mini
	 * sector number.
	 */
	protected void setEntryIndexList(Vector<Integer> blockEntryIndexList, Vector<Integer> entryIndexList) throws IOException {
		int sectorSize = BATBlock.entriesPerBlock();
		for (Iterator<Integer> it = blockEntryIndexList.iterator(); it.hasNext();) {
			byte[] entry = new byte[4];
			int offset = this.calculateOffset(it.next().intValue());
			for (int i = 0; i < sectorSize; i++) {
				this.raf.seek(offset);
				this.raf.read(entry, 0, 4);
				entryIndexList.add(LittleEndian.getInt(entry, 0));
				offset += 4;
			}
		}
	}
	
	/**
	 * Writes the subtree under node into cacheDirPath: storages become subfolders with their own
	 * ".clsid" and are recursed into, and streams become files.
	 */
	protected void buildCache(String cacheDirPath, StructuredStorageDirectoryEntry node) throws IOException {
		for (Iterator it = node.getChildren(); it.hasNext();) {
			final StructuredStorageDirectoryEntry childEntry = (StructuredStorageDirectoryEntry) it.next();
			String entryName = FastOleFileSystem.encode(childEntry.getName());
			File cacheFile = new File(cacheDirPath + File.separatorChar + entryName);
			
			if (childEntry.getType() == StructuredStorageDirectoryEntry.TYPE_FOLDER) {
				cacheFile.mkdir();
				this.createClsIdFile(cacheFile.getAbsolutePath(), childEntry);
				this.buildCache(cacheDirPath + File.separatorChar + entryName, childEntry);
			}
			else {
				int startSectorIndex = childEntry.getStartSectorIndex();
				int size = childEntry.getSize();
				
				OutputStream os = new FileOutputStream(cacheFile);
				
				// Streams under 4096 bytes are read in 64-byte mini sectors through the offset
				// table, with the last read cut to the bytes left; e.g. size 150 reads 64, 64 and
				// 22.
				if (childEntry.useMiniFAT() == true) {
					Vector<Integer> miniSectorIndexList = this.getSectorIndexList(startSectorIndex, this.miniFATEntryIndexList);
					byte[] sectorBuf = new byte[64];
					int count = 0;
					for (Iterator<Integer> it2 = miniSectorIndexList.iterator(); it2.hasNext();) {
						int sectorIndex = it2.next();
						int offset = this.miniFATEntryOffsetList.get(sectorIndex).intValue();
						
						this.raf.seek(offset);
						if ((size - count) < 64) {
							this.raf.read(sectorBuf, 0, size - count);
							os.write(sectorBuf, 0, size - count);
							count = size;
						}
						else {
							this.raf.read(sectorBuf, 0, 64);
							os.write(sectorBuf, 0, 64);
							count += 64;
						}
					}
				}
				else {
					// Larger streams are copied sector by sector along their FAT chain, with the
					// last sector trimmed to the remaining size the same way.
					int bigBlockSize = this.headerBlockReader.getBigBlockSize();

					Vector<Integer> sectorIndexList = this.getSectorIndexList(startSectorIndex, this.FATEntryIndexList);
					byte[] sectorBuf = new byte[bigBlockSize];
					int count = 0;
					for (Iterator<Integer> it2 = sectorIndexList.iterator(); it2.hasNext();) {
						int sectorIndex = it2.next();
						int offset = this.calculateOffset(sectorIndex);
						
						this.raf.seek(offset);
						if ((size - count) < bigBlockSize) {
							this.raf.read(sectorBuf, 0, size - count);
							os.write(sectorBuf, 0, size - count);
							count = size;
						}
						else {
							this.raf.read(sectorBuf, 0, bigBlockSize);
							os.write(sectorBuf, 0, bigBlockSize);
							count += bigBlockSize;
						}
					}
				}
				os.close();
			}
		}
	}
	
	/**
	 * Writes the entry's class ID bytes to ".clsid" inside filePath, which must already exist; a
	 * write failure becomes a RuntimeException.
	 */
	protected void createClsIdFile(String filePath, StructuredStorageDirectoryEntry entry) {
		File clsIdFile = new File(filePath + File.separatorChar + ".clsid");
		byte[] clsIdBuf = entry.getClsId().getBytes();
		
		try {
			DataOutputStream clsIdOS = new DataOutputStream(new FileOutputStream(clsIdFile));
			clsIdOS.write(clsIdBuf);
			clsIdOS.close();
		}
		catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}
	
	protected void openRandomAccessFile() {
		try {
			this.raf = new RandomAccessFile(this.srcFile, "r");
		}
		catch (FileNotFoundException fnfe) {
			throw new RuntimeException(fnfe);
		}
	}
	
	protected void closeRandomAccessFile() {
		try {
			if (this.raf != null) {
				this.raf.close();
			}
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	/**
	 * Sector n starts after the header, which takes the first sector's space; e.g. with 512-byte
	 * sectors, sector 3 starts at 512 * 3 + 512 = 2048.
	 */
	protected int calculateOffset(int sectorIndex) {
		return this.headerBlockReader.getBigBlockSize() * sectorIndex + this.headerBlockReader.getBigBlockSize();
	}
	
	/**
	 * One 128-byte directory entry, with its decoded fields and the children attached by
	 * buildDirectoryTree.
	 */
	private class StructuredStorageDirectoryEntry {

		private final int offset;
		private String name;
		private byte type;
		private int previousChildIndex;
		private int nextChildIndex;
		private int childIndex;
		private ClassID clsId;
		private int startSectorIndex;
		private int size;

		private List<StructuredStorageDirectoryEntry> children;

		private static final int SIZE = 128;

		private static final byte TYPE_FOLDER = 1;
		
		/**
		 * Parse errors are only printed, leaving any fields not yet read at their defaults.
		 */
		public StructuredStorageDirectoryEntry(byte[] SSDaEBytes, int offset) {
			this.offset = offset;
			this.children = new ArrayList<StructuredStorageDirectoryEntry>();

			try {
				this.parseSSDE(SSDaEBytes);
			}
			catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
		protected void parseSSDE(byte[] SSDEBytes) {
			int offset = 0;
			// The length at byte 64 counts bytes, including a terminating null character, so 22
			// bytes give 10 chars read as little-endian shorts; lengths under 4 bytes yield an
			// empty name.
			int nameLength = LittleEndian.getShort(SSDEBytes, 64) / 2 - 1;

			if (nameLength < 1) {
				this.name = "";
			}
			else {
				char[] name = new char[nameLength];
				for (int i = 0; i < nameLength; i++) {
					name[i] = (char) LittleEndian.getShort(SSDEBytes, offset);
					offset += 2;
				}
				this.name = new String(name, 0, name.length);
			}
			// The remaining fields sit at fixed byte offsets: type at 66, sibling IDs at 68 and
			// 72, child ID at 76, class ID at 80, first sector at 116 and stream size at 120.
			type = SSDEBytes[66];
			previousChildIndex = LittleEndian.getInt(SSDEBytes, 68);
			nextChildIndex = LittleEndian.getInt(SSDEBytes, 72);
			childIndex = LittleEndian.getInt(SSDEBytes, 76);
			clsId = new ClassID(SSDEBytes, 80);
			startSectorIndex = LittleEndian.getInt(SSDEBytes, 116);
			size = LittleEndian.getInt(SSDEBytes, 120);
		}

		public String getName() {
			return this.name;
		}

		public byte getType() {
			return this.type;
		}

		public int getPreviousChildIndex() {
			return this.previousChildIndex;
		}

		public int getNextChildIndex() {
			return this.nextChildIndex;
		}

		public int getChildIndex() {
			return this.childIndex;
		}
		
		public ClassID getClsId() {
			return this.clsId;
		}

		public int getStartSectorIndex() {
			return this.startSectorIndex;
		}

		public int getSize() {
			return this.size;
		}
		
		/**
		 * Streams smaller than 4096 bytes are stored in the mini stream and chained through the
		 * mini FAT.
		 */
		public boolean useMiniFAT() {
			return this.size < 4096L;
		}

		/**
		 * Appends a child {@link StructuredStorageDirectoryEntry}
		 */
		public void addChild(StructuredStorageDirectoryEntry property) {
			this.children.add(property);
		}

		/**
		 * Iterator of child entries
		 */
		public Iterator getChildren() {
			return children.iterator();
		}

	}
	
}
