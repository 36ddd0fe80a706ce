/*
 * EFFECT_NAMES[0] is none, so a zero value means no text effect; shimmer is 6.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface IEffectValue {

    String[] EFFECT_NAMES = {
        "none", "lights", "blink-background", "sparkle-text", "marching-black", "marching-red", "shimmer"
    };
}
