/*
 * A table border set of six slots in the Borders base: TOP, LEFT, BOTTOM, RIGHT, INSIDEH and
 * INSIDEV. Each set slot is printed with its label.
 */
package com.tf.write.model.struct;

/**
 * TableBorder
 */
public class TableBorder extends Borders {
    public final int TABLEBORDER_COUNT = 6;

    /**
     * Returns a new array of TABLEBORDER_COUNT null slots.
     */
    protected Border[] initBorders(){
        return new Border[TABLEBORDER_COUNT];
    }
    public String toString(){
        String str= "";
        for(int i=0; i<TABLEBORDER_COUNT; i++){
            String s = null;
            switch(i){
                case 0:
                    s = "TOP";
                    break;
                case 1:
                    s = "LEFT";
                    break;
                case 2:
                    s = "BOTTOM";
                    break;
                case 3:
                    s = "RIGHT";
                    break;
                case 4:
                    s = "INSIDEH";
                    break;
                case 5:
                    s = "INSIDEV";
                    break;
            }
            // Every index from 0 to 5 has a label, so each set slot prints one "[LABEL] : border"
            // line, and a set with no borders prints an empty string.
            if(s != null && getBorders()[i] != null)
                str += "[" + s + "] : " + getBorders()[i].toString() + "\n";
        }
        return str;
    }   
}
