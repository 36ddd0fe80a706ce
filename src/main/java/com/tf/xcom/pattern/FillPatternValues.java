package com.tf.xcom.pattern;

public interface FillPatternValues {
}
