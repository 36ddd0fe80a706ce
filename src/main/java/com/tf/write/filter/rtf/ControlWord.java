package com.tf.write.filter.rtf;

import java.util.HashMap;

/**
 * An RTF control word: its name and the key the destinations switch on.
 * Unknown words get no key; the reader hands them on with key -1.
 */
public final class ControlWord
{
    // keys the body destination tests (Doc_Body)
    public static final int ANNOTATION = 65;
    public static final int ATNAUTHOR = 77;
    public static final int ATNID = 80;
    public static final int ATRFEND = 84;
    public static final int ATRFSTART = 85;
    public static final int CHFTN = 200;
    public static final int FOOTNOTE = 483;
    public static final int SECT = 1050;
    public static final int SECTD = 1051;
    public static final int XE = 1382;

    // character formatting
    public static final int B = 2001, I = 2002, UL = 2003, ULNONE = 2004, ULD = 2005, ULDB = 2006,
        ULW = 2007, STRIKE = 2008, F = 2009, FS = 2010, CF = 2011, PLAIN = 2012;
    // paragraph formatting
    public static final int PARD = 2020, QL = 2021, QC = 2022, QR = 2023, QJ = 2024, LI = 2025,
        RI = 2026, FI = 2027, SB = 2028, SA = 2029;
    // special characters and breaks
    public static final int PAR = 2040, LINE = 2041, TAB = 2042, PAGE = 2043, CELL = 2044,
        ROW = 2045, EMDASH = 2046, ENDASH = 2047, BULLET = 2048, LQUOTE = 2049, RQUOTE = 2050,
        LDBLQUOTE = 2051, RDBLQUOTE = 2052, EMSPACE = 2053, ENSPACE = 2054;
    // code pages and unicode
    public static final int ANSI = 2060, MAC = 2061, PC = 2062, PCA = 2063, ANSICPG = 2064,
        UC = 2065, U = 2066, BIN = 2067, DEFF = 2068;
    // font and colour tables
    public static final int FONTTBL = 2080, COLORTBL = 2081, FCHARSET = 2082, RED = 2083,
        GREEN = 2084, BLUE = 2085;
    // destinations whose content is skipped
    public static final int IGNORED_DESTINATION = 2100;
    // tables and pictures
    public static final int TROWD = 2110, CELLX = 2111, INTBL = 2112, PICT = 2113, SHPPICT = 2114,
        PNGBLIP = 2115, JPEGBLIP = 2116, PICW = 2117, PICH = 2118, PICWGOAL = 2119, PICHGOAL = 2120,
        PICSCALEX = 2121, PICSCALEY = 2122, CLCBPAT = 2123;
    // lists: the list table, the list override table and a paragraph's list
    public static final int LISTTABLE = 2130, LISTOVERRIDETABLE = 2131, LIST = 2132, LISTLEVEL = 2133,
        LEVELNFC = 2134, LEVELSTARTAT = 2135, LEVELFOLLOW = 2136, LEVELTEXT = 2137, LISTID = 2138,
        LS = 2140, ILVL = 2141, LISTTEXT = 2142;
    // the page: width, height, left, right, top and bottom margins, in this order
    public static final int PAPERW = 2150, PAPERH = 2151, MARGL = 2152, MARGR = 2153, MARGT = 2154, MARGB = 2155;

    private static final HashMap<String, ControlWord> TABLE = new HashMap<String, ControlWord>();

    static
    {
        add("annotation", ANNOTATION); add("atnauthor", ATNAUTHOR); add("atnid", ATNID);
        add("atrfend", ATRFEND); add("atrfstart", ATRFSTART); add("chftn", CHFTN);
        add("footnote", FOOTNOTE); add("sect", SECT); add("sectd", SECTD); add("xe", XE);
        add("b", B); add("i", I); add("ul", UL); add("ulnone", ULNONE); add("uld", ULD);
        add("uldb", ULDB); add("ulw", ULW); add("strike", STRIKE); add("f", F); add("fs", FS);
        add("cf", CF); add("plain", PLAIN);
        add("pard", PARD); add("ql", QL); add("qc", QC); add("qr", QR); add("qj", QJ);
        add("li", LI); add("ri", RI); add("fi", FI); add("sb", SB); add("sa", SA);
        add("par", PAR); add("line", LINE); add("tab", TAB); add("page", PAGE); add("cell", CELL);
        add("row", ROW); add("emdash", EMDASH); add("endash", ENDASH); add("bullet", BULLET);
        add("lquote", LQUOTE); add("rquote", RQUOTE); add("ldblquote", LDBLQUOTE);
        add("rdblquote", RDBLQUOTE); add("emspace", EMSPACE); add("enspace", ENSPACE);
        add("ansi", ANSI); add("mac", MAC); add("pc", PC); add("pca", PCA); add("ansicpg", ANSICPG);
        add("uc", UC); add("u", U); add("bin", BIN); add("deff", DEFF);
        add("fonttbl", FONTTBL); add("colortbl", COLORTBL); add("fcharset", FCHARSET);
        add("red", RED); add("green", GREEN); add("blue", BLUE);
        add("trowd", TROWD); add("cellx", CELLX); add("intbl", INTBL); add("pict", PICT);
        add("shppict", SHPPICT); add("pngblip", PNGBLIP); add("jpegblip", JPEGBLIP); add("picw", PICW);
        add("pich", PICH); add("picwgoal", PICWGOAL); add("pichgoal", PICHGOAL);
        add("picscalex", PICSCALEX); add("picscaley", PICSCALEY); add("clcbpat", CLCBPAT);
        add("listtable", LISTTABLE); add("listoverridetable", LISTOVERRIDETABLE); add("list", LIST);
        add("listlevel", LISTLEVEL); add("levelnfc", LEVELNFC); add("levelstartat", LEVELSTARTAT);
        add("levelfollow", LEVELFOLLOW); add("leveltext", LEVELTEXT); add("listid", LISTID);
        add("ls", LS); add("ilvl", ILVL); add("listtext", LISTTEXT);
        add("paperw", PAPERW); add("paperh", PAPERH); add("margl", MARGL); add("margr", MARGR);
        add("margt", MARGT); add("margb", MARGB);
        String[] ignored = { "info", "stylesheet", "revtbl",
            "shp", "shpinst", "nonshppict", "object", "fldinst", "header", "headerl",
            "headerr", "headerf", "footer", "footerl", "footerr", "footerf", "ftnsep",
            "ftnsepc", "ftncn", "aftnsep", "aftnsepc", "aftncn", "filetbl", "rsidtbl",
            "pgdsctbl", "xmlnstbl", "template", "txe" };
        for (String name : ignored)
        {
            add(name, IGNORED_DESTINATION);
        }
    }

    private static void add(String name, int key)
    {
        TABLE.put(name, new ControlWord(name, key));
    }

    /**
     * Returns the control word of the given name; an unknown name gets key -1.
     * 
     * @param name the name without backslash and parameter
     * @return the control word
     */
    public static ControlWord get(String name)
    {
        ControlWord word = TABLE.get(name);
        return word != null ? word : new ControlWord(name, -1);
    }

    private final String name;
    private final int key;

    private ControlWord(String name, int key)
    {
        this.name = name;
        this.key = key;
    }

    public String getName()
    {
        return name;
    }

    public int getKey()
    {
        return key;
    }

    @Override
    public String toString()
    {
        return "\\" + name;
    }
}
