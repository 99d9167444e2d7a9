/*
 * Holds the mod's identifier constants and its shared setup step: commonInit registers the network
 * layer, then hands the ModInfo built by modInfo to UpdateChecker, then writes a debug log line.
 */
package codx.qc;

import codx.codxlib.api.CodxLib;
import codx.codxlib.api.ModInfo;
import codx.codxlib.api.UpdateChecker;
import codx.qc.network.QuickCraftNetwork;
import codx.qc.util.QuickCraftLog;

/**
 * QuickCraft common core: mod identifiers and shared initialisation.
 */
public class QuickCraftMod {
    public static final String MOD_ID = "qc";
    public static final String MODRINTH_SLUG = "quick_craft";
    /**
     * Prefix built from the id, giving "qc: ".
     */
    public static final String MOD_SAYS = MOD_ID + ": ";

    public static ModInfo modInfo() {
        return new ModInfo(MOD_ID, MODRINTH_SLUG, CodxLib.version(MOD_ID), "[QuickCraft]");
    }

    /** Registers networking and the update check. */
    public static void commonInit() {
        QuickCraftNetwork.register();
        UpdateChecker.register(modInfo());
        QuickCraftLog.debug("Common init complete.");
    }
}
