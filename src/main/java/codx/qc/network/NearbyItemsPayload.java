/*
 * Server-to-client packet that carries the merged list of item stacks found near the player,
 * registered under qc:nearby_items.
 */
package codx.qc.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record NearbyItemsPayload(List<ItemStack> items) implements CustomPacketPayload {

	public static final Type<NearbyItemsPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("qc", "nearby_items"));

	/**
	 * The list codec is mapped both ways: decoding wraps the list in a new record, and encoding
	 * reads it back through items(). The optional variant also accepts empty stacks.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, NearbyItemsPayload> STREAM_CODEC =
			ItemStack.OPTIONAL_LIST_STREAM_CODEC.map(NearbyItemsPayload::new, NearbyItemsPayload::items);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
