/*
 * Builds DelegateLastClassLoader instances, which search the given dex paths before asking the
 * parent loader.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaders
{
    // Intentionally does nothing.
    public static void warmUp()
    {
    }

    public static DelegateLastClassLoader createLoader(ClassLoader parent, String dexPaths)
    {
        return new DelegateLastClassLoader(dexPaths, parent);
    }
}
