package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.Groups;
import com.tf.cvchart.view.ctrl.Legend;
import com.tf.cvchart.view.ctrl.TextFrame;

import java.awt.Rectangle;

/**
 * ChartLayouter의 각 하위 페이지에 대한 배치를 담당.
 * 각 하위 파트 별로 구성을 달리해서 구성한다.
 */
public abstract class AbstractSubPartyLayout {

	private ChartLayouter parentLayoutMgr;

	public AbstractSubPartyLayout(ChartLayouter parentLayoutMgr) {
		this.parentLayoutMgr = parentLayoutMgr;
	}

	/** Works out the sizes of the part. */
	public abstract void doLayout(Chart chart);

	/** Places the part, from the sizes doLayout found. */
	public abstract void adjustLayout(Chart chart);
	
	/**
	 * String을 그렸을 때 대충 어느 정도 공간이 필요한지 정보를 얻어온다.
	 * @param fontIndex - 글자 포멧의 인덱스
	 * @param str - parameter로 넘어온 글자
	 */
	protected Rectangle getTextBounds(AbstractNode controller, short fontIndex, String str) {
		// Only a rough size is returned: the text is measured as one line at the origin, and any
		// wrapping is left to wrapWidth.
		Rectangle rect = new Rectangle(0, 0, 0, 0);
		ChartGraphics<?> pGraphics = controller.getRootView().getChartGraphics();

		rect.width = pGraphics.getStringWidth(fontIndex, str);
		rect.height = (int) Math.round(pGraphics.getStringHeight(str, fontIndex, false, true));
		return rect;
	}
	
	/**
	 * 글이 영역을 넘어가는 경우 (request.width > max.width) 다음 줄 값을 계산한다. 
	 */
	protected void wrapWidth(Rectangle request, Rectangle max) {
		// Wraps the measured single line to fit max. Example: request 250x12, max 100x50 gives 3
		// lines, so 100x36. The height is then clipped to max.height. max.width is the divisor, so
		// it must be positive whenever request.width exceeds it.
		if (max.width < request.width || max.height < request.height) {
			if (max.width < request.width) {
				int lineCount = request.width / max.width;
				lineCount += (request.width % max.width > 0) ? 1 : 0;
				request.width = max.width;
				request.height = lineCount * request.height;
			}

			if (max.height < request.height) {
				request.height = max.height;
			}
		}
	}

	protected int getPadding(double dWidth) {
		return getPadding(dWidth, false);
	}

	/**
	 * padding을 구해온다.
	 * 
	 * @param dWidth : padding width
	 * @param applyScaleFactor : scale factor 적용 여부.
	 */
	protected int getPadding(double dWidth, boolean applyScaleFactor) {
		int result = 0;
		
		// Values are truncated to int. Example: zoom 1.0 and dWidth 12 give 12, or 6 in preview
		// use. Preview halving uses integer division, so 5 becomes 2.
		if(applyScaleFactor){
			// scale factor 적용
			result = (int)(this.getParentLayoutMgr().getScaleFactor() * dWidth * this.getParentLayoutMgr().getZoomRatio());
		}else{
			result = (int)((double)this.getParentLayoutMgr().getZoomRatio() * dWidth);
		}
		
		// 미리보기 용도일 때는 반으로 줄여서 구한다.
		if( this.getParentLayoutMgr().isPreviewUsage() ){
			result /= 2;
		}
		
		return result;
	}

	/**
	 * 해당 차트에 해당 placement의 축 타이틀이 존재하면 이를 리턴한다.
	 */
	protected TextFrame getAxisTitle(Chart chartCtrl, byte placement) {
		// Returns the title of the first group, in group order, that has an axis at this placement
		// with a title. Returns null if no group has one.
		TextFrame titleTxtFrame = null;

		Groups groups = chartCtrl.getContext().getGroups();
		int groupCount = groups.getChildCount();
		for (int i = 0; i < groupCount; i++) {
			AxisGroup axisGroup = (AxisGroup) groups.getChild(i);
			Axis axisObj = axisGroup.getGroupOfAxis().getAxisByPlacement(placement);
			if (axisObj != null && axisGroup.getAxisTitle(axisObj.getAxisType()) != null) {
				titleTxtFrame = axisGroup.getAxisTitle(axisObj.getAxisType());
				break;
			}
		} // for()

		return titleTxtFrame;
	}

	/**
	 * 차트 타이틀과 플롯영역 사이의 간격을 리턴한다.
	 */
	protected int calcChartTitleTopMargin(Chart chartCtrl) {
		int result = 0;
		if (isExistChartTitle(chartCtrl)) {
			result = getPadding(12, true);
		}
		return result;
	}

	/**
	 * 범례와 플롯영역 사이의 간격을 리턴한다.
	 */
	protected int calcLegendTopMargin(Chart chartCtrl) {
		if (chartCtrl.getLegend() == null) {
			return 0;
		}

		int result = 0;
		if (isExistLegend(chartCtrl, (byte) 2) || isExistLegend(chartCtrl, (byte) 1)) {
			if (isExistChartTitle(chartCtrl)) {
				result = getPadding(11);
			} else {
				result = getPadding(9);
			}
		}
		return result;
	}

	/**
	 * 타이틀과 축 사이의 간격을 리턴한다.
	 */
	protected int calcAxisTitleTopMargin(Chart chartCtrl) {
		int result = 0;

		if (isExistAxisTitle(chartCtrl, (byte) 3)) {
			if (isExistLegend(chartCtrl, (byte) 2) || isExistLegend(chartCtrl, (byte) 1)) {
				result = getPadding(12);
			} else {
				if (isExistChartTitle(chartCtrl)) {
					result = getPadding(20, true);
				} else {
					result = getPadding(15);
				}
			}
		}
		return result;
	}

	/**
	 * 범례와 하단 축타이틀 사이의 간격을 리턴한다.
	 */
	protected int calcLegendBottomMargin(Chart chartCtrl) {
		return getPadding(9);
	}

	/**
	 * 축타이틀과 하단 축 사이의 간격을 리턴한다.
	 */
	protected int calcAxisTitleBottomMargin(Chart chartCtrl) {
		int result = 0;

		if (isExistAxisTitle(chartCtrl, (byte) 1)) {
			if (isExistLegend(chartCtrl, (byte) 0)) {
				result = getPadding(11);
			} else {
				result = getPadding(15);
			}
		}
		return result;
	}

	/**
	 * 범례와 좌측 축타이틀 사이의 간격을 리턴한다.
	 */
	protected int calcLegendLeftMargin(Chart chartCtrl) {
		return getPadding(9);
	}

	/**
	 * 좌측 축타이틀과 축 사이의 간격을 리턴한다.
	 */
	protected int calcAxisTitleLeftMargin(Chart chartCtrl) {
		int result = 0;
		if (isExistAxisTitle(chartCtrl, (byte) 0)) {
			if (isExistLegend(chartCtrl, (byte) 4)) {
				result = getPadding(13);
			} else {
				result = getPadding(15);
			}
		}
		return result;
	}

	/**
	 * 범례와 우측 축타이틀 사이의 간격을 리턴한다.
	 */
	protected int calcLegendRightMargin(Chart chartCtrl) {
		return getPadding(9);
	}

	/**
	 * 우측 축타이틀과 축 사이의 간격을 리턴한다.
	 */
	protected int calcAxisTitleRightMargin(Chart chartCtrl) {
		int result = 0;

		if (isExistAxisTitle(chartCtrl, (byte) 2)) {
			if (isExistLegend(chartCtrl, (byte) 3) || isExistLegend(chartCtrl, (byte) 1)) {
				result = getPadding(13);
			} else {
				result = getPadding(15);
			}
		}
		return result;
	}

	protected boolean isPieGroupChart(Chart chartCtrl) {
		boolean result = false;

		Groups groups = chartCtrl.getContext().getGroups();
		int groupCount = groups.getChildCount();
		for (int i = 0; i < groupCount; i++) {
			AxisGroup axisGroup = (AxisGroup) groups.getChild(i);
			if (axisGroup.isPieChartGroup()) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * 거미줄형 차트인가 체크.
	 */
	protected boolean isRadarGroupChart(Chart chartCtrl) {
		boolean result = false;

		Groups groups = chartCtrl.getContext().getGroups();
		int groupCount = groups.getChildCount();
		for (int i = 0; i < groupCount; i++) {
			AxisGroup axisGroup = (AxisGroup) groups.getChild(i);
			if (axisGroup.isRadarChart()) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * BOP (Bar of Pie) 또는 POP (Pie of Pie) 구성의 차트인가 체크
	 */
	protected boolean isBopPopChartGroup(Chart chartCtrl) {
		boolean result = false;

		Groups groups = chartCtrl.getContext().getGroups();
		int groupCount = groups.getChildCount();
		for (int i = 0; i < groupCount; i++) {
			AxisGroup axisGroup = (AxisGroup) groups.getChild(i);
			if (axisGroup.isBopPopChart()) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * 해당 차트가 3차원 차트인지 비교한다.
	 */
	protected boolean is3DChart(Chart chartCtrl) {
		// Only the first chart group's 3D option is checked.
		return ((ChartDoc) chartCtrl.getModel()).getChartGroupAt(0).get3DOption() != null;
	}

	/**
	 * 해당 차트가 파이 차트가 아닌 3차원 차트인지 비교한다.
	 */
	protected boolean is3DChartExceptPie(Chart chartCtrl) {
		return ((ChartDoc) chartCtrl.getModel()).getChartGroupAt(0).get3DOption() != null && !isPieGroupChart(chartCtrl);
	}

	protected boolean isSurfaceChart(Chart chartCtrl) {
		return ((ChartDoc) chartCtrl.getModel()).getChartGroupAt(0).getChartFormatItemAt(0).isSurfaceChart();
	}

	/**
	 * 차트 타이블이 있는지 확인한다.
	 */
	protected boolean isExistChartTitle(Chart chartCtrl) {
		return chartCtrl.getChartTitle() != null;
	}

	/**
	 * 범례가 parameter로 전해진 방향으로 위치하고 있는지 확인한다.
	 */
	protected boolean isExistLegend(Chart chartCtrl, byte alignment) {
		Legend legend = chartCtrl.getLegend();
		return legend == null ? false : legend.getDockedPosition() == alignment;
	}

	/**
	 * 축타이틀이 있는지 확인한다.
	 */
	protected boolean isExistAxisTitle(Chart chartCtrl, byte placement) {
		// 결국 축 타이틀 컨트롤이 존재하는지로 확인한다.
		return getAxisTitle(chartCtrl, placement) != null;
	}

	/**
	 * 서페이스 차트일 경우 X축(항목 축)과 Y축(데이터 계열 축)의 관계를 고려해서 돌려준다.
	 */
	protected byte getAdjustedTitlePlacement(AxisGroup containerAxisGroup, byte placement) {
		// 서피스 차트 스타일에 의해 계열 축으로 구성된 기본축의 치환.
		if (containerAxisGroup.isSurfaceChart()
				&& containerAxisGroup.getGroupOfAxis().getAxisByPlacement(placement).getAxisType() == 1) {
			placement = 0;

		} else if (containerAxisGroup.getAxisIndex() == 1) {
			// 보조축에 대해서는 X 또는 Y축에 대해서 각각 Y 또는 X 타이틀이 존재할 때도 치환.
			Groups groupsCtrl = (Groups) containerAxisGroup.getParent();
			AxisGroup primaryGroup = groupsCtrl.getGroupViewAt(0);
			if (primaryGroup.getGroupOfAxis().getAxisByPlacement(placement) != null) {
				switch (placement) {
					case 0:
						placement = 2;
						break;
					case 1:
						placement = 3;
						break;
					case 2:
						placement = 0;
						break;
					case 3:
						placement = 1;
						break;
				} // switch()
			}
		}

		return placement;
	}

	/**
	 * 서페이스 차트의 경우 적절한 2D값(Y축)의 길이를 가져온다.
	 */
	protected int getSurface2DValueAxisLength(Chart chartCtrl) {
		AxisGroup primaryGroup = chartCtrl.getContext().getGroupViewAt(0);
		int xCount = primaryGroup.getGroupCategoryCount() - 1;
		// With a single category this clamps to 1 so the width division still has a divisor.
		if (xCount == 0) xCount = 1;
		int yCount = primaryGroup.getGroupSeriesCount() - 1;
		if (yCount == 0) yCount = 1;

		int unitSize = Math.min(chartCtrl.getWidth() / xCount, chartCtrl.getHeight() / yCount);
		xCount *= unitSize;
		yCount *= unitSize;

		int v1 = yCount >= xCount ? xCount : yCount;
		int v2 = yCount >= xCount ? yCount : xCount;
		// Example: width 400, height 300, 5 categories and 4 series give counts 4 and 3, a unit of
		// 100, sides 400 and 300. The ratio is 400/300 <= 3, so the result is 300/2 = 150. Above a
		// ratio of 3 the result is the mean of both sides, halved.
		int ratio = (double) v2 / (double) v1 <= 3 ? (v1 / 2) : ((v1 + v2) / 2) / 2;

		return ratio;
	}

	/**
	 * 텍스트의 현재 포지션이 설정되었는지 확인한다.
	 */
	protected boolean isTextAutoPosition(TextFrame text) {
		TextDoc textModel = (TextDoc) text.getModel();
		// A stored position of exactly (0, 0) counts as automatic placement.
		return textModel.getPosition().getX() == 0 && textModel.getPosition().getY() == 0;
	}

	/**
	 * 자유좌표로 설정돼 있는 텍스트의 좌표를 설정한다.
	 *
	 */
	protected void calcCustomTextPosition(TextFrame text, Chart chartCtrl) {
		TextDoc textModel = (TextDoc) text.getModel();

		Chart rootChart = text.getRootView().getChartController();
		int chartWidth = rootChart.getWidth();
		int chartHeight = rootChart.getHeight();
		int textWidth = text.getWidth();
		int textHeight = text.getHeight();
		int x, y, xOffset, yOffset;

		// 플롯 영역은 제외
		if (text.getUsage() != 6) {

			// 플롯 영역을 제외한 부분은 현재 서 있는 곳에서의 오프셋 값을 지정한다.
			xOffset = text.getParent().getXOffset();
			yOffset = text.getParent().getYOffset();
		} else {
			xOffset = yOffset = 0;
		}

		// Option coordinates are in 1/4000 of the root chart size. Example: 1000 on an 800 px wide
		// chart gives 200.
		x = (int) (textModel.getTextOption().getX() * chartWidth / 4000.0F);
		y = (int) (textModel.getTextOption().getY() * chartHeight / 4000.0F);

		// 좌표 체크
		x -= xOffset;
		y -= yOffset;
		// If the text reaches the right edge minus padding, it is shifted left by the overflow.
		if (x + xOffset + textWidth >= chartWidth - getPadding(5)) {
			x -= Math.abs((x + xOffset + textWidth) - (chartWidth - getPadding(5)));
		}

		if (y + yOffset + textHeight >= chartHeight) {
			y -= Math.abs((y + yOffset + textHeight) - (chartHeight - getPadding(5)));
		}

		// x,y값이 0이하로 내려간 경우
		x = x + xOffset > 0 ? x : (getPadding(5) + Math.abs(x + xOffset) + x);
		y = y + yOffset > 0 ? y : (getPadding(5) + Math.abs(y + yOffset) + y);

		text.setLocation(x, y);
	}

	public ChartLayouter getParentLayoutMgr() {
		return parentLayoutMgr;
	}
}
