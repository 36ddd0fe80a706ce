package com.tf.thinkdroid.show.common.widget;

/**
 * Package-private, so only this widget package can use these states.
 */
enum State {
    READY,
    READY_TO_ANIMATE,   // 애니메이션을 줄 수 있음.
    ANIMATING,          // 애니메이션 중
    TRACKING,
    MOVING
}
