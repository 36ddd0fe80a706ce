/*
 * Fills a new document with default styles and metadata. The final applyStyles method runs a fixed
 * order: the locale subclass's own styles, a starting list of available style names stored in the
 * document context, footnote and endnote settings for the main story, a default balloon style, and
 * finally reset document properties. The shared footnote, endnote and balloon steps only add
 * entries that are still unset, so they leave alone whatever the subclass has already put into the
 * PropertiesPool.
 */
package com.tf.write.model.style;

import com.tf.base.Fragile;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.UserInformationProfileManager;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.BalloonStyle;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Write의 default style중 Write에만 관련된 default style을 적용하는 Class
 */
public abstract 	class WriteDefaultStyles  implements Fragile{

	/**
	 * 적용 해야될 Default Style List 중 Initial Available Style Default Style
	 */
	private static final String[] INITIAL_AVAILABLES = new String[]
	{
		  "Normal"
		, "heading 1"
		, "heading 2"
		, "heading 3"
		, "Default Paragraph Font"
		, "No List"
		, "Normal Table"
		, "header"
		, "footer"
	};

	protected abstract void applyDefaultWriteStyle(Document document) ;

	/**
	 * 기본 스타일과, 공통으로 적용되는 Default Style을 적용한다
	 */
	public final void applyStyles(Document document) {
		applyDefaultWriteStyle(document);
		addAvailableStyle(document);
		applyCommonWriteStyle(document);
		applyDocumentProperties(document);
	}

	/**
	 * 공통으로 적용하는 Write Default Style 적용한다 
	 */
	private void applyCommonWriteStyle(Document document) {
		applyFtnEntProperties(document);
		applyBalloonStyle(document);
	}

	/**
	 * Document의 관련 Context에 Default로 적용되는 Initial Available Style 을 추가한다 
	 */
	private static void addAvailableStyle(Document document){
		DocumentContext docCtx = DocumentContext.getContext(document);
		List<String> availableStyles = new ArrayList<String>();
		for (String styleName : INITIAL_AVAILABLES){
			availableStyles.add(styleName);
		}
		// The context gets a fresh ArrayList copy of the nine names, so changes to it leave
		// INITIAL_AVAILABLES untouched.
		docCtx.putProperty("availableStyle", new ContextData(availableStyles) );
	}

	/**
	 * Footnote 적용 Style 값을 Default Style로 적용한다
	 */
	private static void applyFtnEntProperties(Document document){
		
		PropertiesPool propertiesPool = document.getPropertiesPool();

		boolean hasMainStory = ( document.getStory(document.getMainStory()) != null );
		
		//메인 스토리가 있을 때만 적용한다.
		if(hasMainStory){
			
			SectionProperties sectionProperties;
			// Only the section properties of the main story's first section element receive the
			// defaults.
			sectionProperties = propertiesPool.getSectionProperties( document.getStory( document.getMainStory() ).getSectionElement(0).getAttributes() );

			// -1 means no footnote properties are set; the id returned by addFntEdnProperties is
			// stored in the section.
			if(sectionProperties.getFootNoteProp(true) == -1){
				FootNoteProperties fnp = new FootNoteProperties();
				fnp.setNumFmt(0);
				fnp.setPos(0);
				fnp.setNumStart(1);
				fnp.setNumReStart(0);
				sectionProperties.setFootNoteProp(propertiesPool.addFntEdnProperties(fnp));
			}
			
			if(sectionProperties.getEndNoteProp(true) == -1){
				EndNoteProperties ednp = new EndNoteProperties();
				// Endnotes take format 2 and position 3 where footnotes take 0 and 0; numbering
				// starts at 1 with restart 0 for both.
				ednp.setNumFmt(2);
				ednp.setPos(3);
				ednp.setNumStart(1);
				ednp.setNumReStart(0);
				sectionProperties.setEndNoteProp(propertiesPool.addFntEdnProperties(ednp));
			}

		}
	}

	/**
	 * Balloon 텍스트에 대한 Default Style 을 적용한다
	 */
	private static void applyBalloonStyle(Document document) {
		PropertiesPool propertiesPool = document.getPropertiesPool();
		// Skipped when the pool already has a default balloon style.
		if (propertiesPool.getDefaultBalloonStyle() == null) {
			BalloonStyle style2 = new BalloonStyle();
			style2.setDefault(true);
			// Shares the default paragraph style's paragraph-properties id instead of adding new
			// ones.
			style2.setParagraphProperties(propertiesPool.getDefaultParagraphStyle().getParagraphProperties(true));
			RunProperties rPr = new RunProperties();
			rPr.setFonts(propertiesPool.addRunFonts(propertiesPool.getFonts().getDefaultFonts(true)));
			rPr.setRunType(0);
			rPr.setSize(18);
			// The run properties are added to the pool first, and the style keeps only the
			// returned id.
			style2.setRunProperties(propertiesPool.addRunProperties(rPr));
			propertiesPool.addStyle(style2);
		}
	}
	/**
	 * Document Properties 에 대한 Default 값들을 적용시킨다.
	 */
	protected static void applyDocumentProperties(Document document) {

		DocumentProperties master = document.getPropertiesPool().getDocumentProperties();
		master.setTitle("");
		master.setLastAuthor("");
		/**
		 * com.tf.common.manager.UserInformationProfileManager을 이용해 사용자 정보를 얻어온다.
		 * 사용자 정보의 이름을 Document의 Author 정보로 설정한다
		 */
		UserInformationProfileManager infomanager = UserInformationProfileManager.getManager();
		String username = infomanager.getUsername();
		master.setAuthor(username);
		master.setRevision(1);
		master.setTotalTime(0);
		master.setCreated(new Date());
		// Removing the key rather than setting it leaves a new document with no last-saved time.
		master.remove(DocumentProperties.LAST_SAVED);
	}

}
