package com.tf.thinkdroid.manager.receiver;

class ThumbnailReceiver$1 implements Runnable {

  public void run() {
  }
}
