package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.view.DataLabelView;
import com.tf.cvchart.view.util.CVChartUtils;

import java.awt.Rectangle;

/**
 * chart element의 텍스트 디스플레이를 표시하기 위한 클래스이다.
 */
public class DataLabel extends TextFrame {
	private Rectangle textBounds;
	private LegendEntryKey keyView;
	private int categoryIndex;
	private int seriesIndex;
	private boolean isShowLegendKey;
	private String text;

	/**
	 * DataLabelObject를 생성한다.
	 * 
	 * @param model ChartDoc model
	 * @param parent
	 */
	public DataLabel(Node model, AbstractNode parent) {
		super(model, parent);
		painter = new DataLabelView(this);
	}

	/**
	 * Builds the key only when the label shows it. Otherwise keyView and textBounds stay null, and
	 * getTextBounds falls back to the whole frame.
	 */
	public void initLegendEntryKeyView() {
		if (isShowLegendKey()) {
			ChartFormat chartFormat = (ChartFormat) getParent().getParent();
			int index;
			// vary color 차트는 category index로, 그 외에는 series index로 key의 색상을 정한다.
			if (chartFormat.isVaryColor()) {
				index = getCategoryIndex();
			} else {
				index = getSeriesIndex();
			}

			SeriesDoc model = chartFormat.getIndexedDataSeriesDoc(getSeriesIndex()).getDataSeriesDoc();
			IndexedDataSeriesDoc iDoc = new IndexedDataSeriesDoc(getRootView().getChartDoc(),
					index, model);
			keyView = new LegendEntryKey(iDoc, this);
			keyView.setKeyIndex(index);
			keyView.setEntryVaryColor(chartFormat.isVaryColor());
			keyView.setUsage((byte) 2);
			if (chartFormat.isBopPopChart() && getCategoryIndex() >= chartFormat.getRenderCategoryCount()) {
				keyView.setLegendType((byte) 4);
			} else {
				keyView.setLegendType(CVChartUtils.getLegendType(getRootView(), (ChartFormatDoc) chartFormat.getModel(), chartFormat.getRenderSeriesCount(), false));
			}
			// A fresh rectangle is created here and later filled by setTextBounds, so
			// setTextBounds must run after this method has run with the key shown.
			textBounds = new Rectangle();
		}
	}

	@Override
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 해당 data label이 표시하는 category index를 반환한다.
	 * 
	 * @return category index
	 */
	public int getCategoryIndex() {
		return categoryIndex;
	}

	/**
	 * data label이 표시할 category index를 지정한다.
	 * 
	 * @param categoryIndex
	 *        category index
	 */
	public void setCategoryIndex(int categoryIndex) {
		this.categoryIndex = categoryIndex;
	}

	/**
	 * 해당 data label이 표시하는 series index를 반환한다.
	 * 
	 * @return series index
	 */
	public int getSeriesIndex() {
		return seriesIndex;
	}

	/**
	 * data label이 표시할 series index를 지정한다.
	 * 
	 * @param seriesIndex
	 *        series index
	 */
	public void setSeriesIndex(int seriesIndex) {
		this.seriesIndex = seriesIndex;
	}

	public byte getLabelPlacement() {
		TextDoc model = (TextDoc) getModel();
		return model.getLabelPlacement();
	}
	/**
	 * data label에 LegendEntryKey을 표시할 것인지 여부를 반환한다.
	 * 
	 * @return true 일 경우 표시한다.
	 */
	public boolean isShowLegendKey() {
		return isShowLegendKey;
	}

	/**
	 * data label text rectangle
	 * 
	 * @return 텍스트가 위치할 영역
	 */
	@Override
	public Rectangle getTextBounds() {

		// With a key shown, the text has its own rectangle beside the key; without one, the text
		// uses the label's full bounds.
		if (isShowLegendKey()) {
			return textBounds;
		} else {
			return getBounds();
		}

	}

	/**
	 * data label의 LegendEntryKey를 반환한다.
	 * 
	 * @return legend key
	 */
	public LegendEntryKey getKeyView() {
		return this.keyView;
	}

	public void setTextBounds(Rectangle rect) {
		// Copies the values into the rectangle made by initLegendEntryKeyView and does not keep
		// the caller's instance.
		textBounds.setBounds(rect);
	}

	/**
	 * data label에 LegendEntryKey을 표시할 것인지 여부를 지정한다.
	 * 
	 * @param isShow
	 *        true일 경우 표시한다.
	 */
	public void setShowLegendKey(boolean isShow) {
		this.isShowLegendKey = isShow;
	}

}
