package com.tf.write.view;

import com.tf.awt.Color;
import com.tf.awt.Rectangle;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.renderer.StrokeCap;
import com.tf.common.renderer.StrokeJoin;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Shade;

/**
 * Paints cell shading: an optional fill colour, then a 1-pixel dot pattern, a solid fill or a line
 * pattern chosen by Shade.getStyle().
 */
public class ShadePainter {

	/**
	 * 점 무늬 음영을 그린다.
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param renderer
	 * @param distanceX 한 줄 안에서 점 사이의 거리.
	 * @param distanceY 줄 사이의 거리.
	 * @param patternColor 음영 무늬의 색.
	 */
	private static void paintBasicPtn(int x, int y, int width, int height, Renderer renderer,
			int distanceX, int distanceY, int patternColor){

		Attr attr = renderer.newAttr();
		attr.setColor(patternColor);
		renderer.setAttr(attr);
		int dy = y;
		boolean wantSkipX = true;
		// Staggered dot grid. Rows are distanceY apart, and every other row starts distanceX / 2
		// further right. For example, distanceX 4 and distanceY 2 from x 0 give dots at 2, 6 on
		// row 0 and at 0, 4 on row 2. Both distances must be positive, because a zero step never
		// advances a loop.
		for (int i = 1; dy < y + height; i++) {
			int skipValue = 0;
			// 한 줄 걸러 distanceX / 2 만큼 밀어서 그림.
			if(wantSkipX){
				skipValue = distanceX / 2;
			} else {
				skipValue = 0;
			}
			for (int dx = x + skipValue; dx < x + width; dx += distanceX) {
				// 점 1개를 빠르게 그리려면 fillRect(x,y,1,1)로 그려야 함. 
				renderer.fillRect(dx, dy, 1, 1);
			}
			dy += distanceY;
			wantSkipX = !wantSkipX;
		}
	}
	
	/**
	 * 30 ~ 45% 음영 생성 메소드
	 * 
	 * @param x 음영을 그릴 영역의 x 로컬.
	 * @param y 음영을 그릴 영역의 y 로컬.
	 * @param width 음영 영역의 넓이.
	 * @param height 음영 영역의 높이.
	 * @param distanceX 와리가리된 음영이 x축에서 다시 등장하기 전의 거리.
	 * @param distanceY 와리가리된 음영이 y축에서 다시 등장하기 전의 거리.
	 * @param speedX x축 음영 무늬가 한번 더 등장하기 전의, 음영이 표시되지 않는 거리.
	 * @param speedY y축 음영 무늬가 한번 더 등장하기 전의, 음영이 표시되지 않는 거리.
	 * @param patternColor 음영 무늬의 색.
	 */

	private static void paintBasicPtn(int x, int y, int width, int height, Renderer renderer,
			int distanceX, int distanceY, int speedX, int speedY, int patternColor){

		Attr attr = renderer.newAttr();
		attr.setColor(patternColor);
		renderer.setAttr(attr);
		boolean wantSkipX = true;
		boolean lineFlag = true ;

		// Row counter. Rows where controllerY % speedY == 0 are gap rows, and every other row
		// draws all its dots.
		int controllerY = 0;

		for (int dy = y; dy < y + height; dy += distanceY) {

			int controllerX;
			// On gap rows, controllerX starts at speedX / 2 on every second gap row, so the gaps
			// in successive gap rows are offset by half a period. speedX and speedY must be
			// nonzero because they are used as divisors.
			if((controllerY % speedY) == 0 ){
				if(lineFlag){
					controllerX = speedX / 2;
					lineFlag = false;
				}
				else{
					lineFlag = true;
					controllerX = 0;			
				}
			} else {
				controllerX = 0;
			}

			int skipValue = wantSkipX ? distanceX / 2 : 0;
			for (int dx = x + skipValue; dx < x + width; dx += distanceX) {

				// Skips a dot only on a gap row, for every speedX-th dot. For example, speedX 2 on
				// a gap row starting at 1 skips the 2nd, 4th... dots, and one starting at 0 skips
				// the 1st, 3rd...
				if(!((controllerX % speedX == 0) && (controllerY % speedY == 0))){
					// 점 1개를 빠르게 그리려면 fillRect(x,y,1,1)로 그려야 함. 
					renderer.fillRect(dx, dy, 1, 1);
				}
				controllerX+=1;
			}

			controllerY++;
			wantSkipX = !wantSkipX;
		}

	}

	
	/**
	 * 55%이상의 음영을 그린다.
	 * 영역을 무늬 색으로 채운 뒤 배경색 점을 찍는다.
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param renderer
	 */
	private static void paintBasicPtnOver55(int x, int y, int width, int height, 
			Renderer renderer, int distanceX, int distanceY, int patternColor, int bgColor){
		// Dark shades are drawn in reverse. The pattern colour fills the whole area first and the
		// dots are then drawn in bgColor, so this fill must come before the dot loop.
		Attr attr = renderer.newAttr();
		attr.setColor(patternColor);
		renderer.setAttr(attr);
		renderer.fillRect(x, y, width, height);
		
		attr.setColor(bgColor);
		renderer.setAttr(attr);
		int dy = y;
		boolean wantSkipX = true;
		for (int i = 1; dy < y + height; i++) {
			int skipValue = 0;
			// 한 줄 걸러 distanceX / 2 만큼 밀어서 그림.
			if(wantSkipX){
				skipValue = distanceX / 2;
			} else {
				skipValue = 0;
			}
			for (int dx = x + skipValue; dx < x + width; dx += distanceX) {
				// 점 1개를 빠르게 그리려면 fillRect(x,y,1,1)로 그려야 함. 
				renderer.fillRect(dx, dy, 1, 1);
			}
			dy += distanceY;
			wantSkipX = !wantSkipX;
		}
	}

	/**
	 * 55%이상의 음영을 그린다.
	 * 영역을 무늬 색으로 채운 뒤 배경색 점을 찍는다.
	 * 
	 * @param x 음영을 그릴 영역의 x 로컬.
	 * @param y 음영을 그릴 영역의 y 로컬.
	 * @param width 음영 영역의 넓이.
	 * @param height 음영 영역의 높이.
	 * @param distanceX 와리가리된 음영이 x축에서 다시 등장하기 전의 거리.
	 * @param distanceY 와리가리된 음영이 y축에서 다시 등장하기 전의 거리.
	 * @param speedX x축 음영 무늬가 한번 더 등장하기 전의, 음영이 표시되지 않는 거리.
	 * @param speedY y축 음영 무늬가 한번 더 등장하기 전의, 음영이 표시되지 않는 거리.
	 * @param patternColor 음영 무늬의 색.
	 * @param bgColor 음영의 배경색.
	 */
	private static void paintBasicPtnOver55(int x, int y, int width, int height, Renderer renderer, 
			int distanceX, int distanceY, int speedX, int speedY, int patternColor, int bgColor){

		// Same gap-row rules as the speed variant of paintBasicPtn, but the dots are bgColor over
		// a pattern-colour fill.
		Attr attr = renderer.newAttr();
		attr.setColor(patternColor);
		renderer.setAttr(attr);
		renderer.fillRect(x, y, width, height);

		attr.setColor(bgColor);
		renderer.setAttr(attr);
		boolean wantSkipX = true;
		boolean lineFlag = true ;

		int controllerY = 0;

		for (int dy = y; dy < y + height; dy += distanceY) {

			int controllerX;
			if((controllerY % speedY) == 0 ){
				if(lineFlag){
					controllerX = speedX / 2;
					lineFlag = false;
				}
				else{
					lineFlag = true;
					controllerX = 0;			
				}
			} else {
				controllerX = 0;
			}

			int skipValue = wantSkipX ? distanceX / 2 : 0;
			for (int dx = x + skipValue; dx < x + width; dx += distanceX) {

				if(!((controllerX % speedX == 0) && (controllerY % speedY == 0))){
					// 점 1개를 빠르게 그리려면 fillRect(x,y,1,1)로 그려야 함. 
					renderer.fillRect(dx, dy, 1, 1);
				}
				controllerX+=1;
			}

			controllerY++;
			wantSkipX = !wantSkipX;
		}
	}
	
	/**
	 * 음영을 그린다. <br>
	 * <br>
	 * style 1 ~ 99는 점 무늬 음영, 100은 전경색으로 채움, 101 이상은 선 무늬 음영이다.
	 * 
	 * @param renderer
	 * @param rectangle 음영이 생성될 영역.
	 * @param shade
	 */
	public static void shade(Renderer renderer, Rectangle rectangle, Shade shade) {

		// A null shade paints nothing. Without an explicit fill, nothing is painted under the
		// pattern and bgColor stays white only for the comparison below.
		if (shade == null) {
			return;
		}
		// 광범위하게 사용되는 default white color
		int bgColor = Color.white.getRGB();
		// 음영의 농도와 관계 없이 음영을 칠하기 위해서는 bgColor를 칠하고, 그 위에 농도 조절
		if (shade.getFill() != null && shade.getFill() != AutoableColor.AUTO) {
			Attr attr = renderer.newAttr();
			bgColor = shade.getFill().getRGB();
			// attr의 색을 배경 색으로 설정.
			attr.setColor(bgColor);
			renderer.setAttr(attr);		
			// shade가 적용될 rectangle 영역만큼 채워 놓음.
			renderer.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
		}
		
		int patternColor = Color.black.getRGB();
		if (shade.getColor() != null && shade.getColor() != AutoableColor.AUTO) {
			patternColor = shade.getColor().getRGB();
		}
		
		if (shade.getStyle() <= 100) {
			if (shade.getStyle() >= 1 && shade.getStyle() < 100) {
				
				// 배경색이 디폴트로 설정되는 흰색이고, 타일 무늬의 색이 디폴트로 설정되는 검정일 경우.
				if (patternColor == Color.black.getRGB() && bgColor == Color.white.getRGB()) {
					Attr attr = renderer.newAttr();
					
					// 농도 설정.
					int rdoColor = shade.getStyle();
					// 농도 퍼센트는 0~100%가 range임.
					float colorPercent = (100 - rdoColor) * 0.01f * 255;
					int _int = (int) colorPercent & 0x000000ff;
					int grey = 0x00000000 | _int | (_int << 8) | (_int << 16) | 0xff000000;
					
					// attr의 색을 불투명한 흑백의 빛깔로 설정.
					attr.setColor(grey);
					// 완성된 attr을 설정.
					renderer.setAttr(attr);		
					// shade가 적용될 rectangle 영역만큼 채워 놓음.
					renderer.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
					
				} 
				// 색이 바뀌는 경우
				else{
					int x = rectangle.x;
					int y = rectangle.y;
					int width = rectangle.width;
					int height = rectangle.height;
					int style = shade.getStyle();

					// 음영의 5%단위로 음영을 그림.
					switch(style){
					case 5:
						// Shade 5%
						paintBasicPtn(x, y, width, height, renderer, 8, 4, patternColor);
						break;
					case 10:
					case 12:
					case 15:
						// Shade 10% ~ 15%
						paintBasicPtn(x, y, width, height, renderer, 8, 2, patternColor);
						break;
					case 20:
						// Shade 20%
						paintBasicPtn(x, y, width, height, renderer, 4, 2, patternColor);
						break;
					case 25:
						// Shade 25%
						paintBasicPtn(x, y, width, height, renderer, 4, 1, patternColor);
						break;
					case 30:
						// Shade 30%
						paintBasicPtn(x, y, width, height, renderer, 2, 1, 2, 2, patternColor);
						break;
					case 35:
					case 37:
						// Shade 35%
						paintBasicPtn(x, y, width, height, renderer, 2, 1, 2, 4, patternColor);
						break;
					case 40:
						// Shade 40%
						paintBasicPtn(x, y, width, height, renderer, 2, 1, 4, 4, patternColor);
						break;
					case 45:
						// Shade 45%
						paintBasicPtn(x, y, width, height, renderer, 2, 1, 4, 4, patternColor);
						break;
					case 50:
						// Shade 50%
						paintBasicPtn(x, y, width, height, renderer, 2, 1, patternColor);
						break;
					case 55:
						// Shade 55%
						paintBasicPtn(x, y, width, height, renderer, 2, 1, patternColor);
						break;
					case 60:
					case 62:
					case 65:
						// Shade 60% ~ 65%
						paintBasicPtnOver55(x, y, width, height, renderer, 2, 1, 2, 2, patternColor, bgColor);
						break;
					case 70:
						// Shade 70%
						paintBasicPtnOver55(x, y, width, height, renderer, 4, 1, patternColor, bgColor);
						break;
					case 75:
						// Shade 75%
						paintBasicPtnOver55(x, y, width, height, renderer, 4, 2, patternColor, bgColor);
						break;
					case 80:
						// Shade 80%
						paintBasicPtnOver55(x, y, width, height, renderer, 8, 2, patternColor, bgColor);
						break;
					case 85:
					case 87:
						// Shade 85%
						paintBasicPtnOver55(x, y, width, height, renderer, 8, 2, patternColor, bgColor);
						break;
					case 90:
						// Shade 90%
						paintBasicPtnOver55(x, y, width, height, renderer, 8, 4, patternColor, bgColor);
						break;
					case 95:
						// Shade 95%
						paintBasicPtnOver55(x, y, width, height, renderer, 8, 5, patternColor, bgColor);
						break;
					}
				}
			} 
			else if(shade.getStyle() == 100){
				Attr attr = renderer.newAttr();
				// attr의 전경색을 전경색으로 설정.
				attr.setColor(patternColor);
				// 완성된 attr을 설정.
				renderer.setAttr(attr);		
				// shade가 적용될 rectangle 영역만큼 채워 놓음.
				renderer.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
			}
		} 
		else {
			// Styles above 100 are line patterns repeating every 4 pixels, drawn with butt caps
			// and bevel joins. A style of 0 or below paints nothing beyond the fill.
			Attr attr = renderer.newAttr();
			
			// attr의 색을 전경색으로 설정.
			attr.setColor(patternColor);
			
			Stroke stroke = new Stroke();
			attr.setStroke(stroke);
			stroke.setStrokeCap(StrokeCap.BUTT);
			stroke.setStrokeJoin(StrokeJoin.BEVEL);
			
			int x = rectangle.x;
			int y = rectangle.y;
			int width = rectangle.width;
			int height = rectangle.height;
			int style = shade.getStyle();
			
			switch(style){
			case 101:
				stroke.setStrokeWidth(2f);			
				renderer.setAttr(attr);
				for (int dy = y; dy < y + height; dy += 4) {
					renderer.drawLine(x, dy, x + width, dy);
				}
				break;
			case 102:
				stroke.setStrokeWidth(2f);			
				renderer.setAttr(attr);
				for (int dx = x; dx < x + width; dx += 4) {
					renderer.drawLine(dx, y, dx, y + height);
				}
				break;
			case 103:
				// NW to SE
				stroke.setStrokeWidth(1.5f);
				renderer.setAttr(attr);
				// Diagonal lines start height pixels left of the area so that lines entering from
				// the left edge still cross it. Each line runs height across and height down, at
				// 45 degrees.
				for (int dx = x - height; dx < x + width; dx += 4) {
					renderer.drawLine(dx, y, dx + height, y + height);
				}
				break;
			case 104:
				// NE to SW
				stroke.setStrokeWidth(1.5f);
				renderer.setAttr(attr);
				// The mirror of the diagonal above. Starts run up to width + height so that lines
				// leaving through the bottom-left still cover the right edge. Lines may extend
				// past the rectangle horizontally.
				for (int dx = x; dx < x + width + height; dx += 4) {
					renderer.drawLine(dx, y, dx - height, y + height);
				}
				break;
			case 105:
				// dashed horizontal lines, alternate rows shifted by the dash phase
				stroke.setStrokeWidth(2f);
				stroke.setStrokeDashPhase(2);
				stroke.setStrokeDash(new float[]{2f, 2f});
				renderer.setAttr(attr);
				
				// Rows at y, y+4... use dash phase 2, and rows at y+2, y+6... use phase 0. This
				// staggers the 2-on/2-off dashes between neighbouring rows.
				for (int dy = y; dy < y + height; dy += 4) {
					renderer.drawLine(x, dy, x + width, dy);
				}
				
				stroke.setStrokeDashPhase(0);
				// setAttr is applied again after the stroke changes, as in every case before
				// drawing.
				renderer.setAttr(attr);
				
				for (int dy = y + 2; dy < y + height; dy += 4) {
					renderer.drawLine(x, dy, x + width, dy);
				}
				break;
			case 106:
				// '\' '/'
				stroke.setStrokeWidth(1.5f);
				renderer.setAttr(attr);
				for (int dx = x - height; dx < x + width; dx += 4) {
					renderer.drawLine(dx, y, dx + height, y + height);
				}
				for (int dx = x; dx < x + width + height; dx += 4) {
					renderer.drawLine(dx, y, dx - height, y + height);
				}
				break;
			case 107:
				stroke.setStrokeWidth(1f);			
				renderer.setAttr(attr);
				for (int dy = y; dy < y + height; dy += 4) {
					renderer.drawLine(x, dy, x + width, dy);
				}
				break;
			case 108:
				stroke.setStrokeWidth(1f);			
				renderer.setAttr(attr);
				for (int dx = x; dx < x + width; dx += 4) {
					renderer.drawLine(dx, y, dx, y + height);
				}
				break;
			case 109:
				// NW to SE
				stroke.setStrokeWidth(.5f);
				renderer.setAttr(attr);
				for (int dx = x - height; dx < x + width; dx += 4) {
					renderer.drawLine(dx, y, dx + height, y + height);
				}
				break;
			case 110:
				// NE to SW
				stroke.setStrokeWidth(.5f);
				renderer.setAttr(attr);
				for (int dx = x; dx < x + width + height; dx += 4) {
					renderer.drawLine(dx, y, dx - height, y + height);
				}
				break;
			case 111:
				// +
				stroke.setStrokeWidth(1f);			
				renderer.setAttr(attr);
				for (int dy = y; dy < y + height; dy += 4) {
					renderer.drawLine(x, dy, x + width, dy);
				}
				for (int dx = x; dx < x + width; dx += 4) {
					renderer.drawLine(dx, y, dx, y + height);
				}
				break;
			case 112:
				// x
				stroke.setStrokeWidth(.5f);
				renderer.setAttr(attr);
				for (int dx = x - height; dx < x + width; dx += 4) {
					renderer.drawLine(dx, y, dx + height, y + height);
				}
				for (int dx = x; dx < x + width + height; dx += 4) {
					renderer.drawLine(dx, y, dx - height, y + height);
				}
				break;
			// Style 113 draws no lines, leaving only the fill.
			case 113:
				break;
			default:
				// Unknown styles only log a stack trace. Nothing is thrown, and only the fill is
				// drawn.
				new Exception("처음 보는 타입이다. 잘못 쓴건가? 아님 지원하지 않는거? type : " + shade.getStyle()).printStackTrace();
				break;
			}
		}
	}
}
