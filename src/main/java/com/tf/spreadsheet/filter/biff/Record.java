/*
 * Base class for all record parsers. It holds the reader given at construction, which each
 * subclass fetches through getReader inside parse to read the current record's fields in order.
 */
package com.tf.spreadsheet.filter.biff;

/**
 * xls의 redord의 타입정보를 가지고 있는 추상 클래스
 */
public abstract class Record {
    
    private IBiffRecordReader m_reader;

    /**
     * constructor
     */
    public Record(IBiffRecordReader reader) {
        m_reader = reader;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
    
    /** Reads the record from the reader's current record. */
    public abstract void parse();

    public final IBiffRecordReader getReader() {
        return m_reader;
    }
}
