/*
 * Gathers the relationship-type URIs and content-type values of the presentation package format as
 * public static fields. Each field starts as null and gets its value from init, which the static
 * block calls once while the class is initialized. init makes its assignments inside one try block
 * and sets initialized only after the last one. If a URI fails to parse, the fields assigned
 * before it keep their values, the rest stay null, and the failure is only logged, so callers may
 * read null for a constant.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.openxml.types.ST_ContentType;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * <p>
 * PptxFilter에서 사용되는 상수들을 정의한 클래스이다.
 */
public abstract class PptxConstants {

    /** DIAGRAM Drawing */
    public static URI TYPE_DIAGRAMDRAWING = null;
    /**
     * These fields are declared with explicit null initializers above the static block. Static
     * initializers run in source order, so these run first and do not overwrite the values that
     * init assigns. That would no longer hold if a field declared this way were moved below the
     * block.
     */
    public static ST_ContentType CONTENT_DIAGRAMDRAWING = null;

    /** Type(Relationship Type)과 Content Type의 URI 상수 */
    public static URI TYPE_DOCUMENT = null;
    /**
     * Relationship types are held as java.net.URI values built from strings in init, while content
     * types are wrapped in ST_ContentType.
     */
    public static URI TYPE_THUMBNAIL = null;
    public static URI TYPE_PRESENTATION = null;
    public static URI TYPE_PRESPROPS = null;
    public static URI TYPE_SLIDE = null;
    public static URI TYPE_SLIDEMASTER = null;
    public static URI TYPE_TABLESTYLE = null;
    public static URI TYPE_THEME = null;
    public static URI TYPE_VIEWPROPS = null;
    public static URI TYPE_SLIDELAYOUT = null;
    public static URI TYPE_IMAGE = null;
    public static URI TYPE_THEMEOVERRIDE = null;
    public static URI TYPE_TABLE = null;
    public static URI TYPE_HYPERLINK = null;
    public static URI TYPE_VIDEO = null;
    public static URI TYPE_AUDIO = null;

    public static URI TYPE_NOTESSLIDE = null;
    public static ST_ContentType CONTENT_NOTESSLIDE = null;

    public static URI TYPE_SHAPEXML = null;
    public static ST_ContentType CONTENT_SHAPEXML = null;

    public static URI TYPE_VMLDRAWING = null;
    public static ST_ContentType CONTENT_VMLDRAWING = null;

    public static ST_ContentType CONTENT_DOCUMENT = null;
    public static ST_ContentType CONTENT_SLIDESHOW = null;
    public static ST_ContentType CONTENT_TEMPLATE = null;
    public static ST_ContentType CONTENT_CORE_PROPERTIES = null;
    public static ST_ContentType CONTENT_THUMBNAIL = null;
    public static ST_ContentType CONTENT_EXTENDED_PROPERTIES = null;
    public static ST_ContentType CONTENT_PRESPROPS = null;
    public static ST_ContentType CONTENT_SLIDE = null;
    public static ST_ContentType CONTENT_SLIDEMASTER = null;
    public static ST_ContentType CONTENT_TABLESTYLES = null;
    public static ST_ContentType CONTENT_THEME = null;
    public static ST_ContentType CONTENT_THEMEMANAGER = null;
    public static ST_ContentType CONTENT_VIEWPROPS = null;
    public static ST_ContentType CONTENT_SLIDELAYOUT = null;
    /**
     * Image and audio content types use plain MIME strings, unlike the vendor-specific +xml types
     * listed above.
     */
    public static ST_ContentType CONTENT_IMAGE_GIF = null;
    public static ST_ContentType CONTENT_IMAGE_JPEG = null;
    public static ST_ContentType CONTENT_IMAGE_WMF = null;
    public static ST_ContentType CONTENT_IMAGE_BMP = null;
    public static ST_ContentType CONTENT_IMAGE_PNG = null;
    public static ST_ContentType CONTENT_IMAGE_EMF = null;
    public static ST_ContentType CONTENT_IMAGE_PICT = null;
    public static ST_ContentType CONTENT_IMAGE_TIFF = null;
    public static ST_ContentType CONTENT_MEDIA_WAV = null;
    /** themeOverride 문서의 content type */
    public static ST_ContentType CONTENT_THEMEOVERRIDE = null;

    static {
        // Runs during class initialization, before the initializer of initialized below, so every
        // assignment in init happens while the class loads.
        init();
    }
    /**
     * Because static initializers run in source order, this line executes after the static block
     * and sets the flag back to false after init has set it to true. init is private and is called
     * only from that block, so the fields are assigned once.
     */
    private static boolean initialized = false;

    /**
     * Being static synchronized, the method locks on PptxConstants.class, so two calls cannot
     * interleave their assignments.
     */
    private static synchronized void init() {
        if (initialized == false) {
            // All assignments share one try block, so a URISyntaxException from any URI skips
            // every assignment after it, including the flag update at the end.
            try {
                // Constructing a URI only parses and checks the text; it opens no connection to
                // the address.
                TYPE_THUMBNAIL = new URI("http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail");

                TYPE_DOCUMENT = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
                TYPE_PRESENTATION = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presentation");
                TYPE_PRESPROPS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps");
                TYPE_SLIDE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide");
                TYPE_SLIDEMASTER = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");
                TYPE_TABLESTYLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles");
                TYPE_THEME = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
                TYPE_VIEWPROPS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps");
                TYPE_SLIDELAYOUT = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");
                TYPE_IMAGE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
                TYPE_THEMEOVERRIDE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride");
                TYPE_HYPERLINK = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink");
                TYPE_AUDIO = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio");
                TYPE_VIDEO = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/video");

                // Unlike its neighbours, this value sits under the drawingml path rather than the
                // officeDocument relationships path.
                TYPE_TABLE = new URI("http://schemas.openxmlformats.org/drawingml/2006/table");
                TYPE_NOTESSLIDE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide");
                // The shape XML and diagram drawing types use the schemas.microsoft.com namespace;
                // the other relationship types here use schemas.openxmlformats.org.
                TYPE_SHAPEXML = new URI("http://schemas.microsoft.com/office/2006/relationships/shapeXml");
                TYPE_VMLDRAWING = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");

                /** DIAGRAM Drawing */
                TYPE_DIAGRAMDRAWING = new URI("http://schemas.microsoft.com/office/2007/relationships/diagramDrawing");

                CONTENT_DOCUMENT = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml");
                CONTENT_SLIDESHOW = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml");
                CONTENT_TEMPLATE = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.template.main+xml");
                CONTENT_EXTENDED_PROPERTIES = new ST_ContentType("application/vnd.openxmlformats-officedocument.extended-properties+xml");
                CONTENT_THEME = new ST_ContentType("application/vnd.openxmlformats-officedocument.theme+xml");
                CONTENT_THEMEMANAGER = new ST_ContentType("application/vnd.openxmlformats-officedocument.themeManager+xml");
                CONTENT_CORE_PROPERTIES = new ST_ContentType("application/vnd.openxmlformats-package.core-properties+xml");
                CONTENT_PRESPROPS = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.presProps+xml");
                CONTENT_SLIDE = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.slide+xml");
                CONTENT_SLIDELAYOUT = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml");
                CONTENT_SLIDEMASTER = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml");
                CONTENT_TABLESTYLES = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml");
                CONTENT_VIEWPROPS = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml");

                CONTENT_SHAPEXML = new ST_ContentType("application/vnd.ms-office.DrsShape+xml");
                // This content type has no +xml suffix, unlike the other vendor-specific types in
                // this block.
                CONTENT_VMLDRAWING = new ST_ContentType("application/vnd.openxmlformats-officedocument.vmlDrawing");

                /** DIAGRAM Drawing Content-Type */
                CONTENT_DIAGRAMDRAWING = new ST_ContentType("application/vnd.ms-office.drawingml.diagramDrawing+xml");

                CONTENT_IMAGE_GIF = new ST_ContentType("image/gif");
                CONTENT_IMAGE_JPEG = new ST_ContentType("image/jpeg");
                CONTENT_IMAGE_WMF = new ST_ContentType("image/wmf");
                CONTENT_IMAGE_BMP = new ST_ContentType("image/bmp");
                CONTENT_IMAGE_PNG = new ST_ContentType("image/png");

                CONTENT_IMAGE_EMF = new ST_ContentType("image/emf");
                CONTENT_IMAGE_PICT = new ST_ContentType("image/pict");
                CONTENT_IMAGE_TIFF = new ST_ContentType("image/tiff");

                CONTENT_MEDIA_WAV = new ST_ContentType("audio/wav");
                CONTENT_THEMEOVERRIDE = new ST_ContentType("application/vnd.openxmlformats-officedocument.themeOverride+xml");
                CONTENT_NOTESSLIDE = new ST_ContentType("application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml");
                // Reached only when every statement before it in the try block has completed
                // without throwing.
                initialized = true;
            } catch (URISyntaxException e) {
                // The failure is only logged, so the class still loads and callers can then see
                // null fields.
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
    }
}
