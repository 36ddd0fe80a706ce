package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

/**
 * DrawingML의 gradient 형식을 MSO 형식으로 바꾸는 Convertor.
 */
public class GradientFormatConvertor {

    public GradientFormatConvertor() {
    }
    
    /**
     * 360도 기준 범위안의 각도에 따라 MSO의 gradient focus 값으로 변환한다.
     */
    public static double convertGradientFocus(double angle) {
        // Java's % keeps the sign, so negative angles stay negative. For example, -90 stays -90,
        // is below 112.5, and gives focus 100, while 450 becomes 90 and also gives 100.
        angle %= 360;
        if(angle < 112.5 || angle >= 292.5)
            return 100.0d;
        return 0.0;
    }
    
    /**
     * 360도 기준 범위안의 각도에 따라 MSO의 angle에 대응되는 각으로 변환한다.
     */
    public static double convertGradientAngle(double angle) {
        // Each 45-degree sector centred on a multiple of 45 maps to one MSO angle, and opposite
        // sectors share a value: 45 and 225 both give -135, and 90 and 270 both give 0. Every
        // negative remainder passes the first test and gives -90.
        angle %= 360;
        
        if(angle < 22.5 || angle >= 337.5) {
            return -90.0d;
        }
        else if(angle < 67.5 && angle >= 22.5) {
            return -135.0d;
        }
        else if(angle < 112.5 && angle >= 67.5) {
            return 0.0d;
        }
        else if(angle < 157.5 && angle >= 112.5) {
            return -45.0d;
        }
        else if(angle < 202.5 && angle >= 157.5) {
            return -90.0d;
        }
        else if(angle < 247.5 && angle >= 202.5) {
            return -135.0d;
        }
        else if(angle < 292.5 && angle >= 247.5) {
            return 0.0d;
        }
        else if(angle < 337.5 && angle >= 292.5) {
            return -45.0d;
        }
        
        // Only a value that fails every comparison, such as NaN, reaches this line, and it is
        // returned unchanged.
        return angle;
    }

}
