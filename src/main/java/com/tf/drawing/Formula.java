/*
 * Holds one Equation that computes a guide value and forwards getResult to it with the shape, the
 * flag and the bounds unchanged.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * This class can specify instructions to calculate a guide.
 */
@SuppressWarnings("serial")
public class Formula implements Serializable {

    private Equation equation;

    public Formula() {
    }

    public Formula( Equation eq ) {
        setEquation( eq );
    }

    public Equation getEquation() {
        return equation;
    }

    public void setEquation( Equation equation ) {
        this.equation = equation;
    }

    /**
     * Parses text through Equation.create, so an unknown operation name sets the equation to null.
     */
    public void setEquation( String str ) {
        this.equation = Equation.create( str );
    }

    public double getResult( AutoShape antoShape, boolean is1600MultipliedFormat, Rectangle bounds ) {
        return equation.getResult( antoShape, is1600MultipliedFormat, bounds );
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append( "eqn=" + equation + ")" );

        return sb.toString();
    }
} // class
