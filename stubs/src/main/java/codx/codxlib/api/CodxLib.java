// Stand-in for the CodX Library's CodxLib: mod versions as the loader read them, and the config directory.
package codx.codxlib.api;

import java.nio.file.Path;

import stubs.loader.ModLoader;

public final class CodxLib {
    private CodxLib() {}

    public static String version(String modId) {
        return ModLoader.modVersion(modId);
    }

    /** The system property {@code codxlib.configDir}, default {@code config}. */
    public static Path configDir() {
        return Path.of(System.getProperty("codxlib.configDir", "config"));
    }
}
