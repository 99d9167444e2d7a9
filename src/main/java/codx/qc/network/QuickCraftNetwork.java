/*
 * Sets up a request-reply exchange: a client request makes the server gather nearby items for that
 * player, and the client passes the reply's items to its hooks.
 */
package codx.qc.network;

import codx.codxlib.api.network.CodxNetwork;

public final class QuickCraftNetwork {

	private QuickCraftNetwork() { }

	public static void register() {
		CodxNetwork.registerServerbound(
				RequestNearbyItemsPayload.TYPE,
				RequestNearbyItemsPayload.STREAM_CODEC,
				(payload, player) -> CodxNetwork.sendToPlayer(player, NearbyItemsService.gather(player)));
		CodxNetwork.registerClientbound(
				NearbyItemsPayload.TYPE,
				NearbyItemsPayload.STREAM_CODEC,
				(payload) -> ClientNetworkHooks.onSnapshot(payload.items()));
	}
}
