/*
 * Applies picture adjustments in place to a buffer of packed ARGB pixels. A brightness and
 * contrast lookup table is built once by fillColorTable. Each pixel may then have its alpha
 * cleared near a chosen colour, be converted to gray, be mapped through the table, be thresholded,
 * and be mapped onto a two-colour ramp, in that order.
 */
package com.tf.common.imageutil;

import java.awt.Color;

/**
 * 필터 효과를 적용하는 유틸리티임. 
 *
 */
public class ImageEffectUtil {
	
	
	/**
	 * this method check the image effect is default status or not.
	 * @param imageProp
	 * @return is default status, true
	 */
	public static boolean isDefaultEffect(TFImageProperties imageProp){
		// Contrast and brightness of 50 make fillColorTable an identity (extraBright 50, delBright
		// 0, so n = i).
		return imageProp.getContrastEffect() == 50
		    && imageProp.getBrightnessEffect() == 50
		    && imageProp.getBlackAndWhite() == false
		    && imageProp.getGrayEffect() == false
		    && imageProp.getDuotoneEffect() == false
		    && imageProp.getDstColor() == null;
	}
	
	
	/**
	 * 이미지 버퍼의 픽셀에 효과를 적용한다. 
	 */
	public static void setEffectImagePixels(int width, int height, int[] imageBuf, TFImageProperties imageProp){
		Color dstColor = imageProp.getDstColor();
		boolean isBW = imageProp.getBlackAndWhite() ,isGray = imageProp.getGrayEffect(), isDuotone = imageProp.getDuotoneEffect();
		int[] r = new int[256], g = new int[256], b = new int[256];
		
		int RedStart = 0, GreenStart = 0, BlueStart = 0;
		int RedEnd = 0, GreenEnd = 0, BlueEnd = 0;
		int dstR = 0, dstG =0, dstB = 0;
		if(isDuotone){
			Color srcColor = imageProp.getDuotoneColor();
			Color endColor = imageProp.getDuotoneSecondColor();
			
			RedStart = srcColor.getRed();
			GreenStart = srcColor.getGreen();
			BlueStart = srcColor.getBlue();
			
			RedEnd = endColor.getRed();
			GreenEnd = endColor.getGreen();
			BlueEnd = endColor.getBlue();
		}
		
		if(dstColor != null){
			dstR = dstColor.getRed();
			dstG = dstColor.getGreen();
			dstB = dstColor.getBlue();
		}
		
		fillColorTable(imageProp.getContrastEffect(), imageProp.getBrightnessEffect(), r, g, b);
		
		// offset grows by width - 1 per row, so x + y + offset equals x + y * width; with width
		// 10, row 2 starts at index 20.
		for ( int y=0, offset=0; y<height; y++, offset += width - 1 ) {
			for ( int x=0; x<width; x++ ) {
				int a, r2, g2, b2;
				int pixel = imageBuf[x + y + offset];
				a = (pixel >> 24) & 0xFF;
				r2 = (pixel >> 16) & 0xFF;
				g2 = (pixel >> 8) & 0xFF;
				b2 = (pixel) & 0xFF;
				
				// A pixel within 29 of dstColor's red and within 9 of its green and blue becomes
				// fully transparent, but its colour is still processed.
				if(dstColor != null && ( r2 < dstR + 30 && r2 > dstR - 30 ) && ( g2 < dstG + 10 && g2 > dstG -10 ) && ( b2 < dstB + 10 && b2 > dstB - 10 )){
					a = 0;
				}
				
				// Gray conversion happens before the table lookup, so brightness and contrast then
				// act on the gray level.
				if(isGray){
					int gray = (int) (r2 * 0.3 + g2 * 0.59 + b2 * 0.11 + 0.5);
					r2 = g2 = b2 = gray;
				}
				
				if(r2 > 255) r2 = 255;
				if(g2 > 255) g2 = 255;
				if(b2 > 255) b2 = 255;
				
				if(r2 < 0) r2 = 0;
				if(g2 < 0) g2 = 0;
				if(b2 < 0) b2 = 0;  
				
				r2 = r[r2];
				g2 = g[g2];
				b2 = b[b2];
				
				// Thresholding and the duotone ramp run after the table, so they see adjusted
				// values; a gray below 127 becomes black.
				if(isBW){
					int gray = (int) (0.3 * r2  + 0.59 * g2 + 0.11 * b2 + 0.5);
					if(gray < 127){
						r2 = 0;
						g2 = 0;
						b2 = 0;
					}else{
						r2 = 255;
						g2 = 255;
						b2 = 255;
					}
				}
				
				if(isDuotone){
					int gray = (int) (0.3 * r2  + 0.59 * g2 + 0.11 * b2 + 0.5);
					
					if(gray < 0) gray = 0;
					if(gray > 255) gray = 255;
					
					// A gray of 255 gives the first duotone colour and a gray of 0 gives the
					// second; both colours must be set whenever duotone is on.
					double ratio = gray / 255.0;
					
					r2 = (int) (RedStart * ratio + RedEnd * ( 1 - ratio));
					b2 = (int) (BlueStart * ratio + BlueEnd * ( 1 - ratio));
					g2 = (int) (GreenStart * ratio + GreenEnd * ( 1 - ratio));
				}
				
				imageBuf[x + y + offset] = (a & 0xFF) << 24
							| (r2 & 0xFF) << 16 
								| (g2 & 0xFF) << 8
									| (b2 & 0xFF);
			}
		}
	}
	
	/**
	 * RGB table을 채운다. 
	 */
	private static void fillColorTable(int contrast, int brightness, int[] r, int[] g, int[] b) {
        // 채션 지정.
         if (contrast == 100)
         	contrast = 99;
         
        // 밝기 지정.
         int extraBright = 0;
         // Outside the ends of 0 and 100, the brightness step shrinks as contrast moves away from
         // 50: brightness 60 gives 60 at contrast 50 and 58 at contrast 70.
         if (brightness == 100)
         	extraBright = 100;
         else if (brightness == 0)
        	    extraBright = 0;
         else
         	extraBright = (int)(50.0 + ((brightness - 50.0)/10.0)*(10.0 - (double)(Math.abs(50 - contrast)) / 10.0));
         // Scales the brightness offset to pixel units: extraBright 60 gives int(51.5) = 51.
         int delBright = (int)(((extraBright - 50) * 5.1) + 0.5);

        // 상수.
         int sx1 = 0;
         int sx2 = 0;
         double sy1 = 0.;
         double sy2 = 0.;
         // Contrast 75 stretches the range: sy1 is 2 and sx1 is 63, so inputs 63 to 192 map to 2n
         // - 126 and the rest saturate. Lowering 100 to 99 keeps this denominator nonzero.
         // Contrast 25 compresses the range: sy2 is 0.5 and sx2 is 63, so inputs 0 to 255 map to
         // 63 to 192.
         if (contrast > 50) {
         	sy1 = 100./(100. - (contrast - 50.)*2.); 
         	sx1 = (int)((contrast- 50.)*2.55);
         } else {
         	sy2 = (100. - (50 - contrast)*2.)/100.; 
         	sx2 = (int)((50 - contrast)*2.55);
         }
         
         // 색테이블 채우기.
         for (int i = 0; i < 256; i++) {
         	int n = 0;
			if (contrast != 50) {
         	if (contrast < 50) {
         		if (i == 0) n = sx2; 
         	    else if (i > 0 && i < 255) n = (int)(i*sy2) + sx2;	
         		else n = 255 - sx2;
         		n += delBright;
         	} else {
         		// 밝기를 먼저 적용한 뒤 대비를 적용한다.
         		n = extraBright != 50 ? i + delBright : i;
         		if (n > 255) n = 255;
         		if (n < 0) n = 0;
         		if (n < sx1) n = 0;
         		else if (sx1 <= n&&n <= 255 - sx1) n = (int)(n*sy1 - sx1*sy1);				
         		else n = 255;
         	}
			} else {
				n = extraBright != 50 ? i + delBright : i;
			}
         	if (n > 255) n = 255;
         	if (n < 0) n = 0;
         	r[i] = g[i] = b[i] = n;
         }
	}
}
