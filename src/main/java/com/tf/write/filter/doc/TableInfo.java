/*
 * Collects the tables built at one table level, together with the row and cell currently being
 * filled. The table list always has at least one entry, because the constructor adds a table, and
 * CurrentTbl returns the newest one. addTable appends another table and resets the row counter.
 * Cells gathered for the current row are held in the cell array until it is cleared.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tr;

import java.util.Vector;

/**
 * A table in a file
 *        
 */
public class TableInfo {

    private TAP _tap;
    private TAP _tapOfTblPr;//The TAP where tblW is defined
    private Vector _tblVector = new Vector();
    private W_tr __row = new W_tr();
    private int current_row = 0;
    private W_p __pre_w_p;
    private W_tc __cell = new W_tc();
    private Vector __cellArray = new Vector();

    /**
     * constructor
     */
    public TableInfo() {
        _tap = null;
        _tapOfTblPr = null;
        addTbl(new W_tbl());
    }

    /**
     * add a table
     */
    public void addTable() {
        addTbl(new W_tbl());
        // 새로운 테이블을 만들때는 row number values 초기화 
        current_row = 0;
    }

    /**
     * Vector에 Table 데이터 setting
     * @param t w_tbl
     */
    public void addTbl(W_tbl t) {
        _tblVector.add(t);
    }

    /**
     * current Table의 Data를 return
     * @return the current table
     */
    public W_tbl CurrentTbl() {
        // Never empty, because the constructor adds a table, so lastElement does not fail here.
        return (W_tbl) _tblVector.lastElement();
    }

    /**
     * t_table m_information Vector에서 idx 값에 해당 테이블 정보를 리턴함
     * @param idx index
     * @return tbl table
     */
    public W_tbl tblAt(int idx) {
        return (W_tbl) _tblVector.get(idx);
    }

    public int countTbl() {
        return _tblVector.size();
    }

    public W_tc get__cell() {
        return __cell;
    }

    public W_tr get__row() {
        return __row;
    }

    public void set__cell(W_tc cell) {
        __cell = cell;
    }

    public void set__row(W_tr row) {
        __row = row;
    }

    /**
     * table cell array에 cell setting
     * @param cell
     */
    public void add_cell(W_tc cell) {
        __cellArray.add(cell);
    }

    /**
     * table cell array 정리
     */
    public void clear_cellArray() {
        __cellArray.clear();
    }

    public int get__cellArraySize() {
        return __cellArray.size();
    }

    /**
     * cellArray index에서 cellArray 얻기
     * @param idx
     * @return the cell at idx
     */
    public W_tc get__cellArrayAt(int idx) {
        return (W_tc) __cellArray.elementAt(idx);
    }

    /**
     * rowCount 증가
     */
    public void increase_rowCount() {
        current_row++;
    }

    public int getCurrent_row() {
        return current_row;
    }

    public TAP get_tap() {
        return _tap;
    }

    public void set_tap(TAP tap) {
        // Only the first TAP passed in is kept as _tapOfTblPr; later calls change only _tap.
        if (_tapOfTblPr == null) {
            _tapOfTblPr = tap;
        }

        _tap = tap;
    }

    /**
     * 이전 쪽이 Table인 경우 뒤에 개행을 생성 하게 되는데 개 생성한 W_p를 지워 주어야함.
     * 그전에 이전 Paragraph가 마지막 Flag값이 0이고 Table문단이 있으면 개행 문단이 생성됨 그 부분을 지워주기 위해 W_p
     * setting
     * @param pre_w_p the paragraph
     */
    public void setPre_w_p(W_p pre_w_p) {
        __pre_w_p = pre_w_p;
    }

}
