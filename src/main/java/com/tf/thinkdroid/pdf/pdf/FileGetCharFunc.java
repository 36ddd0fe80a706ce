package com.tf.thinkdroid.pdf.pdf;

/**
 * FileGetCharFunc
 */
class FileGetCharFunc extends GetCharFunc {
}// end class FileGetCharFunc
