package com.tf.cvcalc.doc;

/**
 * Bound to one CVBook, which is fixed at construction.
 */
class CVImmutableRangeFactory extends AbstractImmutableRangeFactory {

   /** reference to the original book */
   private final CVBook cvBook;
   
   /**
    * constructor
    * @param cvBook
    */
   CVImmutableRangeFactory(CVBook cvBook) {
      this.cvBook = cvBook;
   }
}
