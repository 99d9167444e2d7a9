/*
 * Empty client-to-server request that asks for a nearby-items snapshot. It carries no data, so one
 * shared instance serves every send.
 */
package codx.qc.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RequestNearbyItemsPayload() implements CustomPacketPayload {

	public static final RequestNearbyItemsPayload INSTANCE = new RequestNearbyItemsPayload();

	public static final Type<RequestNearbyItemsPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("qc", "request_nearby_items"));

	/**
	 * The unit codec writes no bytes and decodes every packet of this type to INSTANCE.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, RequestNearbyItemsPayload> STREAM_CODEC =
			StreamCodec.unit(INSTANCE);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
