/*
 * Builds a class loader for a path that searches that path before its parent.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public abstract class PluginClassLoaders
{
    public static DelegateLastClassLoader createDelegateLoader(ClassLoader parent, String path)
    {
        return new DelegateLastClassLoader(path, parent);
    }

    public static void prepare(){}

}
