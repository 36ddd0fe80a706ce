package com.tf.common.util;

import java.util.Properties;

/**
 * The properties of the user profile.
 */
public class TFProperties extends Properties {
}
