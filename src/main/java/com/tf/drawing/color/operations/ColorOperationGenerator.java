/*
 * Builds colour transforms as one-element GroupColorOperation objects. Each group holds an
 * Operation whose kind code selects the arithmetic it applies to a RatioColor in place. Callers
 * chain transforms by adding them to a group, and the order matters because each step reads the
 * colour left by the step before. Red, green, blue and alpha transforms change the components
 * directly. Hue, saturation, luminance and complement convert the colour to HSL and back.
 */
package com.tf.drawing.color.operations;

import com.tf.drawing.openxml.drawingml.defaultImpl.GammaCorrection;

/**
 * Creates the DrawingML colour transforms. Percentages and angles are given as ratios: 0.5 is
 * 50%, and a hue of 0.5 is 180 degrees.
 */
public class ColorOperationGenerator {

    /**
     * Kind codes that Operation.apply switches on. The value is ignored for COMP, INV, GRAY, GAMMA
     * and INV_GAMMA, whose factories pass 0.
     */
    private static final int TINT = 0, SHADE = 1, COMP = 2, INV = 3, GRAY = 4, ALPHA = 5, ALPHA_OFF = 6,
            ALPHA_MOD = 7, HUE = 8, HUE_OFF = 9, HUE_MOD = 10, SAT = 11, SAT_OFF = 12, SAT_MOD = 13, LUM = 14,
            LUM_OFF = 15, LUM_MOD = 16, RED = 17, RED_OFF = 18, RED_MOD = 19, GREEN = 20, GREEN_OFF = 21,
            GREEN_MOD = 22, BLUE = 23, BLUE_OFF = 24, BLUE_MOD = 25, GAMMA = 26, INV_GAMMA = 27;

    /**
     * An unchangeable pair of kind and value. Equality and hashing use both, so groups holding the
     * same steps in the same order compare equal.
     */
    static class Operation implements IColorOperation {
        final int kind;

        final float value;

        Operation(int kind, float value) {
            this.kind = kind;
            this.value = value;
        }

        public void apply(RatioColor c) {
            switch (kind) {
                // Moves each component toward 1: value 1 keeps the colour and 0 gives white. For
                // example, red 0.2 with value 0.4 becomes 1 - 0.8 * 0.4 = 0.68.
                case TINT:
                    c.setRed(1 - (1 - c.getRed()) * value);
                    c.setGreen(1 - (1 - c.getGreen()) * value);
                    c.setBlue(1 - (1 - c.getBlue()) * value);
                    break;
                case SHADE:
                    // Scales each component toward 0, so red 0.5 with value 0.6 becomes 0.3. As
                    // with tint, the result is not clamped here.
                    c.setRed(c.getRed() * value);
                    c.setGreen(c.getGreen() * value);
                    c.setBlue(c.getBlue() * value);
                    break;
                case INV:
                    c.setRed(1 - c.getRed());
                    c.setGreen(1 - c.getGreen());
                    c.setBlue(1 - c.getBlue());
                    break;
                case GRAY: {
                    // Replaces all three components with one weighted sum in which green counts
                    // most. For example, pure red (1,0,0) becomes a gray of 0.3.
                    float y = 0.3f * c.getRed() + 0.59f * c.getGreen() + 0.11f * c.getBlue();
                    c.setRed(y);
                    c.setGreen(y);
                    c.setBlue(y);
                    break;
                }
                // Set kinds store the value as given, while offset and modulate kinds clamp their
                // result into 0..1. For example, alpha 0.8 offset by 0.3 gives 1.
                case ALPHA: c.setAlpha(value); break;
                case ALPHA_OFF: c.setAlpha(RatioColor.clamp(c.getAlpha() + value)); break;
                case ALPHA_MOD: c.setAlpha(RatioColor.clamp(c.getAlpha() * value)); break;
                case RED: c.setRed(value); break;
                case RED_OFF: c.setRed(RatioColor.clamp(c.getRed() + value)); break;
                case RED_MOD: c.setRed(RatioColor.clamp(c.getRed() * value)); break;
                case GREEN: c.setGreen(value); break;
                case GREEN_OFF: c.setGreen(RatioColor.clamp(c.getGreen() + value)); break;
                case GREEN_MOD: c.setGreen(RatioColor.clamp(c.getGreen() * value)); break;
                case BLUE: c.setBlue(value); break;
                case BLUE_OFF: c.setBlue(RatioColor.clamp(c.getBlue() + value)); break;
                case BLUE_MOD: c.setBlue(RatioColor.clamp(c.getBlue() * value)); break;
                case GAMMA: {
                    // Only red, green and blue are copied back from the corrected colour, so alpha
                    // is left as it was.
                    RatioColor g = GammaCorrection.applyGamma(c);
                    c.setRed(g.getRed());
                    c.setGreen(g.getGreen());
                    c.setBlue(g.getBlue());
                    break;
                }
                case INV_GAMMA: {
                    RatioColor g = GammaCorrection.applyInvGamma(c);
                    c.setRed(g.getRed());
                    c.setGreen(g.getGreen());
                    c.setBlue(g.getBlue());
                    break;
                }
                default: {
                    // All remaining kinds convert the colour to HSL, change one channel and
                    // convert back, leaving alpha alone. Because setHSL wraps the hue and clamps
                    // saturation and luminance, hue 0.8 offset by 0.3 ends at 0.1. COMP adds 0.5,
                    // so hue 0.1 becomes 0.6.
                    float[] hsl = c.getHSL();
                    switch (kind) {
                        case COMP: hsl[0] += 0.5f; break;
                        case HUE: hsl[0] = value; break;
                        case HUE_OFF: hsl[0] += value; break;
                        case HUE_MOD: hsl[0] *= value; break;
                        case SAT: hsl[1] = value; break;
                        case SAT_OFF: hsl[1] += value; break;
                        case SAT_MOD: hsl[1] *= value; break;
                        case LUM: hsl[2] = value; break;
                        case LUM_OFF: hsl[2] += value; break;
                        case LUM_MOD: hsl[2] *= value; break;
                    }
                    c.setHSL(hsl[0], hsl[1], hsl[2]);
                }
            }
        }

        /**
         * Both fields are final, so a new Operation with the same kind and value is a full copy.
         */
        public IColorOperation clone() {
            return new Operation(kind, value);
        }

        public boolean equals(Object obj) {
            return obj instanceof Operation && ((Operation) obj).kind == kind && ((Operation) obj).value == value;
        }

        public int hashCode() {
            return kind * 31 + Float.floatToIntBits(value);
        }
    }

    /**
     * Each factory call returns a new group, so adding steps to one result never changes another.
     */
    private static GroupColorOperation create(int kind, float value) {
        GroupColorOperation group = new GroupColorOperation();
        group.add(new Operation(kind, value));
        return group;
    }

    public static GroupColorOperation createTint(float value) { return create(TINT, value); }
    public static GroupColorOperation createShade(float value) { return create(SHADE, value); }
    public static GroupColorOperation createComplement() { return create(COMP, 0); }
    public static GroupColorOperation createInverse() { return create(INV, 0); }
    public static GroupColorOperation createGrayscale() { return create(GRAY, 0); }
    public static GroupColorOperation createAlphaSet(float value) { return create(ALPHA, value); }
    public static GroupColorOperation createAlphaOff(float value) { return create(ALPHA_OFF, value); }
    public static GroupColorOperation createAlphaMod(float value) { return create(ALPHA_MOD, value); }
    public static GroupColorOperation createHueSet(float value) { return create(HUE, value); }
    public static GroupColorOperation createHueOff(float value) { return create(HUE_OFF, value); }
    public static GroupColorOperation createHueMod(float value) { return create(HUE_MOD, value); }
    public static GroupColorOperation createSatSet(float value) { return create(SAT, value); }
    public static GroupColorOperation createSatOff(float value) { return create(SAT_OFF, value); }
    public static GroupColorOperation createSatMod(float value) { return create(SAT_MOD, value); }
    public static GroupColorOperation createLumSet(float value) { return create(LUM, value); }
    public static GroupColorOperation createLumOff(float value) { return create(LUM_OFF, value); }
    public static GroupColorOperation createLumMod(float value) { return create(LUM_MOD, value); }
    public static GroupColorOperation createRedSet(float value) { return create(RED, value); }
    public static GroupColorOperation createRedOff(float value) { return create(RED_OFF, value); }
    public static GroupColorOperation createRedMod(float value) { return create(RED_MOD, value); }
    public static GroupColorOperation createGreenSet(float value) { return create(GREEN, value); }
    public static GroupColorOperation createGreenOff(float value) { return create(GREEN_OFF, value); }
    public static GroupColorOperation createGreenMod(float value) { return create(GREEN_MOD, value); }
    public static GroupColorOperation createBlueSet(float value) { return create(BLUE, value); }
    public static GroupColorOperation createBlueOff(float value) { return create(BLUE_OFF, value); }
    public static GroupColorOperation createBlueMod(float value) { return create(BLUE_MOD, value); }
    public static GroupColorOperation createGamma() { return create(GAMMA, 0); }
    public static GroupColorOperation createInvGamma() { return create(INV_GAMMA, 0); }
}
