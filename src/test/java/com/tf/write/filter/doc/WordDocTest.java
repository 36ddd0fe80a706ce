package com.tf.write.filter.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.tf.write.filter.WriteReadersTest;
import com.tf.thinkdroid.write.viewer.WriteViewerActivity;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.write.filter.IDocPassword;
import com.tf.write.filter.ImportException;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TablePropertiesResolver;
import com.tf.write.model.struct.TblGrid;

/**
 * Opens Word 97-2007 files built here ([MS-DOC]: a FIB, the text, CHPX and PAPX FKPs in the
 * WordDocument stream; the piece table and the FKP tables in the 1Table stream) the way the
 * viewer's Open action does.
 */
@RunWith(RobolectricTestRunner.class)
public class WordDocTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void installPlatformHooks() {
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
    }

    private static final int TEXT = 1536, CHPX_PAGE = 5, PAPX_PAGE = 6;

    /** A run or paragraph of the built document: the cp it ends at and its grpprl. */
    static Object[] span(int end, int... grpprl) {
        byte[] b = new byte[grpprl.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) grpprl[i];
        }
        return new Object[] { end, b };
    }

    /**
     * A .doc whose text is one piece (8-bit when compressed); a paragraph's grpprl starts with
     * its istd; stsh is the style sheet, or null.
     */
    static byte[] doc(String text, boolean compressed, Object[][] runs, Object[][] paras, byte[] stsh) throws Exception {
        return doc(text, compressed, runs, paras, stsh, null, null);
    }

    /** The table stream's extra parts: fc/lcb index and the bytes, placed from offset 512 on. */
    private static Object[][] tableParts = {};

    /** The sizes of the text's sub-documents after the main text: ccpFtn, ccpHdd, ccpMcr, ccpAtn, ccpEdn, ccpTxbx. */
    private static int[] subDocs = {};

    /** The same, RC4-encrypted with the password when one is given ([MS-OFFCRYPTO] 2.3.6). */
    public static byte[] doc(String text, boolean compressed, Object[][] runs, Object[][] paras, byte[] stsh, String password,
            byte[] dataStream) throws Exception {
        ByteBuffer main = ByteBuffer.allocate(3584).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer table = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        main.putShort(0, (short) 0xA5EC).putShort(2, (short) 193).putShort(10, (short) 0x0200);
        main.putInt(76, text.length());
        for (int i = 0; i < subDocs.length; i++) {
            main.putInt(80 + i * 4, subDocs[i]).putInt(76, main.getInt(76) - subDocs[i]);
        }
        subDocs = new int[0];
        byte[] chars = text.getBytes(compressed ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_16LE);
        int size = compressed ? 1 : 2;
        main.position(TEXT);
        main.put(chars);
        fkp(main, CHPX_PAGE * 512, runs, size, false);
        fkp(main, PAPX_PAGE * 512, paras, size, true);
        // the table stream, after room for an encryption header: CLX (one piece), PlcBteChpx,
        // PlcBtePapx, then the style sheet
        table.put(64, (byte) 2).putInt(65, 16).putInt(69, 0).putInt(73, text.length())
                .putInt(79, compressed ? TEXT * 2 | 0x40000000 : TEXT);
        table.putInt(85, TEXT).putInt(89, TEXT + chars.length).putInt(93, CHPX_PAGE);
        table.putInt(97, TEXT).putInt(101, TEXT + chars.length).putInt(105, PAPX_PAGE);
        fcLcb(main, 33, 64, 21);
        fcLcb(main, 12, 85, 12);
        fcLcb(main, 13, 97, 12);
        if (stsh != null) {
            table.position(109);
            table.put(stsh);
            fcLcb(main, 1, 109, stsh.length);
        }
        // one section: PlcfSed and a SEPX giving an A4 page with 2 cm left margin
        table.putInt(400, 0).putInt(404, text.length()).putInt(410, 1200);
        fcLcb(main, 6, 400, 20);
        main.putShort(1200, (short) 8).putShort(1202, (short) 0xB01F).putShort(1204, (short) 11906)
                .putShort(1206, (short) 0xB021).putShort(1208, (short) 1134);
        table.position(512);
        for (Object[] part : tableParts) {
            fcLcb(main, (Integer) part[0], table.position(), ((byte[]) part[1]).length);
            table.put((byte[]) part[1]);
        }
        tableParts = new Object[0][];
        if (password != null) {
            encrypt(main, table, password);
        }
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.createDocument(new ByteArrayInputStream(main.array()), "WordDocument");
        fs.createDocument(new ByteArrayInputStream(table.array()), "1Table");
        if (dataStream != null) {
            fs.createDocument(new ByteArrayInputStream(dataStream), "Data");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeFilesystem(out);
        return out.toByteArray();
    }

    /** A CHPX or PAPX FKP: the fcs, a byte (CHPX) or BxPap (PAPX) each, then the grpprls. */
    private static void fkp(ByteBuffer main, int page, Object[][] spans, int size, boolean papx) {
        int n = spans.length, cp = 0;
        int data = (n + 1) * 4 + n * (papx ? 13 : 1) + 1 & ~1;
        for (int i = 0; i < n; i++) {
            main.putInt(page + i * 4, TEXT + cp * size);
            cp = (Integer) spans[i][0];
            byte[] grpprl = (byte[]) spans[i][1];
            main.put(page + (n + 1) * 4 + i * (papx ? 13 : 1), (byte) (data / 2));
            main.position(page + data);
            if (!papx) {
                main.put((byte) grpprl.length);
            } else if (grpprl.length % 2 == 1) {
                main.put((byte) ((grpprl.length + 1) / 2));
            } else {
                main.put((byte) 0).put((byte) (grpprl.length / 2));
            }
            main.put(grpprl);
            data = main.position() - page + 1 & ~1;
        }
        main.putInt(page + n * 4, TEXT + cp * size);
        main.put(page + 511, (byte) n);
    }

    /** The encryption header starts the table stream; all but it and the FibBase is encrypted. */
    private static void encrypt(ByteBuffer main, ByteBuffer table, String password) throws Exception {
        main.putShort(10, (short) 0x0300).putInt(14, 52);
        byte[] salt = new byte[16];
        byte[] verifier = new byte[16];
        new java.util.Random(7).nextBytes(salt);
        new java.util.Random(8).nextBytes(verifier);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] h0 = md5.digest(password.getBytes("UTF-16LE"));
        for (int i = 0; i < 16; i++) {
            md5.update(h0, 0, 5);
            md5.update(salt);
        }
        byte[] digest = java.util.Arrays.copyOf(md5.digest(), 5);
        byte[] check = java.util.Arrays.copyOf(verifier, 32);
        System.arraycopy(MessageDigest.getInstance("MD5").digest(verifier), 0, check, 16, 16);
        check = keyStream(digest, 0).update(check);
        for (ByteBuffer[] stream : new ByteBuffer[][] { { main }, { table } }) {
            byte[] d = stream[0].array();
            for (int block = 0; block * 512 < d.length; block++) {
                byte[] key = keyStream(digest, block).update(new byte[512]);
                for (int i = Math.max(block * 512, d == main.array() ? 68 : 52); i < Math.min(d.length, block * 512 + 512); i++) {
                    d[i] ^= key[i - block * 512];
                }
            }
        }
        table.putInt(0, 0x00010001).position(4);
        table.put(salt).put(check);
    }

    private static Cipher keyStream(byte[] digest, int block) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(digest);
        md5.update(new byte[] { (byte) block, (byte) (block >> 8), (byte) (block >> 16), (byte) (block >> 24) });
        Cipher rc4 = Cipher.getInstance("RC4");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5.digest(), "RC4"));
        return rc4;
    }

    private static void fcLcb(ByteBuffer fib, int index, int fc, int lcb) {
        fib.putInt(154 + index * 8, fc).putInt(158 + index * 8, lcb);
    }

    /** Runs Open's load path over a file and returns the document. */
    private Document open(byte[] content) throws Exception {
        return open(content, null);
    }

    private Document open(byte[] content, IDocPassword password) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), content);
        return WriteReadersTest.read(f, password);
    }

    /** The manager's VIEW intent for a .doc opens it in the word viewer: its text and a bold run. */
    @Test
    public void viewerOpensADoc() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.doc");
        Files.write(file.toPath(), doc("Hello bold world\rCentered\r", false,
                new Object[][] { span(6), span(10, 0x35, 0x08, 1), span(26) },
                new Object[][] { span(17, 0, 0), span(26, 0, 0, 0x03, 0x24, 1) }, null));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/msword");
        intent.addCategory("com.tf.intent.category.DEFAULT");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<WriteViewerActivity> controller = Robolectric.buildActivity(WriteViewerActivity.class, intent).setup();
        try {
            WriteViewerActivity activity = controller.get();
            for (int i = 0; i < 2400 && (activity.getRootView() == null || !activity.isLoadCompleted()); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.isLoadCompleted());
            List<Story.Element> paras = WriteReadersTest.paragraphs(activity.getDocument());
            assertEquals(2, paras.size());
            assertEquals("Hello bold world\n", WriteReadersTest.text(paras.get(0)));
            assertEquals("Centered\n", WriteReadersTest.text(paras.get(1)));
            Story.Element first = paras.get(0);
            assertFalse(RunPropertiesResolver.isBold(first.getElement(0)));
            assertEquals("bold", WriteReadersTest.text(first.getElement(1)));
            assertTrue(RunPropertiesResolver.isBold(first.getElement(1)));
            assertFalse(RunPropertiesResolver.isBold(first.getElement(2)));
            assertEquals(1, ParagraphPropertiesResolver.getAlign(paras.get(1)));
        } finally {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    /** A style sheet of Normal (istd 0) and Heading 1 (istd 1: based on Normal, bold, 16 pt). */
    private static byte[] styles() {
        ByteBuffer b = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 18).putShort((short) 2).putShort((short) 10).put(new byte[14]);
        std(b, 0, 0xFFF, "Normal", new byte[] { 0, 0 }, new byte[0]);
        std(b, 1, 0, "Heading 1", new byte[] { 1, 0 }, new byte[] { 0x35, 0x08, 1, 0x43, 0x4A, 32, 0 });
        return java.util.Arrays.copyOf(b.array(), b.position());
    }

    /** A paragraph STD: Stdf base, name, UpxPapx and UpxChpx. */
    private static void std(ByteBuffer b, int sti, int istdBase, String name, byte[] papx, byte[] chpx) {
        int start = b.position();
        b.putShort((short) 0).putShort((short) sti).putShort((short) (1 | istdBase << 4)).putShort((short) (2 | 0 << 4))
                .putShort((short) 0).putShort((short) 0);
        b.putShort((short) name.length()).put(name.getBytes(StandardCharsets.UTF_16LE)).putShort((short) 0);
        for (byte[] upx : new byte[][] { papx, chpx }) {
            b.putShort((short) upx.length).put(upx);
            if (upx.length % 2 == 1) {
                b.put((byte) 0);
            }
        }
        b.putShort(start, (short) (b.position() - start - 2));
    }

    @Test
    public void stylesFieldsTablesAnd8BitText() throws Exception {
        String text = "Title\r\u0013 HYPERLINK \"x\" \u0014see\u0015 here\rA1\u0007B1\u0007\u0007After\r";
        int cell = text.indexOf('\u0007') + 1;
        int[] inTable = { 0, 0, 0x16, 0x24, 1 };
        Document doc = open(doc(text, true, new Object[][] { span(text.length()) },
                new Object[][] { span(6, 1, 0), span(text.indexOf('A'), 0, 0), span(cell, inTable), span(cell + 3, inTable),
                        span(cell + 4, 0, 0, 0x16, 0x24, 1, 0x17, 0x24, 1, 0x08, 0xD6, 8, 0, 2, 0, 0, 0xD0, 0x07, 0xA0, 0x0F),
                        span(text.length(), 0, 0) },
                styles()));
        List<Story.Element> paras = WriteReadersTest.paragraphs(doc);
        assertEquals(5, paras.size());
        // Heading 1 gives its paragraph bold 16 pt text
        assertEquals("Title\n", WriteReadersTest.text(paras.get(0)));
        assertTrue(RunPropertiesResolver.isBold(paras.get(0).getElement(0)));
        assertEquals(32, RunPropertiesResolver.getSize(paras.get(0).getElement(0)));
        assertFalse(RunPropertiesResolver.isBold(paras.get(1).getElement(0)));
        // a field shows its result, not its code
        assertEquals("see here\n", WriteReadersTest.text(paras.get(1)));
        // the row's cells, closed by the row end, then the text after the table
        assertTrue(WriteReadersTest.text(paras.get(2)).startsWith("A1"));
        assertTrue(WriteReadersTest.text(paras.get(3)).startsWith("B1"));
        Story.Element table = paras.get(3).getParentElement().getParentElement().getParentElement();
        assertEquals("tbl", table.getName());
        assertEquals(2, table.getElement(0).getElementCount());
        // the view sizes cells by the table's grid: the row's cell edges
        TblGrid grid = TablePropertiesResolver.getTableProperties(table).getTblGrid(true);
        assertEquals(2000, grid.getGrid(0));
        assertEquals(2000, grid.getGrid(1));
        assertEquals("After\n", WriteReadersTest.text(paras.get(4)));
        // the section's page
        SectionProperties page = doc.getPropertiesPool().getSectionProperties(
                paras.get(0).getStory().getSectionElement(0).getAttributes());
        assertEquals(11906, page.getWidth(true));
        assertEquals(1134, page.getLeft(true));
    }

    /** An encrypted file opens with its password; a wrong one is asked again, and no answer cancels. */
    @Test
    public void encryptedDocAsksForItsPassword() throws Exception {
        byte[] file = doc("Secret words\r", false, new Object[][] { span(13, 0x36, 0x08, 1) },
                new Object[][] { span(13, 0, 0) }, null, "pass", null);
        final List<String> asked = new ArrayList<String>();
        Document doc = open(file, new IDocPassword() {
            public String getPassword(String fileName, boolean retry) {
                asked.add(retry ? "retry" : "first");
                return retry ? "pass" : "wrong";
            }
        });
        assertEquals(java.util.Arrays.asList("first", "retry"), asked);
        Story.Element para = WriteReadersTest.paragraphs(doc).get(0);
        assertEquals("Secret words\n", WriteReadersTest.text(para));
        assertTrue(RunPropertiesResolver.isItalic(para.getElement(0)));
        try {
            open(file, new IDocPassword() {
                public String getPassword(String fileName, boolean retry) {
                    return retry ? null : "wrong";
                }
            });
            fail("no password must cancel");
        } catch (ImportException e) {
            assertEquals(3, e.getType());
        }
    }

    /** An inline picture: the PICF in the Data stream, its shape and the BSE with a PNG. */
    @Test
    public void inlinePictureReachesTheBlipStore() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 1, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        int blip = 8 + 17 + png.size();
        ByteBuffer data = ByteBuffer.allocate(68 + 8 + 44 + blip).order(ByteOrder.LITTLE_ENDIAN);
        data.putInt(0, data.capacity()).putShort(4, (short) 68).putShort(6, (short) 0x64)
                .putShort(28, (short) 1440).putShort(30, (short) 720).putShort(32, (short) 1000).putShort(34, (short) 1000);
        data.position(68);
        data.putShort((short) 0x000F).putShort((short) 0xF004).putInt(0);
        data.putShort((short) 0x0062).putShort((short) 0xF007).putInt(36 + blip).put((byte) 6).put((byte) 6).put(new byte[34]);
        data.putShort((short) 0x6E00).putShort((short) 0xF01E).putInt(17 + png.size()).put(new byte[17]).put(png.toByteArray());
        Document doc = open(doc("\u0001\r", false, new Object[][] { span(1, 0x55, 0x08, 1, 0x03, 0x6A, 0, 0, 0, 0), span(2) },
                new Object[][] { span(2, 0, 0) }, null, null, data.array()));
        assertEquals(1, doc.getDrawingGroupContainer().getBlipStore().size());
        // a picture shape, which the renderer draws the image of
        assertTrue(com.tf.drawing.util.ShapeTypeUtils.isPictureShape(
                com.tf.write.drawing.DrawingUtilities.getShape(WriteReadersTest.paragraphs(doc).get(0).getElement(0)).getShapeType()));
    }

    /** A list paragraph keeps its list and level; the list's level gives start and number text. */
    @Test
    public void listParagraphsKeepTheirList() throws Exception {
        ByteBuffer lst = ByteBuffer.allocate(2 + 28 + 28 + 4 + 6).order(ByteOrder.LITTLE_ENDIAN);
        lst.putShort((short) 1).putInt(0x1234).position(2 + 26);
        lst.put((byte) 1).put((byte) 0);
        // LVLF: iStartAt 3, nfc 0, jc left, cbGrpprlChpx 0, cbGrpprlPapx 4 (sprmPDxaLeft80 720)
        lst.putInt(3).position(2 + 28 + 24);
        lst.put((byte) 0).put((byte) 4).put((byte) 0).put((byte) 0);
        lst.putShort((short) 0x840F).putShort((short) 720).putShort((short) 2).putShort((short) 0).putShort((short) '.');
        ByteBuffer lfo = ByteBuffer.allocate(4 + 16).order(ByteOrder.LITTLE_ENDIAN);
        lfo.putInt(1).putInt(0x1234);
        tableParts = new Object[][] { { 73, lst.array() }, { 74, lfo.array() } };
        // the item starts with a bullet of the Symbol font (sprmCFSpec, sprmCSymbol)
        Document doc = open(doc("(Item\rPlain\r", false,
                new Object[][] { span(1, 0x55, 0x08, 1, 0x09, 0x6A, 0, 0, 0xB7, 0xF0), span(12) },
                new Object[][] { span(6, 0, 0, 0x0B, 0x46, 1, 0, 0x0A, 0x26, 0), span(12, 0, 0) }, null));
        List<Story.Element> paras = WriteReadersTest.paragraphs(doc);
        assertEquals(new com.tf.write.model.struct.Symbol("Symbol", '\uF0B7'),
                RunPropertiesResolver.getRunProperties(paras.get(0).getElement(0)).get(com.tf.write.model.properties.RunProperties.SYMBOL));
        assertTrue(WriteReadersTest.text(paras.get(0).getElement(1)).startsWith("Item"));
        assertEquals(Integer.valueOf(1), ParagraphPropertiesResolver.getListPr(paras.get(0)).getIlfo(true));
        assertEquals(Integer.valueOf(0), ParagraphPropertiesResolver.getListPr(paras.get(0)).getIlvl(true));
        assertEquals(null, ParagraphPropertiesResolver.getListPr(paras.get(1)));
        com.tf.write.model.properties.Lists lists = doc.getPropertiesPool().getLists();
        assertEquals(Integer.valueOf(0), lists.getList(true).get(0).getIlst(true));
        com.tf.write.model.properties.Lvl lvl = lists.getListDef(true).get(0).getLvl(true).get(0);
        assertEquals("%1.", lvl.get(com.tf.write.model.properties.Lvl.LVL_TEXT));
        assertEquals(3, lvl.get(com.tf.write.model.properties.Lvl.START));
    }

    /** The little-endian bytes of 32-bit values, then of the 16-bit values after them. */
    private static byte[] ints(int[] ints, int... shorts) {
        ByteBuffer b = ByteBuffer.allocate(ints.length * 4 + shorts.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i : ints) {
            b.putInt(i);
        }
        for (int i : shorts) {
            b.putShort((short) i);
        }
        return b.array();
    }

    private static String storyText(Document doc, int id) throws Exception {
        Story story = doc.getStory(id);
        return story.getText(0, story.getLength());
    }

    /** Each section gets its headers and footers; an empty story is that of the section before. */
    @Test
    public void headersAndFootersPerSection() throws Exception {
        String body = "One\rTwo\r", hdd = "Head\r\rFeet\r\rSecond\r\r\r";
        // PlcfHdd: six separator stories, then six a section: even/odd header, even/odd footer, first header/footer;
        // a story ends with an extra paragraph mark
        int[] hddCps = { 0, 0, 0, 0, 0, 0, 0, 0, 6, 6, 12, 12, 12, 12, 20, 20, 20, 20, 20, 21 };
        tableParts = new Object[][] { { 11, ints(hddCps) },
                { 6, ints(new int[] { 0, 4, 8 }, 0, 1200, 0, 0, 0, 0, 0, 1200, 0, 0, 0, 0) } };
        subDocs = new int[] { 0, hdd.length() };
        Document doc = open(doc(body + hdd, false, new Object[][] { span(body.length() + hdd.length()) },
                new Object[][] { span(body.length() + hdd.length(), 0, 0) }, null));
        Story main = doc.getStory(doc.getMainStory());
        String[][] expected = { { "Head\n", "Feet\n" }, { "Second\n", "Feet\n" } };
        for (int s = 0; s < 2; s++) {
            SectionProperties section = doc.getPropertiesPool().getSectionProperties(main.getSectionElement(s * 4).getAttributes());
            assertEquals(expected[s][0], storyText(doc, section.getHeaderOddStoryID(true)));
            assertEquals(expected[s][1], storyText(doc, section.getFooterOddStoryID(true)));
            assertEquals(-1, section.getHeaderEvenStoryID(true));
        }
    }

    /** A section mark (12) ends its paragraph and its section; the next section's heading keeps its own style. */
    @Test
    public void sectionMarkEndsTheParagraphAndTheSection() throws Exception {
        String body = "Portrait\fLandscape\r";
        tableParts = new Object[][] { { 6, ints(new int[] { 0, 9, 19 }, 0, 1200, 0, 0, 0, 0, 0, 1200, 0, 0, 0, 0) } };
        Document doc = open(doc(body, false, new Object[][] { span(19) }, new Object[][] { span(9, 0, 0), span(19, 1, 0) }, styles()));
        List<Story.Element> paras = WriteReadersTest.paragraphs(doc);
        assertEquals(2, paras.size());
        assertEquals("Portrait\n", WriteReadersTest.text(paras.get(0)));
        assertFalse(RunPropertiesResolver.isBold(paras.get(0).getElement(0)));
        assertEquals("Landscape\n", WriteReadersTest.text(paras.get(1)));
        assertTrue(RunPropertiesResolver.isBold(paras.get(1).getElement(0)));
        Story main = doc.getStory(doc.getMainStory());
        assertTrue(main.getSectionElement(0) != main.getSectionElement(9));
    }

    /**
     * Footnotes, endnotes and comments are stories of their reference runs; a text box is the
     * story of a shape anchored in the text.
     */
    @Test
    public void notesCommentsAndTextboxesAtTheirMarks() throws Exception {
        String body = "F\u0002E\u0002C\u0005B\u0008\r", ftn = "\u0002 Foot\r\r", atn = "\u0005Note\r\r",
                edn = "\u0002 End\r\r", txbx = "Boxed\r\r\r";
        int atnCp = body.length() + ftn.length(), ednCp = atnCp + atn.length();
        ByteBuffer fspa = ByteBuffer.allocate(26).order(ByteOrder.LITTLE_ENDIAN);
        fspa.putInt(1025).putInt(1440).putInt(720).putInt(4320).putInt(2160);
        tableParts = new Object[][] { { 2, ints(new int[] { 1, 9 }, 1) }, { 3, ints(new int[] { 0, 7, 8 }) },
                { 46, ints(new int[] { 3, 9 }, 1) }, { 47, ints(new int[] { 0, 6, 7 }) },
                // PlcfandRef with its ATRDPre10
                { 4, java.util.Arrays.copyOf(ints(new int[] { 5, 9 }), 38) }, { 5, ints(new int[] { 0, 6, 7 }) },
                { 40, java.nio.ByteBuffer.allocate(34).put(ints(new int[] { 7, 9 })).put(fspa.array()).array() },
                // PlcftxbxTxt: the text box (its text, an extra mark) and the closing one, each with an FTXBXS (lid at 14)
                { 56, ints(new int[] { 0, 7, 8, 0, 0, 0, 0x04010000, 0, 0, 0, 0, 0, 0, 0 }) } };
        subDocs = new int[] { ftn.length(), 0, 0, atn.length(), edn.length(), txbx.length() };
        String text = body + ftn + atn + edn + txbx;
        int[] spec = { 0x55, 0x08, 1 };
        Document doc = open(doc(text, false, new Object[][] { span(1), span(2, spec), span(3), span(4, spec), span(5),
                span(6, spec), span(7), span(8, spec), span(9), span(10, spec), span(atnCp), span(atnCp + 1, spec),
                span(ednCp), span(ednCp + 1, spec), span(text.length()) },
                new Object[][] { span(text.length(), 0, 0) }, null));
        Story.Element para = WriteReadersTest.paragraphs(doc).get(0);
        assertEquals(doc.getMainStory(), para.getStory().getID());
        java.util.Map<Integer, String> stories = new java.util.HashMap<Integer, String>();
        long shape = -1;
        for (int i = 0; i < para.getElementCount(); i++) {
            com.tf.write.model.properties.RunProperties run = RunPropertiesResolver.getRunProperties(para.getElement(i));
            if (run.getStoryIDs(true) != null) {
                stories.put(run.getRunType(), storyText(doc, run.getStoryIDs(true).get(0)));
            }
            shape = run.getRunType() == 2 ? run.getShape() : shape;
        }
        // 11 footnote, 12 endnote, 13 comment, 2 shape
        assertEquals("\u0001 Foot\n", stories.get(11));
        assertEquals("\u0001 End\n", stories.get(12));
        assertEquals("Note\n", stories.get(13));
        assertEquals("Boxed\n", stories.get(2));
        assertEquals(1025, shape);
        com.tf.drawing.IShape box = doc.getDrawingGroupContainer().getDrawingContainer(0).findShape(1025);
        assertEquals("Boxed\n", storyText(doc, ((com.tf.write.model.DrawingClientTextBox) box.getClientTextbox()).getTextBoxStory()));
    }
}
