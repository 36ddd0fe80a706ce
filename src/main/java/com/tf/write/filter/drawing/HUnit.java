package com.tf.write.filter.drawing;

/**
 * HUnit is class for translating the unit.
 */
public class HUnit implements Cloneable{
    /**
     * Screen resolution in dots per inch.
     */
    private static float SCREEN_RESOLUTION = 96f;
    /**   
     * The unit type of HUnit.
     */
    int __measurement = 0;
    /**
     * The value corresponding with the unit type of HUnit.
     */
    float __value = 0;
    
    /**
     * Constructor of HUnit. 
     */
    public HUnit() {
        
    }
    
    /**
     * Constructor of {@link HUnit}.
     * 
     * @param measure One of the unit types.
     * @param dvalue The value correspond with the type of HUnit.
     */
    public HUnit(int measure, float dvalue) {
        setMeasurement(measure);
        setValue(dvalue);
    }
    
    /**
     * Get the current unit of HUnit.
     * 
     * @return One of the unit types.
     */
    public int getMeasurement() {
        return __measurement;
    }
    
    /**
     * Assistant method, translate value of one unit to another.
     * 
     * @param fromMeasure The from unit type.
     * @param value The value correspond with the type of HUnit.
     * @param toMeasure The to unit type.
     */
    public static float convert(int fromMeasure, float value, int toMeasure){
        /* same unit, nothing to convert. */
        if(fromMeasure == toMeasure)
            return value;
    
        /*
         * Convert the value to the common unit.
         */ 
        switch (fromMeasure){
        // Every unit passes through the unit of case 0: a value is scaled to it here and scaled
        // back out in the second switch. Each from-factor must therefore be the inverse of the
        // matching to-factor. Example: convert(1, 2f, 2) gives 2 * 1440 = 2880, then 2880 / 20 =
        // 144.
        case 0: 
            break;
        case 1: 
            value *= 1440f; 
            break;
        case 2: 
            value *= 20f; 
            break;
        case 3: 
            // Depends on SCREEN_RESOLUTION: 96 in unit 3 becomes 96 * 1440 / 96 = 1440.
            value = (value * 1440f) / SCREEN_RESOLUTION;
            break;
        case 4:
            value *= 240f;
            break;
        case 5:
            // This is a reciprocal, not a scale: a larger value here gives a smaller common value,
            // and 0 yields Infinity rather than an exception.
            value = 2400f / value;
            break;
        case 6:
            value *= 56.7f;
            break;
        case 7:
            value = 567f * value;
            break;
        case 8:
            // 0.0451074 and 22.169312 in the second switch are only approximate inverses, so a
            // round trip through unit 8 can drift slightly.
            value = 0.0451074f * value;
            break;
        case 9:
            value /= 635f;
            break;
        // An unknown source unit yields 0 whatever the target. The exception is when it equals the
        // target, where the early return hands the value back unchanged.
        default: 
            value = 0;
        }
     
        /*
         * From the common unit to the target unit.
         */
        switch (toMeasure){
        case 0: 
            break;
        case 1: 
            value /= 1440f; 
            break;
        case 2: 
            value /= 20.0f; 
            break;
        case 3: 
            value = (value / 1440f) * SCREEN_RESOLUTION;
            break;
        case 4:
            value /= 240f;
            break;
        case 5:
            // This is the same reciprocal as on the source side, so applying it twice restores the
            // value.
            value = 2400f / value;
            break;
        case 6:
            value /= 56.7f;
            break;
        case 7:
            value /= 567f;
            break;
        case 8:
            value *= 22.169312f;
            break;
        case 9:
            value *= 635f;
            break;
        default: 
           // An unknown target unit also yields 0.
           value=0;
        }
        return value;
    }
    
    
    /**
     * To unit the value.
     * 
     * @param measure The target type.
     * @return We have value in the target type.
     */
    public float getValue(int measure) {
        return convert(__measurement, __value, measure);
    }
    
    
    /** 
     * Set the type of HUnit. 
     * 
     * @param measurement The target type 
     */
    public void setMeasurement(int measurement) {
        this.__measurement = measurement;
    }
    
    
    /** 
     * Set the value the type of HUnit. 
     * 
     * @param value The value of the type of HUnit.
     */
    public void setValue(float value) {
        this.__value = value;
    }

    /**
     * 
     * @return The copied HUnit.
     */
    @Override
    public Object clone(){
        // Asking for the value in its own unit hits convert's early return, so the copy holds the
        // exact float without a conversion round trip.
        return new HUnit(getMeasurement(), getValue(getMeasurement()));
    }

}
