package com.tf.write.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.write.model.Document;
import com.tf.write.model.DocumentReader;
import com.tf.write.model.Story;
import com.tf.write.model.XML.Tag;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.util.ModelUtils;

/**
 * Opens files the way the viewer's Open action does: CheckFileType, FileLoader.open, then the
 * importer's direct or XML path into a Document.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteReadersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void installPlatformHooks() {
        // as every activity does on start: the OLE2 file system, fonts and screen resolution
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
    }

    private static final String WORDML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
            + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\">";

    /** Runs Open's load path over a file and returns the document. */
    private Document open(String name, byte[] content) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), content);
        return read(f, null);
    }

    /** Open's load path, with the password the dialog would give. */
    public static Document read(File f, IDocPassword password) throws Exception {
        DocumentSession session = DocumentSession.create(f.toURI().toString());
        RoBinary binary = RoBinary.createFileRoBinary(f);
        int type = CheckFileType.getType(binary, session);
        IWriteImporter importer = FileLoader.open(binary, session, f.getPath(), null, "UTF-8", type);
        Document document = new Document();
        if (importer.isDirectConversion()) {
            importer.readContent(binary, document, password);
        } else {
            InputStream is = importer.getXmlSource();
            try {
                DocumentReader.newReader(document, session, is, false, false).read();
            } finally {
                is.close();
            }
        }
        return document;
    }

    public static List<Story.Element> paragraphs(Document doc) {
        List<Story.Element> list = new ArrayList<Story.Element>();
        Iterator<Story.Element> it = ModelUtils.getParagraphElementIterator(doc);
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }

    public static String text(Story.Element e) throws Exception {
        return e.getStory().getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
    }

    @Test
    public void textFileOpensAsOneParagraphPerLine() throws Exception {
        Document doc = open("a.txt", "Heading\r\nfirst line\nsecond\tline".getBytes(StandardCharsets.UTF_8));
        List<Story.Element> paras = paragraphs(doc);
        assertEquals(3, paras.size());
        assertEquals("Heading\n", text(paras.get(0)));
        assertEquals("first line\n", text(paras.get(1)));
        assertTrue(text(paras.get(2)).startsWith("second\tline"));
        assertTrue(doc.isPlainText());
    }

    @Test
    public void aTextFileWithoutSectionPropertiesGetsDefaultHeadersAndFooters() throws Exception {
        Document doc = open("plain.txt", "words".getBytes(StandardCharsets.UTF_8));
        ModelUtils.createDefaultHeaderFooter(doc);
        SectionProperties sp = doc.getPropertiesPool().getSectionProperties(
                doc.getStory(doc.getMainStory()).getSectionElement(0).getAttributes());
        assertEquals(Tag.w_hdr, doc.getStory(sp.getHeaderOddStoryID(true)).getRootElement().getTag());
        assertEquals(Tag.w_ftr, doc.getStory(sp.getFooterFirstStoryID(true)).getRootElement().getTag());
    }

    @Test
    public void textFileKeepsCharactersBeyondTheBasicPlane() throws Exception {
        Document doc = open("e.txt", "Emoji \uD83D\uDE00 end".getBytes(StandardCharsets.UTF_8));
        assertEquals("Emoji \uD83D\uDE00 end\n", text(paragraphs(doc).get(0)));
    }

    @Test
    public void wordML2003ReadsTextAndFormatting() throws Exception {
        String xml = WORDML_HEAD + "<w:body>"
                + "<w:p><w:pPr><w:jc w:val=\"center\"/></w:pPr><w:r><w:t>Title</w:t></w:r></w:p>"
                + "<w:p><w:r><w:rPr><w:b/></w:rPr><w:t>bold </w:t></w:r>"
                + "<w:r><w:rPr><w:i/></w:rPr><w:t>italic</w:t></w:r></w:p>"
                + "<w:p><w:pPr><w:spacing w:before=\"240\" w:after=\"120\"/></w:pPr><w:r><w:t>spaced</w:t></w:r></w:p>"
                + "<w:tbl><w:tr><w:tc><w:p><w:r><w:t>A1</w:t></w:r></w:p></w:tc>"
                + "<w:tc><w:p><w:r><w:t>B1</w:t></w:r></w:p></w:tc></w:tr></w:tbl>"
                + "</w:body></w:wordDocument>";
        Document doc = open("a.xml", xml.getBytes(StandardCharsets.UTF_8));
        List<Story.Element> paras = paragraphs(doc);
        assertEquals(5, paras.size());
        assertEquals("Title\n", text(paras.get(0)));
        assertEquals(1, ParagraphPropertiesResolver.getAlign(paras.get(0)));
        Story.Element second = paras.get(1);
        assertEquals("bold italic\n", text(second));
        Story.Element boldRun = second.getElement(0);
        Story.Element italicRun = second.getElement(1);
        assertTrue(RunPropertiesResolver.isBold(boldRun));
        assertFalse(RunPropertiesResolver.isItalic(boldRun));
        assertTrue(RunPropertiesResolver.isItalic(italicRun));
        assertFalse(RunPropertiesResolver.isBold(italicRun));
        assertEquals(240, ParagraphPropertiesResolver.getSpacingBefore(paras.get(2)));
        assertEquals(120, ParagraphPropertiesResolver.getSpacingAfter(paras.get(2)));
        // the table's cells hold their own paragraphs, inside w:tc, w:tr and w:tbl
        assertTrue(text(paras.get(3)).startsWith("A1"));
        assertTrue(text(paras.get(4)).startsWith("B1"));
        Story.Element table = paras.get(4).getParentElement().getParentElement().getParentElement();
        assertEquals("tbl", table.getName());
        assertEquals(2, table.getElement(0).getElementCount());
    }

    @Test
    public void wordML2003KeepsALineBreakBetweenTheTextsOfItsRun() throws Exception {
        String xml = WORDML_HEAD + "<w:body><w:p><w:r><w:t>one</w:t><w:br/><w:t>two</w:t></w:r></w:p></w:body></w:wordDocument>";
        assertEquals("one\u000btwo\n", text(paragraphs(open("break.xml", xml.getBytes(StandardCharsets.UTF_8))).get(0)));
    }

    @Test
    public void nestedListItemsAreNumberedPerLevelUnderTheirParent() throws Exception {
        String item = "<w:p><w:pPr><w:listPr><w:ilvl w:val=\"%d\"/><w:ilfo w:val=\"1\"/></w:listPr></w:pPr>"
                + "<w:r><w:t>item</w:t></w:r></w:p>";
        String xml = WORDML_HEAD + "<w:lists><w:listDef w:listDefId=\"0\">"
                + "<w:lvl w:ilvl=\"0\"><w:start w:val=\"1\"/><w:nfc w:val=\"4\"/><w:lvlText w:val=\"%1)\"/></w:lvl>"
                + "<w:lvl w:ilvl=\"1\"><w:start w:val=\"1\"/><w:nfc w:val=\"0\"/><w:lvlText w:val=\"%1.%2.\"/></w:lvl>"
                + "</w:listDef><w:list w:ilfo=\"1\"><w:ilst w:val=\"0\"/></w:list></w:lists><w:body>"
                + String.format(item, 0) + String.format(item, 1) + String.format(item, 1)
                + String.format(item, 0) + String.format(item, 1) + "<w:p><w:r><w:t>end</w:t></w:r></w:p></w:body></w:wordDocument>";
        Document doc = open("lists.xml", xml.getBytes(StandardCharsets.UTF_8));
        List<String> numbers = new ArrayList<String>();
        for (Story.Element p : paragraphs(doc)) {
            numbers.add(doc.getListNumberManager().getListNumberString(p));
        }
        // a level's number restarts under each new parent item and keeps its own level's format;
        // the last paragraph is no list item
        assertEquals(java.util.Arrays.asList("a)", "a.1.", "a.2.", "b)", "b.1.", null), numbers);
    }

    /** An OLE2 file whose WordDocument stream carries the given nFib. */
    private static byte[] oleWithNFib(int nFib) throws Exception {
        byte[] fib = new byte[1474];
        fib[0] = (byte) 0xEC;
        fib[1] = (byte) 0xA5;
        fib[2] = (byte) nFib;
        fib[3] = (byte) (nFib >> 8);
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.createDocument(new java.io.ByteArrayInputStream(fib), "WordDocument");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeFilesystem(out);
        return out.toByteArray();
    }

    private int typeOf(String name, byte[] content) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), content);
        return CheckFileType.getType(RoBinary.createFileRoBinary(f), DocumentSession.create(f.toURI().toString()));
    }

    @Test
    public void signaturesPickTheFileType() throws Exception {
        assertEquals(103, typeOf("a.rtf", "{\\rtf1\\ansi hello}".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(0, typeOf("b.txt", "plain words".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(104, typeOf("c.xml", (WORDML_HEAD + "<w:body/></w:wordDocument>").getBytes(StandardCharsets.UTF_8)));
        assertEquals(101, typeOf("d.doc", oleWithNFib(193)));
        assertEquals(101, typeOf("e.doc", oleWithNFib(274)));
        assertEquals(108, typeOf("f.doc", oleWithNFib(104)));
        assertEquals(-1, typeOf("g.doc", oleWithNFib(50)));
    }

    @Test
    public void aShortTextHeldInMemoryIsText() throws Exception {
        // as RoBinary.createRoBinary holds a file when tfo.use.memory is true
        RoBinary binary = RoBinary.createByteArrayBinary("<?x".getBytes(StandardCharsets.US_ASCII));
        assertEquals(0, CheckFileType.getType(binary, DocumentSession.create(tmp.newFile("s.txt").toURI().toString())));
    }

    @Test
    public void word95IsRefused() throws Exception {
        try {
            open("h.doc", oleWithNFib(104));
            fail("Word 6/95 must be refused");
        } catch (ImportException e) {
            assertEquals(6, e.getType());
        }
    }

    @Test
    public void wordML2003ReadsAPicture() throws Exception {
        String png = java.util.Base64.getEncoder().encodeToString(onePixelPng());
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\""
                + " xmlns:v=\"urn:schemas-microsoft-com:vml\"><w:body><w:p><w:r><w:pict>"
                + "<w:binData w:name=\"wordml://1.png\">" + png + "</w:binData>"
                + "<v:shape id=\"_x0000_i1025\" style=\"width:20pt;height:10pt\"><v:imagedata src=\"wordml://1.png\"/></v:shape>"
                + "</w:pict></w:r></w:p></w:body></w:wordDocument>";
        Document doc = open("pic.xml", xml.getBytes(StandardCharsets.UTF_8));
        assertEquals(1, doc.getDrawingGroupContainer().getBlipStore().size());
        assertEquals(1, paragraphs(doc).size());
    }

    @Test
    public void wordML2003OpensWithALinkedPicture() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\""
                + " xmlns:v=\"urn:schemas-microsoft-com:vml\"><w:body><w:p><w:r><w:t>see</w:t></w:r><w:r><w:pict>"
                + "<v:shape id=\"_x0000_i1025\" style=\"width:20pt;height:10pt\"><v:imagedata src=\"file:///C:/pictures/logo.png\"/></v:shape>"
                + "</w:pict></w:r></w:p></w:body></w:wordDocument>";
        assertTrue(text(paragraphs(open("linked.xml", xml.getBytes(StandardCharsets.UTF_8))).get(0)).startsWith("see"));
    }

    public static byte[] onePixelPng() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
