package com.tf.write.model;

/**
 * The XML namespaces of WordprocessingML 2003 that the model's tags and attributes belong to.
 */
public final class Namespace {

    public static final Namespace w = new Namespace("w", "http://schemas.microsoft.com/office/word/2003/wordml");
    public static final Namespace wx = new Namespace("wx", "http://schemas.microsoft.com/office/word/2003/auxHint");
    public static final Namespace aml = new Namespace("aml", "http://schemas.microsoft.com/aml/2001/core");
    public static final Namespace o = new Namespace("o", "urn:schemas-microsoft-com:office:office");
    public static final Namespace v = new Namespace("v", "urn:schemas-microsoft-com:vml");
    public static final Namespace w10 = new Namespace("w10", "urn:schemas-microsoft-com:office:word");
    public static final Namespace dt = new Namespace("dt", "uuid:C2F41010-65B3-11d1-A29F-00AA00C14882");
    public static final Namespace sl = new Namespace("sl", "http://schemas.microsoft.com/schemaLibrary/2003/core");
    /** attributes without a prefix, as VML's */
    public static final Namespace none = new Namespace("", "");
    public static final Namespace st1 = new Namespace("st1", "urn:schemas-microsoft-com:office:smarttags");

    private final String uri;

    private Namespace(String prefix, String uri) {
        this.uri = uri;
    }

    public String getURI() {
        return uri;
    }
}
