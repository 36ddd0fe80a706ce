package com.tf.write.view;

import com.tf.write.model.struct.Shade;

public class ShadedRunView extends StyledRunView {
    /**
     * Null until setShade is called.
     */
    private Shade shade;

    /**
     * @return Returns the shade.
     */
    Shade getShade() {
        return shade;
    }

    /**
     * @param shade
     *            The shade to set.
     */
    void setShade(Shade shade) {
        this.shade = shade;
    }
}
