/*
 * An empty class whose only content is the CVDocConst interface it implements.
 */
package com.tf.cvcalc.doc;

public class CVContentRangeSelector implements CVDocConst {

}
