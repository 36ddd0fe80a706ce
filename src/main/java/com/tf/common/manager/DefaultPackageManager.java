/*
 * Resolves class names with the class loader that loaded this class itself.
 */
package com.tf.common.manager;

class DefaultPackageManager extends PackageManager {
    
    /**
     * @see com.tf.common.manager.PackageManager#getClass(java.lang.String)
     */
    @Override
    public Class<?> getClass(String className) throws ClassNotFoundException {
        return getClass().getClassLoader().loadClass(className);
    }
}
