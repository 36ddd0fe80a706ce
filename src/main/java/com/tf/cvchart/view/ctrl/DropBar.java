package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.DropBarView;

/**
 * 차트에서 drop하는 막대 모양
 */
public class DropBar extends AbstractNode {
	/**
	 * Stays 0 until setType is called.
	 */
	private byte type = 0;
	
	/**
	 * 새로운 인스턴스를 생성한다.
	 */
	public DropBar(Node model, AbstractNode parent) {
		super(model, parent);
		painter = new DropBarView(this);
	}
	
	public byte getType() {
		return type;
	}
	
	public void setType(byte type) {
		this.type = type;
	}
	
	/**
	 * The model must be a DropBarDoc. All three format getters read from it.
	 */
	private DropBarDoc getDropBarDoc() {
		return (DropBarDoc) getModel();
	}

	/**
	 * drop bar의 lineFormat을 반환한다.
	 * 
	 * @return LineFormatRec Format정보
	 */
	public LineFormatRec getLineFormat() {
		return getDropBarDoc().getDropBarLineFormat();
	}

	/**
	 * drop bar의 areaFormat을 반환한다.
	 * 
	 * @return AreaFormatRec Format정보
	 */
	public AreaFormatRec getAreaFormat() {
		return getDropBarDoc().getDropBarAreaFormat();
	}

	/**
	 * drop bar의 FillEffectFormat을 반환한다.
	 * 
	 * @return FillEffectFormat Format정보
	 */
	public FillEffectFormat getDropBarFillEffectFormat() {
		return getDropBarDoc().getDropBarFillEffectFormat();
	}
}
