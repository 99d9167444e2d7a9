/*
 * NeoForge entry point for mod id qc: the shared setup runs on both sides, and the client setup
 * runs only when the game is a client distribution.
 */
package codx.qc.neoforge;

import codx.qc.QuickCraftMod;
import codx.qc.neoforge.client.QuickCraftNeoForgeClient;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

@Mod("qc")
public class QuickCraftNeoForge {

	public QuickCraftNeoForge(IEventBus modEventBus) {
		QuickCraftMod.commonInit();
		if (FMLEnvironment.getDist().isClient()) {
			QuickCraftNeoForgeClient.init();
		}
	}
}
