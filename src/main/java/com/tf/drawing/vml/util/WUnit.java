package com.tf.drawing.vml.util;

import com.tf.common.awt.TFToolkit;

/**
 * 측정 단위를 가진 값을 나타내는 class.
 * 
 */
public class WUnit implements Cloneable {

    /** 단위 */
	public static final String[] UNIT_STR = new String[] {"twip", "pt", "mm", "cm", "in", "px"};

    /** 화면 해상도 값 */
    private static float SCREEN_RESOLUTION = TFToolkit.getScreenResolution();
    
    /** 측정단위. */
    private int _measurement;

    /** 측정값. */
    private float _value;

    /**
     * 생성자.
     */
    public WUnit() {
        this(0, 0);
    }

    /**
     * 생성자.
     * 
     * @param measurement 단위값
     * @param value 값
     */
    public WUnit(int measurement, float value) {
        _measurement = measurement;
        _value = value;
    }

    /**
     * 단위를 다른 단위로 변환한다.
     * 단위값은 UNIT_STR의 인덱스(0: twip, 1: pt, 2: mm, 3: cm, 4: in, 5: px)이다.
     * 
     * @param fromMeasurement 원래 단위값.
     * @param fromValue 원래 값.
     * @param toMeasurement 새로운 단위값.
     * @return 변환된 값.
     */
    public static float convert(int fromMeasurement, float fromValue, int toMeasurement) {
        if (fromMeasurement == toMeasurement) {
            return fromValue;
        }
        
        // Stays 0 for an unknown source unit, so the result is then 0.
        float value = 0;

        // Every unit is first converted to twips, then from twips to the target. For example, 2 pt
        // gives 40 twip, which gives 0.0278 in.
        switch (fromMeasurement) {
        case 0:
            value = fromValue;
            break;
        case 1:
            value = fromValue * 20;
            break;
        case 2:
            value = fromValue * 56.7f;
            break;
        case 3:
            value = fromValue * 567f;
            break;
        case 4:
            value = fromValue * 1440;
            break;
        case 5:
            // At 96 dpi, 96 px gives 1440 twip, which is 1 in.
            value = (fromValue * 1440) / SCREEN_RESOLUTION;
            break;
        }

        switch (toMeasurement) {
        case 0:
            break;
        case 1:
            value = value / 20;
            break;
        case 2:
            value = value / 56.7f;
            break;
        case 3:
            value = value / 567f;
            break;
        case 4:
            value = value / 1440;
            break;
        case 5:
            value = (value / 1440) * SCREEN_RESOLUTION;
            break;
        // An unknown target unit gives 0.
        default:
            value = 0;
            break;
        }
        return value;
    }

    /**
     * 단위를 리턴.
     * 
     * @return 단위
     */
    public int getMeasurement() {
        return _measurement;
    }

    /**
     * 주어진 단위에 대한 값을 리턴.
     * 
     * @return 값.
     */
    public float getValue(int mea) {
        return WUnit.convert(_measurement, _value, mea);
    }

    /**
     * Twip 값으로 리턴한다.
     * 
     * @return Twip 값.
     */
    public int getTwipValue() {
        // Rounds to the nearest twip, so 1 mm (56.7 twip) gives 57.
        return Math.round(getValue(0));
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        // Same-unit conversion returns the stored value unchanged.
        return new WUnit(getMeasurement(), getValue(getMeasurement()));
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        int unit = _measurement;
        // The measurement must be 0 to 5; any other value is outside UNIT_STR.
        return String.valueOf(getValue(unit)) + " " + UNIT_STR[unit];
    }
}
