package com.tf.write.model.properties;

import com.tf.write.model.struct.TableStyleOverrides;

/**
 * Table, row and cell properties are held as int keys, the overrides as an object.
 */
public interface TableSupportedStyle
{
    public void setTableProperties(int tblPrKey);

    public void setTableRowProperties(int trPrKey);

    public void setTableCellProperties(int tcPrKey);

    public TableStyleOverrides getTableStyleOverrides(boolean copy);

    public void setTableStyleOverrides(TableStyleOverrides tableStyleOverrides);
}
