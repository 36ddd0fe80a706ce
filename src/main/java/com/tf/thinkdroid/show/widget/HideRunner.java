/*
 * Runnable whose run calls hideImmediately on the FrontBoard given at construction.
 */
package com.tf.thinkdroid.show.widget;

class HideRunner implements Runnable {
    HideRunner(FrontBoard board) {
        this.frontBoard = board;
    }

    public void run() {
        frontBoard.hideImmediately();
    }

    private final FrontBoard frontBoard;
}
