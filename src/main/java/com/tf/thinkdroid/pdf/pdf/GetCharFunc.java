package com.tf.thinkdroid.pdf.pdf;

/**
 * A source of bytes for the font and CMap parsers.
 */
class GetCharFunc {
}
