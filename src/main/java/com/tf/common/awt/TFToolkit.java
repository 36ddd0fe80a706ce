package com.tf.common.awt;

/**
 * Gives static access to the screen resolution of the installed toolkit.
 */
public abstract class TFToolkit{

    /**
     * This is installed through setAwtToolkit. The getters throw IllegalStateException until it is
     * set.
     */
    private static TFToolkit instance;

    /**
     * Sets the awt toolkit instance used by this class.
     * @param instance the awt toolkit instance
     */
    public static void setAwtToolkit(TFToolkit instance){

        TFToolkit.instance = instance;

    }

    private static void checkValid(){

        if(instance == null){

            throw new java.lang.IllegalStateException("TOOLKIT");

        }

    }

    public static int getScreenResolution(){

        checkValid();
        return instance.getScreenResolutionImpl();

    }

    public static int getDefaultScreenResolution(){

        checkValid();
        return instance.getDefaultScreenReolutionImpl();

    }

    /**
     * Unlike the getters, this does nothing instead of throwing when no toolkit is installed.
     */
    public static void setScreenResolution(int resolution){

        if(instance != null){

            instance.setScreenResolutionImpl(resolution);

        }

    }

    abstract protected int getDefaultScreenReolutionImpl();

    abstract protected int getScreenResolutionImpl();

    abstract protected void setScreenResolutionImpl(int resolution);

}
