package com.tf.cvcalc.base.format;


import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.awt.Color;

import java.util.Hashtable;
import java.util.Map;

/**
 * The Palette holds indexed colors that can be modified and queried.
 */
public class Palette implements ColorValues {
    
    private boolean modify = false;
    private Color[] colors;
    private float[][] hsbColors;
    
 	private Map<Color, Byte> indexMap;

    /**
     * 58 slots. DEFAULT_PALETTE must have no more than 58 entries.
     */
    public Palette() {
        colors = new Color[58];
        hsbColors = new float[58][];
        setDefaultColors();
        
        indexMap = new Hashtable<Color, Byte>();
    }
    
    /**
     * Nearest slot by getHSBDelta2. Ties keep the lower index, and slot 0 is returned when every
     * distance is Double.MAX_VALUE.
     */
    private byte findColorIndex(Color color) {
    	float[] colorhsb = getHSBColor(color);
    	byte minIndex = 0;
    	double minDelta = Double.MAX_VALUE;
    	float[] paletteColor;
    	
    	for (byte i=0; i<hsbColors.length; i++) {
    		paletteColor = hsbColors[i];
    		double temp = getHSBDelta2(colorhsb, paletteColor);
    		if (temp<minDelta) {
    			minIndex = i;
    			minDelta = temp;
    		}
    	}
    	return minIndex;
    }
    
    private float[] getHSBColor(Color color) {
    	float[] result = new float[3];
    	Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), result);
    	
    	return result;
    }

    
    // Weighted HSB distance; gray and non-gray colors never match
    private double getHSBDelta2(float[] color1, float[] color2) {
    	// Zero saturation means gray.
    	if (color1[1]==0.0f && color2[1]>0.0f || color1[1]>0.0f && color2[1]==0.0f) {
    		return Double.MAX_VALUE;
    	}
    	
    	// Hue wraps at 1, so 0.9 and 0.1 are 0.2 apart. Hue weighs 0.80, saturation 0.15 and
    	// brightness 0.05.
    	float hd = Math.abs(color1[0] - color2[0]);
    	if (hd>0.5f) {
    		hd = 1f - hd;
    	}
    	
    	double result=0.0;
    	result += hd * 0.80;
  		result += (Math.abs(color1[1] - color2[1])) * 0.15;
  		result += (Math.abs(color1[2] - color2[2])) * 0.05;
    	
    	return result;
    }

    
    /*
     * Go find the color at the specified index.
     */
    final public Color getColor(byte index) {
    	// Index 72 gets a fixed colour. Any other index outside 0 to 57 falls back to slot 56.
    	if (index==72) {
    		return new Color(0xFFFFFFE1);
    	}
    	if (index>=58 || index<0) {
    		return colors[56];
    	}
        return colors[index];
    }

    /*
     * Go find the index for the color components.
     * This method compares only for an exact match.
     */
    final public byte getIndex(int rgb) {
        // The full getRGB value, alpha included, must match. With duplicate colours, the first
        // slot wins.
        for (int i = 0; i < 58; i++) {
            if (colors[i].getRGB() == rgb) {
                return (byte)i;
            }
        }
        return -1;
    }

    /*
     * Go find the index for the color.
     * If not found, search for the closest match and return it.
     */
    final public byte getIndex(Color color) {
    	// Every resolved index, nearest matches included, is remembered per Color.
    	Byte index = indexMap.get(color);
    	if (index==null) {
    		index = getIndex(color.getRGB());
    		if (index==-1) {
    			index = findColorIndex(color);
    		}
    		indexMap.put(color, new Byte(index));
    	} 
    	
        return index.byteValue();
    }
    
    /**
     * The same for a platform colour (the .xlsx readers and the charts use those).
     */
    final public byte getIndex(java.awt.Color color) {
        return getIndex(new Color(color.getRGB(), true));
    }

    /*
     * Get the RGB value at the specified index.
     */
    final public int getRGB(byte index) {
        // Unlike getColor, this has no range check.
        return colors[index].getRGB();
    }

    /*
     * Set the color palette to the default.
     */
    final public void setDefaultColors() {
        for (int i = 0; i < DEFAULT_PALETTE.length; i++) {
            colors[i] = new Color(DEFAULT_PALETTE[i]);
            hsbColors[i] = getHSBColor(colors[i]);
        }
    }

    public void setModify() {
        modify = true;
    }

    /*
     * Set the value in the palette.
     */
    final public void setRGB(byte index, int value) {
        colors[index] = new Color(value);
        hsbColors[index] = getHSBColor(colors[index]);
        indexMap.clear();
    }

}
