/*
 * Models a VML group that wraps a group IShape and the picture contents added to it through
 * addContent. On export, if the document has a base URL and the shape sits directly in a Page, the
 * shape is first rendered to an image file and an img element pointing at it is written. Then
 * either the VML path runs while saving, or a plain v:group element is written with each child
 * exporting itself. The VML path embeds each V_shape2 child's image binaries as w:binData and
 * attaches its textbox XML to the shape. It then replays the group markup built by
 * WriteVmlExporter into the same serializer.
 */
package com.tf.write.filter.drawing;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.algo.Base64;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.io.XFile;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.export.WriteExportHint;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.drawing.exporter.WriteVmlExporter;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.vml.SPictContentVector;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class V_group2 implements IVmlModel, IPictContent {
	
	/**
	 * v:group 태그의 id
	 */
	private String _id;

	/**
	 * IPictContent들
	 */
	private SPictContentVector __pictary = new SPictContentVector();

	private IShape _shape = null; 
	
	/**
	 * @param shape 그룹 쉐입
	 * @param groupId id로 사용할 값
	 */
	public V_group2(IShape shape, String groupId) {	
		
		this._shape = shape;
		// The id is the group id with an "s" prefix, so groupId "7" gives "s7"; the same value
		// also names the rendered image file.
		this._id = "s" + groupId;
	}
	
	/**
	 * 그룹의 일부 도형으로 추가할 객체
	 * @param content 도형
	 */
	public void addContent(IPictContent content){
		if(Debug.DEBUG)
			Debug.ASSERT(content != null, "null을 설정하였습니다.", true);

		__pictary.addElement(content);
	}
		
	@Override
	public void exportXML(W_wordDocument wDoc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {
		
		if(Debug.DEBUG) {
			Debug.ASSERT(__pictary.size() > 0);
        }
			
		// An empty group writes nothing at all, not even the rendered image.
		if(__pictary.size() <= 0) {
			return;
        }

		if(wDoc.get_baseURL() != null) {
			
			// Only shapes whose container is a Page get a rendered image; a shape with no shape or
			// another container skips straight to the group output.
			if(_shape != null && _shape.getContainer() instanceof Page) {
				
				String imgName = _id;
				
				// 이미지 폴더의 전체 경로 
				String imgFolder = 
					wDoc.get_htmlTargetDir() 
					+ wDoc.get_imageFolderName() 
					+ File.separator;
				
				// A failed image save is only printed, and export continues to the VML or v:group
				// output below.
				try {
					
					// 슬라이드(페이지) 이미지 생성
					ImageInfo imgInfo = 
						Shape2ImageHelper.saveImages(_shape, imgFolder + imgName);
					String imgPath = imgInfo.getImagePath();
					
					// 이미지 경로 
					String imgSRC = 
						wDoc.get_baseURL() 
						+ wDoc.get_imageFolderName() + "/" 
						+ new XFile(imgPath).getName(); 
	
					// The src joins the base URL, the image folder name and just the file name of
					// the saved path, not the local target directory.
					serializer.writeStartElement("img");
					serializer.writeAttribute("src", imgSRC);
					serializer.writeEndElement();
					
				} catch (IOException e) {
					
					e.printStackTrace();
					System.err.println("V_group2 Error");
				}
			}
		}
		
		// While saving, the VML output replaces the v:group element and its child exports.
		if(WriteExportHint.isOnSave()) {	// 저장중이라면 VML로.
		
			writeVML(serializer, wDoc);
		}
		else {
			
			serializer.writeStartElement("v:group");
			serializer.writeAttribute("id", _id);
			
			for(int i = 0; i < __pictary.size(); i++)
				__pictary.elementAt(i).exportXML(wDoc, serializer);
			
			serializer.writeEndElement();
		}
	}
	
	/** <p>DOCX를  VML포맷으로 쓰기위해 writeVML()사용</p> */
	public void writeVML(SimpleXmlSerializer serializer, W_wordDocument document) throws IOException, InvalidFormatException {
		// vml 생성에 들어가기전에 먼저 이 메소드에서 쉐입에 binData를 추가한다.
		for(int i = 0; i < __pictary.size(); i++) {
		
			IPictContent pc = __pictary.elementAt(i);
		
			// Only V_shape2 children are prepared here; other contents add nothing before the
			// group VML is generated.
			if(pc instanceof V_shape2) {
			
				IShape shape = ((V_shape2)pc).getShape();
			
				int shapeImageIdx = VmlConvertUtil.getShapeImageIdx(shape);

				// An index of -1 means no such image. The shape, fill and line images are each
				// checked, so one shape can emit up to three binData elements before the group
				// markup.
				if (shapeImageIdx != -1) {
					exportImageXML(shape, serializer, shapeImageIdx);
				}

				int fillImageIdx  = VmlConvertUtil.getFillImageIdx(shape);

				if (fillImageIdx != -1) {
					exportImageXML(shape, serializer, fillImageIdx);
				}

				int lineImageIdx  = VmlConvertUtil.getLineImageIdx(shape);

				if (lineImageIdx != -1) {
					exportImageXML(shape, serializer, lineImageIdx);
				}
			
				if(((V_shape2)pc).get_textbox() != null) {
					
					// 쉐입안 텍스트에대한 설정.. wide자동조절
					if(shape.getTextFormat() != null && 
							shape.getTextFormat().get(TextFormat.FIT_TEXT_TO_SHAPE) != null && 
							(Boolean) shape.getTextFormat().get(TextFormat.FIT_TEXT_TO_SHAPE)) {
							((V_shape2)pc).get_textbox().set_mso_fit_shape_to_text(true);
					}
				
					if(shape.getTextFormat() != null) {
						Insets insets = (Insets) shape.getTextFormat().get(TextFormat.MARGIN);
						// Insets take top, left, bottom, right, so the skipped value is top 72,
						// left 144, bottom 72, right 144. Any other margin is passed on in left,
						// top, right, bottom order.
						if(insets != null && !insets.equals(new Insets(72, 144, 72, 144))) {
						
							((V_shape2)pc).get_textbox().set_inset(
										insets.left, insets.top, insets.right, insets.bottom);
						}
					}
	
					// This runs after the fit and inset settings so the stored textbox XML
					// includes them.
					shape.putAdditionalProperty(IShape.CLIENT_TEXTBOX, ((V_shape2)pc).get_textbox().getTextBoxXML(document));
				}
			}
		}
		
		// 그룹자체에 대한 태그를 생성.
		String vmlGroupStr = new WriteVmlExporter(_shape).exportXML();
		
		// 생성된 VML 문자열을 파싱하여 serializer로 옮겨 씁니다.
		try {
			
			// Replaying the exporter's string through a pull parser writes its tags, attributes
			// and text as real markup in this serializer. A parse error is logged, and any part
			// already replayed stays written.
			XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
			pullParser.setInput(new StringReader(vmlGroupStr));
			while (true) {
				
				int type = pullParser.next();
				if (type == XmlPullParser.END_DOCUMENT) {
					break;
				}
				// The name is only used for START_TAG events; for TEXT events the parser gives no
				// name.
				String tagName = pullParser.getName();
															
				if(type == XmlPullParser.START_TAG){
					
					serializer.startTag(tagName);
					int count = pullParser.getAttributeCount();
					for(int i=0; i< count; i++){
						serializer.writeAttribute(pullParser.getAttributeName(i), pullParser.getAttributeValue(i));
					}
					
				} else if(type == XmlPullParser.TEXT){
					serializer.text(pullParser.getText());
					
				} else if(type == XmlPullParser.END_TAG){
					// The closing tag is written without a name, so it closes whatever tag the
					// serializer currently has open.
					serializer.endTag();
				}
			}
		} catch (XmlPullParserException e) {
			
			TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
		}
	}
	
	/** 쉐입이미지 바이너리 정보를 얻어 binData 태그를 셋팅. */
	private void exportImageXML(IShape shape, SimpleXmlSerializer serializer, int imgIdx) throws IOException, InvalidFormatException{
	
		IDrawingContainer drawingContainer = shape.getContainer();
		IBlipStore blipStore = drawingContainer.getDrawingGroupContainer().getBlipStore();
	
		// A missing blip store or an unknown index writes no binData element.
		TFPicture picture = (blipStore != null) ? blipStore.getImage(imgIdx) : null;
		if(picture != null){
	
			byte[] byteArray = picture.getBinary().getBytes();
			serializer.writeStartElement("w:binData");
			serializer.writeAttribute("w:name", WriteVmlUtil.getImageSrcName(imgIdx));

			// The element body is the whole image byte array encoded as Base64.
			serializer.writeCharacters(Base64.byteArrayToBase64(byteArray));
			serializer.writeEndElement();
		}
	}	

	@Override
	public String getId() {
		return _id;
	}
	
	@Override
	public IShape getShape() {
		return this._shape;
	}

	@Override
	public int getChildCount() {
		return __pictary.size();
	}

	@Override
	public IVmlModel getChild(int idx) {
		
		if(Debug.DEBUG) {
			Debug.ASSERT(idx < getChildCount(), "children 갯수에 비해 index가 너무 큽니다!!!", true);
		}
		// With debug off, an index past the end returns null instead of failing.
		return idx < getChildCount() ? (IVmlModel) __pictary.elementAt(idx) : null;
	}

	@Override
	public V_textbox get_textbox() {
		// A group has no textbox of its own; textboxes belong to its child shapes.
		return null;
	}
}
