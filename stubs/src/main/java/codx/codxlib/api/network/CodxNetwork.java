// Stand-in for the CodX Library's CodxNetwork: an in-process connection between the client and the integrated server.
package codx.codxlib.api.network;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class CodxNetwork {
    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> SERVERBOUND = new ConcurrentHashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> CLIENTBOUND = new ConcurrentHashMap<>();

    private CodxNetwork() {}

    public static <T extends CustomPacketPayload> void registerServerbound(CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec, BiConsumer<T, ServerPlayer> handler) {
        SERVERBOUND.put(type, new Channel<>(codec, handler));
    }

    public static <T extends CustomPacketPayload> void registerClientbound(CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec, Consumer<T> handler) {
        CLIENTBOUND.put(type, new Channel<T>(codec, (payload, player) -> handler.accept(payload)));
    }

    /** Reaches the integrated server's player whose UUID is the local player's. */
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        SERVERBOUND.get(payload.type()).deliver(payload, mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID()));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CLIENTBOUND.get(payload.type()).deliver(payload, null);
    }

    public static Set<CustomPacketPayload.Type<?>> registeredTypes() {
        Set<CustomPacketPayload.Type<?>> types = new HashSet<>(SERVERBOUND.keySet());
        types.addAll(CLIENTBOUND.keySet());
        return types;
    }

    private record Channel<T extends CustomPacketPayload>(StreamCodec<RegistryFriendlyByteBuf, T> codec,
                                                          BiConsumer<T, ServerPlayer> handler) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, ServerPlayer player) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            codec.encode(buffer, (T) payload);
            handler.accept(codec.decode(buffer), player);
        }
    }
}
