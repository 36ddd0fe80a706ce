/*
 * Turns the RTF body into one WordprocessingML 2003 document string. Text gathers in the
 * destination's buffer and is flushed into a w:r in runs, with the formatting in props, whenever a
 * control word or group boundary arrives. \par moves runs into a w:p, which goes to the cell
 * buffer inside a table and to body otherwise. \cell and \row collect finished cells and rows, and
 * the table goes into body when the next paragraph outside a table, or close, arrives. The nested
 * Lists and Picture destinations write into lists and runs, and getXml wraps lists, body and the
 * page settings.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;

/**
 * Body destination of the RTF reader: text with its paragraph and character formatting, tables
 * and PNG or JPEG pictures, written as WordprocessingML 2003 (w:p, w:pPr, w:r, w:rPr, w:t, w:tbl,
 * w:pict). Character and paragraph formatting are kept per group, as RTF scopes them.
 */
public class WordMLBody extends Destination
{
    /** formatting in effect; a copy is pushed at each group */
    private static class Props implements Cloneable
    {
        boolean bold, italic, strike;
        String underline;
        /**
         * font and color -1 mean none. \fs size is in half-points, as w:sz is, and a size of 0
         * writes no w:sz.
         */
        int font = -1, size, color = -1;
        String jc;
        /**
         * Indents and spacing are in twips; an ls of 0 means the paragraph is in no list.
         */
        int left, right, firstLine, before, after, ls, ilvl;
        boolean intbl;

        /**
         * A field-by-field clone is enough here, because every field is a primitive or an
         * immutable String.
         */
        Props copy()
        {
            try
            {
                return (Props) clone();
            }
            catch (CloneNotSupportedException e)
            {
                throw new InternalError();
            }
        }

        /**
         * Character formatting as after \plain; the paragraph fields are left untouched.
         */
        void plain()
        {
            bold = italic = strike = false;
            underline = null;
            font = -1;
            size = 0;
            color = -1;
        }

        /**
         * Paragraph formatting as after \pard, including intbl. A paragraph that follows without a
         * new \intbl goes to body.
         */
        void pard()
        {
            jc = null;
            left = right = firstLine = before = after = ls = ilvl = 0;
            intbl = false;
        }
    }

    private Props props = new Props();

    /**
     * One saved Props per open group, restored in reverse order as each group ends.
     */
    private java.util.Stack<Props> saved = new java.util.Stack<Props>();

    /** runs of the open paragraph */
    private StringBuilder runs = new StringBuilder();

    /**
     * Finished paragraphs and tables outside any table cell; getXml writes this as the content of
     * w:body.
     */
    private StringBuilder body = new StringBuilder();

    /** paragraphs of the open cell, the cells of the open row */
    private StringBuilder cell = new StringBuilder();

    /**
     * Each entry holds a cell's paragraphs until endRow prefixes it with the cell's shading and
     * </w:tcPr>.
     */
    private java.util.ArrayList<String> cells = new java.util.ArrayList<String>();

    /** right edges of the row's cells in twips (\cellxN), and their shading (\clcbpatN) as w:shd */
    private java.util.ArrayList<Integer> cellx = new java.util.ArrayList<Integer>();

    private java.util.ArrayList<String> cellShd = new java.util.ArrayList<String>();

    /**
     * Shading from the last \clcbpat, waiting for the next \cellx; empty when there is none.
     */
    private String shd = "";

    /** the rows of the open table: each row's cell edges, and its cells */
    private java.util.ArrayList<int[]> rowEdges = new java.util.ArrayList<int[]>();

    /**
     * Parallel to rowEdges, with one entry per \row, until endTable writes them.
     */
    private java.util.ArrayList<java.util.List<String>> rowCells = new java.util.ArrayList<java.util.List<String>>();

    /**
     * Count of pictures written so far; its next value numbers the next picture's name.
     */
    private int pictures;

    /** the page's width, height and left, right, top and bottom margins in twips (RTF's defaults) */
    private int[] page = { 12240, 15840, 1800, 1800, 1440, 1440 };

    /** the list table and list override table as WordML 2003 w:listDef and w:list */
    private StringBuilder lists = new StringBuilder();

    public WordMLBody(RTFReader reader)
    {
        super(reader);
    }

    /**
     * @return the document read so far as WordprocessingML 2003
     */
    public String getXml()
    {
        // Reads only lists, body and page. Runs not yet ended by a paragraph, and rows not yet
        // written by endTable, appear only after close has run. The margins go from page's left,
        // right, top, bottom order into the attributes of w:pgMar.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
            + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\""
            + " xmlns:v=\"urn:schemas-microsoft-com:vml\">"
            + (lists.length() > 0 ? "<w:lists>" + lists + "</w:lists>" : "") + "<w:body>" + body
            + "<w:sectPr><w:pgSz w:w=\"" + page[0] + "\" w:h=\"" + page[1] + "\"/><w:pgMar w:top=\"" + page[4]
            + "\" w:right=\"" + page[3] + "\" w:bottom=\"" + page[5] + "\" w:left=\"" + page[2] + "\"/></w:sectPr></w:body></w:wordDocument>";
    }

    @Override
    public void begingroup()
    {
        // Text before the brace is flushed first, so it keeps the formatting the group may change;
        // the pushed copy is what endgroup restores.
        flushRun();
        saved.push(props.copy());
    }

    @Override
    public void endgroup()
    {
        // Flushing before the pop gives the text at the group's end the group's own formatting. A
        // closing brace with nothing saved keeps the current props.
        flushRun();
        if (!saved.isEmpty())
        {
            props = saved.pop();
            // Keeps the reader's current font in step with the restored props.
            getReader().setCurrentFont(props.font);
        }
    }

    @Override
    public void close()
    {
        // The order matters: pending text becomes a run, an unfinished paragraph is ended, and
        // then any pending table is written to body.
        flushRun();
        if (runs.length() > 0)
        {
            endParagraph();
        }
        endTable();
    }

    @Override
    public boolean handleControlWord(ControlWord word)
    {
        // Without a parameter hasParam is false, so toggles such as \b count as on.
        return handle(word, false, 0);
    }

    @Override
    public boolean handleControlWord(ControlWord word, int parameter)
    {
        return handle(word, true, parameter);
    }

    private boolean handle(ControlWord word, boolean hasParam, int parameter)
    {
        // a toggle is on without a parameter and off with 0
        boolean on = !hasParam || parameter != 0;
        // These words only add a character to the text buffer, without a flush, so "a\emdash b"
        // stays one w:t with the formatting in effect.
        switch (word.getKey())
        {
            case ControlWord.EMDASH: appendText("\u2014"); return true;
            case ControlWord.ENDASH: appendText("\u2013"); return true;
            case ControlWord.BULLET: appendText("\u2022"); return true;
            case ControlWord.LQUOTE: appendText("\u2018"); return true;
            case ControlWord.RQUOTE: appendText("\u2019"); return true;
            case ControlWord.LDBLQUOTE: appendText("\u201C"); return true;
            case ControlWord.RDBLQUOTE: appendText("\u201D"); return true;
            case ControlWord.EMSPACE: appendText("\u2003"); return true;
            case ControlWord.ENSPACE: appendText("\u2002"); return true;
            default:
                break;
        }
        // Every other word flushes first, so the text read so far keeps the formatting from before
        // this word: "x\b y" gives an unbold run "x" and a bold run "y".
        flushRun();
        switch (word.getKey())
        {
            case ControlWord.PAR:
                endParagraph();
                break;
            // Ends the cell's last paragraph, which goes into cell while \intbl is on. It then
            // keeps the cell's XML and starts the next cell empty.
            case ControlWord.CELL:
                endParagraph();
                cells.add(cell.toString());
                cell.setLength(0);
                break;
            case ControlWord.ROW: endRow(); break;
            // A new row definition drops the previous row's edges and shading; character and
            // paragraph formatting are left untouched.
            case ControlWord.TROWD:
                cellx.clear();
                cellShd.clear();
                break;
            case ControlWord.CELLX:
                // Each edge is paired with the shading given since the previous \cellx, so a
                // \clcbpat must come before its \cellx.
                cellx.add(parameter);
                cellShd.add(shd);
                shd = "";
                break;
            case ControlWord.CLCBPAT:
                // When getColor gives null, the cell gets no w:shd.
                String fill = getReader().getColor(parameter);
                shd = fill != null ? "<w:shd w:val=\"clear\" w:color=\"auto\" w:fill=\"" + fill + "\"/>" : "";
                break;
            case ControlWord.INTBL: props.intbl = true; break;
            // Accepted with no effect, so the group's content is read here and a \pict inside it
            // reaches the PICT case.
            case ControlWord.SHPPICT: break;
            // Picture is an inner class: it reads the group's data and adds its run to this body's
            // runs, using the formatting in effect.
            case ControlWord.PICT: getReader().changeDestination(new Picture()); break;
            case ControlWord.LISTTABLE:
            // Both tables are read by one Lists destination, which appends to lists.
            case ControlWord.LISTOVERRIDETABLE: getReader().changeDestination(new Lists()); break;
            // the list draws its number or bullet: the text written for older readers is skipped
            case ControlWord.LISTTEXT: getReader().changeDestination(new Dst_IGNORE(getReader())); break;
            // \ls is the list override number that endParagraph writes as w:ilfo.
            case ControlWord.LS: props.ls = parameter; break;
            case ControlWord.ILVL: props.ilvl = parameter; break;
            case ControlWord.PAPERW:
            case ControlWord.PAPERH:
            case ControlWord.MARGL:
            case ControlWord.MARGR:
            case ControlWord.MARGT:
            // This relies on the keys PAPERW to MARGB being consecutive and in page's order. MARGT
            // is PAPERW + 4, so \margt1440 sets page[4], the top margin.
            case ControlWord.MARGB: page[word.getKey() - ControlWord.PAPERW] = parameter; break;
            case ControlWord.SECT:
                // Only ends the paragraph; getXml writes a single w:sectPr from the page values
                // read last.
                endParagraph();
                break;
            // The page break is its own run and carries the formatting in effect.
            case ControlWord.PAGE: addRun("<w:br w:type=\"page\"/>"); break;
            case ControlWord.FOOTNOTE:
            case ControlWord.ANNOTATION:
            case ControlWord.ATNAUTHOR:
            case ControlWord.ATNID:
            case ControlWord.XE:
                // notes, comments and index entries are not shown in the body
                getReader().changeDestination(new Dst_IGNORE(getReader()));
                break;
            case ControlWord.LINE: addRun("<w:br/>"); break;
            case ControlWord.TAB:
                addRun("<w:tab/>");
                break;
            // \b or \b1 turns bold on and \b0 turns it off; italic, strike and the underline kinds
            // work the same way.
            case ControlWord.B: props.bold = on; break;
            case ControlWord.I: props.italic = on; break;
            case ControlWord.STRIKE: props.strike = on; break;
            case ControlWord.UL: props.underline = on ? "single" : null; break;
            case ControlWord.ULD: props.underline = on ? "dotted" : null; break;
            case ControlWord.ULDB: props.underline = on ? "double" : null; break;
            case ControlWord.ULW: props.underline = on ? "words" : null; break;
            case ControlWord.ULNONE: props.underline = null; break;
            // addRun uses props.font to look up the font's name; the reader is also told the font
            // number.
            case ControlWord.F:
                props.font = parameter;
                getReader().setCurrentFont(parameter);
                break;
            case ControlWord.FS: props.size = parameter; break;
            case ControlWord.CF: props.color = parameter; break;
            case ControlWord.PLAIN:
                props.plain();
                // -1 is the no-font value that Props also starts with.
                getReader().setCurrentFont(-1);
                break;
            case ControlWord.PARD: props.pard(); break;
            case ControlWord.QL: props.jc = "left"; break;
            case ControlWord.QC: props.jc = "center"; break;
            case ControlWord.QR: props.jc = "right"; break;
            case ControlWord.QJ: props.jc = "both"; break;
            case ControlWord.LI: props.left = parameter; break;
            case ControlWord.RI: props.right = parameter; break;
            case ControlWord.FI: props.firstLine = parameter; break;
            case ControlWord.SB: props.before = parameter; break;
            case ControlWord.SA: props.after = parameter; break;
            default:
                // Unknown words return false after the flush, so the text so far has still become
                // a run.
                return false;
        }
        return true;
    }

    /** Writes the collected text as a run with the formatting in effect. */
    private void flushRun()
    {
        // The buffer is cleared before the run is written, so the same text can't be written
        // twice.
        String text = getText();
        if (text.length() > 0)
        {
            deleteText();
            addRun("<w:t>" + escape(text) + "</w:t>");
        }
    }

    private void addRun(String content)
    {
        runs.append("<w:r>");
        StringBuilder rPr = new StringBuilder();
        // A null font name writes no w:rFonts. The name is escaped because it comes from the
        // document.
        String font = getReader().getFontName(props.font);
        if (font != null)
        {
            rPr.append("<w:rFonts w:ascii=\"").append(escape(font)).append("\" w:h-ansi=\"")
                .append(escape(font)).append("\" w:fareast=\"").append(escape(font)).append("\"/>");
        }
        // The children of w:rPr follow a fixed order: fonts, bold, italic, strike, colour, size,
        // then underline.
        if (props.bold) rPr.append("<w:b/>");
        if (props.italic) rPr.append("<w:i/>");
        if (props.strike) rPr.append("<w:strike/>");
        String color = getReader().getColor(props.color);
        if (color != null) rPr.append("<w:color w:val=\"").append(color).append("\"/>");
        if (props.size > 0) rPr.append("<w:sz w:val=\"").append(props.size).append("\"/>");
        if (props.underline != null) rPr.append("<w:u w:val=\"").append(props.underline).append("\"/>");
        // A run with no formatting gets no empty w:rPr.
        if (rPr.length() > 0)
        {
            runs.append("<w:rPr>").append(rPr).append("</w:rPr>");
        }
        runs.append(content).append("</w:r>");
    }

    /** Ends the paragraph with the paragraph formatting in effect at its \par, in the cell or after the table. */
    private void endParagraph()
    {
        // This local body shadows the field: inside a table, the paragraph goes into the open
        // cell.
        StringBuilder body = props.intbl ? cell : this.body;
        if (!props.intbl)
        {
            // A paragraph outside a table first writes any pending table, so the table comes
            // before it in body.
            endTable();
        }
        body.append("<w:p>");
        StringBuilder pPr = new StringBuilder();
        // ilfo names the \ls override that Lists wrote as w:list w:ilfo, and ilvl names the level
        // within it.
        if (props.ls > 0)
        {
            pPr.append("<w:listPr><w:ilvl w:val=\"").append(props.ilvl).append("\"/><w:ilfo w:val=\"").append(props.ls).append("\"/></w:listPr>");
        }
        if (props.before != 0 || props.after != 0)
        {
            pPr.append("<w:spacing w:before=\"").append(props.before).append("\" w:after=\"").append(props.after).append("\"/>");
        }
        if (props.left != 0 || props.right != 0 || props.firstLine != 0)
        {
            pPr.append("<w:ind w:left=\"").append(props.left).append("\" w:right=\"").append(props.right).append('"');
            if (props.firstLine < 0)
            {
                pPr.append(" w:hanging=\"").append(-props.firstLine).append('"');
            }
            else
            {
                pPr.append(" w:first-line=\"").append(props.firstLine).append('"');
            }
            pPr.append("/>");
        }
        if (props.jc != null)
        {
            pPr.append("<w:jc w:val=\"").append(props.jc).append("\"/>");
        }
        if (pPr.length() > 0)
        {
            body.append("<w:pPr>").append(pPr).append("</w:pPr>");
        }
        // An empty runs buffer still gives a w:p, so every \par makes a paragraph.
        body.append(runs).append("</w:p>");
        runs.setLength(0);
    }

    /** Ends the row: its cells with their \cellx edges (a cell without one is 2000 twips wide) and the end of their w:tcPr. */
    private void endRow()
    {
        // edges[0] stays 0, so every row starts at the left edge. A cell without a \cellx ends
        // 2000 twips past the previous edge: \cellx3000\cellx5000 with three cells gives 0, 3000,
        // 5000, 7000.
        int[] edges = new int[cells.size() + 1];
        for (int i = 0; i < cells.size(); i++)
        {
            edges[i + 1] = i < cellx.size() ? cellx.get(i) : edges[i] + 2000;
        }
        rowEdges.add(edges);
        for (int i = 0; i < cells.size(); i++)
        {
            // Prefixes each cell with its shading and the end of w:tcPr, which table opens with
            // w:tcW. A cell past the end of the shading list gets no shading.
            cells.set(i, (i < cellShd.size() ? cellShd.get(i) : "") + "</w:tcPr>" + cells.get(i));
        }
        // This is a copy, because cells is cleared for the next row.
        rowCells.add(new java.util.ArrayList<String>(cells));
        cells.clear();
    }

    /** Writes the open table. */
    private void endTable()
    {
        // With no rows nothing is written; the table itself gets no table properties.
        if (!rowCells.isEmpty())
        {
            table(body, "<w:tblPr/>", rowEdges, rowCells);
            rowEdges.clear();
            rowCells.clear();
        }
    }

    /**
     * Writes a table with these properties: its grid is every cell edge of its rows, a row starts at the grid
     * column of its first edge, and each cell spans the grid columns between its edges. A cell's text begins
     * with the rest of its w:tcPr and the end of it.
     */
    public static void table(StringBuilder xml, String tblPr, java.util.List<int[]> rowEdges, java.util.List<? extends java.util.List<String>> rowCells)
    {
        // A sorted set, so an edge shared by several rows counts once.
        java.util.TreeSet<Integer> grid = new java.util.TreeSet<Integer>();
        for (int[] edges : rowEdges)
        {
            for (int x : edges)
            {
                grid.add(x);
            }
        }
        xml.append("<w:tbl>").append(tblPr).append("<w:tblGrid>");
        Integer[] cols = grid.toArray(new Integer[grid.size()]);
        // Each grid column is the gap between neighbouring edges. Rows with edges 0, 3000, 5000
        // and 0, 2000, 5000 give the grid 0, 2000, 3000, 5000 and the columns 2000, 1000, 2000.
        for (int i = 0; i + 1 < cols.length; i++)
        {
            xml.append("<w:gridCol w:w=\"").append(cols[i + 1] - cols[i]).append("\"/>");
        }
        xml.append("</w:tblGrid>");
        for (int r = 0; r < rowCells.size(); r++)
        {
            int[] e = rowEdges.get(r);
            xml.append("<w:tr>");
            // Grid edges left of the row's first edge are the columns the row skips. Rows built by
            // endRow start at 0 and skip none.
            int before = grid.headSet(e[0]).size();
            if (before > 0)
            {
                xml.append("<w:trPr><w:gridBefore w:val=\"").append(before).append("\"/></w:trPr>");
            }
            for (int i = 0; i < rowCells.get(r).size(); i++)
            {
                // Counts the grid edges from the cell's left edge, inclusive, up to its right
                // edge, exclusive: with the grid above, the cell from 0 to 3000 spans 2 columns. A
                // cell whose right edge is not past its left edge spans 1 and is written with the
                // absolute width.
                int span = e[i + 1] > e[i] ? grid.subSet(e[i], e[i + 1]).size() : 1;
                xml.append("<w:tc><w:tcPr><w:tcW w:w=\"").append(Math.abs(e[i + 1] - e[i])).append("\" w:type=\"dxa\"/>");
                if (span > 1)
                {
                    xml.append("<w:gridSpan w:val=\"").append(span).append("\"/>");
                }
                // The cell string supplies the rest of w:tcPr, its closing tag and the paragraphs.
                // The tags balance only for strings built the way endRow builds them.
                xml.append(rowCells.get(r).get(i)).append("</w:tc>");
            }
            xml.append("</w:tr>");
        }
        xml.append("</w:tbl>");
    }

    /**
     * The list table ({\list{\listlevel ...{\leveltext ...}}\listidN}: each list with its levels) and the list
     * override table ({\listoverride\listidN\lsN}: the number \lsN that paragraphs name), as w:listDef and w:list.
     */
    private class Lists extends Destination
    {
        /** groups open in this destination, and the depth of the open \list, \listlevel and \leveltext */
        private int depth, list, level, text;

        /**
         * Settings of the list and level being read; each \listlevel resets them, and start
         * defaults to 1.
         */
        private int listId, levelCount, nfc, start = 1, follow;

        /**
         * The w:lvl elements of the open \list, written into its w:listDef when the list's group
         * ends.
         */
        private StringBuilder levels = new StringBuilder();

        /**
         * The open level's \leveltext without its length character.
         */
        private String levelText = "";

        Lists()
        {
            super(WordMLBody.this.getReader());
        }

        @Override
        public void begingroup()
        {
            // Counting groups lets endgroup tell, by depth, which of \leveltext, \listlevel and
            // \list is closing. Each of them records the depth at which its word came, just after
            // its brace.
            depth++;
        }

        @Override
        public void endgroup()
        {
            if (depth == text)
            {
                // the length, then the text
                String t = getText();
                // The first character holds the text's length. \'02\'00.; gives the characters 2,
                // 0, '.' and ';', so the text is 0 followed by '.', which lvl writes as %1. A text
                // shorter than its stated length keeps what there is.
                levelText = t.isEmpty() ? "" : t.substring(1, Math.min(t.length(), t.charAt(0) + 1));
                text = 0;
            }
            else if (depth == level)
            {
                // lvl opens the w:lvl and it is closed here; levels are numbered by their position
                // in the list.
                lvl(levels, levelCount++, start, nfc, levelText, follow).append("</w:lvl>");
                level = 0;
            }
            else if (depth == list)
            {
                // The listDef is written at the list's end because \listid comes after the levels
                // inside the \list group.
                lists.append("<w:listDef w:listDefId=\"").append(listId).append("\">").append(levels).append("</w:listDef>");
                levels.setLength(0);
                list = levelCount = 0;
            }
            depth--;
        }

        @Override
        public boolean handleControlWord(ControlWord word)
        {
            // Words without a parameter are treated as having 0.
            return handleControlWord(word, 0);
        }

        @Override
        public boolean handleControlWord(ControlWord word, int parameter)
        {
            switch (word.getKey())
            {
                case ControlWord.LIST: list = depth; break;
                case ControlWord.LISTLEVEL:
                    level = depth;
                    nfc = follow = 0;
                    start = 1;
                    levelText = "";
                    break;
                case ControlWord.LEVELTEXT:
                    text = depth;
                    deleteText();
                    break;
                case ControlWord.LEVELNFC: nfc = parameter; break;
                case ControlWord.LEVELSTARTAT: start = parameter; break;
                case ControlWord.LEVELFOLLOW: follow = parameter; break;
                case ControlWord.LISTID: listId = parameter; break;
                case ControlWord.LS:
                    // Pairs the override number with the last \listid read, which inside
                    // \listoverride comes before \ls.
                    lists.append("<w:list w:ilfo=\"").append(parameter).append("\"><w:ilst w:val=\"").append(listId).append("\"/></w:list>");
                    break;
                default: return false;
            }
            return true;
        }
    }

    /**
     * A \pict group: its hex data, PNG or JPEG, becomes a run with a w:pict of the goal size
     * (\picwgoal, \pichgoal in twips, else \picw, \pich in pixels) times \picscalex, \picscaley.
     */
    private class Picture extends Destination
    {
        /**
         * png or jpg, and null until \pngblip or \jpegblip arrives; close writes nothing while it
         * is null.
         */
        private String type;

        private int width, height, goalWidth, goalHeight, scaleX = 100, scaleY = 100;

        Picture()
        {
            super(WordMLBody.this.getReader());
        }

        @Override
        public boolean handleControlWord(ControlWord word, int parameter)
        {
            switch (word.getKey())
            {
                // Pixels become twips at 15 per pixel, which is the unit of the goal sizes.
                case ControlWord.PICW: width = parameter * 15; break;
                case ControlWord.PICH: height = parameter * 15; break;
                case ControlWord.PICWGOAL: goalWidth = parameter; break;
                case ControlWord.PICHGOAL: goalHeight = parameter; break;
                case ControlWord.PICSCALEX: scaleX = parameter; break;
                case ControlWord.PICSCALEY: scaleY = parameter; break;
                default: return false;
            }
            return true;
        }

        @Override
        public boolean handleControlWord(ControlWord word)
        {
            if (word.getKey() != ControlWord.PNGBLIP && word.getKey() != ControlWord.JPEGBLIP)
            {
                return false;
            }
            type = word.getKey() == ControlWord.PNGBLIP ? "png" : "jpg";
            return true;
        }

        @Override
        public void close()
        {
            // Keeps only hex digits, so line breaks in the data vanish. An odd last digit is
            // dropped by the halving below.
            String hex = getText().replaceAll("[^0-9A-Fa-f]", "");
            if (type == null || hex.length() < 2)
            {
                return;
            }
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++)
            {
                data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            // Twips times a percentage, divided by 20 twips per point times 100: \picwgoal2880 at
            // \picscalex50 gives 2880 × 50 / 2000 = 72 pt.
            float w = (goalWidth > 0 ? goalWidth : width) * scaleX / 2000f;
            float h = (goalHeight > 0 ? goalHeight : height) * scaleY / 2000f;
            // The first picture is numbered 1; addRun gives it the body's formatting in effect.
            addRun(pict(++pictures, type, data, w, h));
        }
    }

    /**
     * Opens a list level's w:lvl, which the caller closes: its start, number format, text (characters 0 to 8 stand
     * for the number of that level) and what follows the number (1 a space, 2 nothing, else a tab).
     */
    public static StringBuilder lvl(StringBuilder xml, int ilvl, int start, int nfc, CharSequence text, int follow)
    {
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            // Characters 0 to 8 become %1 to %9, so character 1 becomes %2; every other character
            // is copied.
            t.append(text.charAt(i) < 9 ? "%" + (text.charAt(i) + 1) : String.valueOf(text.charAt(i)));
        }
        // nfc is written as the number read, and the placeholder text is escaped for the
        // attribute.
        return xml.append("<w:lvl w:ilvl=\"").append(ilvl).append("\"><w:start w:val=\"").append(start)
            .append("\"/><w:nfc w:val=\"").append(nfc).append("\"/>")
            .append(follow == 1 ? "<w:suff w:val=\"Space\"/>" : follow == 2 ? "<w:suff w:val=\"Nothing\"/>" : "")
            .append("<w:lvlText w:val=\"").append(escape(t.toString())).append("\"/>");
    }

    /** The n-th picture of a document, PNG or JPEG (ext), as a WordML 2003 picture shape of this size in points. */
    public static String pict(int n, String ext, byte[] data, float width, float height)
    {
        // The same name in w:binData and v:imagedata ties the Base64 data to the shape that shows
        // it.
        String name = "wordml://" + n + "." + ext;
        return "<w:pict><w:binData w:name=\"" + name + "\">" + java.util.Base64.getEncoder().encodeToString(data)
            + "</w:binData><v:shape id=\"_x0000_i" + (1024 + n) + "\" type=\"#_x0000_t75\" style=\"width:" + width
            + "pt;height:" + height + "pt\"><v:imagedata src=\"" + name + "\"/></v:shape></w:pict>";
    }

    /** The text as XML character data: markup characters escaped, characters XML cannot hold dropped. */
    public static String escape(String s)
    {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);
            switch (ch)
            {
                // An apostrophe is left as is, which is enough for element text and for
                // double-quoted attributes.
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default:
                    // characters XML cannot hold are dropped
                    if (ch == 0x9 || ch >= 0x20 && ch <= 0xD7FF || ch >= 0xE000 && ch <= 0xFFFD
                        || Character.isSurrogate(ch))
                    {
                        sb.append(ch);
                    }
            }
        }
        return sb.toString();
    }
}
