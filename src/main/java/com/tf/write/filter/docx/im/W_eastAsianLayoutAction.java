/*
 * Registers the eastAsianLayout run-property tag, adding no behavior beyond what RPrTagAction
 * inherits.
 */
package com.tf.write.filter.docx.im;

class W_eastAsianLayoutAction extends RPrTagAction {
}
