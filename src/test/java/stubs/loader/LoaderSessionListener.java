// Boots the loader stand-in for the test run, so tests run in the mod's class loader with the mixins applied.
package stubs.loader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class LoaderSessionListener implements LauncherSessionListener {
    private static ClassLoader mods;

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            if (mods == null) mods = ModLoader.boot(true);
        } catch (Exception e) {
            throw new IllegalStateException("The mod did not load", e);
        }
        Thread.currentThread().setContextClassLoader(mods);
    }
}
