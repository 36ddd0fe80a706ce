/*
 * Holds a named custom show as a value: a name that cannot be null plus an ordered list of slide
 * ids copied from the constructor's array. Equality and hashing use both the name and the id
 * sequence, so two shows with the same ids in a different order are not equal.
 */
package com.tf.show.doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a custom show in the document. A custom show has a name and a list
 * of ids of the slides which are included within.
 *
 *
 */
public class CustomShow {

    //====================================================================================================
	// instance fields
	//====================================================================================================

    private final String name;

    /**
     * A separate list filled from the constructor's array, so later writes to the caller's array
     * do not change it.
     */
    private final List<Integer> slideIds;

    //====================================================================================================
	// constructor
	//====================================================================================================

	public CustomShow(final String name, final Integer[] slideIds) {
    	// Only the name is checked. A null slideIds array throws NullPointerException at
    	// slideIds.length instead.
    	if (name == null) {
    		throw new IllegalArgumentException("The name of a custom show cannot be null.");
    	}
    	this.name = name;
    	this.slideIds = new ArrayList<Integer>(slideIds.length);
        Collections.addAll(this.slideIds, slideIds);
    }

    //====================================================================================================
	// methods
	//====================================================================================================

    public String getName () { return name; }

    @Override
	public String toString() {
		return "CustomShow(" + name + "): " + slideIds;
	}

	@Override
    public boolean equals(final Object object) {
        if (object instanceof CustomShow) {
        	final CustomShow other = (CustomShow) object;
            // List equality compares ids in order, so [1, 2] and [2, 1] under the same name are
            // different shows.
            return this.name.equals(other.name) && this.slideIds.equals(other.slideIds);
        } else {
        	return false;
        }
    }

	@Override
	public int hashCode() {
		// Combines the same two fields that equals compares, which keeps equal shows at equal
		// hashes. The name is never null here.
		return 31 * name.hashCode() + slideIds.hashCode();
	}
}
