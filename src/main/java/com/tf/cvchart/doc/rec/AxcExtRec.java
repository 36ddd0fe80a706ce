package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * The class represents "Axis Category Scaling(AXCEXT record)" 
 */
public class AxcExtRec extends Node {
    
    /** Minimum date/category on the category axis */
    private int catMin;
    
    /** Maximum date/category on the category axis */
    private int catMax;
    
    /** Number of base units between major tick marks */
    private int catMajor;
    
    /** The base unit for major tick marks */
    private short unitMajor;
    
    /** Number of base units between minor tick marks */
    private int catMinor;
    
    /** The base unit for minor tick marks */
    private short unitMinor;
    
    /** The baseline value */
    private short baseUnit;
    
    /** Category number at which perpendicular axis of a chart crosses the category axis */
    private int catCrossDate;
    
    /** Is the minimum date/category value automatically calculated? */
    private boolean isAutoMin;
    
    /** Is the maximum date/category value automatically calculated? */
    private boolean isAutoMax;
    
    /** Is the number of base units between major tick marks calculated automatically? */
    private boolean isAutoMajor;
    
    /** Is the number of base units between minor tick marks calculated automatically? */
    private boolean isAutoMinor;
    
    /** Does the axis show the data in a chronological scale? */
    private boolean isDateAxis;
    
    /** Is the baseline value on the axis chosen automatically? */
    private boolean isAutoBase;
    
    /** Is the value at which the perpendicular axis of a chart crosses the category
    *  axis chosen automatically? */
    private boolean isAutoCross;
    
    /** Is the value of the catCrossDate field calculated automatically? */
    private boolean isAutoDate;

    /** Construct AxcExtRec with default values */
    public AxcExtRec() {
        // The no-argument form builds a date axis.
        this(true);
    }

    /**
     * Construct AxcExtRec with defaults and the default axis type
     * 
     * @param isDateAxis is date type of axis?
     */
    public AxcExtRec(boolean isDateAxis) {
        // Minimum, maximum, units, base and crossing default to 0, and the major and minor steps
        // to 1. All seven automatic flags default to true; only the date-axis flag comes from the
        // caller.
        this(0, 0, 1, (short) 0, 1, (short) 0, (short) 0, 0, true, true, true, true, isDateAxis,
                true, true, true);
    }

    /**
     * Construct AxcExtRec with the indicated information
     *  
     * @param catMin        minimum date/category on the category axis
     * @param catMax        maximum date/category on the category axis
     * @param catMajor      number of base units between major tick marks
     * @param unitMajor     the base unit for major tick marks
     * @param catMinor      number of base units between minor tick marks
     * @param unitMinor     the base unit for minor tick marks
     * @param baseUnit      the baseline value
     * @param catCrossDate  category number at which perpendicular axis of a chart crosses
     *                      the category axis
     * @param isAutoMin     is the minimum date/category value automatically calculated?
     * @param isAutoMax     is the maximum date/category value automatically calculated?
     * @param isAutoMajor   is the number of base units between major tick marks calculated
     *                      automatically?
     * @param isAutoMinor   is the number of base units between minor tick marks calculated
     *                      automatically?
     * @param isDateAxis    does the axis show the data in a chronological scale?
     * @param isAutoBase    is the baseline value on the axis chosen automatically?
     * @param isAutoCross   is the value at which the perpendicular axis of a chart crosses the
     *                      category axis chosen automatically?
     * @param isAutoDate    is the value of the catCrossDate field calculated automatically?
     */
    public AxcExtRec(int catMin, int catMax, int catMajor, short unitMajor, int catMinor,
            short unitMinor, short baseUnit, int catCrossDate, boolean isAutoMin, boolean isAutoMax,
            boolean isAutoMajor, boolean isAutoMinor, boolean isDateAxis, boolean isAutoBase,
            boolean isAutoCross, boolean isAutoDate) {
        // Values are stored as given with no range or consistency check; for example, catMin may
        // exceed catMax, and a step of 0 is accepted.
        super();
        this.catMin = catMin;
        this.catMax = catMax;
        this.catMajor = catMajor;
        this.unitMajor = unitMajor;
        this.catMinor = catMinor;
        this.unitMinor = unitMinor;
        this.baseUnit = baseUnit;
        this.catCrossDate = catCrossDate;
        this.isAutoMin = isAutoMin;
        this.isAutoMax = isAutoMax;
        this.isAutoMajor = isAutoMajor;
        this.isAutoMinor = isAutoMinor;
        this.isDateAxis = isDateAxis;
        this.isAutoBase = isAutoBase;
        this.isAutoCross = isAutoCross;
        this.isAutoDate = isAutoDate;
    }

    /**
     * Clone AxcExtRec 
     */
    @Override
    public Object clone() {
        // Every field goes through the full constructor. A new field has to be added here, to
        // equals and to setOptionFlag for the three to stay consistent.
        return new AxcExtRec(catMin, catMax, catMajor, unitMajor, catMinor, unitMinor, baseUnit,
                catCrossDate, isAutoMin, isAutoMax, isAutoMajor, isAutoMinor, isDateAxis, isAutoBase,
                isAutoCross, isAutoDate);
    }

    /**
     * Return whether two objects are equal to each other including all their field values
     * 
     * @return   true if two objects are equal
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AxcExtRec)) {
            return false;
        }
        AxcExtRec o = (AxcExtRec) obj;
        
        // All eight numeric fields are compared first, then all eight flags. Two records that
        // differ only in one automatic flag are therefore unequal.
        if (o.getCategoryMin() != catMin) {
            return false;
        }
        
        if (o.getCategoryMax() != catMax) {
            return false;
        }
        
        if (o.getCategoryMajor() != catMajor) {
            return false;
        }
        
        if (o.getUnitMajor() != unitMajor) {
            return false;
        }
        
        if (o.getCategoryMinor() != catMinor) {
            return false;
        }
        
        if (o.getUnitMinor() != unitMinor) {
            return false;
        }
        
        if (o.getBaseUnit() != baseUnit) {
            return false;
        }
        
        if (o.getCategoryCrossDate() != catCrossDate) {
            return false;
        }
        
        if (o.isAutoMin != isAutoMin) {
            return false;
        }
        
        if (o.isAutoMax != isAutoMax) {
            return false;
        }
        
        if (o.isAutoMajor != isAutoMajor) {
            return false;
        }
        
        if (o.isAutoMinor != isAutoMinor) {
            return false;
        }
        
        if (o.isDateAxis != isDateAxis) {
            return false;
        }
        
        if (o.isAutoBase != isAutoBase) {
            return false;
        }
        
        if (o.isAutoCross != isAutoCross) {
            return false;
        }
        
        if (o.isAutoDate != isAutoDate) {
            return false;
        }
        
        return true;
    }

    /**
     * Return the baseline value
     *
     * @return a baseline
     */
    public final short getBaseUnit() {
        return baseUnit;
    }

    /**
     * Return the category number at which the perpendicular axis crosses corresponding axis
     *
     * @return a category number
     */
    public final int getCategoryCrossDate() {
        return catCrossDate;
    }

    /**
     * Return the number of the base units between major tick marks
     *
     * @return the number of the base units
     */
    public final int getCategoryMajor() {
        return catMajor;
    }

    /**
     * Return maximum date/category of the category axis
     *
     * @return a maximum date/category
     */
    public final int getCategoryMax() {
        return catMax;
    }

    /**
     * Return minimum date/category of the category axis
     *
     * @return a minimum date/category
     */
    public final int getCategoryMin() {
        return catMin;
    }

    /**
     * Return the number of the base units between minor tick marks
     *
     * @return the number of the base units
     */
    public final int getCategoryMinor() {
        return catMinor;
    }

    /**
     * Return the base units for major tick marks
     *
     * @return  base units
     */
    public final short getUnitMajor() {
        return unitMajor;
    }

    /**
     * Return the base units for minor tick marks
     *
     * @return  base units
     */
    public final short getUnitMinor() {
        return unitMinor;
    }

    /**
     * Return the flag that indicates whether baseline value is chosen automatically
     *
     * @return true if the baseline value is auto
     */
    public final boolean isAutoBase() {
        return isAutoBase;
    }

    /**
     * Return the flag that indicates whether value at which the perpendicular axis of a chart
     *  crosses the category axis is chosen automatically
     *
     * @return true if the crossing value is chosen automatically
     */
    public final boolean isAutoCross() {
        return isAutoCross;
    }

    /**
     * Return the flag that indicates whether the number of base units between major tick marks
     *  is calculated automatically
     *
     * @return true if the number of the base units is calculated automatically
     */
    public final boolean isAutoMajor() {
        return isAutoMajor;
    }

    /**
     * Return the flag that indicates whether the maximum date/category value is calculated automatically
     *
     * @return true if the maximum value is auto
     */
    public final boolean isAutoMax() {
        return isAutoMax;
    }

    /**
     * Return the flag that indicates whether the minimum date/category value is calculated automatically
     *
     * @return true if the minimum value is auto
     */
    public final boolean isAutoMin() {
        return isAutoMin;
    }

    /**
     * Return the flag that indicates whether the number of base units between minor tick marks is
     *  calculated automatically
     *
     * @return true if the number of the base units is calculated automatically
     */
    public final boolean isAutoMinor() {
        return isAutoMinor;
    }

    /**
     * Return the flag that indicates whether the axis has a chronological scale
     *
     * @return true if it's for the chronological scale
     */
    public final boolean isDateAxis() {
        return isDateAxis;
    }

    /**
     * Set a baseline value
     * 
     * @param baseUnit a baseline value
     */
    public final void setBaseUnit(short baseUnit) {
        this.baseUnit = baseUnit;
    }

    /**
     * Set a new flag that indicates whether a baseline value is chosen automatically
     * 
     * @param isAutoBase a flag for an auto baseline
     */
    public final void setAutoBase(boolean isAutoBase) {
        this.isAutoBase = isAutoBase
;
    }

    /**
     * Set a new flag that indicates whether the value at which the perpendicular axis of a chart crosses
     *  the category axis is chosen automatically
     *
     * @param isAutoCross a flag for that an auto axis crosses
     */
    public final void setAutoCross(boolean isAutoCross) {
        this.isAutoCross = isAutoCross
;
    }

    /**
     * Set a new flag for auto date
     *
     * @param isAutoDate set if the date axis is auto
     */
    public final void setAutoDate(boolean isAutoDate) {
        this.isAutoDate = isAutoDate
;
    }

    /**
     * Set a new flag that indicates whether the number of the base units between major tick marks
     *  is calculated automatically
     * 
     * @param isAutoMajor a flag for that the number of base units is calculated automatically
     */
    public final void setAutoMajor(boolean isAutoMajor) {
        this.isAutoMajor = isAutoMajor
;
    }

    /**
     * Set a new flag that indicates whether the maximum date/category value is calculated automatically
     * 
     * @param isAutoMax a flag for that the maximum value is calculated automatically
     */
    public final void setAutoMax(boolean isAutoMax) {
        this.isAutoMax = isAutoMax
;
    }

    /**
     * Set a new flag that indicates whether the minimum date/category value is calculated automatically
     * 
     * @param isAutoMin a flag for that the minimum value is calculated automatically
     */
    public final void setAutoMin(boolean isAutoMin) {
        this.isAutoMin = isAutoMin
;
    }

    /**
     * Set a new flag that indicates whether the number of the base units between minor tick marks
     *  is calculated automatically
     * 
     * @param isAutoMinor a flag for that the number of base units is calculated automatically
     */
    public final void setAutoMinor(boolean isAutoMinor) {
        this.isAutoMinor = isAutoMinor
;
    }

    /**
     * Set category number at which the perpendicular axis crosses corresponding axis
     * 
     * @param catCrossDate category number at which the perpendicular axis crosses corresponding axis
     */
    public final void setCategoryCrossDate(int catCrossDate) {
        this.catCrossDate = catCrossDate;
    }

    /**
     * Set number of the base units between major tick marks
     * 
     * @param catMajor number of the base units between major tick marks
     */
    public final void setCategoryMajor(int catMajor) {
        // Setting the step does not clear isAutoMajor; the automatic flag keeps whatever value it
        // had.
        this.catMajor = catMajor;
    }

    /**
     * Set maximum date/category of the category axis
     * 
     * @param catMax maximum date/category of the category axis
     */
    public final void setCategoryMax(int catMax) {
        // Setting the maximum does not clear isAutoMax; both values are kept independently.
        this.catMax = catMax;
    }

    /**
     * Set minimum date/category of the category axis
     * 
     * @param catMin a minimum date/category of the category axis
     */
    public final void setCategoryMin(int catMin) {
        // Setting the minimum does not clear isAutoMin, which stays true after the default
        // constructors.
        this.catMin = catMin;
    }

    /**
     * Set the number of the base units between minor tick marks
     * 
     * @param catMinor a number of the base units between minor tick marks
     */
    public final void setCategoryMinor(int catMinor) {
        // Setting the step does not clear isAutoMinor.
        this.catMinor = catMinor;
    }

    /**
     * Set a new flag that indicates whether the axis has a chronological scale.
     * 
     * @param isDateAxis whether the axis has a chronological scale
     */
    public final void setDateAxis(boolean isDateAxis) {
        this.isDateAxis = isDateAxis;
    }
    
    /**
     * Set extra information to use bit-masks 
     * @param flagValue the option flag bits
     */
    public final void setOptionFlag(short flagValue) {
        // Masks 0x0001 up to 0x0080 feed, in order, isAutoMin, isAutoMax, isAutoMajor,
        // isAutoMinor, isDateAxis, isAutoBase, isAutoCross and isAutoDate. The third argument is
        // the bit position of each mask. Every call reassigns all eight flags rather than merging
        // with earlier setter calls, and bits above 0x0080 are ignored. For example, with 0x0011
        // only the isAutoMin and isDateAxis masks match.
        this.isAutoMin = CVDocChartMathUtils.isMaskValue(flagValue, (short)0x0001, 0);
        this.isAutoMax = CVDocChartMathUtils.isMaskValue(flagValue, (short)0x0002, 1);
        this.isAutoMajor = CVDocChartMathUtils.isMaskValue(flagValue, (short)0x0004, 2);
        this.isAutoMinor = CVDocChartMathUtils.isMaskValue(flagValue, (short)0x0008, 3);
        this.isDateAxis = CVDocChartMathUtils.isMaskValue(flagValue, (short)0x0010, 4);
        this.isAutoBase = CVDocChartMathUtils.isMaskValue(flagValue, (short)0x0020, 5);
        this.isAutoCross = CVDocChartMathUtils.isMaskValue(flagValue, (short)0x0040, 6);
        this.isAutoDate = CVDocChartMathUtils.isMaskValue(flagValue, (short)0x0080, 7);
    }

    /**
     * Set the base unit for major tick marks
     * 
     * @param unitMajor the base unit for major tick marks
     */
    public final void setUnitMajor(short unitMajor) {
        this.unitMajor = unitMajor;
    }

    /**
     * Set the base unit for minor tick marks
     * 
     * @param unitMinor a base unit for minor tick marks
     */
    public final void setUnitMinor(short unitMinor) {
        this.unitMinor = unitMinor;
    }
    
}
