/*
 * Client-side bridge for the nearby-items exchange. requestNearbyItems asks the server for a
 * snapshot, and onSnapshot hands each reply to whichever consumer was set last.
 */
package codx.qc.network;

import codx.codxlib.api.network.CodxNetwork;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;

public final class ClientNetworkHooks {

	private static volatile Consumer<List<ItemStack>> snapshotConsumer = (items) -> {};

	private ClientNetworkHooks() { }

	public static void setSnapshotConsumer(Consumer<List<ItemStack>> consumer) {
		// Null is replaced by a no-op, so onSnapshot can always call accept without a null check.
		snapshotConsumer = consumer != null ? consumer : (items) -> {};
	}

	public static void onSnapshot(List<ItemStack> items) {
		snapshotConsumer.accept(items);
	}

	public static void requestNearbyItems() {
		CodxNetwork.sendToServer(RequestNearbyItemsPayload.INSTANCE);
	}
}
