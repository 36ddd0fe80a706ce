/*
 * Holds one cell comment's text, its Strun formatting runs and its row and column. The accessors
 * are protected, so only code in this package or subclasses can read or change them.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.base.text.Strun;

public class CommentData {
        private String comment;
        private Strun[] struns;
        
        /**
         * A row or column of -1 means the position has not been set yet.
         */
        private int row = -1;
        private int col = -1;

        protected int getCol() {
            return col;
        }

        protected void setCol(int col) {
            this.col = col;
        }

        protected String getComment() {
            return comment;
        }

        protected void setComment(String comment) {
            this.comment = comment;
        }

        protected int getRow() {
            return row;
        }

        protected void setRow(int row) {
            this.row = row;
        }

        protected Strun[] getStruns() {
            return struns;
        }

        protected void setStruns(Strun[] struns) {
            this.struns = struns;
        }
    }
