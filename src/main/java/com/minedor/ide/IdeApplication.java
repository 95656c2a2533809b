/*
 * Lazily created single holder of one class loader. It starts as the loader of this class, and
 * since each getter call reads the field afresh, readers see a replacement only after the setter
 * has run.
 */
package com.minedor.ide;

/**
 * Holds the class loader that sees the module's compiled classes as well as android.*.
 */
public class IdeApplication {
    private static IdeApplication instance;
    private ClassLoader compomentClassLoader = IdeApplication.class.getClassLoader();

    public static IdeApplication getInstance() {
        if (instance == null) {
            instance = new IdeApplication();
        }
        return instance;
    }

    public ClassLoader getCompomentClassLoader() {
        return compomentClassLoader;
    }

    /**
     * Set by the IDE once the module is built.
     */
    public void setCompomentClassLoader(ClassLoader compomentClassLoader) {
        this.compomentClassLoader = compomentClassLoader;
    }
}
