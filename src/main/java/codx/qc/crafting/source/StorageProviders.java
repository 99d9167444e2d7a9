/*
 * Gathers the containers a player may draw from around a position. It builds one context from the
 * current config (search distance and chain mode) and runs every registered provider against it.
 * Providers are backed by a copy-on-write list, so registration can happen while a collection is
 * in progress.
 */
package codx.qc.crafting.source;

import codx.qc.config.QuickCraftConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;

public final class StorageProviders {
    private static final List<NearbyStorageProvider> PROVIDERS = new CopyOnWriteArrayList<>();

    static {
        PROVIDERS.add(new VanillaContainerProvider());
        PROVIDERS.add(new EnderChestProvider());
    }

    private StorageProviders() {}

    public static void register(NearbyStorageProvider provider) {
        if (provider != null) {
            PROVIDERS.add(provider);
        }
    }

    public static List<Container> collect(ServerPlayer player, BlockPos center) {
        QuickCraftConfig config = QuickCraftConfig.getInstance();
        StorageContext context = new StorageContext(
                player,
                center,
                config.getChestSearchDistance(),
                config.isChestChainModeEnabled());

        // Every provider appends to this one list, and the method itself does no deduplication.
        List<Container> out = new ArrayList<>();
        for (NearbyStorageProvider provider : PROVIDERS) {
            provider.collect(context, out);
        }
        return out;
    }
}
