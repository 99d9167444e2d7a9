/*
 * Checks the settings: the quickcraft client command opens an options screen over a furnace
 * screen, and its widgets change, clamp and save options to quickcraft.json. It also checks that
 * load keeps defaults, skips bad tags and survives malformed JSON. The config is a shared
 * singleton, so each test ends by deleting the file and resetting the options the tests change.
 */
package codx.qc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codx.codxlib.api.CodxLib;
import codx.qc.config.QuickCraftConfig;
import codx.qc.util.QuickCraftLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.neoforged.neoforge.client.ClientCommandHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SettingsTest {
    private static final Path FILE = CodxLib.configDir().resolve("quickcraft/quickcraft.json");
    private final QuickCraftConfig config = QuickCraftConfig.getInstance();
    private final Minecraft mc = Minecraft.getInstance();

    @AfterEach
    void restoreDefaults() throws Exception {
        Files.deleteIfExists(FILE);
        config.setChestSearchDistance(8);
        config.setFurnaceEnabled(true);
        config.setDebugLogging(false);
        config.setFungibleTags(List.of("minecraft:planks"));
    }

    /**
     * Returns the first widget on the current screen whose label starts with name, so a label that
     * carries its value still matches. orElseThrow fails the test when no label matches.
     */
    private AbstractWidget widget(String name) {
        return mc.screen.children().stream().filter(w -> w.getMessage().getString().startsWith(name)).findFirst().orElseThrow();
    }

    @Test
    void commandOpensScreenThatChangesAndSavesOptions() throws Exception {
        TestWorld world = new TestWorld();
        Screen furnace = new FurnaceScreen(new FurnaceMenu(1, world.player.getInventory(), new FurnaceBlockEntity(null)));
        mc.setScreen(furnace);
        ClientCommandHandler.runCommand("quickcraft");
        ((Button) widget("Furnace refill: ON")).onPress();
        assertEquals("Furnace refill: OFF", widget("Furnace refill").getMessage().getString());
        assertFalse(config.isFurnaceEnabled());
        ((EditBox) widget("Search distance")).setValue("100");
        assertEquals(64, config.getChestSearchDistance());
        ((EditBox) widget("Search distance")).setValue("0");
        assertEquals(1, config.getChestSearchDistance());
        ((EditBox) widget("Fungible tags")).setValue("minecraft:planks, minecraft:logs");
        ((Button) widget("Done")).onPress();

        assertSame(furnace, mc.screen);
        String saved = Files.readString(FILE);
        assertTrue(saved.contains("\"furnaceEnabled\": false") && saved.contains("\"chestSearchDistance\": 1"), saved);
        // Turning furnace refill back on in memory and then reloading shows that the saved false
        // is read back. The comma-separated tags come back as a list.
        config.setFurnaceEnabled(true);
        config.load();
        assertFalse(config.isFurnaceEnabled());
        assertEquals(List.of("minecraft:planks", "minecraft:logs"), config.getFungibleTags());
    }

    @Test
    void loadKeepsDefaultsForMissingKeysAndSkipsBadTags() throws Exception {
        // Keys missing from the file keep their defaults, and the malformed second tag is dropped,
        // leaving one parsed tag.
        Files.writeString(FILE, "{\"chestSearchDistance\": 5, \"fungibleTags\": [\"minecraft:logs\", \"Not A Tag!\"]}");
        config.load();
        assertEquals(5, config.getChestSearchDistance());
        assertTrue(config.isChestChainModeEnabled() && config.isFurnaceEnabled() && !config.isIncludeEnderChest());
        assertEquals("[ignore]", config.getIgnoreNameMarker());
        assertEquals(1, config.getParsedFungibleTags().size());

        // The log goes to System.err here, so System.err is swapped for a buffer and restored in
        // finally. Broken JSON is reported and the loaded distance of 5 is kept; a debug line
        // shows only after debugLogging is turned on.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            Files.writeString(FILE, "{ not json");
            config.load();
            QuickCraftLog.debug("hidden line");
            config.setDebugLogging(true);
            QuickCraftLog.debug("shown line");
        } finally {
            System.setErr(err);
        }
        assertEquals(5, config.getChestSearchDistance());
        assertTrue(printed.toString().contains("Failed to load config"), printed.toString());
        assertFalse(printed.toString().contains("hidden line"));
        assertTrue(printed.toString().contains("shown line"), printed.toString());
    }
}
