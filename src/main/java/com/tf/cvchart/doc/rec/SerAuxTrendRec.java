/*
 * Holds the settings of one trendline: regression type, equation order, intercept, whether the
 * equation and R-squared value are shown, and forecast and backcast amounts, each read and written
 * through plain accessors. The constructor starts the intercept at NaN, and clone copies all seven
 * fields into a new instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Defines attributes for an individual trendline.
 */
public class SerAuxTrendRec extends Node {

	/** Regression type of the trendline. */
	private byte type;
	
	private byte order;
	
    /** Intercept of the trendline; NaN when unspecified. */
	private double intercept;
	
	/** TRUE = display the equation of the regression curve on the chart */
	private boolean hasEquation;
	
	/** TRUE = display the R-squared value on the chart */
	private boolean hasR_square;
	
	private double numForecast;
	
	private double numBackcast;
	
	
    public final byte getRegressionType() { 
        return this.type;
    }
    
    public final void setRegressionType( byte type ) { 
        this.type = type;
    }
    
	
    public final byte getEquationOrder() { 
        return this.order;
    }
    
    public final void setEquationOrder( byte order ) { 
        this.order = order;
    }
    
	
    /**
     * Gives NaN until a value is set; test it with Double.isNaN, because NaN never compares equal
     * to itself, not even to another NaN.
     */
    public final double getInterceptNumber() {
        return this.intercept;
    }
    
    public final void setInterceptNumber( double d ) { 
        this.intercept = d;
    }

    
    public final boolean isEquationShow() { 
        return this.hasEquation;
    }
    
    public final void setEquationShow( boolean b ) { 
        this.hasEquation = b;
    }
    
	
    /**
     * The R-squared flag has only a setter here; clone still copies it.
     */
    public final void setRSquaredValueShow( boolean b ) { 
        this.hasR_square = b;
    }
    
	
    public final double getForecastNumber() {
        return this.numForecast;
    }
    
    public final void setForecastNumber( double d ) { 
        this.numForecast = d;
    }
    
	
    public final double getBackcastNumber() {
        return this.numBackcast;
    }
    
    public final void setBackcastNumber( double d ) { 
        this.numBackcast = d;
    }
    
	
	/** Clone Method */
	public Object clone() {
		SerAuxTrendRec cloned = new SerAuxTrendRec();
		cloned.type = this.type;
		cloned.order = this.order;
		cloned.intercept = this.intercept;
		cloned.hasEquation = this.hasEquation;
		cloned.hasR_square = this.hasR_square;
		cloned.numForecast = this.numForecast;
		cloned.numBackcast = this.numBackcast;
		return cloned;
	}

	public SerAuxTrendRec() {
		super();
		// Without this the double would default to 0.0, which could not be told apart from a real
		// intercept of zero.
		this.intercept = Double.NaN;
	}
	
}
