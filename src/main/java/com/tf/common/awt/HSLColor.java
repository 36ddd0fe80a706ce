/*
 * Converts colors between RGB and HSL, with each component a float from 0 to 1 and hue a fraction
 * of a full turn; each method returns a new three-element array ordered as its name, and HSLtoRGB
 * reverses RGBtoHSL.
 */
package com.tf.common.awt;

/**
 * This contains HSL-related methods that are useful for converting colors.
 */
public class HSLColor{

    /**
     * Converts values in the RGB color space to values in the HSL color space.
     */
    public static float[] RGBtoHSL(float red, float green, float blue){
        float h, s, l;

        float max = maximum(red, green, blue);
        float min = minimum(red, green, blue);
        l = (max + min) / 2f;
        // Equal channels are grey with no hue, and this branch avoids dividing by max - min = 0.
        if(max == min){
            s = h = 0f;
        } else{
            if(l < 0.5f){
                s = (max - min) / (max + min);
            } else{
                s = (max - min) / (2f - max - min);
            }
            // Hue is counted in sixths from whichever channel is largest; for (1, 0.5, 0),
            // lightness is 0.5, saturation 1 / (2 - 1 - 0) = 1, and hue (0.5 - 0) / 1 = 0.5, then
            // 0.5 / 6 ≈ 0.083.
            if(max == red){
                h = (green - blue) / (max - min);
            } else if(max == green){
                h = 2f + (blue - red) / (max - min);
            } else{
                h = 4f + (red - green) / (max - min);
            }

            // A red maximum with blue above green gives a negative hue, so one full turn is added.
            if(h < 0f){
                h += 6f;
            }

            h /= 6f;
        }

        float[] hsl = new float[3];

        hsl[0] = h;
        hsl[1] = s;
        hsl[2] = l;

        return hsl;
    }

    /**
     * Converts values in the HSL color space to values in the RGB color space.
     */
    public static float[] HSLtoRGB(float h, float s, float l){
        // H must be from 0 to 1. S and L must be from 0.0 to 1.0

        float red, green, blue;

        if(s == 0f){
            // All 3 are the same, so just use the lightness
            red = green = blue = l;
        } else{
            float temp1, temp2;

            if(l < 0.5f){
                temp1 = l * (1f + s);
            } else{
                temp1 = l + s - l * s;
            }
            // temp1 and temp2 become the highest and lowest channel values; for h ≈ 0.083, s = 1,
            // l = 0.5 they are 1 and 0.
            temp2 = 2f * l - temp1;

            float[] colors = new float[3];

            for(int i = 0; i < colors.length; i++){
                float tempColor;

                // Red reads the hue a third of a turn ahead and blue a third behind, and each is
                // wrapped once into 0..1.
                switch(i){
                    case 0:
                        tempColor = h + 1f / 3f;
                        break;
                    case 1:
                        tempColor = h;
                        break;
                    default:
                        tempColor = h - 1f / 3f;
                        break;
                }

                if(tempColor < 0){
                    tempColor += 1f;
                } else if(tempColor > 1){
                    tempColor -= 1f;
                }

                // The ramp rises over the first sixth, stays at temp1 up to one half, falls until
                // two thirds, then stays at temp2. In the example, red gives 1, green gives 0.5
                // and blue (wrapped to 0.75) gives 0.
                if(6f * tempColor < 1f){
                    colors[i] = temp2 + (temp1 - temp2) * 6f * tempColor;
                } else if(2f * tempColor < 1f){
                    colors[i] = temp1;
                } else if(3f * tempColor < 2f){
                    colors[i] = temp2 + (temp1 - temp2) * (2f / 3f - tempColor) * 6f;
                } else{
                    colors[i] = temp2;
                }
            }

            red = colors[0];
            green = colors[1];
            blue = colors[2];
        }

        float rgb[] = new float[3];

        rgb[0] = red;
        rgb[1] = green;
        rgb[2] = blue;

        for(int i = 0; i < rgb.length; i++){
            rgb[i] = Math.min(1f, rgb[i]);
        }

        return rgb;
    }

    private static float maximum(float a, float b, float c){
        return a > (b > c ? b : c) ? a : (b > c ? b : c);
    }

    private static float minimum(float a, float b, float c){
        return a < (b < c ? b : c) ? a : (b < c ? b : c);
    }
}
