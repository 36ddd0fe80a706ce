/*
 * Translates hyperlink data between binary interactive-info records and CTHyperlink objects kept
 * in the ShowDoc external-object table. On reading, convertInteractiveInfoAtom finds or creates
 * the stored link and hands it to parseSlideJumpAction or parseHyperlinkAction, which rewrite its
 * action string and custom object in place. On writing, createInteractiveInfo and
 * createTextHyperLink build record containers through FilterUtilities.createRecord with the given
 * DocumentSession. Their numeric fields come from the getHyperlink* methods, which map action
 * strings back to the codes the parse methods switch on. The ShowDoc external-object list is the
 * state both directions share.
 */
package com.tf.show.filter.util;

import com.tf.drawing.IClientData;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.seltatec.io.DocumentSession;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

public class HyperLinkUtil {

	/**
	 * Returns null for actions 0 and 5 and -1 for action 6; any other action returns an index into
	 * the ShowDoc external-object list.
	 */
	public static Integer convertInteractiveInfoAtom(ShowDoc showDoc, InteractiveInfoAtom interactive, IShape shape) throws URISyntaxException {
		ExternalObject externalObj = null;
		Integer hyperlinkObjIndex = null;
		if (interactive._action == 0 || interactive._action == 5) {
			return hyperlinkObjIndex;
		}
		if (interactive._action == 6) {
			// -1 stands for an empty interactive info atom
			return -1;
		}
		hyperlinkObjIndex = interactive._exHyperlinkID;
		// An ID of 0 refers to no stored link, so a fresh hlinkClick hyperlink is registered and
		// its new index is both used here and returned.
		if (hyperlinkObjIndex == 0)	{
			externalObj = new ExternalHyperlinkObject(new CTHyperlink("hlinkClick"));
			hyperlinkObjIndex = showDoc.addExternalObject(externalObj);
		}
		// Looking the index up again covers both the new and the existing IDs; an external object
		// that is not a hyperlink is returned by index without being changed.
		externalObj = showDoc.getExternalObject(hyperlinkObjIndex);

		if( externalObj instanceof ExternalHyperlinkObject ){
			CTHyperlink linkObj = ((ExternalHyperlinkObject) externalObj).getHyperlink();
			if(externalObj != null)	{
				// Action 2 becomes the program action with no custom object, 3 is decoded from
				// _jump, and 4 from _hyperlinkType; any other action leaves the link as it was.
				switch (interactive._action){
				case 2:
					linkObj.setAction("ppaction://program");
					linkObj.setCustomObject(null);
					break;
				case 3:
					parseSlideJumpAction(interactive, linkObj);
					break;
				case 4:
					parseHyperlinkAction(showDoc, interactive, linkObj);
					break;
				}
			}
		}
		return hyperlinkObjIndex;
	}

	/**
	 * Make a default interactive info atom
	 */
	private static InteractiveInfoAtom createDefaultInteractiveInfoAtom(IShape shp, DocumentSession session) {
		// Media shapes differ from other shapes only in the third setAttribute argument, 6 instead
		// of 0; -1 indices in createInteractiveInfo lead here.
		InteractiveInfoAtom interactive = (InteractiveInfoAtom)FilterUtilities.createRecord(4083, session);
		if (shp instanceof ShowMediaShape) {
			interactive.setAttribute( 0, 0, 6, 0, 0, 0, 255, 159, 13, 48 );
		} else {
			interactive.setAttribute( 0, 0, 0, 0, 0, 0, 255, 159, 13, 48 );
		}
		return interactive;
	}

	/**
	 * The action comes from getHyperlinkActionType, the jump code is filled only for action 3, and
	 * the hyperlink type only for action 4; a null ID gives action 0, link ID 0 and hyperlink type
	 * 0xFF.
	 */
	private static InteractiveInfoAtom createInteractiveAtom(ShowDoc showDoc, Integer activatedHyperlinkID, DocumentSession session) {
		InteractiveInfoAtom interactive = null;
		interactive = (InteractiveInfoAtom)FilterUtilities.createRecord(4083, session);
		interactive._soundRef = 0;
		interactive._oleVerb = 0;
		interactive._flags = 0;
		if (activatedHyperlinkID != null) {
			interactive._exHyperlinkID = activatedHyperlinkID;
			ExternalObject externalObj = showDoc.getExternalObject(activatedHyperlinkID);
			Integer actionType = getHyperlinkActionType(externalObj);
			interactive._action = actionType;
			if (actionType == 3) {
				interactive._jump = getHyperlinkJumpActionType(externalObj);
			}
			else {
				interactive._jump = 0;
			}
			if (actionType == 4) {
				interactive._hyperlinkType = getHyperlinkType(externalObj);
			}
			else {
				interactive._hyperlinkType = 0;
			}
		}
		else {
			interactive._exHyperlinkID = 0;
			interactive._action = 0;
			interactive._jump = 0;
			interactive._hyperlinkType = 0xFF;
		}
		return interactive;
	}

	private static MContainer createInteractiveInfo(ShowDoc showDoc, Element hyperlinkElement, DocumentSession session) {
		InteractiveInfoAtom interactive = null;
		// The hyperlink index stored in the text element's attributes selects which external
		// object the atom describes.
		interactive = createInteractiveAtom(showDoc, ShowStyleConstants.getHyperlinkIndex(hyperlinkElement.getAttributes()), session);
		if (interactive != null) {
			MContainer oim = (MContainer)FilterUtilities.createRecord(4082, session);
			oim.addChildren(interactive);
			return oim;
		}
		return null;
	}

	/**
	 * Only shapes whose client data is a ShowClientData action button get records. Click and hover
	 * IDs are handled separately, and each non-null ID adds one container to shapeGroup. An ID of
	 * -1 yields a default atom rather than one read from the document.
	 */
	public static  void createInteractiveInfo(ShowDoc showDoc, IShape síngleShape,
			MContainer shapeGroup, DocumentSession session) {
		IClientData obj = síngleShape.getClientData();
		if (obj == null) {
			return;
		}
		else if (obj instanceof ShowClientData) {
			InteractiveInfoAtom interactive;
			MContainer oim;
			ShowClientData clientData = (ShowClientData)obj;
			if (clientData.isActionButton()) {
				Integer idx = clientData.getHyperlinkClickID();
				if (idx != null)	{
					if (idx == -1) {
						interactive = createDefaultInteractiveInfoAtom(síngleShape, session);
					} else {
						interactive = createInteractiveAtom(showDoc, ((ShowClientData) obj).getHyperlinkClickID(), session);
					}
					if (interactive != null) {
						oim = (MContainer)FilterUtilities.createRecord(4082, session);
						oim.addChildren(interactive);
						shapeGroup.addChildren(oim);
					}
				}
				idx = clientData.getHyperlinkHoverID();
				if (idx != null) {
					if (idx == -1) {
						interactive = createDefaultInteractiveInfoAtom(síngleShape, session);
					} else {
						interactive = createInteractiveAtom(showDoc, ((ShowClientData) obj).getHyperlinkHoverID(), session);
					}
					if (interactive != null) {
						oim = (MContainer)FilterUtilities.createRecord(4082, session);
						// Only the hover container gets instance 31; the click container keeps
						// whatever header createRecord gave it.
						oim.getHeader().setVerInstance(31);
						oim.addChildren(interactive);
						shapeGroup.addChildren(oim);
					}
				}
			}
		}
	}

	public static void createTextHyperLink(IShape shape,
			DefaultStyledDocument document, MContainer shapeGroup, DocumentSession session) {
		// The cast requires the shape's drawing group container to be the ShowDoc itself.
		ShowDoc showDoc = (ShowDoc)shape.getContainer().getDrawingGroupContainer();
		createTextHyperLink(showDoc, document, shapeGroup, session);
	}

	/**
	 * For every hyperlinked text run, appends the link container followed by its text-range atom,
	 * keeping each pair adjacent and in run order; a null document adds nothing.
	 */
	public static void createTextHyperLink(ShowDoc showDoc,
			DefaultStyledDocument document, MContainer shapeGroup, DocumentSession session) {
		if (document != null) {
			ArrayList<Element> ehuls = getTextHyperLinkList(document);
			if (ehuls.size() > 0) {
				for (Element ehul : ehuls) {
					MContainer hyperlinkPair = createInteractiveInfo(showDoc, ehul, session);
					TxInteractiveInfoAtom txInteractiveAtom = createTxInteractiveAtom(ehul, session);
					if (hyperlinkPair != null && txInteractiveAtom != null) {
						shapeGroup.addChildren(hyperlinkPair);
						shapeGroup.addChildren(txInteractiveAtom);
					}
				}
			}
		}
	}

	private static TxInteractiveInfoAtom createTxInteractiveAtom(Element ehul, DocumentSession session) {
		TxInteractiveInfoAtom txInteractive = (TxInteractiveInfoAtom)FilterUtilities.createRecord(4063, session);
		// The atom covers the run's character span, so a run from offset 5 to 12 gives begin 5 and
		// end 12.
		txInteractive.begin = ehul.getStartOffset();
		txInteractive.end = ehul.getEndOffset();
		return txInteractive;
	}

	/**
	 * Program gives 2. Custom show, file, presentation and slide-jump actions give 4, and so does
	 * a null action. Any other string, such as an hlinkshowjump variant, gives 3, and a
	 * non-hyperlink object gives 0.
	 */
	private static Integer getHyperlinkActionType(ExternalObject externalObj) {
		Integer result = 0;
		if (externalObj instanceof ExternalHyperlinkObject) {
			ExternalHyperlinkObject externalHyperlinkObj = (ExternalHyperlinkObject) externalObj;
			CTHyperlink hyperlink = externalHyperlinkObj.getHyperlink();
			String action = hyperlink.getAction();
			if (action != null) {
				if (action.equals("ppaction://program")) {
					result = 2;
				}
				else if (action.startsWith("ppaction://customshow")) {
					result = 4;
				}
				else if (action.startsWith("ppaction://hlinkfile") || action.startsWith("ppaction://hlinkpres")) {
					result = 4;
				}
				else if (action.equals("ppaction://hlinksldjump")) {
					result = 4;
				}
				else {
					result = 3;
				}
			}
			else {
				result = 4;
			}
		}
		return result;
	}

	/**
	 * Reverses parseSlideJumpAction, so the nextslide action gives 1, the same case that produced
	 * it; an unrecognized string gives 0.
	 */
	private static Integer getHyperlinkJumpActionType(ExternalObject externalObj) {
		Integer result = 0;
		if (externalObj instanceof ExternalHyperlinkObject) {
			ExternalHyperlinkObject externalHyperlinkObj = (ExternalHyperlinkObject) externalObj;
			CTHyperlink hyperlink = externalHyperlinkObj.getHyperlink();
			String action = hyperlink.getAction();
			if (action.equals("ppaction://hlinkshowjump?jump=firstslide")) {
				result = 3;
			}
			else if (action.equals("ppaction://hlinkshowjump?jump=lastslide")) {
				result = 4;
			}
			else if (action.equals("ppaction://hlinkshowjump?jump=nextslide")) {
				result = 1;
			}
			else if (action.equals("ppaction://hlinkshowjump?jump=previousslide")) {
				result = 2;
			}
			else if (action.equals("ppaction://hlinkshowjump?jump=lastslideviewed")) {
				result = 5;
			}
			else if (action.equals("ppaction://hlinkshowjump?jump=endshow")) {
				result = 6;
			}
			else if (action.equals("ppaction://hlinksldjump")) {
				result = 7;
			}
		}
		return result;
	}

	/**
	 * For hlinkfile, a URI with no scheme, a one-letter drive scheme or a scheme starting with
	 * "file" gives 10 and any other scheme gives 8. A custom object that is not a URI stays 0. A
	 * null action also gives 8.
	 */
	private static Integer getHyperlinkType(ExternalObject externalObj) {
		Integer result = 0;
		if (externalObj instanceof ExternalHyperlinkObject) {
			ExternalHyperlinkObject externalHyperlinkObj = (ExternalHyperlinkObject) externalObj;
			CTHyperlink hyperlink = externalHyperlinkObj.getHyperlink();
			String action = hyperlink.getAction();
			if (action != null) {
				// Custom show, slide jump and presentation links give 6, 7 and 9, the same values
				// parseHyperlinkAction switches on when reading.
				if (action.startsWith("ppaction://customshow")) {
					result = 6;
				}
				else if (action.startsWith("ppaction://hlinksldjump")) {
					result = 7;
				}
				else if (action.startsWith("ppaction://hlinkfile")) {
					Object customObject = hyperlink.getCustomObject();
					if (customObject instanceof URI) {
						String scheme = ((URI) customObject).getScheme();
						if (scheme == null || scheme.length() == 1 || scheme.startsWith("file")) {
							result = 10;
						}
						else {
							result = 8;
						}
					}
				}
				else if (action.startsWith("ppaction://hlinkpres")) {
					result = 9;
				}
			}
			else {
				result = 8;
			}
		}
		return result;
	}

	/**
	 * Walks three levels (root elements, their paragraphs, then the runs in each paragraph) and
	 * keeps, in document order, every run whose hyperlink index is not -1.
	 */
	private static ArrayList<Element> getTextHyperLinkList(DefaultStyledDocument doc) {
		ArrayList<Element> result = new ArrayList<Element>();
		for (Element rootElement : doc.getRootElements()) {
			for (int pIndex = 0; pIndex < rootElement.getElementCount(); pIndex++) {
				Element paragraphElement = rootElement.getElement(pIndex);
				for (int elementIndex = 0; elementIndex < paragraphElement.getElementCount(); elementIndex++) {
					Element textElement = paragraphElement.getElement(elementIndex);
					int ehuIndex = ShowStyleConstants.getHyperlinkIndex(textElement.getAttributes());
					if (ehuIndex != -1) {
						result.add(textElement);
					}
				}
			}
		}
		return result;
	}

	/**
	 * A plain case-sensitive suffix test, so a name ending in .PPT returns false, while one ending
	 * in .xml counts.
	 */
	public static boolean isPowerPointFile(String uriString) {
		if (uriString.endsWith(".ppt") ||
				uriString.endsWith(".pptx") ||
				uriString.endsWith(".pptm") ||
				uriString.endsWith(".pps") ||
				uriString.endsWith(".ppsx") ||
				uriString.endsWith(".ppsm") ||
				uriString.endsWith(".pot") ||
				uriString.endsWith(".potx") ||
				uriString.endsWith(".potm") ||
				uriString.endsWith(".xml")) {
			return true;
		}
		return false;
	}

	private static void parseHyperlinkAction(ShowDoc showDoc, InteractiveInfoAtom interactive, CTHyperlink linkObj) throws URISyntaxException {
		// The custom object is expected to be a String[] of link parts; types 8, 9, 10, 6 and 7
		// rewrite it, and any other type leaves the link untouched.
		switch (interactive._hyperlinkType) {

		case 8:
		{
			String linkPath = null;
			if (linkObj.getCustomObject() instanceof String[]) {
				String[] links = (String[])linkObj.getCustomObject();
				for (String link : links) {
					if (link != null) {
						link = link.trim();
						if (link.startsWith("mailto:")
								|| link.startsWith("http://")
								|| link.startsWith("https://")) {
							linkPath = link;
							break;
						}
						if (link.startsWith("www.")) {
							linkPath = "http://" + link;
							break;
						}
					}
				}
				if (linkPath == null) {
					for (String link : links) {
						if (link != null) {
							linkPath = link;
							break;
						}
					}
					if (linkPath != null) {
						linkPath = "http://" + linkPath.trim();
					}
				}
			}
			if (linkPath != null) {
				// A string that is not a valid URI makes new URI throw URISyntaxException, which
				// propagates out of convertInteractiveInfoAtom.
				linkObj.setCustomObject(new URI(linkPath));
			}
		}
		break;

		case 9:
		case 10:
			if (linkObj.getCustomObject() instanceof String[]) {
				String uriString = null;
				String[] linkPathArray = (String[])linkObj.getCustomObject();
				// Entry 1 is preferred over entry 0. Spaces become %20 and backslashes become
				// slashes, so C:\My Docs\a.ppt turns into C:/My%20Docs/a.ppt. Its single-letter
				// scheme later maps back to type 10 in getHyperlinkType.
				if (linkPathArray[1] != null) {
					uriString = linkPathArray[1].toString().replaceAll(" ", "%20");
					uriString = uriString.trim();
					uriString = uriString.replaceAll("\\\\", "/");
				}
				if (uriString == null) {
					if (linkPathArray[0] != null) {
						uriString = linkPathArray[0].toString().replaceAll(" ", "%20");
						uriString = uriString.trim();
						uriString = uriString.replaceAll("\\\\", "/");
					}
				}
				if (uriString == null) {
					// With neither entry present the URI is empty; that fails isPowerPointFile, so
					// the link becomes a plain hlinkfile action.
					uriString = "";
				}
				// PowerPoint files become a presentation link to slide index 1, which
				// getHyperlinkType maps to 9 when writing.
				if (isPowerPointFile(uriString)){
					linkObj.setAction("ppaction://hlinkpres?slideindex=1&slidetitle=");
				}
				else	{
					linkObj.setAction("ppaction://hlinkfile");
				}
				linkObj.setCustomObject(new URI(uriString));
			}
			break;

		case 6:
		{
			int customShowID = 0;
			if (linkObj.getCustomObject() instanceof String[]) {
				String[] linkPathArray = (String[])linkObj.getCustomObject();
				String customShowName = linkPathArray[0];
				if (customShowName != null) {
					// Takes the first custom show, in list order, whose name starts with entry 0,
					// so Intro matches a show named Intro long. No match or no name leaves id 0.
					Iterator<Integer> iterator = showDoc.getCustomShowIDList().iterator();
					while (iterator.hasNext()) {
						Integer id = iterator.next();
						if (showDoc.getCustomShow(id).getName().startsWith(customShowName)) {
							customShowID = id;
							break;
						}
					}
				}
			}
			linkObj.setAction("ppaction://customshow?id=" + customShowID);
			linkObj.setCustomObject(null);
		}
		break;

		case 7:
			if (linkObj.getCustomObject() instanceof String[]) {
				String[] linkPathArray = (String[])linkObj.getCustomObject();
				// Entry 3 carries a slide reference whose text before the first comma is the
				// numeric id, so 256,3 gives id 256. A reference without a comma, or one whose
				// prefix does not parse, gives 0.
				String slideRef = linkPathArray[3];
				Integer slideID = 0;
				if (slideRef != null) {
					if (slideRef.indexOf(',') > -1) {
						String slideNumStr = slideRef.substring(0, slideRef.indexOf(','));
						try {
							slideID = Integer.valueOf(slideNumStr);
						} catch (NumberFormatException e) {
							slideID = 0;
						}
					}
					linkObj.setCustomObject(new URI("presentation://slide?id=" + slideID));
				}
				else {
					String slideName = linkPathArray[0];
					if (slideName == null) {
						break;
					}
					// the number follows the first space, e.g. "Slide 3"
					String slideNumStr = slideName.substring(slideName.indexOf(' ') + 1);
					// Here the id is prefixed with *. A name without a space is parsed whole
					// because indexOf returns -1, and an unparsable number keeps *0.
					String slideIDStr = "*0";
					try {
						slideIDStr = "*" + Integer.valueOf(slideNumStr);
					} catch (NumberFormatException e) {
					}
					linkObj.setCustomObject(new URI("presentation://slide?id=" + slideIDStr));
				}
				// A null slide name breaks out above, so the action is set only when a URI was
				// stored.
				linkObj.setAction("ppaction://hlinksldjump");
			}
			break;
		}
	}

	private static void parseSlideJumpAction(InteractiveInfoAtom interactive, CTHyperlink linkObj) throws URISyntaxException {
		// Jump codes 1 to 6 become the matching hlinkshowjump actions with no custom object; any
		// other code leaves the link as it was.
		switch (interactive._jump){
		case 1:
			linkObj.setAction("ppaction://hlinkshowjump?jump=nextslide");
			linkObj.setCustomObject(null);
			break;
		case 2:
			linkObj.setAction("ppaction://hlinkshowjump?jump=previousslide");
			linkObj.setCustomObject(null);
			break;
		case 3:
			linkObj.setAction("ppaction://hlinkshowjump?jump=firstslide");
			linkObj.setCustomObject(null);
			break;
		case 4:
			linkObj.setAction("ppaction://hlinkshowjump?jump=lastslide");
			linkObj.setCustomObject(null);
			break;
		case 5:
			linkObj.setAction("ppaction://hlinkshowjump?jump=lastslideviewed");
			linkObj.setCustomObject(null);
			break;
		case 6:
			linkObj.setAction("ppaction://hlinkshowjump?jump=endshow");
			linkObj.setCustomObject(null);
			break;
		case 7:
		{
			Object customObject = linkObj.getCustomObject();
			// For jump 7 the text before the first comma of entry 3 is used unparsed, so 12,x
			// yields id 12. A missing reference or one without a comma yields 0, and a non-array
			// custom object leaves the link unchanged.
			if( customObject instanceof String[] ){
				String[] linkPathArray = (String[])customObject;
				String slideNumStr = "0";
				if (linkPathArray[3] != null) {
					if (linkPathArray[3].indexOf(',') > -1) {
						slideNumStr = linkPathArray[3].substring(0, linkPathArray[3].indexOf(','));
					}
				}
				linkObj.setAction("ppaction://hlinksldjump");
				linkObj.setCustomObject(new URI("presentation://slide?id=" + slideNumStr));
			}
		}
			break;
		}
	}
}
