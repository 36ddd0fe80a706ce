/*
 * Derives a lighter or darker version of a colour, channel by channel. getBrightnessColor is the
 * entry point that picks the direction from the brightness value.
 */
package com.tf.xcom.gradient;

import java.awt.Color;

public class GradientUtil {
	private final static Color getBrighterColor(Color color, double p) {
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        
        Color white = Color.WHITE;
        
        // Moves each channel a fraction p of the way toward 255. For example, red 200 with p 0.5
        // gives 200 + 55 * 0.5 = 227.
        r = Math.min((int)(r + (white.getRed() - r) * p), 255);
        g = Math.min((int)(g + (white.getGreen() - g) * p), 255);
        b = Math.min((int)(b + (white.getBlue() - b) * p), 255);
        return new Color(r, g, b);
    }
	
	private final static Color getDarkerColor(Color color, double p) {
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        
        // Scales each channel by p. For example, 200 with p 0.5 gives 100.
        r = Math.max((int)(r * p), 0);
        g = Math.max((int)(g * p),0);
        b = Math.max((int)(b * p), 0);

        return new Color(r, g, b);
    }
	
	 static Color getBrightnessColor(Color color, float brightness){
		// Values from 0 to 1 darken by that factor, and values above 1 lighten by the excess. For
		// example, brightness 1.5 lightens halfway toward white.
		return (brightness >= 0 && brightness <= 1)  ? getDarkerColor(color, brightness) : getBrighterColor(color, brightness - 1);
	}
		
}
