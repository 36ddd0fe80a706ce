/*
 * Top/bottom filter rule that stores a filter type, top and percent flags and a count; clone
 * copies them after the shared rule state.
 */
package com.tf.cvcalc.doc;

public class FilterRule extends ConditionalCellFormattingRule {

   private short filterType;
   private boolean isTop;
   private boolean isPercent;
   private int count;
   
   public FilterRule(int regionIndex) {
      super(regionIndex);
   }
   
   public byte getType() {
      // Type code 4 marks filter rules.
      return 4;
   }
   
   public void setTop(boolean isTop) {
      this.isTop = isTop;
   }
   
   public void setPercent(boolean isPercent) {
      this.isPercent = isPercent;
   }
   
   public void setCount(int count) {
      this.count = count;
   }
   
   public void setFilterType(short filterType) {
      this.filterType = filterType;
   }

   protected void copyProperties(ConditionalFormattingRule copy) {
      super.copyProperties(copy);
      // All four fields are primitives, so assigning them is a full copy; the super call has
      // already copied the format index and the shared rule state.
      FilterRule rule = (FilterRule)copy;
      rule.filterType = this.filterType;
      rule.isTop = this.isTop;
      rule.isPercent = this.isPercent;
      rule.count = this.count;
   }
   
   public ConditionalFormattingRule clone(){
      FilterRule clone = new FilterRule(this.regionIndex);
      copyProperties(clone);
      return clone;
   }
}
