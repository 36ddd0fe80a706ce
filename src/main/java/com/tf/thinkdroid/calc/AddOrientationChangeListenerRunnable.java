/*
 * A Runnable that registers an orientation listener on the viewer activity when it runs, so the
 * registration can be deferred to whatever executes it. Both references are fixed at construction.
 */
package com.tf.thinkdroid.calc;

final class AddOrientationChangeListenerRunnable implements Runnable {

    private final CalcViewerActivity calcViewerActivity;
    private final OrientationChangeListener listener;

    AddOrientationChangeListenerRunnable(
            CalcViewerActivity calcViewerActivity,
            OrientationChangeListener listener) {

        this.calcViewerActivity = calcViewerActivity;
        this.listener = listener;
    }

    @Override
    public final void run() {

        calcViewerActivity.addOrientationListener(listener);

    }
}
