package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.aml.HParaEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaEndComment;
import com.tf.write.filter.xmlmodel.aml.HParaStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaStartComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartComment;
import com.tf.write.filter.xmlmodel.w.Caption;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.ITblRow;
import com.tf.write.filter.xmlmodel.w.W_body;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tblGrid;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;
import com.tf.write.filter.xmlmodel.wx.WX_sect;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.TblGrid;
import com.tf.write.util.Converter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * XMLModel의 Root Element인 W_WordDocument를 Model Hierarchy로 바꾸어준다.
 */
public class W_wordDocument2WriteModelConverter
		implements IFastLoadingImporter {
	private IFastDocumentLoadListener iFastLoadingListener;

	/** comment와 bookmark용 HashMap */
	private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();
	private ArrayList<Story.LeafElement> addExtraAmlRunList = new ArrayList<Story.LeafElement>();

	/**
	 * Accepts 0 to 10 inclusive.
	 */
	private static boolean istargetScreenSzValid(int val) {
		switch (val) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	* body의 section들을 story로 변환한다.
	*/
	private void convertBody(W_wordDocument w_wordDocument, W_body body, Document document, int storyType, boolean through) {
		Story story = document.getStory(storyType);
		int len = body.countSection();

		for (int i = 0; i < len; i++) {
			convertSection(w_wordDocument, body.getSection(i), story, through);
		}

		// content 추가 후 offset 을 갱신한다.
		updatePosition(document);
	}

	private void convertSection(W_wordDocument w_wordDocument, WX_sect section, Story story, boolean through) {

		int binderStory = story.getDocument().getMainStory();
		int newSectStory = story.getID();

		// root에 1개 이상 section이 존재할 경우, 종전 Element에 인위적으로 구분형태로 만들어 주어야 한다.

		final int sectElemCount = story.getRootElement().getElementCount();
		// When the story already holds a section, the last run of the previous content root
		// becomes a section-end run (type 7), which marks where that section stops. A content root
		// still carrying the default attribute -1 is left unchanged.
		if (sectElemCount > 0) {
			final Story.Element lastSectElem = story.getContentRootElement();
			if (lastSectElem != null && lastSectElem.getAttributes() != -1/* default attr*/) {
				// 이전 content root 의 마지막 run을 section 끝 run으로 바꾼다.
				final Story.Element lastRef = story.getLeafElement(story.getLength() - 1);
				final PropertiesPool ppPool = lastRef.getPropertiesPool();
				final RunProperties endRunProp = ppPool.getRunProperties(lastRef.getAttributes()).clone();
				endRunProp.setRunType(7);
				lastRef.setAttributes(ppPool.addRunProperties(endRunProp));
			}
		}

		// A new content root is opened for this section. Its section properties are set and it is
		// closed before its paragraphs are converted.
		story.prepareContentRootElement();

		// 1. Section property를 정의한다.
		W_sectPr sectPr = section.get_sectPr();

		if (sectPr != null) {
			SectionProperties sectProperties = createSectionPr(w_wordDocument, sectPr, story.getContentRootElement(), through);
			int sectionProp = story.getDocument().getPropertiesPool().addSectionProperties(sectProperties);
			story.getContentRootElement().setAttributes(sectionProp);
		}
		story.closeContentRootElement();

		// 2. Section의 rootElement에 대해서 각각의 Element를 변환시킨다.

		Vector v = section.getParaLevelElement();
		IParaLevelElement[] elts = (IParaLevelElement[]) v.toArray(new IParaLevelElement[0]);
		int checkCount = 0;

		for (int i = 0; i < elts.length; i++) {
			// Element로 바꾸고
			convertParaLevelElement(w_wordDocument, elts[i], story.getContentRootElement(), through);

			// 새로 추가된 Element를 listener에 알린다.
			if ((binderStory == newSectStory) && iFastLoadingListener != null) {
				int sectionElementCount = story.getContentRootElement().getElementCount();
				if (sectionElementCount != checkCount) {
					checkCount = sectionElementCount;
					Story.Element lastElement = story.getContentRootElement().getElement(checkCount - 1);
					fireLoadedElement(lastElement);
				}
			}

			// Drops references to converted source elements in both the array and the vector.
			if (through) {
				elts[i] = null;
				v.setElementAt(null, i);
			}
		}
	}

	private void convertParaLevelElement(W_wordDocument w_wordDocument, IParaLevelElement elt, Story.Element lastElem, boolean through) {

		if (elt instanceof W_p) {

			PropertiesPool ppPool = lastElem.getPropertiesPool();

			W_p e = (W_p) elt;
			Story.BranchElement paragraph = lastElem.getStory().createBranchElement(XML.Tag.w_p, lastElem);
			lastElem.add(paragraph);

			// 문단 스타일 값을 넣는다.
			W_pPr ppr = e.get_pPr();
			if (ppr != null) {
				ParagraphProperties pp = createParaPr(w_wordDocument, lastElem.getDocument(), ppr, lastElem, null, through);
				paragraph.setAttributes(ppPool.addParagraphProperties(pp));
			}
			if (ppPool.getParagraphProperties(paragraph.getAttributes()) != null) {

				processParaLevelListProperties(paragraph);
				processParaLevelAnnotationProperties(paragraph);

			}

			// Queued bookmark and comment markers are placed before this paragraph's own runs.
			processExtraAmlRuns(paragraph);

			int count = e.countOfRun();
			for (int i = 0; i < count; i++) {
				convertRunLevelElement(w_wordDocument, e.getRunElt(i), null, paragraph, through);
			}

			// The end run takes the default run properties of the resolved paragraph properties.
			// It is typed 5, after the NEW_LINE_STRING is added.
			ParagraphProperties pp = ParagraphPropertiesResolver.getParagraphProperties(paragraph);
			// 문단 끝 run을 추가한다.
			Story.LeafElement runEnd = paragraph.getStory().createLeafElement(XML.Tag.w_r, paragraph);
			addRun(paragraph, runEnd, IDelimiterSymbols.NEW_LINE_STRING);
			runEnd.setAttributes(pp.getRunProperties(true/*default*/));
			this.setRunType(runEnd, 5);

		} else if (elt instanceof W_tbl) {
			convertTable(w_wordDocument, (W_tbl) elt, lastElem, through);
		} else if (elt instanceof WX_pBdrGroup) {
			// WX_pBdrGroup를 접했을 경우, 무시한다.
			WX_pBdrGroup pBdrGrp = (WX_pBdrGroup) elt;

		} else if (elt instanceof Caption) {
			Caption e = (Caption) elt;

			W_pPr ppr = e.get_pPr();

			// Unlike W_p, a caption gets no end run, no list or annotation processing, and no
			// queued marker runs.
			Story.BranchElement caption = lastElem.getStory().createBranchElement(XML.Tag.w_p, lastElem);
			lastElem.add(caption);

			if (ppr != null) {
				ParagraphProperties pp = createParaPr(w_wordDocument, lastElem.getDocument(), ppr, lastElem, null, through);
				caption.setAttributes(caption.getPropertiesPool().addParagraphProperties(pp));
			}

			Enumeration runIter = e.runElements();
			while (runIter.hasMoreElements()) {
				IRunLevelElement next = (IRunLevelElement) runIter.nextElement();
				convertRunLevelElement(w_wordDocument, next, null, caption, through);
			}
		} else if (elt instanceof HParaStartBookmark) {
			// 최상위 (Story) level 에서 만나는 Bookmark.

			HParaStartBookmark bookMarkStart = ((HParaStartBookmark) elt);

			String uniqueAMLID = null;

			// 1. AML 적 Property를 만든다.
			AnnotationProperties bookMarkAP = new AnnotationProperties();

			bookMarkAP.setAuthor(bookMarkStart.get_author());
			HDate bookMarkDate = bookMarkStart.get_createdate();
			if (bookMarkDate != null) {
				bookMarkAP.setCreateDate(bookMarkDate.toString());
			}
			bookMarkAP.setID(uniqueAMLID = bookMarkStart.get_id());
			bookMarkAP.setInitials(bookMarkStart.get_initials());
			bookMarkAP.setName(bookMarkStart.get_name());
			bookMarkAP.setType("Word.Bookmark.Start");

			// 2. BookmarkManager를 통하여, AMLID를 매핑해준다.
			Document jdoc = lastElem.getDocument();

			int bookMarkID = jdoc.getBookmarkManager().addBookMark();

			BookMark bookMark = jdoc.getBookmarkManager().getBookMark(bookMarkID);

			bookMark.setAnnotationProperties(bookMarkAP);
			bookMark.setRelevantStoryID(lastElem.getStory().getID());

			// 3. Bookmark Element를 저장한다.
			// put dummy run in order to mark the place
			RunProperties rp = new RunProperties();
			rp.setRunType(14);
			rp.setBookMarkID(bookMarkID);

			// The marker run has no parent yet. It stays in addExtraAmlRunList until the next W_p,
			// whose processExtraAmlRuns call places it at that paragraph's start. A caption or
			// table in between does not place it.
			Story.LeafElement refer = lastElem.getStory().createLeafElement(XML.Tag.w_r, null/* ref element*/);
			refer.setAttributes(refer.getPropertiesPool().addRunProperties(rp));

			addExtraAmlRunList.add(refer);

			// Provisional start, one marker length past the current end. processExtraAmlRuns
			// replaces it once the run is placed.
			bookMark.setStartOffset(refer.getStory().getLength() + IDelimiterSymbols.SPECIAL_STRING.length()/* size */);

			// Keyed by the AML id parsed as an int, so a non-numeric id throws
			// NumberFormatException. A repeated id replaces the earlier mapping.
			bookMarkMap.put(Integer.parseInt(uniqueAMLID), bookMarkID);

		} else if (elt instanceof HParaEndBookmark) {

			final Document jdoc = lastElem.getDocument();
			final HParaEndBookmark bookMarkEnd = ((HParaEndBookmark) elt);

			Integer beginCommentIndex = Integer.valueOf(bookMarkEnd.get_id());
			Integer bmBookMarkId = bookMarkMap.get(beginCommentIndex);
			// An end without a recorded start is ignored.
			if (bmBookMarkId != null) {
				int bookMarkID = bmBookMarkId.intValue();
				BookMark bookMark = jdoc.getBookmarkManager().getBookMark(bookMarkID);
				bookMark.setEndOffset(lastElem.getStory().getLength());

				final int startOffset = bookMark.getStartOffset();
				final int endOffset = bookMark.getEndOffset();

				// end offset이 start offset보다 앞서지 않도록 한다.
				if (startOffset > endOffset) {
					bookMark.setEndOffset(startOffset);
				}
				jdoc.addAnnotationElement(bookMark);
				// Removing the entry means a second end with the same id is ignored.
				bookMarkMap.remove(beginCommentIndex);
			}
		} else if (elt instanceof HParaStartComment) {
			// Comment를 처리한다.
			HParaStartComment paraStartComment = ((HParaStartComment) elt);

			AnnotationProperties commAP = new AnnotationProperties();

			commAP.setAuthor(paraStartComment.get_author());
			HDate commDate = paraStartComment.get_createdate();
			if (commDate != null) {
				commAP.setCreateDate(commDate.toString());
			}

			String uniqueAMLID = paraStartComment.get_id();
			commAP.setID(uniqueAMLID);
			commAP.setInitials(paraStartComment.get_initials());
			commAP.setName(paraStartComment.get_name());
			commAP.setType("Word.Comment");

			// Comment Story를 생성하고, 저장한다.
			Document jdoc = lastElem.getDocument();

			// Each comment gets its own story. The marker run refers to it by story id.
			int newStoryId = jdoc.newStory(XML.Tag.aml_content);

			CommentStory dummyCommentStory = (CommentStory) jdoc.getStory(newStoryId);
			dummyCommentStory.setRelevantStoryID(lastElem.getStory().getID());
			dummyCommentStory.setStartOffset(lastElem.getStory().getLength());
			dummyCommentStory.setCommentAnnotProp(commAP);

			// put dummy run in order to mark the place
			RunProperties rp = new RunProperties();
			rp.setRunType(13);
			rp.setStoryID(newStoryId);

			Story.LeafElement refer = lastElem.getStory().createLeafElement(XML.Tag.w_r, null/* ref element*/);
			refer.setAttributes(refer.getPropertiesPool().addRunProperties(rp));

			addExtraAmlRunList.add(refer);

			commentMap.put(Integer.parseInt(uniqueAMLID), newStoryId);

		} else if (elt instanceof HParaEndComment) {
			final Document jdoc = lastElem.getDocument();
			final HParaEndComment paraEndComment = ((HParaEndComment) elt);

			AnnotationProperties commProp = this.createAnnotationProperties(w_wordDocument,
					paraEndComment, null, lastElem, jdoc, null, through);

			Integer beginCommentIndex = Integer.parseInt(commProp.getID(true));
			// Only an end whose start was recorded sets the end offset. The map entry is kept.
			if (commentMap.get(beginCommentIndex) != null) {
				final int storyId = commentMap.get(beginCommentIndex).intValue();
				((CommentStory) lastElem.getDocument().getStory(storyId)).setEndOffset(lastElem.getStory().getLength());
			}
		}
	}

	private void processExtraAmlRuns(Story.Element paragraph) {

		if (addExtraAmlRunList.size() > 0) {
			Document jdoc = paragraph.getDocument();

			// Each queued marker run is attached here, so its offset is only known now. Bookmark
			// starts and comment stories therefore get their start offset reset to the story
			// length after the marker is added. The offset set at queue time is only provisional.
			for (Story.LeafElement run : addExtraAmlRunList) {
				run.setParentElement((Story.BranchElement) paragraph);
				addRun(paragraph, run, IDelimiterSymbols.SPECIAL_STRING);

				PropertiesPool ppool = jdoc.getPropertiesPool();

				RunProperties rsrp = ppool.getRunProperties(run.getAttributes());
				Integer bookMarkId = rsrp.getBookMarkID(true/*default*/);
				// A run with neither a bookmark id nor a story id is logged as an error and
				// otherwise left in place.
				if (bookMarkId.intValue() != -1) {
					if (bookMarkMap.get(bookMarkId) != null) {
						BookMark bookMark = jdoc.getBookmarkManager().getBookMark(bookMarkMap.get(bookMarkId).intValue());
						bookMark.setStartOffset(paragraph.getStory().getLength());
					} else {
						jdoc.addAnnotationElement(run, false);
					}
				} else {
					Integer storyId = rsrp.getStoryID();
					if (storyId.intValue() != -1) {
						CommentStory dummyCommentStory = (CommentStory) jdoc.getStory(storyId);
						dummyCommentStory.setStartOffset(run.getStory().getLength());
					} else {
						TFLog.error(TFLog.Category.WRITE, "Sect에 이상한 Run이 들어온다!");
					}
				}
			}
			// Cleared so each marker is placed only once.
			addExtraAmlRunList.clear();
		}
	}

	/**
	* Paragraph의 List관계에 있는 관계 Attribute들을 처리하는 메소드
	*/
	private void processParaLevelListProperties(Story.Element paragraphElem) {

		ParagraphProperties myParagraphProperties = ParagraphPropertiesResolver.getParagraphProperties(paragraphElem);

		final ListProperties listProperties = myParagraphProperties.getListPr(true);

		// A list on the paragraph itself takes precedence over one from its style.
		if (listProperties != null) {
			// 자신이 직접 ListProperties를 보유한 케이스
			Document jdoc = paragraphElem.getDocument();

			jdoc.getListNumberManager().addList(paragraphElem, listProperties);
		} else {

			PropertiesPool ppPool = paragraphElem.getPropertiesPool();

			final ParagraphStyle paragraphStyle = (ParagraphStyle) ppPool.getStyle(ParagraphPropertiesResolver.getParagraphProperties(paragraphElem).getStyle(true));
			if (paragraphStyle != null) {

				final int paraPropIndex = paragraphStyle.getParagraphProperties(true);
				if (paraPropIndex != -1) {
					ParagraphProperties styleBasedParagraphProperties = ppPool.getParagraphProperties(paraPropIndex);

					ListProperties nestedListProperties = styleBasedParagraphProperties.getListPr(true);

					if (nestedListProperties != null) {
						// 스타일이 ListProperties를 보유한 케이스

						if (nestedListProperties.getIlfo(true).intValue() == -1) {
							// 위 문단 속성이 ilfo가 유효하지 않는 경우 상위 문단 속성에서 numbering id 을 상속받도록 한다.
							final int refParagraphIndex = ((ParagraphStyle) ppPool.getStyle(paragraphStyle.getBasedOn(true))).getParagraphProperties(true);

							final ParagraphProperties refParagraphProperties = ppPool.getParagraphProperties(refParagraphIndex);

							final ListProperties inheritedList = refParagraphProperties.getListPr(true);

							final Integer inheritedNumberingId = inheritedList.getIlfo(false);
							if (inheritedNumberingId != null) {
								nestedListProperties.setIlfo(inheritedNumberingId);

								Document jdoc = paragraphElem.getDocument();

								jdoc.getListNumberManager().addList(paragraphElem, nestedListProperties);
							}
						} else {
							Document jdoc = paragraphElem.getDocument();

							jdoc.getListNumberManager().addList(paragraphElem, nestedListProperties);
						}
					}
				}
			}
		}
	}

	private void processParaLevelAnnotationProperties(Story.Element paragraphElem) {

		PropertiesPool ppPool = paragraphElem.getPropertiesPool();
		final ParagraphProperties myPP = ppPool.getParagraphProperties(paragraphElem.getAttributes());

		final AnnotationProperties annotProperty = myPP.getAnnotationProperties(false);
		if (annotProperty != null) {
			Document jdoc = paragraphElem.getDocument();

			jdoc.addAnnotationElement(paragraphElem, false);
		}
	}

	// Table을 변환한다.
	private void convertTable(W_wordDocument w_wordDocument, W_tbl table, Story.Element lastElem, boolean through) {

		Document jdoc = lastElem.getDocument();
		Story.BranchElement dummyTableBranch = lastElem.getStory().createBranchElement(XML.Tag.w_tbl, lastElem);
		lastElem.add(dummyTableBranch);

		TableProperties tableProps = createTableProperties(w_wordDocument, jdoc, table.get_tblPr(), lastElem, through);

		// 2. grid정보를 저장한다.
		W_tblGrid tblGrid = table.get_tblGrid();

		if (tblGrid != null && tblGrid.getTableGrid() != null && tblGrid.getTableGrid().length > 0) {
			tableProps.setTblGrid(new TblGrid(tblGrid.getTableGrid()));

			// 3. row를 돌면서 table을 구성한다.
			for (int i = 0, len = table.count_row(); i < len; i++) {
				convertTableRow(w_wordDocument, table.get_row(i), dummyTableBranch, through);
			}

			// tblGrid의 annotation은 처리하지 않는다.
			if (tblGrid.get_annotation() != null) {
			}
		} else {
			Vector<Integer> gridSpanInfo = null;

			// Only the first row decides how the grid is derived. If it is an annotation row, no
			// grid is set and no rows are converted.
			ITblRow tblRow = table.get_row(0);
			if (!tblRow.is_aml_annotation()) {

				W_tr tblFirstRow = (W_tr) tblRow;
				Vector<Integer> vecGridPos = tblFirstRow.get_gridColPos();

				// work around. using w:gridCol
				if (vecGridPos != null && vecGridPos.size() > 1) {
					// span을 생성한다.
					gridSpanInfo = makeSpanInfo(table);
					// Positions are absolute, so widths are the gaps between neighbours and the
					// first position is only the base. Example: [0,1000,2500] gives spans
					// [1000,1500].
					int before = gridSpanInfo.get(0).intValue();
					int[] span = new int[gridSpanInfo.size() - 1];
					int i = 0;
					for (int rowColIndex = 1, rowColSize = gridSpanInfo.size(); rowColIndex < rowColSize; rowColIndex++) {
						int current = gridSpanInfo.elementAt(rowColIndex).intValue();
						span[i++] = current - before;
						before = current;
					}
					tableProps.setTblGrid(new TblGrid(span));

				} else {
					gridSpanInfo = makeSpanInfo_old(table);
					// These values are cumulative right edges starting from 0. Example:
					// [1000,2500] gives spans [1000,1500].
					int before = 0;
					int[] span = new int[gridSpanInfo.size()];
					for (int ii = 0, size = gridSpanInfo.size(); ii < size; ii++) {
						int current = gridSpanInfo.elementAt(ii).intValue();
						span[ii] = current - before;
						before = current;
					}
					tableProps.setTblGrid(new TblGrid(span));
				}

				// 3. row를 돌면서 table을 구성한다.
				int len = table.count_row();
				for (int i = 0; i < len; i++) {
					final ITblRow tblRow1 = table.get_row(i);

					if (!tblRow1.is_aml_annotation()) {
						convertTableRow(w_wordDocument, (W_tr) tblRow1, dummyTableBranch, gridSpanInfo, through);
					} else {
						// Row-level starts are only logged. No bookmark or comment is created for
						// them, so the matching ends find no map entry and are ignored.
						if (tblRow1 instanceof HTblRowStartComment) {
							TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level comment-start");

						} else if (tblRow1 instanceof HTblRowEndComment) {
							Integer beginCommentIndex = Integer.valueOf(((HTblRowEndComment) tblRow1).get_id());

							if (commentMap.get(beginCommentIndex) != null) {
								final int storyId = commentMap.get(beginCommentIndex).intValue();
								final CommentStory comment = (CommentStory) lastElem.getDocument().getStory(storyId);
								comment.setEndOffset(lastElem.getStory().getLength());
							}

						} else if (tblRow1 instanceof HTblRowStartBookmark) {
							TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level bookmark-start");

						} else if (tblRow1 instanceof HTblRowEndBookmark) {
							Integer beginBookMarkIndex = Integer.valueOf(((HTblRowEndBookmark) tblRow1).get_id());

							Integer bmRef = bookMarkMap.get(beginBookMarkIndex);
							if (bmRef != null) {
								BookMark bookMark = jdoc.getBookmarkManager().getBookMark(bmRef);
								bookMark.setEndOffset(lastElem.getStory().getLength());
								jdoc.addAnnotationElement(bookMark);
								bookMarkMap.remove(beginBookMarkIndex);
							}

						}
					}
				}
			}
		}

		// 4. Table properties를 table element의 attribute로 설정한다.
		dummyTableBranch.setAttributes(jdoc.getPropertiesPool().addTableProperties(tableProps));

	}

	/**
	 * gridSpan인포를 만든다.
	 */
	private Vector<Integer> makeSpanInfo(W_tbl table) {
		Vector<Integer> gridSpanInfo = new Vector<Integer>();

		int row_count = table.count_row();
		for (int r_i = 0; r_i < row_count; r_i++) {
			ITblRow row = table.get_row(r_i);

			if (!row.is_aml_annotation()) {
				if (((W_tr) row).get_gridColPos() == null) {
					// Any non-annotation row without grid positions makes the whole result null.
					return null;
				}
				// 검색 위치는 한 row 안에서 이어진다.
				int i = 0;
				// Grid positions of all rows are merged into one ascending list without
				// duplicates. i is not reset per position, so each row's positions are expected in
				// ascending order. Example: rows [0,1000,3000] and [0,2000,3000] give
				// [0,1000,2000,3000].
				for (int gridColPos_index = 0, gridColPos_count = ((W_tr) row).get_gridColPos()
						.size(); gridColPos_index < gridColPos_count; gridColPos_index++) {
					int current = ((Integer) ((W_tr) row).get_gridColPos().elementAt(gridColPos_index)).intValue();
					for (; i < gridSpanInfo.size(); i++) {
						int tmp = gridSpanInfo.elementAt(i).intValue();
						if (current < tmp) {
							gridSpanInfo.insertElementAt(new Integer(current), i);
							break;

						} else if (current == tmp) {
							break;
						}
					}
					if (i == gridSpanInfo.size()) {
						gridSpanInfo.addElement(new Integer(current));
					}
				}
			}
		}

		return gridSpanInfo;
	}

	/**
	 * w:gridColPos가 없을 때 셀의 gridCol 값을 누적하여 gridSpan 인포를 만든다.
	 */
	private Vector<Integer> makeSpanInfo_old(W_tbl table) {

		Vector<Integer> gridSpanInfo = new Vector<Integer>();
		// 강제적으로 오차범위를 줌
		int dMargin = (int) (Converter.convert(5, 1.0F, 0) / 2.0F);

		int tot_row = table.count_row();

		for (int r_i = 0; r_i < tot_row; r_i++) {
			ITblRow row = table.get_row(r_i);

			// annotation row는 건너뛴다.
			if (!row.is_aml_annotation()) {
				// Cell gridCol values are summed into the right edge of each cell. A cell without
				// gridCol adds 0 and so repeats the previous edge. ii carries over within a row
				// because the sums never decrease.
				int tot_cell = ((W_tr) row).getCellSize();
				int gridSpan = 0;
				int ii = 0;
				for (int c_i = 0; c_i < tot_cell; c_i++) {
					W_tc cell = (W_tc) ((W_tr) row).getCell(c_i);
					if (cell.get_tcPr() != null && cell.get_tcPr().get_gridCol() != null) {
						gridSpan += cell.get_tcPr().get_gridCol().intValue();
					}

					for (; ii < gridSpanInfo.size(); ii++) {
						int current = gridSpanInfo.elementAt(ii).intValue();

						// A sum within dMargin of an existing edge counts as that edge, so small
						// width differences between rows do not create extra columns. A smaller
						// sum is inserted to keep the list ascending.
						if (gridSpan >= current - dMargin && gridSpan <= current + dMargin) {
							break; // ok
						} else if (gridSpan < current) {
							gridSpanInfo.insertElementAt(new Integer(gridSpan), ii);
							break; // ok

						}
					}
					if (ii == gridSpanInfo.size()) {
						gridSpanInfo.addElement(new Integer(gridSpan));
					}
				}
			}
		}

		return gridSpanInfo;
	}

}
