/*
 * Selection listener whose onSelectionChange always throws InternalError; its nested blink task's
 * run does nothing.
 */
package com.tf.write.view;

import com.tf.write.model.Selection;

import java.util.TimerTask;

public class Caret implements Selection.OnSelectionChangeListener {

  public void onSelectionChange(@SuppressWarnings("unused") Selection selection) {
    throw new InternalError("Badly shrinked");
  }

  private class BlinkTask extends TimerTask {

    public void run() {
    }
  }

}
