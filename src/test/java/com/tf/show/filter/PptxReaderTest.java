package com.tf.show.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.seltatec.io.ByteArrayDocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableUtils;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDocumentUtilities;

@RunWith(RobolectricTestRunner.class)
public class PptxReaderTest {

	private static List<String> texts(Slide slide) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < slide.getShapeList().size(); i++) {
			IShape shape = slide.getShapeList().get(i);
			DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
			if (doc != null) {
				texts.add(TextDocumentUtilities.getDocumentText(doc, 0, doc.getLength()));
			}
		}
		return texts;
	}

	/** Reads the fixture's one slide with a table, the text of one of its parts replaced. */
	private static ShowDoc readChanged(String part, String from, String to) throws Exception {
		byte[] pptx = PptxFixture.build(new String[][] { { "Plan", "Steps", null, "Region,Sales,North,120" } });
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(pptx));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			String xml = new String(in.readAllBytes(), "UTF-8");
			out.putNextEntry(new ZipEntry(entry.getName()));
			out.write((entry.getName().equals(part) ? xml.replace(from, to) : xml).getBytes("UTF-8"));
		}
		out.close();
		RoBinary data = RoBinary.createByteArrayBinary(bytes.toByteArray());
		IShowReader reader = ShowReaderFactory.createReader(data, "test.pptx");
		reader.setSession(new ByteArrayDocumentSession("test.pptx"));
		return reader.read(data);
	}

	@Test
	public void readsPackageWithoutExtendedProperties() throws Exception {
		ShowDoc doc = readChanged("_rels/.rels", "relationships/extended-properties", "relationships/none");

		assertEquals(1, doc.getSlideCount());
		assertTrue(texts(doc.getSlide(0)).contains("Plan"));
	}

	@Test
	public void readsSlidesWithTheirText() throws Exception {
		byte[] pptx = PptxFixture.build(new String[][] { { "Quarterly report", "Prepared by the team" },
				{ "Agenda", "Results\nPlans\nQuestions" } });
		RoBinary data = RoBinary.createByteArrayBinary(pptx);
		IShowReader reader = ShowReaderFactory.createReader(data, "test.pptx");
		reader.setSession(new ByteArrayDocumentSession("test.pptx"));

		ShowDoc doc = reader.read(data);

		assertEquals(2, doc.getSlideCount());
		assertTrue(texts(doc.getSlide(0)).contains("Quarterly report"));
		List<String> second = texts(doc.getSlide(1));
		assertTrue(second.toString(), second.contains("Results\nPlans\nQuestions"));
		assertNotNull(doc.getLayout(doc.getSlide(0)));
		assertEquals(3, TextDocumentUtilities.getTextDoc(doc.getSlide(1).getShapeList().get(1)).getDefaultRootElement().getElementCount());
	}

	@Test
	public void readsNotesAndTables() throws Exception {
		byte[] pptx = PptxFixture.build(new String[][] { { "Plan", "Steps", "Speak slowly", "Region,Sales,North,120" } });
		RoBinary data = RoBinary.createByteArrayBinary(pptx);
		IShowReader reader = ShowReaderFactory.createReader(data, "test.pptx");
		reader.setSession(new ByteArrayDocumentSession("test.pptx"));

		ShowDoc doc = reader.read(data);

		Slide slide = doc.getSlide(0);
		assertEquals("Speak slowly", slide.getNotesText());
		ShowTableShape table = null;
		for (int i = 0; i < slide.getShapeList().size(); i++) {
			if (slide.getShapeList().get(i) instanceof ShowTableShape) {
				table = (ShowTableShape) slide.getShapeList().get(i);
			}
		}
		assertNotNull(table);
		assertEquals(2, table.getRowSize().intValue());
		assertEquals(2, table.getColumnSize().intValue());
		TableCell cell = table.getTableRowList().get(1).getTableCellList().get(1);
		DefaultStyledDocument text = cell.getTextBody().getDefaultStyledDocument();
		assertEquals("120", TextDocumentUtilities.getDocumentText(text, 0, text.getLength()));
		assertEquals(TableStyleIDList.Medium_9, table.getTableProperties().getTableStyleId().getTableStyleID());
	}

	/** A character reference splits the style id's text into several characters() calls. */
	@Test
	public void readsTableStyleIdGivenInPieces() throws Exception {
		ShowDoc doc = readChanged("ppt/slides/slide1.xml", "{5C22544A-", "{5C22544A&#45;");

		ShowTableShape table = (ShowTableShape) doc.getSlide(0).getShapeList().get(2);
		assertEquals(TableStyleIDList.Medium_9, table.getTableProperties().getTableStyleId().getTableStyleID());
	}

	@Test
	public void readsTableBorderWithoutWidth() throws Exception {
		byte[] pptx = PptxFixture.build(new String[][] { { "Plan", "Steps", null,
				"Region,Sales,North,120|<a:lnB><a:solidFill><a:srgbClr val=\"FF0000\"/></a:solidFill></a:lnB>" } });
		RoBinary data = RoBinary.createByteArrayBinary(pptx);
		IShowReader reader = ShowReaderFactory.createReader(data, "test.pptx");
		reader.setSession(new ByteArrayDocumentSession("test.pptx"));

		IShape shape = reader.read(data).getSlide(0).getShapeList().get(2);
		assertTrue(shape.toString(), shape instanceof ShowTableShape);
		ShowTableShape table = (ShowTableShape) shape;
		TableLineProperties border = table.getTableRowList().get(1).getTableCellList().get(1).getTableCellProperties()
				.getBottomBorderLineProperties();
		assertNotNull(border);
		assertEquals(Color.RED, border.getLineContext().getLineColor(table));
	}

	/** A cell filled with a path gradient whose fillToRect puts its focus in the middle, turned back into a fill format as the renderer does. */
	@Test
	public void keepsTheFocusOfACellGradient() throws Exception {
		byte[] pptx = PptxFixture.build(new String[][] { { "Plan", "Steps", null, "Region,Sales,North,120|<a:gradFill><a:gsLst>"
				+ "<a:gs pos=\"0\"><a:srgbClr val=\"FF0000\"/></a:gs><a:gs pos=\"100000\"><a:srgbClr val=\"0000FF\"/></a:gs></a:gsLst>"
				+ "<a:path path=\"rect\"><a:fillToRect l=\"50000\" t=\"50000\" r=\"50000\" b=\"50000\"/></a:path></a:gradFill>" } });
		RoBinary data = RoBinary.createByteArrayBinary(pptx);
		IShowReader reader = ShowReaderFactory.createReader(data, "test.pptx");
		reader.setSession(new ByteArrayDocumentSession("test.pptx"));

		ShowTableShape table = (ShowTableShape) reader.read(data).getSlide(0).getShapeList().get(2);
		TableFillContext fill = table.getTableRowList().get(1).getTableCellList().get(1).getTableCellProperties().getFillContext();

		assertEquals(TableFillContext.FillType.GradientFill, fill.getFillType());
		assertEquals(new RatioBounds(0.5, 0.5, 0.5, 0.5), TableUtils.fillContextToFillFormat(fill).getFocusBounds());
		assertEquals(new RatioBounds(0.5, 0.5, 0.5, 0.5), TableFillContext.fillContextToFillFormat(fill).getFocusBounds());
	}
}
