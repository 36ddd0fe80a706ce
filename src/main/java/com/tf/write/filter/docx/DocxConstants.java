/*
 * Holds the Office Open XML relationship type URIs and part content types that the DOCX filter
 * uses, as public static fields. A static initializer fills them once, when the class loads.
 * init() builds every URI and ST_ContentType inside one try block guarded by the initialized flag.
 * Because the JVM finishes class initialization before another class can read a static field,
 * readers see the assigned values rather than null whenever init() completed. The class is
 * abstract and has only static members, so its constants are read through the class name.
 */
package com.tf.write.filter.docx;

import com.tf.common.openxml.types.ST_ContentType;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Every member is static and the class cannot be instantiated directly, so callers use it only as
 * a namespace for the constants below.
 */
public abstract class DocxConstants {

    public static int DUMMY = 1;
    
    /** relationship for document. */
    public static URI TYPE_DOCUMENT;
    
    /** relationship for stylesheet. */
    public static URI TYPE_STYLES;
    
    /** relationship for theme. */
    public static URI TYPE_THEME;
    
    /** relationship for header. */
    public static URI TYPE_HEADER;
    
    /** relationship for footer. */
    public static URI TYPE_FOOTER;
    
    /** relationship for settings. */
    public static URI TYPE_SETTINGS;
    
    /** relationship for endnotes. */
    public static URI TYPE_ENDNOTES;
    
    /** relationship for footnotes. */
    public static URI TYPE_FOOTNOTES;
    
    /** relationship for numbering. */
    public static URI TYPE_NUMBERING;

    /** relationship for hyperlink. */
    public static URI TYPE_HYPERLINK;
    
    /** relationship for image. */
    public static URI TYPE_IMAGE;
    
    /** relationship for web settings. */
    public static URI TYPE_WEB_SETTINGS;
    
    /** relationship for comments. */
    public static URI TYPE_COMMENTS;
    
    /** relationship for attached template. */
    public static URI TYPE_ATTACHED_TEMPLATE;
    /** relationship for font table. */
    public static URI TYPE_FONT_TABLE;
    
    /** content type for document. */
	public static ST_ContentType CONTENT_DOCUMENT;
	
	/** content type for stylesheet. */
	public static ST_ContentType CONTENT_STYLES;
	
	/** content type for theme. */
	public static ST_ContentType CONTENT_THEME;
	
	/** content type for header. */
	public static ST_ContentType CONTENT_HEADER;
	
	/** content type for footer. */
	public static ST_ContentType CONTENT_FOOTER;
	
	/** content type for settings. */
	public static ST_ContentType CONTENT_SETTINGS;
	
	/** content type for endnotes. */
	public static ST_ContentType CONTENT_ENDNOTES;
	
	/** content type for footnotes. */
	public static ST_ContentType CONTENT_FOOTNOTES;
	
	/** content type for numbering. */
	public static ST_ContentType CONTENT_NUMBERING;
	
	/** content type for web settings. */
	public static ST_ContentType CONTENT_WEB_SETTINGS;
	
	/** content type for comments. */
	public static ST_ContentType CONTENT_COMMENTS;
	
    /** content type for font table. */
    public static ST_ContentType CONTENT_FONT_TABLE;
	
	/** content type for gif. */
	public static ST_ContentType CONTENT_IMAGE_GIF;
	
	/** content type for jpeg. */
	public static ST_ContentType CONTENT_IMAGE_JPEG;
	
	/** content type for emf. */
    public static ST_ContentType CONTENT_IMAGE_EMF;
	
	/** content type for wmf. */
    public static ST_ContentType CONTENT_IMAGE_WMF;
	
	/** content type for bmp. */
    public static ST_ContentType CONTENT_IMAGE_BMP;
	
	/** content type for png. */
    public static ST_ContentType CONTENT_IMAGE_PNG;
    
    /** content type for pict. */
    public static ST_ContentType CONTENT_IMAGE_PICT;
    
    /** content type for tiff. */
    public static ST_ContentType CONTENT_IMAGE_TIFF;
    

    static {
        // Runs during class initialization, so these fields are assigned before any other class
        // can read them, unless init() hit an exception.
        init();
    }

    private static boolean initialized = false;
    
    /**
     * The synchronized modifier and the initialized check keep two threads from assigning the
     * fields at once. All assignments share one try block, so if a URI were rejected, the catch
     * would print the trace and that field and every field after it would stay null.
     */
    private static synchronized void init() {
        if (initialized == false) {
            try {
                // Relationship type URIs name what a target part is, as recorded in a package's
                // relationship entries. Each literal here is an absolute URI with the same prefix
                // and differs only in its last path segment.
                TYPE_DOCUMENT      = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
                TYPE_STYLES        = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
                TYPE_THEME         = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
                TYPE_HEADER        = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/header");
                TYPE_FOOTER        = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/footer");
                TYPE_SETTINGS      = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/settings");
                TYPE_ENDNOTES      = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/endnotes");
                TYPE_FOOTNOTES     = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/footnotes");
                TYPE_NUMBERING     = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/numbering");
                TYPE_HYPERLINK     = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink");
                TYPE_IMAGE         = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
                TYPE_WEB_SETTINGS  = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/webSettings");
                TYPE_COMMENTS      = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
                TYPE_ATTACHED_TEMPLATE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/attachedTemplate");
                TYPE_FONT_TABLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/fontTable");
                
                // Content types are the MIME strings a package declares for each part. The
                // wordprocessingml ones end in +xml because those parts hold XML, and the theme
                // type sits outside the wordprocessingml family.
                CONTENT_DOCUMENT   = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml");
                CONTENT_STYLES     = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml");
                CONTENT_THEME      = new ST_ContentType("application/vnd.openxmlformats-officedocument.theme+xml");
                CONTENT_HEADER     = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml");
                CONTENT_FOOTER     = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.footer+xml");
                CONTENT_SETTINGS   = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml");
                CONTENT_ENDNOTES   = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.endnotes+xml");
                CONTENT_FOOTNOTES  = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.footnotes+xml");
                CONTENT_NUMBERING  = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.numbering+xml");
                CONTENT_WEB_SETTINGS  = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.webSettings+xml");
                CONTENT_COMMENTS   = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml");
                CONTENT_FONT_TABLE   = new ST_ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml");
                
                // Image content types carry no +xml suffix because they label binary image parts.
                // EMF uses the x- prefixed form, while the others use plain image/ names.
                CONTENT_IMAGE_GIF  = new ST_ContentType("image/gif");
                CONTENT_IMAGE_JPEG = new ST_ContentType("image/jpeg");
                CONTENT_IMAGE_WMF  = new ST_ContentType("image/wmf");
                CONTENT_IMAGE_BMP  = new ST_ContentType("image/bmp");
                CONTENT_IMAGE_PNG  = new ST_ContentType("image/png");
                CONTENT_IMAGE_EMF  = new ST_ContentType("image/x-emf");
                CONTENT_IMAGE_PICT  = new ST_ContentType("image/pict");
                CONTENT_IMAGE_TIFF = new ST_ContentType("image/tiff");
                
                // Reached only when every constructor above returned without throwing, so a true
                // value means no field assigned in this block is null.
                initialized = true;
            } catch (URISyntaxException e) {
                // shouldn't reach here
                e.printStackTrace();
            }
        }
    }
}
