package com.tf.spreadsheet.filter;

public class CVLoss {

    private ILocalizer localizer;

    private String name;

    // ////////////////////////////////////////////////
    // String methods
    // ////////////////////////////////////////////////

    /**
     * Returns the name of this loss, localized when a localizer is set.
     *
     * @return  the (localized) name of this loss.
     */
    @Override
    public String toString() {
        // Without a localizer the raw name is returned unchanged.
        String rep = name;
        if(localizer != null){
            rep = localizer.localize(name);
        }
        return rep;
    }
}
