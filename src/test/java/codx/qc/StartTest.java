/*
 * Checks mod start-up. A client load registers both network payload types, an update check for
 * "qc" with the mod's three-part version, and the quickcraft command that opens the settings
 * screen. A dedicated-server load registers the payloads but no client command.
 */
package codx.qc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import codx.codxlib.api.UpdateChecker;
import codx.codxlib.api.network.CodxNetwork;
import codx.qc.client.screen.QuickCraftSettingsScreen;
import codx.qc.network.NearbyItemsPayload;
import codx.qc.network.RequestNearbyItemsPayload;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.ClientCommandHandler;

import org.junit.jupiter.api.Test;

import stubs.loader.ModLoader;

class StartTest {
    @Test
    void clientLoadRegistersPayloadsCommandAndUpdateCheck() {
        assertEquals(Set.of(RequestNearbyItemsPayload.TYPE, NearbyItemsPayload.TYPE), CodxNetwork.registeredTypes());
        assertEquals("qc", UpdateChecker.registered().get(0).modId());
        assertEquals(ModLoader.modVersion("qc"), UpdateChecker.registered().get(0).version());
        assertEquals(true, ModLoader.modVersion("qc").matches("\\d+\\.\\d+\\.\\d+"));

        ClientCommandHandler.runCommand("quickcraft");
        assertInstanceOf(QuickCraftSettingsScreen.class, Minecraft.getInstance().screen);
        // Closes the screen so that later tests start with none open.
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void dedicatedServerLoadRegistersPayloadsButNoClientCommand() throws Exception {
        // The server boot's classes are reached only through the returned loader, by reflection.
        // The unknown command's IllegalArgumentException therefore comes wrapped in an
        // InvocationTargetException.
        ClassLoader server = ModLoader.boot(false);
        assertEquals(2, ((Set<?>) server.loadClass(CodxNetwork.class.getName()).getMethod("registeredTypes").invoke(null)).size());
        Class<?> commands = server.loadClass(ClientCommandHandler.class.getName());
        commands.getMethod("init").invoke(null);
        InvocationTargetException unknown = assertThrows(InvocationTargetException.class,
                () -> commands.getMethod("runCommand", String.class).invoke(null, "quickcraft"));
        assertInstanceOf(IllegalArgumentException.class, unknown.getCause());
    }
}
