/*
 * Builds and serves the cross-reference index of a PDF file. For every object number it records
 * whether the object is free, stored at a byte offset in the file, or packed inside an object
 * stream, and fetch uses that record to turn a reference into a parsed object. The constructor
 * finds the last startxref offset, then reads each xref table or xref stream in the /Prev chain,
 * newest first; entries are only written into unset slots, so the newest definition of each object
 * wins. When no section parses, or the trailer lacks a /Root reference, constructXRef rescans the
 * whole file line by line, also recording endstream positions for getStreamEnd. Encryption
 * settings from setEncryption are passed to the parser on every direct fetch, and the most recent
 * object stream is kept in objStr for reuse.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.PDFObserver;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

class XRef
{
  /**
   * Parallel arrays indexed by object number; constructXRef replaces the whole table rather than
   * merging into it.
   */
  private XRefEntryTable xrefEntryTable;
  /**
   * Offset parsed by the last getStartXref call, relative to start like every offset in the table.
   */
  private int lastXRefPos;
  private BaseStream str;
  /**
   * Base position of the PDF data within str. It is added to every table offset before seeking,
   * and subtracted when constructXRef records positions.
   */
  private int start;
  private PDFRef root;
  private PDFDict trailerDict;
  /**
   * Set by each read routine on success; the constructor checks it after following the chain to
   * decide whether to reconstruct.
   */
  private boolean xrefOk;
  private boolean xrefStream;
  /**
   * Positions of "endstream" lines in file order, so ascending; filled only by constructXRef and
   * searched by getStreamEnd.
   */
  private Vector streamEnds;
  /**
   * The single most recently used object stream; fetch replaces it whenever a type 2 entry names a
   * different stream.
   */
  XRef.ObjectStream objStr;
  private boolean encrypted;
  private int encAlgorithm;
  private int keyLength;
  private int permFlags;
  private boolean ownerPasswordOk;
  /**
   * Fixed 16-byte buffer; setEncryption copies at most keyLength bytes into it.
   */
  private byte fileKey[];
  /**
   * Values are WeakReferences, so the collector may drop cached objects at any time.
   */
  private Hashtable<Integer, Object> objCache;
  private Hashtable<Integer, Object> colorMapCache;
  
  private int encVersion;

  /**
   * Stores entries as three parallel arrays rather than as objects. An offset of -1 marks a slot
   * that no section has filled yet, and the readers rely on this to keep the first definition they
   * meet.
   */
  private static class XRefEntryTable
  {
    public int[] offsetArray;
    public byte[] typeArray;
    public short[] genArray;
    public int size = 0;

    XRefEntryTable(){
    }

    /**
     * Copies slot num into a fresh XRefEntry without a bounds check, so callers must keep num
     * below size, as fetch does.
     */
    XRef.XRefEntry get(int num) {
      XRef.XRefEntry entry = new XRef.XRefEntry();
      entry.offset = this.offsetArray[num];
      entry.gen = this.genArray[num];
      entry.type = this.typeArray[num];
      return entry;
    }

    /**
     * Grows all three arrays, keeping the first size entries and marking the rest unset. Every
     * caller only calls it when the new size exceeds the current one, since the copy uses the old
     * size.
     */
    void setSize(int newSize) {
      int[] newOffsets = new int[newSize];
      short[] newGens = new short[newSize];
      byte[] newTypes = new byte[newSize];
      if (this.size > 0) {
        System.arraycopy(this.offsetArray, 0, newOffsets, 0, this.size);
        System.arraycopy(this.genArray, 0, newGens, 0, this.size);
        System.arraycopy(this.typeArray, 0, newTypes, 0, this.size);
      }
      // new entries start out unset (offset -1)
      Arrays.fill(newOffsets, this.size, newSize, -1);
      Arrays.fill(newGens, this.size, newSize, (short)0);
      Arrays.fill(newTypes, this.size, newSize, (byte)0);
      this.offsetArray = newOffsets;
      this.genArray = newGens;
      this.typeArray = newTypes;
      this.size = newSize;
    }
  }

  /**
   * Type 0 is free, 1 is an object at offset in the file, and 2 is an object inside the object
   * stream numbered offset, with gen holding its index there, as fetch reads them.
   */
  private static class XRefEntry
  {
    int offset = -1;
    short gen = 0;
    byte type = 0;

    XRefEntry(){
    } 
  }

  /**
   * Holds every object of one object stream, parsed eagerly in the constructor. On a malformed
   * header the constructor returns early, leaving nothing or only part of the stream loaded.
   */
  private static class ObjectStream
  {
    private int objStrNum;
    private int nObjects;
    private Object[] objs;
    private int[] objNums;

    ObjectStream(XRef xref, int objStrNum)
    {
      this.objStrNum = objStrNum;
      this.nObjects = 0;
      this.objs = null;
      this.objNums = null;

      // The containing stream is fetched as an ordinary object at generation 0.
      Object streamObj = xref.fetch(new PDFRef(this.objStrNum, 0));
      Object value;
      if ((streamObj instanceof PDFStream)) {
        // /N gives the number of objects, and /First the byte position where object data starts
        // after the header.
        value = ((PDFStream)streamObj).getDict().lookup("/N");
        if ((value instanceof Integer)) {
          this.nObjects = ((Integer)value).intValue();
          if (this.nObjects <= 0)
          {
            return;
          }
          value = ((PDFStream)streamObj).getDict().lookup("/First");
          if ((value instanceof Integer)) {
            int first = ((Integer)value).intValue();
            if (first < 0)
            {
              return;
            }

            this.objs = new Object[this.nObjects];
            this.objNums = new int[this.nObjects];
            int[] offsets = new int[this.nObjects];

            ((PDFStream)streamObj).reset();
            // the header before /First holds pairs of object number and offset
            EmbedStream headerStream = new EmbedStream((PDFStream)streamObj, null, null, true, first);
            // The header window is exactly first bytes long, so the parser cannot run into object
            // data.
            Parser headerParser = new Parser(xref, new Lexer(xref, headerStream), false);

            // Numbers and offsets must be non-negative and offsets must never decrease, because
            // consecutive offsets are subtracted below to size each object's window; any violation
            // abandons the stream.
            for (int j = 0; j < this.nObjects; j++) {
              value = headerParser.getObj();
              Object offsetObj = headerParser.getObj();
              if (((value instanceof Integer)) && ((offsetObj instanceof Integer))) {
                this.objNums[j] = ((Integer)value).intValue();
                offsets[j] = ((Integer)offsetObj).intValue();
                if ((this.objNums[j] < 0) || (offsets[j] < 0) || ((j > 0) && (offsets[j] < offsets[(j - 1)])))
                {
                  headerParser.close();
                  ((PDFStream)streamObj).close();
                  return;
                }
              } else {
                headerParser.close();
                ((PDFStream)streamObj).close();
                return;
              }
            }

            while (headerStream.getChar() != -1);
            headerParser.close();

            while (first < offsets[0]) {
              ((PDFStream)streamObj).getChar();
              first++;
            }

            // Each object is read through a window of offsets[j+1]-offsets[j] bytes, and the last
            // one is unbounded; for example, offsets 0, 15 and 40 give windows of 15 and 25 bytes
            // and then the remainder. Draining each window keeps the next object aligned.
            for (int j = 0; j < this.nObjects; j++)
            {
              EmbedStream objStream;
              if (j == this.nObjects - 1)
              {
                objStream = new EmbedStream((PDFStream)streamObj, null, null, false, 0);
              }
              else {
                objStream = new EmbedStream((PDFStream)streamObj, null, null, true, offsets[(j + 1)] - offsets[j]);
              }

              Parser objParser = new Parser(xref, new Lexer(xref, objStream), false);
              this.objs[j] = objParser.getObj();
              while (objStream.getChar() != -1);
              objParser.close();
            }
            ((PDFStream)streamObj).close();
          }
        }
      }
    }

    int getObjStrNum() {
      return this.objStrNum;
    }

    /**
     * index comes from the entry's gen field. objNum must match the number recorded in the header
     * at that index, otherwise the result is null, so a wrong entry cannot return a different
     * object.
     */
    Object getObject(int index, int objNum) {
      if ((index < 0) || (index >= this.nObjects) || (objNum != this.objNums[index]))
      {
        return null;
      }
      return this.objs[index];
    }
  }

  XRef(BaseStream baseStream, PDFObserver observer)
    throws DamagedException
  {
    this.xrefEntryTable = new XRefEntryTable();

    this.trailerDict = null;

    this.streamEnds = null;

    this.objStr = null;

    this.encrypted = false;
    // With this initial value both okToCopy and okToPrint report true until setEncryption replaces
    // the flags.
    this.permFlags = 65532;
    this.ownerPasswordOk = false;
    this.fileKey = new byte[16];

    this.objCache = new Hashtable<Integer, Object>();
    this.colorMapCache = new Hashtable<Integer, Object>();

    this.str = baseStream;
    this.start = this.str.getStart();

    // A result of 0 means no startxref keyword was found.
    int xrefPos = getStartXref();

    if (xrefPos != 0) {
      // Visited offsets stop a /Prev chain that loops back on itself. Each readXRef call returns
      // the offset of the next older section, or 0 to end the chain.
      Vector<Integer> visited = new Vector<Integer>();
      do {
        visited.addElement(Integer.valueOf(xrefPos));
        xrefPos = readXRef(xrefPos, observer);
        // On cancellation the constructor returns at once, leaving root unset and the trailer not
        // linked.
        if ((observer != null) && (observer.pdfCancelled())) {
          return;
        }
      }
      while ((xrefPos != 0) && (!visited.contains(Integer.valueOf(xrefPos))));

      // xrefOk reflects only the last section read, so a broken older section also triggers a full
      // rebuild.
      if (!this.xrefOk) {
        constructXRef();
      }
    }
    else
    {
      constructXRef();
    }

    // A trailer without a /Root reference forces reconstruction, which either sets root itself or
    // throws.
    Object rootObj = this.trailerDict.lookupNF("/Root");
    if ((rootObj instanceof PDFRef)) {
      this.root = ((PDFRef)rootObj);
    } else {
      constructXRef();
    }

    this.trailerDict.setXRef(this);
  }

  /**
   * Rebuilds the table by scanning every line of the file from the start. It discards all entries
   * read so far and throws DamagedException when no trailer with a /Root reference is found.
   */
  private void constructXRef() throws DamagedException
  {
    PDFError.error(-1, "PDF file is damaged - attempting to reconstruct xref table...");

    this.xrefEntryTable = new XRefEntryTable();
    this.streamEnds = new Vector();

    char[] lineBuf = new char[1024];

    boolean gotRoot = false;

    this.str.reset();
    while (true) {
      // pos is the start of the line, captured before getLine advances the stream.
      int pos = this.str.getPos();
      int lineLen = this.str.getLine(lineBuf);
      if (lineLen < 0) {
        break;
      }
      String line = new String(lineBuf, 0, lineLen);

      int k;
      for (k = 0; (k < line.length()) && (Lexer.isSpace(line.charAt(k) & 0xFF)); k++);
      if (k > 0) {
        line = line.substring(k, line.length());
      }
      // Every trailer holding a /Root reference replaces the one before it, so the last such
      // trailer in the file is kept.
      if (line.startsWith("trailer"))
      {
        pos += 7;
        // The parser is given no xref, because the table is still being built.
        Lexer lexer = new Lexer(null, this.str.makeSubStream(pos, false, 0, null));
        Parser parser = new Parser(null, lexer, false);
        Object obj = parser.getObj();
        if ((obj instanceof PDFDict))
        {
          PDFDict dict = (PDFDict)obj;
          Object rootObj = dict.lookupNF("/Root");
          if ((rootObj instanceof PDFRef)) {
            this.root = ((PDFRef)rootObj);
            this.trailerDict = dict;
            gotRoot = true;
          }
        }

        parser.close();
      }
      else if ((line.length() > 0) && (line.charAt(0) >= '0') && (line.charAt(0) <= '9'))
      {
        // a line of the form "<num> <gen> obj"
        int end = 0;
        // Scans the object number; a number too large to parse makes the line be skipped.
        while (true) {
          end++; if ((end >= line.length()) || (line.charAt(end) < '0') || (line.charAt(end) > '9')) {
            break;
          }
        }
        int num;
        try
        {
          num = Integer.parseInt(line.substring(0, end));
        }
        catch (NumberFormatException e)
        {
          continue;
        }

        // The number must be followed by whitespace, a generation number, whitespace and "obj";
        // any other line is ignored.
        if ((end < line.length()) && (Lexer.isSpace(line.charAt(end)))) {
          while (true) {
            end++; if ((end >= line.length()) || (!Lexer.isSpace(line.charAt(end)))) break;
          }

          if ((end < line.length()) && (line.charAt(end) >= '0') && (line.charAt(end) <= '9')) {
            int genEnd = end;
            while (true) {
              genEnd++; if ((genEnd >= line.length()) || (line.charAt(genEnd) < '0') || (line.charAt(genEnd) > '9')) {
                break;
              }
            }
            int gen;
            try
            {
              gen = Integer.parseInt(line.substring(end, genEnd));
            }
            catch (NumberFormatException e)
            {
              continue;
            }

            if ((genEnd < line.length()) && (Lexer.isSpace(line.charAt(genEnd)))) {
              while (true) {
                genEnd++; if ((genEnd >= line.length()) || (!Lexer.isSpace(line.charAt(genEnd)))) break;
              }

              if (line.startsWith("obj", genEnd))
              {
                if (num >= this.xrefEntryTable.size) {
                  int oldSize = this.xrefEntryTable.size;
                  // round up to a multiple of 256
                  int newSize = num + 1 + 255 & 0xFFFFFF00;
                  // A negative size means the rounding overflowed for a number near
                  // Integer.MAX_VALUE. Otherwise, for example, num 300 gives (301 + 255) & ~255 =
                  // 512.
                  if (newSize < 0) {
                    PDFError.error(-1, "Bad object number");
                    throw new DamagedException();
                  }
                  this.xrefEntryTable.setSize(newSize);
                }
                // An unset slot, or an equal or higher generation, wins, so for the same
                // generation a later occurrence in the file replaces an earlier one.
                if ((this.xrefEntryTable.typeArray[num] == 0) || (gen >= this.xrefEntryTable.genArray[num]))
                {
                  this.xrefEntryTable.offsetArray[num] = (pos - this.start);
                  this.xrefEntryTable.genArray[num] = ((short)gen);
                  this.xrefEntryTable.typeArray[num] = 1;
                }
              }
            }
          }
        }
      } else if (line.startsWith("endstream")) {
        // Lines are read in file order, so streamEnds stays ascending, as the binary search in
        // getStreamEnd requires.
        this.streamEnds.addElement(new Integer(pos));
      }
    }
    if (!gotRoot) {
      PDFError.error(-1, "Couldn't find trailer dictionary");
      throw new DamagedException();
    }
  }

  /**
   * Reads one xref section at pos, relative to start. It returns the /Prev offset of the next
   * older section, or 0 when the chain ends, the section is malformed or the observer cancels;
   * xrefOk records success.
   */
  private int readXRef(int pos, PDFObserver observer)
  {
    this.xrefOk = false;

    Parser parser = new Parser(null, new Lexer(null, this.str.makeSubStream(this.start + pos, false, 0, null)), true);

    Object obj = parser.getObj();
    try
    {
      // A classic table begins with the xref keyword. Otherwise the section must be an indirect
      // object "num gen obj" whose value is a stream.
      if (obj == "xref") {
        this.xrefOk = true;
        int prevPos = readXRefTable(parser, pos, observer);
        if ((observer == null) || (!observer.pdfCancelled())) {
          return prevPos;
        }
      }
      else {
        if (!(obj instanceof Integer)) {
          return 0;
        }
        if (!(parser.getObj() instanceof Integer))
        {
          return 0;
        }
        if (parser.getObj() != "obj")
        {
          return 0;
        }
        obj = parser.getObj();
        if (!(obj instanceof PDFStream)) {
          return 0;
        }

        this.xrefOk = true;
        int prevPos = readXRefStream((PDFStream)obj, pos, observer);
        if ((observer == null) || (!observer.pdfCancelled()))
          return prevPos;
      }
    }
    finally
    {
      // The parser is closed on every return path.
      parser.close();
    }

    return 0;
  }

  /**
   * Reads the entries of an xref stream using the /Size, /W and optional /Index fields of its
   * dictionary. Any bad field returns 0 with xrefOk false, which ends the chain and leads the
   * constructor to reconstruct.
   */
  private int readXRefStream(PDFStream stream, int pos, PDFObserver observer)
  {
    int[] widths = new int[3];
    this.xrefOk = false;
    this.xrefStream = true;

    int prevPos;

    PDFDict dict = stream.getDict();

    Object obj = dict.lookupNF("/Size");
    if (!(obj instanceof Integer))
    {
      return 0;
    }
    int size = ((Integer)obj).intValue();
    if (size < 0)
    {
      return 0;
    }
    if (size > this.xrefEntryTable.size) {
      this.xrefEntryTable.setSize(size);
    }

    obj = dict.lookupNF("/W");
    if ((!(obj instanceof PDFArray)) || (((PDFArray)obj).getLength() < 3))
    {
      return 0;
    }
    for (int j = 0; j < 3; j++) {
      Object width = ((PDFArray)obj).get(j);
      if (!(width instanceof Integer))
      {
        return 0;
      }
      widths[j] = ((Integer)width).intValue();
      // Each field is 0 to 4 bytes wide, so every decoded value fits in an int.
      if ((widths[j] < 0) || (widths[j] > 4)) {
        return 0;
      }
    }
    stream.reset();

    obj = dict.lookupNF("/Index");
    if ((obj instanceof PDFArray))
    {
      // /Index holds pairs of first object and count, and a trailing unpaired element is ignored.
      // Without /Index the stream covers objects 0 to size-1.
      for (int j = 0; j + 1 < ((PDFArray)obj).getLength(); j += 2) {
        Object firstObj = ((PDFArray)obj).get(j);
        if (!(firstObj instanceof Integer))
        {
          stream.close();
          return 0;
        }
        int first = ((Integer)firstObj).intValue();
        Object countObj = ((PDFArray)obj).get(j + 1);
        if (!(countObj instanceof Integer))
        {
          stream.close();
          return 0;
        }
        int count = ((Integer)countObj).intValue();
        if ((first < 0) || (count < 0) || (!readXRefStreamSection(stream, widths, first, count, observer)) || ((observer != null) && (observer.pdfCancelled())))
        {
          stream.close();
          return 0;
        }
      }
    } else {
      if ((!readXRefStreamSection(stream, widths, 0, size, observer)) || ((observer != null) && (observer.pdfCancelled())))
      {
        stream.close();
        return 0;
      }
    }

    obj = dict.lookupNF("/Prev");
    if ((obj instanceof Integer)) {
      prevPos = ((Integer)obj).intValue();
    } else {
      prevPos = 0;
    }
    // Only the first section read, the newest one, supplies the trailer.
    if (this.trailerDict == null) {
      this.trailerDict = dict;
    }
    this.xrefOk = true;

    stream.close();

    return prevPos;
  }

  /**
   * Decodes count rows into slots first through first+count-1. It returns false on overflow, early
   * end of data, an unknown type or cancellation.
   */
  private boolean readXRefStreamSection(PDFStream stream, int[] widths, int first, int count, PDFObserver observer)
  {
    if (first + count < 0) {
      return false;
    }

    // The table doubles, or starts at 1024, until it covers first+count, and is then capped at
    // first+count+5000. For example, size 1024 and first+count 3000 give 2048 and then 4096, which
    // is kept because it is below 8000.
    if (first + count > this.xrefEntryTable.size) {
      int newSize;
      if (this.xrefEntryTable.size > 0) {
        newSize = this.xrefEntryTable.size * 2;
      } else {
        newSize = 1024;
      }
      while ((first + count > newSize) && (newSize > 0)) {
        newSize <<= 1;
      }
      if (newSize < 0) {
        return false;
      }
      newSize = newSize > first + count + 5000 ? first + count + 5000 : newSize;

      this.xrefEntryTable.setSize(newSize);
    }

    // rows of a PNG-predicted flate stream read from a file are decoded here directly
    boolean predicted = false;

    FlateStream flateStream = null;
    // The direct path applies only to widths 1, 2 to 4 and 1, a predictor value of 10 or more, and
    // a file-backed base stream; every other stream is read byte by byte through getChar.
    if ((widths[0] == 1) && (widths[1] >= 2) && (widths[1] <= 4) && (widths[2] == 1))
    {
      if (stream instanceof FlateStream) {
        flateStream = (FlateStream)stream;
        if ((flateStream.pred != null) && (flateStream.pred.getPredictorValue() >= 10)
            && (flateStream.getBaseStream() instanceof FileStream)) {
          predicted = true;
        }
      }
    }
    int counter = 0;
    if (!predicted) {
      // Each field is read big-endian over its width, and a zero type width means type 1. For
      // example, widths 1, 2, 1 and bytes 01 02 00 00 give type 1, offset 512 and generation 0.
      for (int num = first; num < first + count; num++) {
        // Cancellation is checked once every 31 entries rather than on every row.
        counter++; if (counter > 30) {
          if ((observer != null) && (observer.pdfCancelled())) {
            return false;
          }
          counter = 0;
        }

        int type = 1;
        if (widths[0] != 0) {
          type = 0;
          for (int j = 0; j < widths[0]; j++) {
            int c;
            if ((c = stream.getChar()) == -1) {
              return false;
            }
            type = (type << 8) + c;
          }
        }

        int offset = 0;
        for (int j = 0; j < widths[1]; j++) {
          int c;
          if ((c = stream.getChar()) == -1) {
            return false;
          }
          offset = (offset << 8) + c;
        }

        int gen = 0;
        for (int j = 0; j < widths[2]; j++) {
          int c;
          if ((c = stream.getChar()) == -1) {
            return false;
          }
          gen = (gen << 8) + c;
        }

        // Only unset slots are filled, so a newer section that was read earlier keeps precedence.
        if (this.xrefEntryTable.offsetArray[num] == -1)
          switch (type) {
          case 0:
            this.xrefEntryTable.offsetArray[num] = offset;
            this.xrefEntryTable.genArray[num] = ((short)gen);
            this.xrefEntryTable.typeArray[num] = 0;
            break;
          case 1:
            this.xrefEntryTable.offsetArray[num] = offset;
            this.xrefEntryTable.genArray[num] = ((short)gen);
            this.xrefEntryTable.typeArray[num] = 1;
            break;
          case 2:
            this.xrefEntryTable.offsetArray[num] = offset;
            this.xrefEntryTable.genArray[num] = ((short)gen);
            this.xrefEntryTable.typeArray[num] = 2;
            break;
          default:
            return false;
          }
      }
    }
    else
    {
      int offsetWidth = widths[1];
      // Guards the size of the row buffer against int overflow.
      if (count > Integer.MAX_VALUE / (offsetWidth + 2 + 1)) {
        return false;
      }
      // each row: predictor byte, type byte, offset bytes, generation byte
      int length = (offsetWidth + 2 + 1) * count;
      byte[] rows = new byte[length];
      // The rows still carry their filter byte and filtered values, which the loop below undoes.
      flateStream.read(rows, 0, length);
      // predLine holds the previous decoded row and is overwritten in place with the current one;
      // the Up, Average and Paeth cases depend on this.
      int[] predLine = flateStream.pred.getPredLine();

      int pos = 0;

      for (int num = first; num < first + count; num++) {
        counter++; if (counter > 30) {
          if ((observer != null) && (observer.pdfCancelled())) {
            return false;
          }
          counter = 0;
        }

        // Filter tag for this row: 1 is Sub, 2 is Up, 3 is Average, 4 is Paeth, and any other
        // value is treated as no filter.
        byte predictor = rows[pos++];
        int type;
        int offset;
        int gen;
        int col;
        if (predictor == 1) {
          // Sub
          predLine[0] = rows[pos++] & 0xFF;
          type = predLine[0];
          // Sub adds each byte to the decoded byte on its left, modulo 256; the type byte has no
          // left neighbour, so it is taken as is.
          predLine[1] = (rows[pos++] & 0xFF) + predLine[0] & 0xFF;
          predLine[2] = predLine[1] + (rows[pos++] & 0xFF) & 0xFF;
          offset = (predLine[1] << 8) + predLine[2];
          col = 3;
          if (offsetWidth >= 3) {
            predLine[3] = predLine[2] + (rows[pos++] & 0xFF) & 0xFF;
            offset = (offset << 8) + predLine[3];
            col++;
          }
          if (offsetWidth >= 4) {
            predLine[col] = (rows[pos++] & 0xFF) + predLine[col - 1] & 0xFF;
            offset = predLine[col] + (offset << 8);
            col++;
          }
          predLine[col] = (rows[pos++] & 0xFF) + predLine[col - 1] & 0xFF;
          gen = predLine[col];
        } else if (predictor == 2) {
          // Up
          predLine[0] = (rows[pos++] & 0xFF) + predLine[0] & 0xFF;
          type = predLine[0];
          // Up adds each byte to the same column of the previous row, modulo 256. For example,
          // previous offset bytes 00 10 plus raw bytes 00 05 give 00 15, an offset of 21.
          predLine[1] = predLine[1] + (rows[pos++] & 0xFF) & 0xFF;
          predLine[2] = predLine[2] + (rows[pos++] & 0xFF) & 0xFF;
          offset = (predLine[1] << 8) + predLine[2];
          col = 3;
          if (offsetWidth >= 3) {
            predLine[3] = predLine[3] + (rows[pos++] & 0xFF) & 0xFF;
            offset = (offset << 8) + predLine[3];
            col++;
          }
          if (offsetWidth >= 4) {
            predLine[col] = (rows[pos++] & 0xFF) + predLine[col] & 0xFF;
            offset = predLine[col] + (offset << 8);
            col++;
          }
          predLine[col] = (rows[pos++] & 0xFF) + predLine[col] & 0xFF;
          gen = predLine[col];
        } else if (predictor == 3) {
          // Average
          predLine[0] = (rows[pos++] & 0xFF) + (predLine[0] >>> 1) & 0xFF;
          type = predLine[0];
          // Average adds half the sum of the left and upper decoded bytes; for the first byte the
          // left value counts as zero.
          predLine[1] = (predLine[0] + predLine[1] >>> 1) + (rows[pos++] & 0xFF) & 0xFF;
          predLine[2] = (predLine[1] + predLine[2] >>> 1) + (rows[pos++] & 0xFF) & 0xFF;
          offset = (predLine[1] << 8) + predLine[2];
          col = 3;
          if (offsetWidth >= 3) {
            predLine[3] = (predLine[2] + predLine[3] >>> 1) + (rows[pos++] & 0xFF) & 0xFF;
            offset = (offset << 8) + predLine[3];
            col++;
          }
          if (offsetWidth >= 4) {
            predLine[col] = (rows[pos++] & 0xFF) + (predLine[col - 1] + predLine[col] >>> 1) & 0xFF;
            offset = predLine[col] + (offset << 8);
            col++;
          }
          predLine[col] = (rows[pos++] & 0xFF) + (predLine[col - 1] + predLine[col] >>> 1) & 0xFF;
          gen = predLine[col];
        } else if (predictor == 4) {
          // Paeth
          int rowWidth = widths[0] + widths[1] + widths[2];
          int left = 0;
          int upperLeft = 0;
          for (col = 0; col < rowWidth; col++) {
            int raw = rows[pos++] & 0xFF;
            int up = predLine[col];

            // Paeth predicts from whichever of left, up or upper-left lies nearest to left + up -
            // upperLeft, with ties favouring left and then up. For example, left 10, up 20 and
            // upper-left 15 give an estimate of 15 and distances 5, 5 and 0, so upper-left is
            // chosen.
            int estimate = left + up - upperLeft;
            int distLeft = estimate - left; if (distLeft < 0)
              distLeft = -distLeft;
            int distUp = estimate - up; if (distUp < 0)
              distUp = -distUp;
            int distUpperLeft = estimate - upperLeft; if (distUpperLeft < 0)
              distUpperLeft = -distUpperLeft;
            if ((distLeft <= distUp) && (distLeft <= distUpperLeft))
              predLine[col] = (left + raw & 0xFF);
            else if (distUp <= distUpperLeft)
              predLine[col] = (up + raw & 0xFF);
            else {
              predLine[col] = (upperLeft + raw & 0xFF);
            }
            left = predLine[col];
            upperLeft = up;
          }
          type = predLine[0];
          offset = (predLine[1] << 8) + predLine[2];
          col = 3;
          if (offsetWidth >= 3) {
            offset = (offset << 8) + predLine[3];
            col++;
          }
          if (offsetWidth >= 4) {
            offset = predLine[col] + (offset << 8);
            col++;
          }

          gen = predLine[col];
        } else {
          // None
          predLine[0] = rows[pos++] & 0xFF;
          type = predLine[0];
          predLine[1] = rows[pos++] & 0xFF;
          predLine[2] = rows[pos++] & 0xFF;
          offset = (predLine[1] << 8) + predLine[2];
          col = 3;
          if (offsetWidth >= 3) {
            predLine[3] = rows[pos++] & 0xFF;
            offset = (offset << 8) + predLine[3];
            col++;
          }
          if (offsetWidth >= 4) {
            predLine[col] = rows[pos++] & 0xFF;
            offset = predLine[col] + (offset << 8);
            col++;
          }

          predLine[col] = rows[pos++] & 0xFF;
          gen = predLine[col];
        }

        // The same precedence rule applies: only slots no earlier section has filled are written.
        if (this.xrefEntryTable.offsetArray[num] == -1) {
          switch (type) {
          case 0:
            this.xrefEntryTable.offsetArray[num] = offset;
            this.xrefEntryTable.genArray[num] = ((short)gen);
            this.xrefEntryTable.typeArray[num] = 0;
            break;
          case 1:
            this.xrefEntryTable.offsetArray[num] = offset;
            this.xrefEntryTable.genArray[num] = ((short)gen);
            this.xrefEntryTable.typeArray[num] = 1;
            break;
          case 2:
            this.xrefEntryTable.offsetArray[num] = offset;
            this.xrefEntryTable.genArray[num] = ((short)gen);
            this.xrefEntryTable.typeArray[num] = 2;
            break;
          default:
            return false;
          }
        }

      }

    }

    return true;
  }

  /**
   * Reads subsections, each a "first count" header followed by fixed-size entries, until the
   * trailer keyword, then returns the trailer's /Prev offset. Any malformed header or entry
   * returns 0 with xrefOk false.
   */
  private int readXRefTable(Parser parser, int xrefPos, PDFObserver observer)
  {
    this.xrefOk = false;
    while (true)
    {
      // lookObj peeks, so the trailer keyword is consumed only once it has been found.
      Object obj = parser.lookObj();
      if (obj == "trailer") {
        parser.getObj();
        Object trailer = parser.getObj();
        if (!(trailer instanceof PDFDict)) {
          return 0;
        }
        Object prev = ((PDFDict)trailer).lookupNF("/Prev");
        int prevPos;
        if ((prev instanceof Integer)) {
          prevPos = ((Integer)prev).intValue();
        } else {
          // A /Prev given as a reference contributes its object number.
          prevPos = (prev instanceof PDFRef) ? ((PDFRef)prev).getNum() : 0;
        }
        if (this.trailerDict == null) {
          this.trailerDict = ((PDFDict)trailer);
        }
        this.xrefOk = true;
        // A hybrid file names an extra xref stream in /XRefStm. It is read right away, so its
        // entries fill slots before older sections do, and a failure there ends the chain.
        Object xrefStm = ((PDFDict)trailer).lookup("/XRefStm");
        if ((xrefStm instanceof Integer)) {
          readXRef(((Integer)xrefStm).intValue(), observer);
          if ((!this.xrefOk) || ((observer != null) && (observer.pdfCancelled()))) {
            prevPos = 0;
          }
        }
        return prevPos;
      }
      if (!(obj instanceof Integer))
      {
        return 0;
      }
      int first = ((Integer)parser.getXrefTableObject()).intValue();
      Object countObj = parser.getXrefTableObject();
      if (!(countObj instanceof Integer)) {
        return 0;
      }
      int count = ((Integer)countObj).intValue();

      // A count above Integer.MAX_VALUE / 20 would overflow the byte count computed below.
      if ((first < 0) || (count < 0) || (first + count < 0) || (count > Integer.MAX_VALUE / 20)) {
        return 0;
      }

      if (first + count > this.xrefEntryTable.size)
      {
        int newSize;
        if (this.xrefEntryTable.size > 0) {
          newSize = this.xrefEntryTable.size * 2;
        }
        else {
          newSize = 1024;
        }

        while ((first + count > newSize) && (newSize > 0)) {
          newSize <<= 1;
        }
        if (newSize < 0) {
          return 0;
        }
        if (newSize > first + count + 5000) {
          newSize = first + count + 5000;
        }

        this.xrefEntryTable.setSize(newSize);
      }

      // each table entry is 20 bytes: "nnnnnnnnnn ggggg n" plus end of line
      byte[] entries = new byte[count * 20];

      // The entry bytes directly follow the subsection header and are read as one block instead of
      // being tokenized.
      PDFStream stream = parser.makeXrefTableStream(count * 20);
      stream.reset();
      try {
        stream.read(entries, 0, count * 20);
      }
      catch (IOException e)
      {
        return 0;
      }

      stream.close();

      int pos = 0;
      int counter = 0;
      for (int num = first; num < first + count; num++) {
        if (++counter > 30) {
          if ((observer != null) && (observer.pdfCancelled())) {
            return 0;
          }
          counter = 0;
        }

        int offset = 0;
        // Each entry is a 10-digit offset, a separator, a 5-digit generation, a separator, then n
        // or f. For example, "0000000017 00000 n" gives offset 17, generation 0 and type 1.
        for (int j = 0; j < 10; j++) {
          int c = entries[pos++] & 0xFF;
          if ((c < '0') || (c > '9')) {
            return 0;
          }
          offset = c - '0' + offset * 10;
        }
        pos++;

        int gen = 0;
        for (int j = 0; j < 5; j++) {
          int c = entries[pos++] & 0xFF;
          if ((c < '0') || (c > '9')) {
            return 0;
          }
          gen = c - '0' + gen * 10;
        }
        pos++;

        int c = entries[pos++] & 0xFF;
        int type;
        if (c == 'n') {
          type = 1;
        } else {
          if (c != 'f') {
            return 0;
          }
          type = 0;
        }
        // Skips the two end-of-line bytes of the entry.
        pos += 2;

        if (this.xrefEntryTable.offsetArray[num] == -1) {
          this.xrefEntryTable.offsetArray[num] = offset;
          this.xrefEntryTable.genArray[num] = ((short)gen);
          this.xrefEntryTable.typeArray[num] = ((byte)type);
          // a table wrongly starting at 1 with the free head entry: renumber from 0
          if ((num == 1) && (first == 1) && (offset == 0) && (gen == 65535) && (type == 0)) {
            // Moving the row to slot 0 and setting first to 0 lowers the loop bound by one, so the
            // following row lands in slot 1 and every later row shifts down by one.
            this.xrefEntryTable.offsetArray[num] = -1;
            first = 0;
            this.xrefEntryTable.offsetArray[0] = offset;
            this.xrefEntryTable.genArray[0] = ((short)gen);
            this.xrefEntryTable.typeArray[0] = ((byte)type);
            num = 0;
          }
        }
      }
    }
  }

  void colorMapCacheClear()
  {
    if (this.colorMapCache != null)
      this.colorMapCache.clear();
  }

  GfxImageColorMap colorMapCacheGet(int num)
  {
    // A missing entry and a collected one both return null, so callers must rebuild the map on any
    // miss.
    WeakReference reference = (WeakReference)this.colorMapCache.get(Integer.valueOf(num));
    return reference != null ? (GfxImageColorMap)reference.get() : null;
  }

  void colorMapCachePut( int num, GfxImageColorMap colorMap)
  {
    WeakReference reference = new WeakReference(colorMap);
    this.colorMapCache.put(Integer.valueOf(num), reference);
  }

  /**
   * Resolves a reference through the table. It returns null for numbers outside the table, free or
   * unset entries, a generation mismatch, or an object header that does not repeat the expected
   * number and generation.
   */
  Object fetch(PDFRef ref)
  {
    if ((ref.getNum() < 0) || (ref.getNum() >= this.xrefEntryTable.size))
    {
      return null;
    }

    XRefEntry entry = this.xrefEntryTable.get(ref.getNum());
    switch (entry.type) {
    case 1:
      if (entry.gen != ref.getGen()) {
        return null;
      }
      PDFStream stream = this.str.makeSubStream(entry.offset + this.start, false, 0, null);

      Lexer lexer = new Lexer(this, stream);
      Parser parser = new Parser(this, lexer, true);
      try {
        Object numObj = parser.getObj();
        Object genObj = parser.getObj();
        Object keyword = parser.getObj();

        // Checking the header means a wrong offset yields null, through the break, instead of
        // returning some other object.
        if ((!(numObj instanceof Integer)) || (((Integer)numObj).intValue() != ref.getNum()) || (!(genObj instanceof Integer)) || (((Integer)genObj).intValue() != ref.getGen()) || (keyword != "obj"))

          break;
        // The file key is passed only after setEncryption has run, together with the number and
        // generation of the object being read.
        return parser.getObj(this.encrypted ? this.fileKey : null, this.encAlgorithm, this.keyLength, ref.getNum(), ref.getGen());
      }
      finally
      {
        parser.close();
      }
    case 2:
      // Objects in an object stream always have generation 0; the entry's offset names the stream
      // and its gen gives the index within it.
      if (ref.getGen() != 0) {
        return null;
      }

      // Only one object stream is kept, so alternating between two streams reparses each one every
      // time.
      if ((this.objStr == null) || (this.objStr.getObjStrNum() != entry.offset))

        this.objStr = new ObjectStream(this, entry.offset);
      return this.objStr.getObject(entry.gen, ref.getNum());
    }
    return null;
  }

  Object getCatalog()
  {
    return fetch(this.root);
  }

  public Object getDocInfo() {
    return this.trailerDict.lookup("/Info");
  }

  int getNumObjects() {
    return this.xrefEntryTable.size;
  }

  Hashtable<Integer, Object> getObjCache() {
    return this.objCache;
  }

  /**
   * Reads up to 1024 characters after positioning the stream with setPos(1024, -1), finds the last
   * "startxref" among them, and parses the token after it as the offset of the newest xref
   * section. Returns 0 when the keyword is absent.
   */
  int getStartXref() {
    StringBuffer buffer = new StringBuffer(1024);
    this.str.setPos(1024, -1);
    for (int i = 0; i < 1024; i++) {
      int c = this.str.getChar();
      if (c == -1) break;
      buffer.append((char)c);
    }

    String tail = buffer.toString();
    // use the last "startxref" found
    int index;
    for (index = tail.indexOf("startxref"); index >= 0; )
    {
      // Each search resumes 9 characters on, past the keyword, so the loop stops on the last
      // match.
      int next = tail.indexOf("startxref", index + 9);
      if (next < 0) break;
      index = next;
    }
    if (index < 0) {
      return 0;
    }
    // Skips whitespace, then takes the characters up to the next whitespace as the number.
    for (index += 9; (index < tail.length()) && (Lexer.isSpace(tail.charAt(index))); index++);
    int end;
    for (end = index + 1; (end < tail.length()) && (!Lexer.isSpace(tail.charAt(end))); end++);
    this.lastXRefPos = Integer.parseInt(tail.substring(index, end));
    return this.lastXRefPos;
  }

  /**
   * Returns the first recorded endstream position at or after pos, or 0 when nothing was recorded
   * or pos lies beyond the last one.
   */
  int getStreamEnd(int pos)
  {
    int streamEnd = 0;
    if ((this.streamEnds != null) && (!this.streamEnds.isEmpty()) && (pos <= ((Integer)this.streamEnds.lastElement()).intValue()))

    {
      // binary search for the first stream end at or after pos
      int low = -1;
      // The search keeps streamEnds[low] < pos <= streamEnds[high], with low -1 standing below
      // every entry. For example, ends 100, 500 and 900 with pos 450 narrow to high 1 and return
      // 500.
      int high = this.streamEnds.size() - 1;
      while (high - low > 1) {
        int mid = (low + high) / 2;
        if (pos <= ((Integer)this.streamEnds.get(mid)).intValue())
          high = mid;
        else {
          low = mid;
        }
      }
      streamEnd = ((Integer)this.streamEnds.get(high)).intValue();
    }
    return streamEnd;
  }

  PDFDict getTrailerDict() {
    return this.trailerDict;
  }

  void objCacheClear() {
    if (this.objCache != null)
      this.objCache.clear();
  }

  Object objCacheGet(int num)
  {
    WeakReference reference = (WeakReference)this.objCache.get(Integer.valueOf(num));
    return reference != null ? reference.get() : null;
  }

  void objCachePut(int num, Object obj)
  {
    WeakReference reference = new WeakReference(obj);
    this.objCache.put(Integer.valueOf(num), reference);
  }

  /**
   * A valid owner password grants copying unless the caller asks to ignore it; otherwise bit 0x10
   * of the flags decides, and bit 0x4 does the same for printing.
   */
  boolean okToCopy(boolean ignoreOwnerPassword) {
    return ((!ignoreOwnerPassword) && (this.ownerPasswordOk)) || ((this.permFlags & 0x10) != 0);
  }

  boolean okToPrint(boolean ignoreOwnerPassword) {
    return ((!ignoreOwnerPassword) && (this.ownerPasswordOk)) || ((this.permFlags & 0x4) != 0);
  }

  /**
   * Marks the document as encrypted, so every later fetch passes the file key to the parser. The
   * key length is capped at 16 to fit fileKey; for example, keyLength 32 copies only the first 16
   * bytes.
   */
  void setEncryption(int permFlags, boolean ownerPasswordOk, byte[] key, int keyLength, int encVersion, int encAlgorithm)
  {
    this.encrypted = true;
    this.permFlags = permFlags;
    this.ownerPasswordOk = ownerPasswordOk;
    if (keyLength <= 16)
      this.keyLength = keyLength;
    else {
      this.keyLength = 16;
    }
    for (int i = 0; i < this.keyLength; i++)
      this.fileKey[i] = key[i];
    this.encVersion = encVersion;
    this.encAlgorithm = encAlgorithm;
  }
}
