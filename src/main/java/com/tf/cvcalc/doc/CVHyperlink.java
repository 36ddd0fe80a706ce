/*
 * Describes a hyperlink attached to a cell range, using the int option as a bit set that records
 * which optional parts are present: description, text mark, target frame, link, UNC path and
 * absolute path. The string setters also set the matching bit, so option and the stored fields
 * stay in step. clone reads those bits to decide what to copy. For the link target it checks the
 * UNC bit first, then the isURLNotLocal flag, and otherwise treats the link as a short plus
 * extended file path.
 */
package com.tf.cvcalc.doc;

public class CVHyperlink {
	
	public static int EXIST_LINK = (1 << 0);
	
	/** 절대 경로 여부 플래그 */
	public static int ABSOLUTE_PATH = (1 << 1);
	/**
	 * Spans two bits, bit 2 and bit 4, giving 0x14, so isExistDescription needs both to be set.
	 * For example, an option of 0x04 alone reads as false.
	 */
	public static int EXIST_DESCRIPTION = (1 << 2) | (1 << 4);
    public static int EXIST_TEXTMARK = (1 << 3);
    public static int EXIST_TARGETFRAME = (1 << 7);
    public static int EXIST_UNCPATH = (1 << 8);
	
	public static byte[] STDLINK_ID = { (byte)0xD0, (byte)0xC9, (byte)0xEA, 0x79, (byte)0xF9, (byte)0xBA, (byte)0xCE, 0x11, (byte)0x8C, (byte)0x82, 0x00, (byte)0xAA, 0x00, 0x4B, (byte)0xA9, 0x0B };
    public static byte[] URL_ID =  { (byte)0xE0, (byte)0xC9, (byte)0xEA, 0x79, (byte)0xF9, (byte)0xBA, (byte)0xCE, 0x11, (byte)0x8C, (byte)0x82, 0x00, (byte)0xAA, 0x00, 0x4B, (byte)0xA9, 0x0B };
    public static byte[] FILE_ID = { 0x03, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x46 };
    
    public static int UNKNOWN_VALUE_1 = 2;
    public static byte[] UNKNOWN_VALUE_2 = {
        (byte)0xFF, (byte)0xFF, (byte)0xAD, (byte)0xDE, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    private CVRange range;
    private int option;
    private String description;
    private String textMark;
    private String targetFrame;
    
    private String screenTip;
    
    /**
     * Read by clone only when the UNC bit is clear and isURLNotLocal is true.
     */
    private String URLString;
    private boolean isURLNotLocal;
    
    private String UNCString;
    /**
     * The short path, its directory-level count and the extended path together form the local-file
     * form of the link.
     */
    private String shortFilePath;
    private int countOfDirLevel;
    private String extendFilePath;
    
	/**
	 * 생성자
	 * @param range
	 * @param option
	 */
	public CVHyperlink(CVRange range, int option) {
		// Only the range and option are stored, so the bits passed in here decide which fields
		// clone copies later.
		this.range = range;
		this.option = option;
	}

    /**
     * The range is cloned, but the strings are passed as they are to the setters. Those setters
     * set their bits again, which already match the copied option.
     */
    public Object clone() {
        CVHyperlink hlink = new CVHyperlink( (CVRange)range.clone(), option );
        if( isExistDescription() ) {
            hlink.setDescription( description );
        }
        if( isExistTargetFrame() ) {
            hlink.setTargetFrame( targetFrame );
        }
        if( isExistTextMark() ) {
            hlink.setTextMark( textMark );
        }
        // The UNC path takes precedence. A link whose UNC bit and URL flag are both set is copied
        // as a UNC path.
        if( isExistLink() ) {
            if( isExistUNCPath() ) {
                hlink.setUNCPath( UNCString );
            } else if( isURLNotLocal() ) {
                hlink.setURL( URLString );
            } else {
                hlink.setShortFilePath( countOfDirLevel, shortFilePath );
                hlink.setExtendFilePath( extendFilePath );
            }
        }
        return hlink;
    }

	/**
	 * Equality compares only the ranges. Two links to different targets over the same range are
	 * equal.
	 */
	public boolean equals(Object obj) {
		CVHyperlink hlink2 = (CVHyperlink) obj;
		return range.equals(hlink2.getRange());
	}

	public CVRange getRange() {
		return range;
	}
    
    /**
     * Each isExist check masks option with its flag and requires every bit of that flag to be set.
     */
    public boolean isExistDescription() {
        return ( option & EXIST_DESCRIPTION ) == EXIST_DESCRIPTION;
    }
    
    public boolean isExistLink() {
        return ( option & EXIST_LINK ) == EXIST_LINK;
    }

    public boolean isExistTargetFrame() {
        return ( option & EXIST_TARGETFRAME ) == EXIST_TARGETFRAME;
    }
    
    public boolean isExistTextMark() {
        return ( option & EXIST_TEXTMARK ) == EXIST_TEXTMARK;
    }
    
    public boolean isExistUNCPath() {
        return ( option & EXIST_UNCPATH ) == EXIST_UNCPATH;
    } 
    
    public boolean isURLNotLocal() {
        return isURLNotLocal;
    } 
       
    public void setDescription(String des) {
        setExistDescription( true );
        description = des;
    }
    
    public void setExistDescription( boolean isExist ) {
        if( isExist ) {
            option |= EXIST_DESCRIPTION;
        } else {
            option &= ~EXIST_DESCRIPTION;
        }
    }

    public void setExistLink( boolean isExist ) {
        if( isExist ) {
            option |= EXIST_LINK;
        } else {
            option &= ~EXIST_LINK;
        }
    }

    public void setExistTextMark( boolean isExist ) {
        if( isExist ) {
            option |= EXIST_TEXTMARK;
        } else {
            option &= ~EXIST_TEXTMARK;
        }
    }
    
    /**
     * Marks a link as present and clears the URL flag, so clone takes the file branch unless the
     * UNC bit is set.
     */
    public void setExtendFilePath( String extendedFilePathName ) {
        setExistLink( true );
        setURLNotLocal( false );
        extendFilePath = extendedFilePathName;
    }
    
    public void setScreenTip( String screenTip ) {
        this.screenTip = screenTip;
    }

    public void setShortFilePath( int countOfDirectoryLevel, 
                                  String shortFilePathName ) {
        setExistLink( true );
        setURLNotLocal( false );
        countOfDirLevel = countOfDirectoryLevel;
        shortFilePath = shortFilePathName;
    }

    /**
     * Stores the frame without touching option. clone copies it only if EXIST_TARGETFRAME was
     * already in the option given to the constructor.
     */
    public void setTargetFrame( String targetF ) {
        targetFrame = targetF;
    }

    public void setTextMark( String textm ) {
        setExistTextMark( true );
        textMark = textm;
    }
    
    /**
     * Sets both the link bit and the UNC bit but leaves isURLNotLocal as it is. That flag does not
     * matter to clone once the UNC bit is on.
     */
    public void setUNCPath( String link ) {
        setExistLink( true );
        setUNCPath( true );
        UNCString = link;
    }
    
    public void setUNCPath( boolean isExist ) {
        if( isExist ) {
            option |= EXIST_UNCPATH;
        } else {
            option &= ~EXIST_UNCPATH;
        }
    }

    /**
     * Does not clear the UNC bit, so a link that had a UNC path set earlier is still cloned as a
     * UNC path.
     */
    public void setURL( String link ) {
        setExistLink( true );
        setURLNotLocal( true );
        URLString = link;
    }

    public void setURLNotLocal( boolean isURL ) {
        isURLNotLocal = isURL;
    }


    /** Sets or clears the absolute path flag of the link. */
    public void setAbsolutePath(boolean isAbsolute) {
        // Toggles only bit 1 and leaves every other flag unchanged.
        if (isAbsolute) {
            option |= ABSOLUTE_PATH;
        } else {
            option &= ~ABSOLUTE_PATH;
        }
    }

    public boolean isAbsolutePath() {
        return (option & ABSOLUTE_PATH) == ABSOLUTE_PATH;
    }
}
