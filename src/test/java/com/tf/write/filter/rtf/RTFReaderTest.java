package com.tf.write.filter.rtf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tf.write.filter.WriteReadersTest;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.filter.CheckFileType;
import com.tf.write.filter.FileLoader;
import com.tf.write.model.Document;
import com.tf.write.model.DocumentReader;
import com.tf.write.model.Story;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableCellPropertiesResolver;
import com.tf.write.model.properties.TablePropertiesResolver;
import com.tf.write.model.struct.TblGrid;

/**
 * Opens .rtf files the way the viewer's Open action does: CheckFileType, FileLoader.open, then
 * the importer's XML source through DocumentReader.
 */
@RunWith(RobolectricTestRunner.class)
public class RTFReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void installPlatformHooks() {
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
    }

    private Document open(String rtf) throws Exception {
        File f = tmp.newFile("a.rtf");
        Files.write(f.toPath(), rtf.getBytes(StandardCharsets.US_ASCII));
        return WriteReadersTest.read(f, null);
    }

    @Test
    public void rtfReadsTextParagraphsAndFormatting() throws Exception {
        String rtf = "{\\rtf1\\ansi\\ansicpg1252\\deff0"
                + "{\\fonttbl{\\f0\\fswiss\\fcharset0 Arial;}{\\f1\\froman Times New Roman;}}"
                + "{\\colortbl;\\red255\\green0\\blue0;}\\paperw11906\\margl1134"
                + "{\\*\\generator Test;}{\\info{\\*\\company Hidden}{\\title Hidden}}\\viewkind4"
                + "\\pard\\qc Title\\par"
                + "\\pard\\li720\\fi-360 {\\b bold }{\\i\\f1\\cf1 italic}\\par "
                + "caf\\'e9 \\u8364?\\uc2\\u8364??x\\par}";
        Document doc = open(rtf);
        List<Story.Element> paras = WriteReadersTest.paragraphs(doc);
        assertEquals(3, paras.size());
        assertEquals("Title\n", WriteReadersTest.text(paras.get(0)));
        assertEquals(1, ParagraphPropertiesResolver.getAlign(paras.get(0)));
        Story.Element second = paras.get(1);
        assertEquals("bold italic\n", WriteReadersTest.text(second));
        assertTrue(RunPropertiesResolver.isBold(second.getElement(0)));
        assertFalse(RunPropertiesResolver.isItalic(second.getElement(0)));
        assertTrue(RunPropertiesResolver.isItalic(second.getElement(1)));
        assertFalse(RunPropertiesResolver.isBold(second.getElement(1)));
        // \'hh in the code page, \\uN with its \\ucN fallback skipped, skipped destinations left out
        assertEquals("caf\u00e9 \u20ac\u20acx\n", WriteReadersTest.text(paras.get(2)));
        // the page, which the viewer lays the text out on
        SectionProperties page = doc.getPropertiesPool().getSectionProperties(paras.get(0).getStory().getSectionElement(0).getAttributes());
        assertEquals(11906, page.getWidth(true));
        assertEquals(1134, page.getLeft(true));
    }

    @Test
    public void rtfTableRowsBecomeATable() throws Exception {
        Document doc = open("{\\rtf1\\ansi Before\\par\\trowd\\cellx2000\\cellx5000\\pard\\intbl A1\\cell B1\\cell\\row"
                + "\\trowd\\cellx2000\\cellx5000\\pard\\intbl A2\\cell B2\\cell\\row\\pard After\\par}");
        List<Story.Element> paras = WriteReadersTest.paragraphs(doc);
        assertEquals(6, paras.size());
        assertEquals("B2\n", WriteReadersTest.text(paras.get(4)));
        Story.Element table = paras.get(4).getParentElement().getParentElement().getParentElement();
        assertEquals("tbl", table.getName());
        assertEquals(2, table.getElementCount());
        assertEquals(2, table.getElement(1).getElementCount());
        TblGrid grid = TablePropertiesResolver.getTableProperties(table).getTblGrid(true);
        assertEquals(2000, grid.getGrid(0));
        assertEquals(3000, grid.getGrid(1));
        assertEquals("After\n", WriteReadersTest.text(paras.get(5)));
    }

    @Test
    public void rtfTableGridTakesEveryRowsEdgesAndMergedCellsSpan() throws Exception {
        Document doc = open("{\\rtf1\\ansi{\\colortbl;\\red0\\green0\\blue128;}\\trowd\\clcbpat1\\cellx6000\\pard\\intbl Sales\\cell\\row"
                + "\\trowd\\cellx2000\\cellx4000\\cellx6000\\pard\\intbl A\\cell B\\cell C\\cell\\row\\pard After\\par}");
        List<Story.Element> paras = WriteReadersTest.paragraphs(doc);
        Story.Element table = paras.get(0).getParentElement().getParentElement().getParentElement();
        TblGrid grid = TablePropertiesResolver.getTableProperties(table).getTblGrid(true);
        assertEquals(2000, grid.getGrid(2));
        assertEquals(3, TableCellPropertiesResolver.getGridSpan(paras.get(0).getParentElement()));
        // the cell's shading, under its white text in a written file
        assertEquals(0xff000080, TableCellPropertiesResolver.getShade(paras.get(0).getParentElement()).getFill().getRGB());
        assertEquals("After\n", WriteReadersTest.text(paras.get(4)));
    }

    @Test
    public void rtfListsComeFromTheListTableNotTheListText() throws Exception {
        Document doc = open("{\\rtf1\\ansi{\\*\\listtable{\\list{\\listlevel\\levelnfc23\\levelstartat1{\\leveltext \\'01\\u61623 ?;}{\\levelnumbers;}}"
                + "{\\listlevel\\levelnfc4\\levelstartat1{\\leveltext \\'02\\'01);}{\\levelnumbers\\'01;}}\\listid7}}"
                + "{\\listoverridetable{\\listoverride\\listid7\\listoverridecount0\\ls1}}"
                + "\\pard{\\listtext\\u61623 ?\\tab}\\ls1\\ilvl0 Bullet\\par\\pard{\\listtext a)\\tab}\\ls1\\ilvl1 Letter\\par\\pard Plain\\par}");
        List<String> numbers = new ArrayList<String>();
        for (Story.Element p : WriteReadersTest.paragraphs(doc)) {
            numbers.add(WriteReadersTest.text(p) + doc.getListNumberManager().getListNumberString(p));
        }
        assertEquals(java.util.Arrays.asList("Bullet\n\uF0B7", "Letter\na)", "Plain\nnull"), numbers);
    }

    @Test
    public void rtfPictureBecomesAPictureShape() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 1, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        StringBuilder hex = new StringBuilder();
        for (byte b : png.toByteArray()) {
            hex.append(String.format("%02x", b));
        }
        Document doc = open("{\\rtf1\\ansi{\\*\\shppict{\\pict\\pngblip{\\*\\picprop{\\sp{\\sn shapeType}{\\sv 75}}}\\picw2\\pich1\\picwgoal1440\\pichgoal720 " + hex
                + "}}{\\nonshppict{\\pict\\wmetafile8 0102}}\\par}");
        // the picture's own bytes: the {\*\picprop} group is not taken for data
        assertArrayEquals(png.toByteArray(), doc.getDrawingGroupContainer().getBlipStore().getImage(1).getBinary().getBytes());
        IShape shape = DrawingUtilities.getShape(WriteReadersTest.paragraphs(doc).get(0).getElement(0));
        assertTrue(ShapeTypeUtils.isPictureShape(shape.getShapeType()));
    }
}
