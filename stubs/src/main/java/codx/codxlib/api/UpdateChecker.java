// Stand-in for the CodX Library's UpdateChecker: keeps each registered mod and contacts nothing (Modrinth is a server).
package codx.codxlib.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.LoggerFactory;

public final class UpdateChecker {
    private static final List<ModInfo> REGISTERED = new CopyOnWriteArrayList<>();

    private UpdateChecker() {}

    public static void register(ModInfo info) {
        REGISTERED.add(info);
        LoggerFactory.getLogger("CodxLib").info("{} update check registered for version {}", info.logPrefix(), info.version());
    }

    public static List<ModInfo> registered() { return REGISTERED; }
}
