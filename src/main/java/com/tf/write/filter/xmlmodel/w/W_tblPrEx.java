package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.JDebug;

import java.io.IOException;
import java.util.Enumeration;

/**
 * 이 클래스는 w:tblPrEx-element를 나타낸다.
 * 
 */
public class W_tblPrEx extends W_tblPr {
	/**
	 * The base properties the exceptions are compared against. It starts as an empty W_tblPr.
	 */
	private W_tblPr _tblPr = new W_tblPr();

	/**
	 * 기본 생성자
	 */
	public W_tblPrEx() {
	}

	/**
	 * 비교 대상 W_tblPr를 지정하는 생성자
	 */
	public W_tblPrEx(W_tblPr tblPr_) {
		_tblPr = tblPr_;
	}

	/**
	 * W_tblPr 값을 설정한다.
	 * 
	 * @param tblPr
	 *            W_tblPr 값
	 */
	public void set_tblPr(W_tblPr tblPr) {
		// Null keeps the current base, so this setter never clears it.
		if (tblPr != null) {
			_tblPr = tblPr;
		}
	}

	/**
	 * w:tblPrEx-element를 XML로 추출한다.
	 * 
	 * @param wDoc
	 *            w:document-element
	 * @param rSerializer
	 *            XML 직렬변환기(Serializer)
	 */
	@Override
	public void exportXML(W_wordDocument wDoc, SimpleXmlSerializer rSerializer)
			throws IOException {
		// Children are written in a fixed order: jc, tblCellSpacing, tblBorders, shd, tblCellMar.
		if (!isEmptyProp()) {
			rSerializer.writeStartElement("w:tblPrEx");
			{
				__write_jc(rSerializer);
				write_tblCellSpacing(rSerializer);
				__write_tblBorders(wDoc, rSerializer);
				__write_shd(wDoc, rSerializer);
				__write_tblCellMar(wDoc, rSerializer);
			}
			rSerializer.writeEndElement();
		}
	}

	/**
	 * w:jc-element를 XML로 추출한다.
	 * 
	 * @param rSerializer
	 *            XML 직렬변환기(Serializer)
	 */
	private void __write_jc(SimpleXmlSerializer rSerializer) throws IOException {
		int state = getPropertyState(PROP_KEY_jc);
		switch (state) {
		case 0:
			// When both sides define jc, it is written only if it differs from the base.
			if (!isEquals_jc()) {
				rSerializer.writeStartElement("w:jc");
				{
					// get_jc() indexes JC_NAME, so a value outside that array throws.
					rSerializer.writeAttribute("w:val", JC_NAME[get_jc()
							.intValue()]);
				}
				rSerializer.writeEndElement();
			}
			break;
		// 부모 스타일에만 jc-element 설정값이 있는 경우,
		// 부모 스타일의 jc-element 설정값을 무효화하기 위하여
		// w:val-attribute에 "left"로 jc-element를 작성한다.
		case 1:
			rSerializer.writeStartElement("w:jc");
			{
				rSerializer.writeAttribute("w:val", "left");
			}
			rSerializer.writeEndElement();
			break;
		// 부모 스타일의 jc-element 설정값이 없는 경우에는
		// 지역 설정값으로 jc-element를 작성한다.
		case 2:
			rSerializer.writeStartElement("w:jc");
			{
				rSerializer.writeAttribute("w:val", JC_NAME[get_jc()
						.intValue()]);
			}
			rSerializer.writeEndElement();
			break;
		// 지역 설정, 부모 스타일의 설정이 없는 경우에는 w:jc-element를 작성하지 않는다.
		case 3:
			break;
		default:
			if (JDebug.DEBUG) {
				JDebug.ASSERT(false, "Invalid Value", true);
			}
		}
	}

	/**
	 * w:tblCellSpacing-element를 XML로 추출한다.
	 * 
	 * @param rSerializer
	 *            XML 직렬변환기(Serializer)
	 */
	@Override
	public void write_tblCellSpacing(SimpleXmlSerializer rSerializer)
			throws IOException {
		int state = getPropertyState(PROP_KEY_tblCellSpacing_type);
		switch (state) {
		case 0:
			if (!isEquals_tblCellSpacing()) {
				super.write_tblCellSpacing(rSerializer);
			}
			break;
		case 1:
			// A base-only spacing is overridden by writing a zero spacing. This also sets the zero
			// values on this object.
			set_tblCellSpacing_type(0);
			set_tblCellSpacing_w(0);
			super.write_tblCellSpacing(rSerializer);
			break;
		case 2:
			super.write_tblCellSpacing(rSerializer);
			break;
		case 3:
			break;
		default:
			if (JDebug.DEBUG) {
				JDebug.ASSERT(false, "Invalid Value", true);
			}
		}
	}

	/**
	 * w:tblBorders-element를 XML로 추출한다.
	 * 
	 * @param wDoc
	 *            w:document-element
	 * @param rSerializer
	 *            XML 직렬변환기(Serializer)
	 */
	private void __write_tblBorders(W_wordDocument wDoc,
			SimpleXmlSerializer rSerializer) throws IOException {
		int state = getPropertyState(PROP_KEY_tblBorders);
		switch (state) {
		case 0:
			// When both base and local settings define borders, sides equal to the base are
			// stripped first, which changes this object and may remove its borders entirely.
			// Local-only borders are written as they are; base-only ones are not overridden.
			modify_tblBorders();
			if (get_tblBorders() != null) {
				get_tblBorders().exportXML(wDoc, rSerializer);
			}
			break;
		case 2:
			get_tblBorders().exportXML(wDoc, rSerializer);
			break;
		case 1:
		case 3:
			break;
		default:
			if (JDebug.DEBUG) {
				JDebug.ASSERT(false, "Invalid Value", true);
			}
		}
	}

	/**
	 * w:shd-element를 XML로 추출한다.
	 * 
	 * @param wDoc
	 *            w:document-element
	 * @param rSerializer
	 *            XML 직렬변환기(Serializer)
	 */
	private void __write_shd(W_wordDocument wDoc,
			SimpleXmlSerializer rSerializer) throws IOException {
		int state = getPropertyState(PROP_KEY_shd);
		switch (state) {
		case 0:
			if (!isEquals_shd()) {
				get_shd().exportXML(wDoc, rSerializer);
			}
			break;
		case 1:
			// A base-only shading is overridden with a new default W_shd, which replaces this
			// object's shading.
			set_shd(new W_shd());
			get_shd().exportXML(wDoc, rSerializer);
			break;
		case 2:
			get_shd().exportXML(wDoc, rSerializer);
			break;
		case 3:
			break;
		default:
			if (JDebug.DEBUG) {
				JDebug.ASSERT(false, "Invalid Value", true);
			}
		}
	}

	/**
	 * w:tblCellMar-element를 XML로 추출한다.
	 * 
	 * @param rSerializer
	 *            XML 직렬변환기(Serializer)
	 */
	private void __write_tblCellMar(W_wordDocument wDoc,
			SimpleXmlSerializer rSerializer) throws IOException {
		int state = getPropertyState(PROP_KEY_tblCellMar);
		switch (state) {
		case 0:
			modify_tblCellMar();
			if (get_tblCellMar() != null) {
				get_tblCellMar().exportXML(wDoc, rSerializer);
			}
			break;
		case 1: {
			// Base-only margins are replaced by margins derived from the base's margins.
			// Local-only margins are written as they are.
			W_tblCellMar pTblCMar = new W_tblCellMar();
			pTblCMar.modifyTblCellMarExDefault(_tblPr.get_tblCellMar());
			set_tblCellMar(pTblCMar);
			if (get_tblCellMar() != null) {
				get_tblCellMar().exportXML(wDoc, rSerializer);
			}
		}
			break;
		case 2:
			get_tblCellMar().exportXML(wDoc, rSerializer);
			break;
		case 3:
			break;
		default:
			if (JDebug.DEBUG) {
				JDebug.ASSERT(false, "Invalid Value", true);
			}
		}
	}

	/**
	 * 부모 스타일에서 지정한 w:tblBorders-element와
	 * 지역 설정에서 지정한 w:tblBorders-element를 비교하여,
	 * 값이 같은 항목을 지역 설정에서 제거한다.
	 */
	private void modify_tblBorders() {
		// _tblPr과 this의 w:tblBorders-element의 설정값을 비교하여
		// 1. 같은 항목을 제거한다.
		// 2. 그리고, 지울게 남아 있지 않으면, UnSet해버린다.

		if (_tblPr.get_tblBorders() != null && get_tblBorders() != null) {
			W_tblBorders tblBorders = _tblPr.get_tblBorders();
			W_tblBorders pThisBorders = get_tblBorders();

			pThisBorders.modifyTblPrBordersEx(tblBorders);

			if (pThisBorders.isEmpty())
				remove_tblBorders();
		}
	}

	/**
	 * 부모 스타일에서 지정한 w:tblCellMar-element와
	 * 지역 설정에서 지정한 w:tblCellMar-element를 비교하여,
	 * 값이 같은 항목을 지역 설정에서 제거한다.
	 */
	private void modify_tblCellMar() {
		if (_tblPr.get_tblCellMar() != null && get_tblCellMar() != null) {
			W_tblCellMar tblCellMar_ = _tblPr.get_tblCellMar();
			W_tblCellMar pTblCellMar_ = get_tblCellMar();
			pTblCellMar_.modifyTblCellMarEx(tblCellMar_);

			if (pTblCellMar_.isEmpty())
				remove_tblCellMar();
		}
	}

	/**
	 * this의 w:shd-element와 _tblPr의 w:shd-element를 비교하여, 값이 같은지 판단한다.
	 * 
	 * @return this의 w:shd-element와 _tblPr의 w:shd-element가 같으면 true, 아니면
	 *         false
	 */
	private boolean isEquals_shd() {
		// Equal only when both shadings are present and equal.
		return (_tblPr.get_shd() != null && get_shd() != null)
				&& _tblPr.get_shd().equals(get_shd());
	}

	/**
	 * this의 w:jc-element와 _tblPr의 w:jc-element를 비교하여, 값이 같은지 판단한다.
	 * 
	 * @return this의 w:jc-element와 _tblPr의 w:jc-element가 같으면 true, 아니면
	 *         false
	 */
	public boolean isEquals_jc() {
		return (_tblPr.get_jc() != null && get_jc() != null)
				&& _tblPr.get_jc().equals(get_jc());
	}

	/**
	 * this의 w:tblCellSpacing-element와 _tblPr의 w:tblCellSpacing-element를 비교하여, 값이
	 * 같은지 판단한다.
	 * 
	 * @return this의 w:tblCellSpacing-element와 _tblPr의 w:tblCellSpacing-element가 같으면
	 *         true, 아니면 false
	 */
	public boolean isEquals_tblCellSpacing() {
		return _tblPr.get_tblCellSpacing_type() != null
				&& _tblPr.get_tblCellSpacing_w() != null
				&& get_tblCellSpacing_type() != null
				&& get_tblCellSpacing_w() != null
				&& _tblPr.get_tblCellSpacing_type().equals(
						get_tblCellSpacing_type())
				&& _tblPr.get_tblCellSpacing_w().equals(get_tblCellSpacing_w());
	}

	/**
	 * 지역 설정과 부모 스타일이 지정한 w:tblPrEx-element의 설정값들을 오버라이딩한 설정값의 상태를 반환한다.
	 * 
	 * @param key
	 *            w:tblPrEx-element의 키
	 * @return 설정값의 상태
	 */
	private int getPropertyState(Object key) {
		// 0: 부모 스타일과 지역 설정 모두 값이 있다.
		// 1: 부모 스타일에만 값이 있다.
		// 2: 지역 설정에만 값이 있다.
		// 3: 둘 다 값이 없다.
		return _tblPr.containsKey(key) ? this.containsKey(key) ? 0 : 1
				: this.containsKey(key) ? 2 : 3;
	}

	/**
	 * 특성을 복사한다.
	 * 
	 * @param src
	 *            복사할 W_tblPr
	 */
	public void copyProperties(W_tblPr src) {
		// Null values are skipped and existing keys are overwritten. Values are shared with src,
		// not copied.
		Object key, value;
		Enumeration enu = src.__properties.keys();
		while (enu.hasMoreElements()) {
			key = enu.nextElement();
			value = src.__properties.get(key);
			if (value != null)
				this.__properties.put(key, value);
		}
	}
}
