/*
 * Client-only setup. It registers a client command named quickcraft that opens the settings
 * screen, and it routes item snapshots received from the server into ClientNearbyItems.
 */
package codx.qc.neoforge.client;

import codx.qc.client.ClientNearbyItems;
import codx.qc.client.screen.QuickCraftSettingsScreen;
import codx.qc.network.ClientNetworkHooks;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickCraftNeoForgeClient {

	private static final Logger LOGGER = LoggerFactory.getLogger("QuickCraft");

	public static void init() {
		LOGGER.info("QuickCraft NeoForge client initialized");
		NeoForge.EVENT_BUS.addListener(QuickCraftNeoForgeClient::onRegisterClientCommands);
		// Until this call, any snapshots that arrive go to the no-op default consumer in
		// ClientNetworkHooks.
		ClientNetworkHooks.setSnapshotConsumer(ClientNearbyItems::update);
	}

	private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
		event.getDispatcher().register(
				Commands.literal("quickcraft")
						.executes((context) -> openSettings(context.getSource())));
	}

	private static int openSettings(CommandSourceStack ignoredSource) {
		Minecraft mc = Minecraft.getInstance();
		// The screen change is queued with execute so it runs on the client thread rather than
		// inside command handling; the current screen is passed to the settings screen
		// constructor.
		mc.execute(() -> mc.setScreen(new QuickCraftSettingsScreen(mc.screen)));
		// Brigadier counts the returned 1 as one successful execution.
		return 1;
	}
}
