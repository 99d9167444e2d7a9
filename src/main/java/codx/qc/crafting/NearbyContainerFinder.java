package codx.qc.crafting;

import codx.qc.crafting.source.StorageProviders;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;

/**
 * Entry point for finding containers near a player. Delegates to
 * {@link StorageProviders#collect}.
 */
public final class NearbyContainerFinder {

    private NearbyContainerFinder() {}

    public static List<Container> findNearby(ServerPlayer player) {
        return findNearby(player, null);
    }

    /**
     * Collect the {@link Container}s the player can pull from, centered on
     * {@code explicitCenter} when given, falling back to the player's block position otherwise.
     */
    public static List<Container> findNearby(ServerPlayer player, BlockPos explicitCenter) {
        BlockPos center = explicitCenter != null ? explicitCenter : player.blockPosition();
        return StorageProviders.collect(player, center);
    }
}
