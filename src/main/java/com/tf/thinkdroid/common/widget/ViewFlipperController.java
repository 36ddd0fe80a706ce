package com.tf.thinkdroid.common.widget;

/**
 * ViewFlipper를 제어하기 위한 template 
 */
public interface ViewFlipperController {
    /**
     * 첫 번째 childview를 보여준다.
     */
    void showFirstView();
    /**
     * 지정된 위치의 childview를 보여준다.
     * @param whichIndex 보여줄 childview의 위치.
     */
    void showSelectedView(int whichIndex);
    /**
     * 현재 보여지고 있는 childview의 다음 childview 를 보여준다.
     */
    void showNextView();
    /**
     * 현재 보여지고 있는 childview의 이전 childview 를 보여준다.
     */
    void showPrevView();
}
