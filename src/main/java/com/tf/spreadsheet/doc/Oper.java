/*
 * Pairs a formula operand value with a type code; the type constants are the distinct bit values
 * 0x01, 0x02, 0x04 and 0x10.
 */
package com.tf.spreadsheet.doc;

/**
 * 수식에 사용되는 상수 타입
 *
 */
public class Oper {
    public static int CELL_TYPE_NUMBER = 0x01;
    public static int CELL_TYPE_STRING = 0x02;
    public static int CELL_TYPE_BOOLEAN = 0x04;
    public static int CELL_TYPE_ERROR = 0x10;

    private int cellType;
    private Object value;

    public Oper(int eachType, Object value) {
        cellType = eachType;
        this.value = value;
    }
}
