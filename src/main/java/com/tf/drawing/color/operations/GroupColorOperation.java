/*
 * Runs a list of colour operations on one RatioColor in the order they were added. Because a group
 * is itself an operation, groups can nest.
 */
package com.tf.drawing.color.operations;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of colour operations applied in the order they were added.
 */
public class GroupColorOperation implements IColorOperation {
    private ArrayList<IColorOperation> operations = new ArrayList<IColorOperation>();

    public void add(IColorOperation operation) {
        operations.add(operation);
    }

    /**
     * Returns the live list, so changes made through it affect later apply calls.
     */
    public List<IColorOperation> getOperationList() {
        return operations;
    }

    public void apply(RatioColor color) {
        for (IColorOperation operation : operations) {
            operation.apply(color);
        }
    }

    /**
     * Clones every step, so the copy shares no operation objects with this group.
     */
    public GroupColorOperation clone() {
        GroupColorOperation group = new GroupColorOperation();
        for (IColorOperation operation : operations) {
            group.add(operation.clone());
        }
        return group;
    }

    /**
     * Order counts: the same steps in a different order are not equal.
     */
    public boolean equals(Object obj) {
        return obj instanceof GroupColorOperation && operations.equals(((GroupColorOperation) obj).operations);
    }

    public int hashCode() {
        return operations.hashCode();
    }
}
