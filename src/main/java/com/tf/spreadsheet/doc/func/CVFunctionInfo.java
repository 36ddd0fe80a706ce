package com.tf.spreadsheet.doc.func;

public class CVFunctionInfo {

    public static final byte TYPE_BASIC = 0;
    public static final byte TYPE_STANDARD = 1;
    public static final byte TYPE_EXTENDED = 2;
    
    /**
     * Indexed by type. The TYPE_ constants cover 0 to 2, and "auto" at index 3 has no constant
     * here.
     */
    private static final String[] TYPES = new String[] {
        "basic",
        "standard",
        "extended",
        "auto"
    };
    
    /**
     * Indexed by category. A negative category means none, and getPackage then leaves that segment
     * out.
     */
    private static final String[] CATEGORIES = new String[] {
        "date",
        "database",
        "eng",
        "financial",
        "info",
        "logical",
        "lookup",
        "math",
        "statistical",
        "text",
        "cube",
        "addin"
    };
    
    private byte type;
    private byte category;
    /**
     * Kept as text and compared as a string; order "13" is treated specially in getPackage.
     */
    private String order;
    private String name;
    private String localedName;
    private byte min;
    private short max;
    private boolean support;
    private boolean visible;
    private int blockStart;
    private int blockCount;

    private Function function;

    /**
     * creates CVFunctionInfo object
     * 
     * @param type
     * @param category
     * @param order
     * @param name
     * @param min
     * @param max
     * @param support
     * @param visible
     * @param blockStart
     * @param blockCount
     */
    public CVFunctionInfo(byte type, byte category, String order, String name, byte min, short max, boolean support, boolean visible, int blockStart, int blockCount) {
        this.type = type;
        this.category = category;
        this.order = order;
        this.name = name;
        this.min = min;
        this.max = max;
        this.support = support;
        this.visible = visible;
        this.blockStart = blockStart;
        this.blockCount = blockCount;
    }
    
    /**
     * return name
     * 
     * @return name
     */
    public String getName() {
        // A localised name, once set, replaces the default name. getDefaultName always returns the
        // original.
        return (localedName != null) ? localedName : name;
    }

    /**
     * sets localedName
     * 
     */
    public void setLocaledName(String localedName) {
        this.localedName = localedName;
    }
    
    /**
     * return type
     * 
     * @return type
     */
    public byte getType() {
        return type;
    }
    
    /**
     * return category
     * 
     * @return category
     */
    public byte getCategory() {
        return category;
    }

    /**
     * return order
     * 
     * @return order
     */
    public String getOrder() {
        return order;
    }

    /**
     * return default definition name
     * 
     * @return defaultName
     */
    public String getDefaultName() {
        return name;
    }

    /**
     * return min
     * 
     * @return min
     */
    public byte getMin() {
        return min;
    }

    /**
     * return max
     * 
     * @return max
     */
    public short getMax() {
        return max;
    }

    /**
     * @return Returns the support.
     */
    public boolean isSupport() {
        return support;
    }

    /**
     * @param support The support to set.
     */
    public void setSupport(boolean support) {
        this.support = support;
    }

    /**
     * return visible
     * 
     * @return visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * return blockStart
     * 
     * @return blockStart
     */
    public int getBlockStart() {
        return blockStart;
    }

    /**
     * return blockCount
     * 
     * @return blockCount
     */
    public int getBlockCount() {
        return blockCount;
    }
    
    /**
     * return function
     * 
     * @return function
     */
    public Function getFunction() {
        return function;
    }

    /**
     * sets function
     * 
     */
    public void setFunction(Function function) {
        this.function = function;
    }

    public String getPackage() {
        String defaultName;
        
        // Order "13" always uses "CURRENCY", whatever the function's name.
        if (getOrder().equals("13")) {
            defaultName = "CURRENCY";
        } else {
            defaultName = getDefaultName();
        }
            
        
        // drop the first dot from the name
        int i = defaultName.indexOf('.');
        // Only the first dot is removed: "A.B.C" becomes "AB.C".
        if (i > -1) {
            defaultName = defaultName.substring(0,i) + defaultName.substring(i+1);    
        }
        StringBuilder sb = new StringBuilder();
        // Type 1, category 7 and name "SUM" give "standard.math.SUM". A type or category outside
        // the arrays throws ArrayIndexOutOfBoundsException.
        sb.append(TYPES[this.getType()]).append('.');
        if (getCategory() > -1) {
            sb.append(CATEGORIES[this.getCategory()]).append('.');
        }
        sb.append(defaultName);
        return sb.toString();
    }
}
