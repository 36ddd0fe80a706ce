/*
 * A fixed set of namespace constants, each holding only its URI. The private constructor means no
 * other instances exist, so two references to the same namespace are always the same object.
 */
package com.tf.write.model;

/**
 * The XML namespaces of WordprocessingML 2003 that the model's tags and attributes belong to.
 */
public final class Namespace {

    /**
     * Each constant is created once, when the class loads.
     */
    public static final Namespace w = new Namespace("http://schemas.microsoft.com/office/word/2003/wordml");
    public static final Namespace wx = new Namespace("http://schemas.microsoft.com/office/word/2003/auxHint");
    public static final Namespace aml = new Namespace("http://schemas.microsoft.com/aml/2001/core");
    public static final Namespace o = new Namespace("urn:schemas-microsoft-com:office:office");
    public static final Namespace v = new Namespace("urn:schemas-microsoft-com:vml");
    /** attributes without a prefix, as VML's */
    public static final Namespace none = new Namespace("");
    public static final Namespace st1 = new Namespace("urn:schemas-microsoft-com:office:smarttags");

    private final String uri;

    private Namespace(String uri) {
        this.uri = uri;
    }

    public String getURI() {
        return uri;
    }
}
