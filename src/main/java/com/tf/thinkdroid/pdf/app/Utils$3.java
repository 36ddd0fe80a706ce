package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

/**
 * Implements DialogInterface.OnClickListener, and its class body declares no members.
 */
final class Utils$3 implements DialogInterface.OnClickListener {}
