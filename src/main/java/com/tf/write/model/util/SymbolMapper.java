package com.tf.write.model.util;

import java.util.HashMap;

/**
 * Util class which maps symbol to char.
 */
public class SymbolMapper {

  
    /**
     * Mapper for symbol content
     */
    private static final HashMap<Character, String> SYMBOL_MAP = new HashMap<Character, String>();
    
    /**
     * Initializer of the mapper
     */
    static {
        SYMBOL_MAP.put('l',String.valueOf('\u25CF'));
        SYMBOL_MAP.put('n',String.valueOf('\u25A0'));
        SYMBOL_MAP.put('u',String.valueOf('\u2666'));
        
        // Private-use keys repeat the ASCII keys offset by 0xF000. U+F06C is 'l' (0x6C) plus
        // 0xF000, and both map to the same character.
        SYMBOL_MAP.put('\uF0B7',String.valueOf('\u25CF'));
        SYMBOL_MAP.put('\uF0A1',String.valueOf('\u25CB'));
        SYMBOL_MAP.put('o',String.valueOf('o'));
        SYMBOL_MAP.put('\uF06C',String.valueOf('\u25CF'));
        SYMBOL_MAP.put('\uF09F',String.valueOf('\u25CF'));
        SYMBOL_MAP.put('\uF0A0',String.valueOf('\u25AA'));
        SYMBOL_MAP.put('\uF0A7',String.valueOf('\u25A0'));
        SYMBOL_MAP.put('\uF06E',String.valueOf('\u25A0'));
        SYMBOL_MAP.put('\uF0A8',String.valueOf('\u25A1'));// square
        SYMBOL_MAP.put('\uF075',String.valueOf('\u2666'));
        SYMBOL_MAP.put('\uF076',String.valueOf('\u25C6'));//diamond
        SYMBOL_MAP.put('\uF0D8',String.valueOf('\u203A'));
        SYMBOL_MAP.put('\uF0FC',String.valueOf('\u2713'));//check
    }
    
    /**
     * Convert the input char to string through symbol map.
     * @param c
     * @return the converted string
     */
    public static String convertSymbol(char c) {
        // This returns null for any character without an entry. The map is filled once here and
        // only read afterwards.
        return SYMBOL_MAP.get(c);
    }
}
