package com.tf.write.filter.xmlmodel;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.w.HTabVector;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.W_framePr;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_styles;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.filter.xmlmodel.w.W_tblBorders;
import com.tf.write.filter.xmlmodel.w.W_tblCellMar;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TableWidth;
import com.tf.write.model.struct.Tabs;

/**
 * Converts parsed source elements (W_*) into write-model property objects held in the document's
 * properties pool.
 */
public class W_wordDocument2WriteModelConverter implements IFastLoadingImporter 
{

	/**
	 * Builds the model paragraph properties from a w:pPr. A null Boolean or Integer in the source
	 * leaves that property unset, while true and false are both written explicitly.
	 */
	private ParagraphProperties createParaPr(W_wordDocument w_document,
			Document model_document, W_pPr w_pPr, Story.Element parent_element, W_sectPr w_sectionProperties, boolean isUseAuto) 
	{
		ParagraphProperties paraPr = new ParagraphProperties();

		// StyleId
		String e_styleId = w_pPr.get_pStyle();
		if (e_styleId != null) {
			int intStyleId = changeW_styleIdToWriteModelStyleId(e_styleId, 1,
					model_document);
			if (intStyleId != -1) {
				Style pStyle = model_document.getPropertiesPool().getStyle(intStyleId);
				// The converted id is applied only when the pooled style exists and has type 0.
				// Otherwise the paragraph keeps no style.
				if ((pStyle != null) && (pStyle.getType() == 0)) {
					paraPr.setStyle(intStyleId);
				}
			}
		}

		Boolean kinsoku = w_pPr.get_kinsoku();
		if (kinsoku != null) {
			if (kinsoku.booleanValue()) {
				paraPr.setKinsoku(true);
			} else {
				paraPr.setKinsoku(false);
			}
		}

		Boolean wordWrap = w_pPr.get_wordWrap();
		if (wordWrap != null) {
			if (wordWrap.booleanValue()) {
				paraPr.setWordWrap(true);
			} else {
				paraPr.setWordWrap(false);
			}
		}

		Boolean overflowPunct = w_pPr.get_overflowPunct();
		if (overflowPunct != null) {
			if (overflowPunct.booleanValue()) {
				paraPr.setOverflowPunct(true);
			} else {
				paraPr.setOverflowPunct(false);
			}
		}

		Boolean topLinePunct = w_pPr.get_topLinePunct();
		if (topLinePunct != null) {
			if (topLinePunct.booleanValue()) {
				paraPr.setTopLinePunct(true);
			} else {
				paraPr.setTopLinePunct(false);
			}
		}

		Boolean autoSpaceDE = w_pPr.get_autoSpaceDE();
		if (autoSpaceDE != null) {
			if (autoSpaceDE.booleanValue()) {
				paraPr.setAutoSpaceDE(true);
			} else {
				paraPr.setAutoSpaceDE(false);
			}
		}

		Boolean autoSpaceDN = w_pPr.get_autoSpaceDN();
		if (autoSpaceDN != null) {
			if (autoSpaceDN.booleanValue()) {
				paraPr.setAutoSpaceDN(true);
			} else {
				paraPr.setAutoSpaceDN(false);
			}
		}

		// Only text alignment values 0 to 4 are copied. Anything else is skipped and asserts in
		// debug builds.
		Integer textAlignment = w_pPr.get_textAlignment();
		if (textAlignment != null) {
			int textAlign = textAlignment.intValue();
			switch (textAlign) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				paraPr.setTextAlign(textAlign);
				break;
			default:
				if (Debug.DEBUG) {
					Debug.ASSERT(false, true);
				}
				break;
			}

		}

// TAB-SPEC
		if (w_pPr.get_tabs() != null) {
			HTabVector tabVector = w_pPr.get_tabs();
			Tabs modelTabs = new Tabs();
			Tab tempModelTab;
			for (W_tab w_tab : tabVector) {
				tempModelTab = new Tab();
				
				// TAB-SPEC/aligmemtType
				if (w_tab.get_val() != -1) {
					switch (w_tab.get_val()) {
					case 0:
						tempModelTab.setAlignment(0);
						break;
					case 1:
						tempModelTab.setAlignment(1);
						break;
					case 2:
						tempModelTab.setAlignment(2);
						break;
					case 3:
						tempModelTab.setAlignment(3);
						break;
					case 4:
						tempModelTab.setAlignment(4);
						break;
					case 5:
						tempModelTab.setAlignment(5);
						break;
					case 6:
						tempModelTab.setAlignment(6);
						break;
					default:
						if (Debug.DEBUG)
							Debug.ASSERT(false, "Invalid tab align Value=" + w_tab.get_val());
						break;
					}
				}
				
				// TAB-SPEC/leaderType
				if ((w_tab.get_leader() != -1) 
						&& (w_tab.get_val() != 6)) {
					switch (w_tab.get_leader()) {
					case 0:
						tempModelTab.setLeader(0);
						break;
					case 1:
						tempModelTab.setLeader(1);
						break;
					case 2:
						tempModelTab.setLeader(2);
						break;
					case 3:
						tempModelTab.setLeader(3);
						break;
					case 4:
						// Source leader 4 is stored as model leader 6. Every other accepted leader
						// keeps its number, so 5 stays 5 and 3 stays 3.
						tempModelTab.setLeader(6);
						break;
					case 5:
						tempModelTab.setLeader(5);
						break;
					default:
						if (Debug.DEBUG)
							Debug.ASSERT(false, "Invalid tab leader Value=" + w_tab.get_leader());
						break;
					}
				}
				
				// TAB-SPEC/positionType
				if (w_tab.get_pos() > -1) {
					tempModelTab.setPosition(w_tab.get_pos());
				}
				
				modelTabs.addTab(tempModelTab);

			}

			// Tabs are attached only when at least one tab or cleared tab was collected.
			if ((modelTabs.getTabCount() > 0)|| (modelTabs.getClearTabCount() > 0)) {
				paraPr.setTabs(modelTabs);
			}

		}

		Boolean keepNext = w_pPr.get_keepNext();
		if (keepNext != null) {
			if (keepNext.booleanValue()) {
				paraPr.setKeepNext(true);
			} else {
				paraPr.setKeepNext(false);
			}
		}

		Boolean keepLines = w_pPr.get_keepLines();
		if (keepLines != null) {
			if (keepLines.booleanValue()) {
				paraPr.setKeepLines(true);
			} else {
				paraPr.setKeepLines(false);
			}
		}

		Boolean pageBreakBefore = w_pPr.get_pageBreakBefore();
		if (pageBreakBefore != null) {
			if (pageBreakBefore.booleanValue()) {
				paraPr.setPageBreakBefore(true);
			} else {
				paraPr.setPageBreakBefore(false);
			}
		}

		// falls back to the default paragraph style when <w:widowControl> is missing
		Boolean widowcontrol = w_pPr.get_widowControl();
		if (widowcontrol != null) {
			if (widowcontrol.booleanValue()) {
				paraPr.setWidowControl(widowcontrol.booleanValue());
			} else {
				paraPr.setWidowControl(false);
			}
		} else {
			W_styles _styles = w_document.get_styles();
			if (_styles != null) {
				StyleParagraph _defaultParaStyle = (StyleParagraph) _styles.getDefaultStyle(1);
				if (_defaultParaStyle != null) {
					W_pPr default_pPr = _defaultParaStyle.get_pPr();
					if (default_pPr != null) {
						Boolean defaultWidrowControl = default_pPr.get_widowControl();
						if (defaultWidrowControl == null) {
							paraPr.setWidowControl(true); // default
						} else if (defaultWidrowControl.booleanValue()) {
							paraPr.setWidowControl(true);
						} else {
							paraPr.setWidowControl(false);
						}
					}
				}
			}
		}

		Boolean supressLineNumbers = w_pPr.get_supressLineNumbers();
		if (supressLineNumbers != null) {
			if (supressLineNumbers.booleanValue()) {
				paraPr.setSuppressLineNumbers(true);
			} else {
				paraPr.setSuppressLineNumbers(false);
			}
		}

		Boolean suppressAutoHyphens = w_pPr.get_suppressAutoHyphens();
		if (suppressAutoHyphens != null) {
			if (suppressAutoHyphens.booleanValue()) {
				paraPr.setSuppressAutoHyphens(true);
			} else {
				paraPr.setSuppressAutoHyphens(false);
			}
		}

		if (hasSpacingToWrite(w_pPr)) {
			W_pPr.CUnitValue tmpBefore = w_pPr.get_before();
			if (tmpBefore != null) {
				switch (tmpBefore.getUnit()) {
				case 0: {
					paraPr.setSpacingBefore(tmpBefore.getValue());
				}
					break;
				case 2: {
					paraPr.setSpacingBefore(getIndentCharValue(tmpBefore.getValue()));
				}
					break;
				default:
					break;
				}
			}

			W_pPr.CUnitValue tmpAfter = w_pPr.get_after();
			if (tmpAfter != null) {
				switch (tmpAfter.getUnit()) {
				case 0: {
					paraPr.setSpacingAfter(tmpAfter.getValue());
				}
					break;
				case 2: {
					paraPr.setSpacingAfterLines(getIndentCharValue(tmpAfter.getValue()));
				}
					break;
				default:
					break;
				}
			}

			Boolean beforeAutospacing = w_pPr.get_before_autospacing();
			if (beforeAutospacing != null) {
				if (beforeAutospacing.booleanValue()) {
					paraPr.setBeforeAutoSpacing(true);
				} else {
					paraPr.setBeforeAutoSpacing(false);
				}
			}

			Boolean afterAutospacing = w_pPr.get_after_autospacing();
			if (afterAutospacing != null)  {
				if (afterAutospacing.booleanValue()) {
					paraPr.setAfterAutoSpacing(true);
				} else {
					paraPr.setAfterAutoSpacing(false);
				}
			}

			W_pPr.CLineSpacing tmpLine = w_pPr.get_line();
			if (tmpLine != null) {
                paraPr.setSpacingLine(tmpLine.getLine());

                switch (tmpLine.getRule()) {
                case 0:
                case 1:
                case 2:
                    paraPr.setLineRule(tmpLine.getRule());
                    break;
                default:
                    break;
                }

				if (Debug.DEBUG) {
					Debug.ASSERT(false, "invalid value - pPr line spacing", false);
				}
			}

		} // end if hasSpacingToWrite

		Boolean contextualSpacing = w_pPr.get_contextualSpacing();
		if (contextualSpacing != null) {
			if (contextualSpacing.booleanValue()) {
				paraPr.setContextualSpacing(true);
			} else {
				paraPr.setContextualSpacing(false);
			}
		}

		Boolean adjustRightInd = w_pPr.get_adjustRightInd();
		if (adjustRightInd != null) {
			if (adjustRightInd.booleanValue()) {
				paraPr.setAdjustRightInd(true);
			} else {
				paraPr.setAdjustRightInd(false);
			}
		}

		Boolean snapToGrid = w_pPr.get_snapToGrid();
		if (snapToGrid != null) {
			if (snapToGrid.booleanValue()) {
				paraPr.setSnapToGrid(true);
			} else {
				paraPr.setSnapToGrid(false);
			}
		}

		Boolean suppressOverlap = w_pPr.get_suppressOverlap();
		if (suppressOverlap != null) {
			if (suppressOverlap.booleanValue()) {
				paraPr.setSuppressOverlap(true);
			} else {
				paraPr.setSuppressOverlap(false);
			}
		}

		// Alignment falls back to the paragraph style's jc, then to its basedOn style's jc (one
		// level only), and finally to 0. Nothing is set when no style applies, the style has no
		// pPr, or the basedOn style is of another type.
		Integer tmpJc = w_pPr.get_jc();
		if (tmpJc != null) {
			paraPr.setAlign(tmpJc.intValue());
		} else {
			W_styles _styles = w_document.get_styles();
			if (_styles != null) {
				if (paraPr.getStyle(true) > -1) {
					// The style is looked up by the source id e_styleId, not the converted model
					// id.
					StyleParagraph _paraStyle = (StyleParagraph) _styles.getStyle(e_styleId);
					W_pPr style_pPr = _paraStyle.get_pPr();
					if (style_pPr != null) {
						Integer styleJc = style_pPr.get_jc();
						if (styleJc == null) {
							String str_basedOn = _paraStyle.get_basedOn();
							if (str_basedOn != null) {
								if (_styles.getStyle(str_basedOn).getType() == _paraStyle.getType()) {
									StyleParagraph bo_paraStyle = (StyleParagraph) _styles
											.getStyle(str_basedOn);
									W_pPr bo_style_pPr = bo_paraStyle.get_pPr();
									if (bo_style_pPr != null) {
										Integer boStyleJc = bo_style_pPr.get_jc();
										if (boStyleJc != null) {
											paraPr.setAlign(boStyleJc);
										} else {
											paraPr.setAlign(0);
										}
									}
								}
							} else {
								paraPr.setAlign(0);
							}
						} else {
							paraPr.setAlign(styleJc);
						}
					}
				}
			}
		}

		if (w_pPr.get_textDirection() != null) {
			;
		}

		Integer outlineLvl = w_pPr.get_outlineLvl();
		if (outlineLvl != null) {
			// Outline levels outside 0 to 9 are ignored.
			if ((outlineLvl > -1) && (outlineLvl < 10))
				paraPr.setOutlineLvl(outlineLvl);
		}

		String cnfStyle = w_pPr.get_cnfStyle();
		if (cnfStyle != null) {
			paraPr.setCnfStyle(cnfStyle);
		}

		Boolean bidi = w_pPr.get_bidi();
		if (bidi != null) {
			paraPr.setBidi(bidi.booleanValue());
		}

		W_framePr w_frame = w_pPr.get_framePr();
		if (w_frame != null) {
		    paraPr.setFrameProperties(createframePr(w_document, w_frame, isUseAuto));
		}

		W_shd w_shd = w_pPr.get_shd();
		if (w_shd != null) {
			paraPr.setShdade(createShd(w_shd));
		}

		W_pBdr w_pBdr = w_pPr.get_pBdr();
		if (w_pBdr != null) {
			paraPr.setBorder(createParaBdr(w_pBdr));
		}

		W_rPr w_rPr = w_pPr.get_rPr();
		if (w_rPr != null) {

            RunProperties runPr = createRunPr(w_document, model_document, w_rPr, parent_element, isUseAuto);
            // The paragraph keeps the handle that the pool returns for the run properties, not the
            // object built here.
            paraPr.setRunProperties(model_document.getPropertiesPool().addRunProperties(runPr));
            
		}

		W_listPr w_listPr = w_pPr.get_listPr();
		if (w_listPr != null) {
			int _ilfo = w_listPr.get_ilfo();
			int _ilvl = w_listPr.get_ilvl();
			// A list is processed when either ilfo or ilvl is present. An empty result is not
			// attached.
			if (_ilfo != -1 || _ilvl != -1) {
				{
				    if(w_document.isHtmlMode()) {
				    }
					ListProperties lp = createListPr(
							w_document,
							w_listPr,
							paraPr,
							parent_element,
							model_document,
							w_sectionProperties,
							isUseAuto);

					if (!lp.isEmpty()) {
						paraPr.setListPr(lp);
					}
				}
			}

		} // END outer if

    	// The indent block also runs when the paragraph has a list with ilfo 0, even if no indent
    	// is present.
    	if (hasIndentsToWrite(w_pPr) 
				|| ((w_listPr != null) 
						&& (w_listPr.get_ilfo() == 0))) {
			W_pPr.CUnitValue tmpLeft = w_pPr.get_left();
			if (tmpLeft != null) {
				switch (tmpLeft.getUnit()) {
				
				case 0:
					paraPr.setLeft(tmpLeft.getValue());
					break;
				case 1:
					// Inside a list, a char-unit left of 0 is not written. Without a list it is
					// always written.
					if (w_pPr.get_listPr() != null) {
						if (tmpLeft.getValue() != 0) {
							paraPr.setLeft(getIndentCharValue(tmpLeft.getValue()));
						}
					} else {
						paraPr.setLeft(getIndentCharValue(tmpLeft.getValue()));
					}
					break;
				default:
					break;

				} // END SWITCH

			} // END outer if

			W_pPr.CUnitValue tmpRight = w_pPr.get_right();
			if (tmpRight != null) {
				switch (tmpRight.getUnit()) {
				
				case 0:
					paraPr.setRight(tmpRight.getValue());
					break;
				case 1:
					paraPr.setRight(getIndentCharValue(tmpRight.getValue()));
					break;
				default:
					break;

				} // END SWITCH

			} // END outer if

			W_pPr.CUnitValue tmpFirstLine = w_pPr.get_first_line();
			if (tmpFirstLine != null) {
				switch (tmpFirstLine.getUnit()) {

				case 1:
					paraPr.setFirstLine(getIndentCharValue(tmpFirstLine.getValue()));

					if (tmpFirstLine.getValue() < 0) {
						if ((paraPr.containsKey(ParagraphProperties.LEFT))
								&& (tmpLeft.getUnit() == 1)) {
							paraPr.setLeft(getIndentCharValue((tmpLeft.getValue() + tmpFirstLine.getValue() * -1)));
						}
					}
					break;

				case 0:
					paraPr.setFirstLine(tmpFirstLine.getValue());
					if (tmpFirstLine.getValue() < 0) {
						if ((paraPr.containsKey(ParagraphProperties.LEFT))
								&& (tmpLeft.getUnit() == 1)) {
							paraPr.setLeft(getIndentCharValue(tmpLeft.getValue()) + tmpFirstLine.getValue() * -1);
						}
					}
					break;

				default:
					break;
				}
			}

			// drop indents that do not fit into the section width (table first-line, left check)
			if ((parent_element != null) 
					&& parent_element.getTag().getName().equals(XML.Tag.wx_sect.getName())) {
				int cellWidth = 0;
				int pgmarleft = 0;
				int pgmarright = 0;
				SectionProperties parent_sec_pr = model_document.getPropertiesPool()
						.getSectionProperties(parent_element.getAttributes());
				if (parent_sec_pr != null) {
					cellWidth = parent_sec_pr.getWidth(true);
					pgmarleft = parent_sec_pr.getLeft(true);
					pgmarright = parent_sec_pr.getRight(true);
				} else {
					cellWidth = (Integer) SectionProperties.WIDTH.defaultValue;
					pgmarleft = (Integer) SectionProperties.PGMAR_LEFT.defaultValue;
					pgmarright = (Integer) SectionProperties.PGMAR_RIGHT.defaultValue;
				}
				// left - tabwidth = (cellwidth -  left) + pgmarleft < 0
				if ((cellWidth - Math.abs(paraPr.getLeft(true))) + pgmarleft < 0) paraPr.remove(ParagraphProperties.LEFT);
				// tabwidth - right = (cellwidth - right) + pgmarright < 0
				if ((pgmarright + (cellWidth - Math.abs(paraPr.getRight(true)))) < 0) paraPr.remove(ParagraphProperties.RIGHT);
				// first-line - tabwidth = (cellwidth -  first-line) + pgmarleft < 0
				if ((cellWidth - Math.abs(paraPr.getFirstLine(true))) + pgmarleft < 0) paraPr.remove(ParagraphProperties.FIRST_LINE);
			}
			
		} // End outer If

		// change tracking annotation
		AML_annotation aElemPr = w_pPr.get_annotation();
		if (aElemPr != null) {
		    createAnnotationProperties(w_document, aElemPr, paraPr, 
		            parent_element, model_document, w_sectionProperties, isUseAuto);
		}

		// A paragraph carrying section properties ends its section. It stores the pooled section
		// on parent_element and closes the story's content root, so parent_element must be
		// non-null here.
		if( w_sectionProperties != null ) {
            SectionProperties sectPr = createSectionPr(w_document, w_sectionProperties, parent_element, isUseAuto);
		    parent_element.setAttributes(model_document.getPropertiesPool().addSectionProperties(sectPr));
		    parent_element.getStory().closeContentRootElement();
		}
		return paraPr;
    }

	/**
	 * Builds model table properties from a w:tblPr. Each absent source value leaves its property
	 * unset.
	 */
	private TableProperties createTableProperties(W_wordDocument w_document,
			Document model_document, W_tblPr w_tblPr, Story.Element parent_element, boolean isUseAuto) {

		TableProperties tPr = new TableProperties();

		// StyleId
		String e_styleId = w_tblPr.get_tblStyle();
		if (e_styleId != null) {
			int intStyleId = changeW_styleIdToWriteModelStyleId(e_styleId, 2,
					model_document);
			if (intStyleId != -1) {
				Style tblStyle = model_document.getPropertiesPool().getStyle(intStyleId);
				// The table style is applied only when the pooled style exists and has type 2.
				if ((tblStyle != null) && (tblStyle.getType() == 2)) {
					tPr.setStyle(intStyleId);
				}
			}
		}

		W_shd w_shd = w_tblPr.get_shd();
		if (w_shd != null) {
			tPr.setShade(createShd(w_shd));
		}

		Integer tblStyleRowbandsize = w_tblPr.get_tblStyleRowBandSize();
		if (tblStyleRowbandsize != null) {
			tPr.setRowBandSize(tblStyleRowbandsize.intValue());
		}

		Integer tblStyleColbandsize = w_tblPr.get_tblStyleColBandSize();
		if (tblStyleColbandsize != null) {
			tPr.setColumnBandSize(tblStyleColbandsize.intValue());
		}

		W_tblCellMar w_tblCellMar = w_tblPr.get_tblCellMar();
		Margins defaultCellMargins;
		if (w_tblCellMar != null) {
			defaultCellMargins = createMargins(w_tblCellMar);
			if (defaultCellMargins != null) {
				tPr.setMargins(defaultCellMargins);
			}
		}

		W_tblBorders w_tblBdr = w_tblPr.get_tblBorders();
		if (w_tblBdr != null) {
			tPr.setBorder(createTableBorder(w_tblBdr));
		}

		Integer tblovlp = w_tblPr.get_tblOverlap();
		if (tblovlp != null) {
			tPr.setOverlap(tblovlp.intValue());
		}

		Boolean tblbidiVisual = w_tblPr.get_bidiVisual();
		if (tblbidiVisual != null) {
			tPr.setBidiVisual(tblbidiVisual.booleanValue());
		}

		Integer tmpTblw_type = w_tblPr.get_tblW_type();
		if (tmpTblw_type != null) {
			TableWidth twVal = new TableWidth();
			switch (tmpTblw_type.intValue()) {
			// Width type 3 always stores 0. Types 1 and 2 read tblW_w, which must then be
			// non-null. Any other type leaves the value unset but still records the type.
			case 3:
				twVal.set_value(0);
				break;

			case 1:
			case 2:
				if (Debug.DEBUG) {
					Debug.ASSERT(w_tblPr.get_tblW_w() != null, "테이블 너비값이 설정되지 않았습니다.",
							true);
				}
				twVal.set_value(w_tblPr.get_tblW_w().intValue());
				break;

			default:
				if (Debug.DEBUG) {
					Debug.ASSERT(false, "타입이 잘못 되었습니다." + tmpTblw_type.intValue(), true);
				}
				break;
			}
			twVal.set_type(tmpTblw_type.intValue());
			tPr.setTblW(twVal);
		}

		Integer tblJc = w_tblPr.get_jc();
		if (tblJc != null) {
			tPr.setAlign(tblJc.intValue());
		}

		Integer type = w_tblPr.get_tblCellSpacing_type();
		if (type != null) {
			int t = type.intValue();
			Integer w = w_tblPr.get_tblCellSpacing_w();
			Integer value = null;
			switch (t) {
			case 2:
				// For type 2 the stored cell spacing is half the source width, so w=100 becomes
				// 50. A missing width, or any other type, stores 0 but keeps the type.
				value = Integer.valueOf(w == null ? 0 : w.intValue() / 2);
				break;
			default:
				value = Integer.valueOf(0);
				break;
			}
			tPr.setTblCellSpacing(new TableWidth(value.intValue(), t));
		}

		type = w_tblPr.get_tblInd_type();
		if (type != null) {
			int t = type.intValue();
			Integer w = w_tblPr.get_tblInd_w();
			Integer value = null;
			switch (t) {
			case 1:
			case 2:
				// Table indent uses the width only for types 1 and 2. A missing width stores 0, as
				// does any other type.
				value = Integer.valueOf(w == null ? 0 : w.intValue());
				break;
			default:
				value = Integer.valueOf(0);
				break;
			}
			tPr.setIndent(new TableWidth(value.intValue(), t));
		}

		Long look = w_tblPr.get_tblLook();
		if (look != null) {
			// tblLook is written as upper-case hex, left-padded with zeros to at least four
			// digits. For example, 0x4a0 becomes "04A0", and values with more than four digits are
			// kept whole.
			StringBuffer sb = new StringBuffer("" + Long.toHexString(look.longValue()).toUpperCase());
			for (int i = 4 - sb.length(); i > 0; --i) {
				sb.insert(0, '0');
			}
			tPr.setLook(sb.toString());
		}

		Integer lay = w_tblPr.get_tblLayout();
		if (lay != null) {
			tPr.setLayout(lay.intValue());
		}

// tablePositioningProperties
		TablePositioningProperties tablePositionPr = this.createTablePositioningProperties(w_tblPr);
		if (tablePositionPr != null) {
			tPr.setTablePositioningProperties(
					model_document.getPropertiesPool().addTablePositioningProperties(tablePositionPr));
		}

// ANNOTATION-PROPERTY
		AML_annotation aElemPr = w_tblPr.get_annotation();
		if (aElemPr != null) {
			// Table annotations are built without section properties.
			tPr.setAnnotationProperties(createAnnotationProperties(w_document, aElemPr, tPr,
					parent_element, model_document, null, isUseAuto));
		}

		return tPr;
	}
	
}
