/*
 * Builds default theme colour data as new objects: a twelve-slot ColorScheme, two ColorMaps that
 * send the bg, tx, accent and link keys to scheme slots, and a list of twenty-one scheme and map
 * pairs taken from the nested enum. The enum stores each extra scheme as twelve packed RGB ints
 * and turns them into a ColorScheme when asked. The list builder pairs each enum scheme with one
 * of two maps: one sends bg1 to lt1, the other sends bg1 to dk2. makeColorSchemeAtomColors goes
 * the other way, resolving eight keys through a map and then a scheme into an ordered
 * java.awt.Color array. Every method is static and shares no state, and each call allocates fresh
 * objects.
 */
package com.tf.drawing.util;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ColorSchemeUtil {
    /**
     * Each slot is resolved in two steps: the map turns a logical key into a scheme index, and the
     * scheme turns that index into an RGB Color. Callers get positional data, so the slot order
     * below is the contract, and a different map gives different colours from the same scheme.
     */
    public static Color[] makeColorSchemeAtomColors(ColorScheme colorScheme, ColorMap colorMap) {
        // The result always has exactly eight entries, one per key looked up below, in the order
        // bg1, tx1, bg2, tx2, accent1, accent2, hlink, folHlink.
        Color colorSchemeAtomColors[] = new Color[8];
        
        // Example: with makeDefaultColorMap, bg1 was registered against lt1, so slot 0 takes the
        // scheme's lt1 colour. With makeDefaultBinaryColorMap, the same slot takes dk2 instead.
        colorSchemeAtomColors[0] = colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.bg1));
        colorSchemeAtomColors[1] = colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.tx1));
        colorSchemeAtomColors[2] = colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.bg2));
        colorSchemeAtomColors[3] = colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.tx2));
        // Only accent1 and accent2 take part. accent3 to accent6 are never read here, so the link
        // colours follow directly at slots 6 and 7.
        colorSchemeAtomColors[4] = colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.accent1));
        colorSchemeAtomColors[5] = colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.accent2));
        colorSchemeAtomColors[6] = colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.hlink));
        colorSchemeAtomColors[7] = colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.folHlink));
        
        return colorSchemeAtomColors;
    }
    
    /**
     * Returns a new map each call, so a caller can change it without affecting other users. It
     * differs from makeDefaultColorMap only in its first four entries.
     */
    public static ColorMap makeDefaultBinaryColorMap() {
        
        ColorMap defaultColorMap = new ColorMap();
        // Backgrounds are sent to the dk slots and text to the lt slots, the reverse of
        // makeDefaultColorMap. bg1 and tx1 use dk2 and lt1, and bg2 and tx2 use dk1 and lt2.
        defaultColorMap.addColorMap(ColorSchemeKey.bg1, ColorSchemeKey.dk2);
        defaultColorMap.addColorMap(ColorSchemeKey.tx1, ColorSchemeKey.lt1);
        defaultColorMap.addColorMap(ColorSchemeKey.bg2, ColorSchemeKey.dk1);
        defaultColorMap.addColorMap(ColorSchemeKey.tx2, ColorSchemeKey.lt2);
        // The accent and link keys map to themselves, so these eight entries match
        // makeDefaultColorMap exactly.
        defaultColorMap.addColorMap(ColorSchemeKey.accent1, ColorSchemeKey.accent1);
        defaultColorMap.addColorMap(ColorSchemeKey.accent2, ColorSchemeKey.accent2);
        defaultColorMap.addColorMap(ColorSchemeKey.accent3, ColorSchemeKey.accent3);
        defaultColorMap.addColorMap(ColorSchemeKey.accent4, ColorSchemeKey.accent4);
        defaultColorMap.addColorMap(ColorSchemeKey.accent5, ColorSchemeKey.accent5);
        defaultColorMap.addColorMap(ColorSchemeKey.accent6, ColorSchemeKey.accent6);
        defaultColorMap.addColorMap(ColorSchemeKey.hlink, ColorSchemeKey.hlink);
        defaultColorMap.addColorMap(ColorSchemeKey.folHlink, ColorSchemeKey.folHlink);
        return defaultColorMap;
    }
    
    /**
     * Returns a new map in which every bg and tx key resolves to the lt or dk slot with the same
     * number. Example: bg1 goes to lt1 and tx2 goes to dk2.
     */
    public static ColorMap makeDefaultColorMap() {
        ColorMap defaultColorMap = new ColorMap();
        // Background keys are sent to the lt slots and text keys to the dk slots. Swapping any
        // pair here changes what makeColorSchemeAtomColors puts in the matching slot.
        defaultColorMap.addColorMap(ColorSchemeKey.bg1, ColorSchemeKey.lt1);
        defaultColorMap.addColorMap(ColorSchemeKey.tx1, ColorSchemeKey.dk1);
        defaultColorMap.addColorMap(ColorSchemeKey.bg2, ColorSchemeKey.lt2);
        defaultColorMap.addColorMap(ColorSchemeKey.tx2, ColorSchemeKey.dk2);
        defaultColorMap.addColorMap(ColorSchemeKey.accent1, ColorSchemeKey.accent1);
        defaultColorMap.addColorMap(ColorSchemeKey.accent2, ColorSchemeKey.accent2);
        defaultColorMap.addColorMap(ColorSchemeKey.accent3, ColorSchemeKey.accent3);
        defaultColorMap.addColorMap(ColorSchemeKey.accent4, ColorSchemeKey.accent4);
        defaultColorMap.addColorMap(ColorSchemeKey.accent5, ColorSchemeKey.accent5);
        defaultColorMap.addColorMap(ColorSchemeKey.accent6, ColorSchemeKey.accent6);
        defaultColorMap.addColorMap(ColorSchemeKey.hlink, ColorSchemeKey.hlink);
        defaultColorMap.addColorMap(ColorSchemeKey.folHlink, ColorSchemeKey.folHlink);
        return defaultColorMap;
    }
    
    /**
     * Fills all twelve scheme slots that the maps above can point at, so every key either map
     * produces has a colour. A new scheme and new colour wrappers are made each call.
     */
    public static ColorScheme makeDefaultColorScheme() {
        ColorScheme defaultColorScheme = new ColorScheme();
        // Color(int) reads the int as packed RGB with full opacity. Example: a value 0x102030
        // gives red 0x10, green 0x20 and blue 0x30.
        defaultColorScheme.set(ColorSchemeKey.dk1, new DrawingMLMSOColor(new Color(0x000000)));
        defaultColorScheme.set(ColorSchemeKey.lt1, new DrawingMLMSOColor(new Color(0xFFFFFF)));
        defaultColorScheme.set(ColorSchemeKey.dk2, new DrawingMLMSOColor(new Color(0x1F497D)));
        defaultColorScheme.set(ColorSchemeKey.lt2, new DrawingMLMSOColor(new Color(0xeeece1)));
        defaultColorScheme.set(ColorSchemeKey.accent1, new DrawingMLMSOColor(new Color(0x4F81BD)));
        defaultColorScheme.set(ColorSchemeKey.accent2, new DrawingMLMSOColor(new Color(0xC0504D)));
        defaultColorScheme.set(ColorSchemeKey.accent3, new DrawingMLMSOColor(new Color(0x9BBB59)));
        defaultColorScheme.set(ColorSchemeKey.accent4, new DrawingMLMSOColor(new Color(0x8064a2)));
        defaultColorScheme.set(ColorSchemeKey.accent5, new DrawingMLMSOColor(new Color(0x4bacc6)));
        defaultColorScheme.set(ColorSchemeKey.accent6, new DrawingMLMSOColor(new Color(0xf79646)));
        defaultColorScheme.set(ColorSchemeKey.hlink, new DrawingMLMSOColor(new Color(0x0000ff)));
        defaultColorScheme.set(ColorSchemeKey.folHlink, new DrawingMLMSOColor(new Color(0x800080)));
        return defaultColorScheme;
    }
    
    /**
     * The list position matches the enum constant number: index 0 holds DEFAULT1 and index 20
     * holds DEFAULT21. Reordering these lines shifts every index a caller relies on.
     */
    public static List<ExtraColorScheme> makeDefaultExtraColorSchemeList() {
        List<ExtraColorScheme> defaultExtraColorSchemeList = new ArrayList<ExtraColorScheme>();
        // DEFAULT1 to DEFAULT5 are paired with the map that sends bg1 to lt1. Each entry gets its
        // own map object, so one entry's map can be changed without touching the others.
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT1.getColorScheme(), makeDefaultColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT2.getColorScheme(), makeDefaultColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT3.getColorScheme(), makeDefaultColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT4.getColorScheme(), makeDefaultColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT5.getColorScheme(), makeDefaultColorMap()));
        // From DEFAULT6 on, all sixteen remaining entries use the map that sends bg1 to dk2 and
        // tx1 to lt1.
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT6.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT7.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT8.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT9.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT10.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT11.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT12.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT13.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT14.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT15.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT16.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT17.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT18.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT19.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT20.getColorScheme(), makeDefaultBinaryColorMap()));
        defaultExtraColorSchemeList.add(new ExtraColorScheme(ExtraColorSchemeConstants.DEFAULT21.getColorScheme(), makeDefaultBinaryColorMap()));
        return defaultExtraColorSchemeList;
    }
    
    /**
     * Each constant holds twelve packed RGB ints and builds a new ColorScheme from them on demand.
     */
    public enum ExtraColorSchemeConstants {
        /**
         * Arguments are positional, in the order dk1, lt1, dk2, lt2, accent1 to accent6, hlink,
         * folHlink. A value in the wrong position still compiles but lands in the wrong scheme
         * slot.
         */
        DEFAULT1(2509938, 16777215, 3438453, 14145495, 6530724, 3289650, 10329244, 12697792, 15066340, 7430976, 16380371, 14863792),
        DEFAULT2(0, 16777215, 5475887, 14018741, 8366164, 1851393, 8620851, 11779662, 16615939, 153, 6697728, 13408512),
        DEFAULT3(1785699, 16777215, 8691637, 15397367, 3500957, 13158, 7311273, 5791336, 102, 6710937, 5139331, 13881797),
        DEFAULT4(0, 16777215, 1971200, 11707280, 10053171, 11250045, 6246977, 3355392, 6697728, 11250045, 45296, 6684927),
        DEFAULT5(7957083, 16777215, 3945756, 14734534, 3677468, 10457217, 2708133, 10957858, 8686641, 15379766, 12299119, 5787177),
        DEFAULT6(422339, 16777215, 869264, 13224393, 4419487, 1213080, 5461130, 9845400, 3394764, 6453934, 255, 65535),
        DEFAULT7(13550780, 16777215, 8679522, 5718063, 5718063, 14171484, 9750476, 14916435, 12867685, 11711154, 14842661, 13795465),
        DEFAULT8(11842740, 15921906, 16770699, 16775915, 16756224, 16764699, 16615939, 16733449, 16749926, 5380864, 16724736, 16711782),
        DEFAULT9(16670976, 16777215, 3552822, 16224277, 16729414, 14211288, 16763904, 8532480, 8750469, 10040166, 13434675, 8388736),
        DEFAULT10(0, 16777215, 3356629, 2858455, 3374294, 3355647, 10079487, 13165567, 6734856, 16740096, 11589366, 8366589),
        DEFAULT11(3289650, 16777215, 10063536, 12635848, 12764368, 7889564, 13287086, 16761755, 15791603, 4946233, 16380371, 14863792),
        DEFAULT12(0, 16777215, 204631, 14153215, 407673, 6004471, 36283, 3657727, 13357783, 6057594, 2675690, 13260),
        DEFAULT13(4144959, 16777215, 228567, 13430015, 402534, 2984147, 5563092, 9621584, 3368652, 16763904, 255, 8388736),
        DEFAULT14(0, 16777215, 13944779, 15982472, 4607302, 15036509, 2988955, 5918294, 14414836, 10128277, 15386417, 11286788),
        DEFAULT15(3355443, 16777215, 2402942, 12179163, 3041140, 33370, 3220829, 4813086, 9621584, 16225862, 255, 8388736),
        DEFAULT16(0, 16777215, 3289104, 3120295, 5391130, 7039011, 6539475, 2588809, 8689056, 7829367, 2675690, 13260),
        DEFAULT17(3355443, 10855845, 6250335, 3555914, 4294074, 5005263, 4674156, 4733825, 8077691, 11668766, 255, 8388736),
        DEFAULT18(8080764, 15986932, 8947848, 5911634, 13441395, 3815994, 6170710, 5395026, 8656016, 4622010, 16652799, 16764159),
        DEFAULT19(4144959, 15921906, 4867370, 11186542, 11640187, 9597276, 15066340, 5729097, 10269372, 8388608, 16380371, 14863792),
        DEFAULT20(5264195, 16777215, 13812809, 14277049, 7040858, 11181354, 9279358, 4408131, 11253611, 15713553, 2839651, 4163987),
        DEFAULT21(2368548, 16777215, 3484467, 14077140, 8678783, 14455934, 13924958, 15125408, 13605961, 14604668, 16777215, 7880528);
        
        /**
         * Each field holds a packed RGB int for the scheme key of the same name. The fields are
         * written only by the constructor.
         */
        private int dk1;
        private int lt1;
        private int dk2;
        private int lt2;
        private int accent1;
        private int accent2;
        private int accent3;
        private int accent4;
        private int accent5;
        private int accent6;
        private int hlink;
        private int folHlink;
        
        /**
         * The parameter order here must match the order of the values in each constant above.
         */
        ExtraColorSchemeConstants(int dk1, int lt1, int dk2, int lt2, int accent1, int accent2,
                int accent3, int accent4, int accent5, int accent6, int hlink, int folHlink) {
            this.dk1 = dk1;
            this.lt1 = lt1;
            this.dk2 = dk2;
            this.lt2 = lt2;
            this.accent1 = accent1;
            this.accent2 = accent2;
            this.accent3 = accent3;
            this.accent4 = accent4;
            this.accent5 = accent5;
            this.accent6 = accent6;
            this.hlink = hlink;
            this.folHlink = folHlink;
        }
        
        /**
         * Returns a new scheme on every call, so callers never share one instance. The slot
         * assignments mirror makeDefaultColorScheme, so either result works with the same maps.
         */
        public ColorScheme getColorScheme() {
            ColorScheme colorScheme = new ColorScheme();
            // Bits above the low 24 are ignored by Color(int), and alpha is always 255, so any int
            // gives an opaque colour.
            colorScheme.set(ColorSchemeKey.dk1, new DrawingMLMSOColor(new Color(dk1)));
            colorScheme.set(ColorSchemeKey.lt1, new DrawingMLMSOColor(new Color(lt1)));
            colorScheme.set(ColorSchemeKey.dk2, new DrawingMLMSOColor(new Color(dk2)));
            colorScheme.set(ColorSchemeKey.lt2, new DrawingMLMSOColor(new Color(lt2)));
            colorScheme.set(ColorSchemeKey.accent1, new DrawingMLMSOColor(new Color(accent1)));
            colorScheme.set(ColorSchemeKey.accent2, new DrawingMLMSOColor(new Color(accent2)));
            colorScheme.set(ColorSchemeKey.accent3, new DrawingMLMSOColor(new Color(accent3)));
            colorScheme.set(ColorSchemeKey.accent4, new DrawingMLMSOColor(new Color(accent4)));
            colorScheme.set(ColorSchemeKey.accent5, new DrawingMLMSOColor(new Color(accent5)));
            colorScheme.set(ColorSchemeKey.accent6, new DrawingMLMSOColor(new Color(accent6)));
            colorScheme.set(ColorSchemeKey.hlink, new DrawingMLMSOColor(new Color(hlink)));
            colorScheme.set(ColorSchemeKey.folHlink, new DrawingMLMSOColor(new Color(folHlink)));
            return colorScheme;
        }
    }
}
