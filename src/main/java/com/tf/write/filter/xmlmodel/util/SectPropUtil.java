/*
 * Resets section properties of a target model according to which properties are present in a
 * source model: for each property that is non-null in old_model, the matching property in model is
 * set to a fixed value. Grouped properties (pgSz, paperSrc, pgBorders, lnNumType, pgNumType, cols,
 * vAlign) get a newly created child object that replaces whatever model held before. Only the
 * presence of the old values is tested; their contents are never copied. Properties that are
 * absent in old_model are left unchanged in model.
 */
package com.tf.write.filter.xmlmodel.util;

import com.tf.write.filter.xmlmodel.w.W_cols;
import com.tf.write.filter.xmlmodel.w.W_lnNumType;
import com.tf.write.filter.xmlmodel.w.W_paperSrc;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_pgNumType;
import com.tf.write.filter.xmlmodel.w.W_pgSz;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_vAlign;

public class SectPropUtil {
    /**
     * Both arguments must be non-null, since each is dereferenced without a check. A group is
     * rebuilt even when none of its old attributes are set: an old paperSrc with neither first nor
     * other still leaves model with an empty new W_paperSrc.
     */
    public static final void initOldProps(W_sectPr model, W_sectPr old_model) {
        if (old_model.get_type() != null) {
            model.set_type(0);
        }
        
        if (old_model.get_pgSz() != null) {
            // Unlike the other groups, a new pgSz is created only when the old one has an orient;
            // an old pgSz without orient leaves model's pgSz untouched.
            if (old_model.get_pgSz().get_orient() != null) {
                W_pgSz pgSz = new W_pgSz();
                model.set_pgSz(pgSz);
                
                pgSz.set_orient(0);
            }
        }
        if (old_model.get_paperSrc() != null) {
            W_paperSrc old_paperSrc = old_model.get_paperSrc();
            W_paperSrc paperSrc = new W_paperSrc();
            model.set_paperSrc(paperSrc);
            
            
            if (old_paperSrc.get_first() != null) {
                paperSrc.set_first(0);
            }
            
            if (old_paperSrc.get_other() != null) {
                paperSrc.set_other(0);
            }
        }
        if (old_model.get_pgBorders() != null) {
            W_pgBorders old_pgBorders = old_model.get_pgBorders();
            W_pgBorders pgBorders = new W_pgBorders();
            model.set_pgBorders(pgBorders);
           
            
            if (old_pgBorders.get_display() != null) {
                pgBorders.set_display(0);
            }
            
            if (old_pgBorders.get_offset_from() != null) {
                // offset_from is set to 1, while the other page border attributes are set to 0.
                pgBorders.set_offset_from(1);
            }
            
            if (old_pgBorders.get_z_order() != null) {
                pgBorders.set_z_order(0);
            }
            
            // Each border that exists in the old model is recreated with the matching make method
            // on the new object rather than copied from the old border.
            if (old_pgBorders.getTopBorder() != null) {
                pgBorders.makeTopBorder();
            }
            
            if (old_pgBorders.getLeftBorder() != null) {
                pgBorders.makeLeftBorder();
            }
            
            if (old_pgBorders.getBottomBorder() != null) {
                pgBorders.makeBottomBorder();
            }
            
            if (old_pgBorders.getRightBorder() != null) {
                pgBorders.makeRightBorder();
            }
        }
        if (old_model.get_lnNumType() != null) {
            W_lnNumType old_lnNumType = old_model.get_lnNumType();
            W_lnNumType lnNumType = new W_lnNumType();
            model.set_lnNumType(lnNumType);
           
            
            if (old_lnNumType.get_count_by() != null) {
                lnNumType.set_count_by(0);
            }
            
            if (old_lnNumType.get_distance() != null) {
                lnNumType.set_distance(0);
            }
            
            if (old_lnNumType.get_restart() != null) {
                lnNumType.set_restart(0);
            }
            
            if (old_lnNumType.get_start() != null) {
                lnNumType.set_start(0);
            }
        }
        if (old_model.get_pgNumType() != null) {
            W_pgNumType old_pgNumType = old_model.get_pgNumType();
            W_pgNumType pgNumType = new W_pgNumType();
            model.set_pgNumType(pgNumType);
           
            
            if (old_pgNumType.get_chap_sep() != null) {
                pgNumType.set_chap_sep(0);
            }
            
            if (old_pgNumType.get_chap_style() != null) {
                pgNumType.set_chap_style(0);
            }
            
            if (old_pgNumType.get_fmt() != null) {
                pgNumType.set_fmt(0);
            }
            
            if (old_pgNumType.get_start() != null) {
                pgNumType.set_start(0);
            }
        }
        if (old_model.get_cols() != null) {
            W_cols old_cols = old_model.get_cols();
            W_cols cols = new W_cols();
            model.set_cols(cols);
           
            
            // Columns use different reset values from the other groups: equalWidth becomes true,
            // num becomes 1 and sep becomes false.
            if (old_cols.get_equalWidth() != null) {
                cols.set_equalWidth(true);
            }
            
            if (old_cols.get_num() != null) {
                cols.set_num(1);
            }
            
            if (old_cols.get_sep() != null) {
                cols.set_sep(false);
            }
        }
        if (old_model.get_vAlign() != null) {
            W_vAlign align = new W_vAlign();
            model.set_vAlign(align);
            
            align.set_val(0);
        }
        // The remaining flags are set to false whenever the old model carries them, whatever the
        // old value was.
        if (old_model.get_noEndnote() != null) {
            model.set_noEndnote(false);
        }
        if (old_model.get_titlePg() != null) {
            model.set_titlePg(false);
        }
        if (old_model.get_bidi() != null) {
            model.set_bidi(false);
        }
        if (old_model.get_rtlGutter() != null) {
            model.set_rtlGutter(false);
        }
    }
}
