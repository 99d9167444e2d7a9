package codx.qc.crafting.source;

import java.util.List;

import net.minecraft.world.Container;

/**
 * Extension point for QuickCraft search sources.
 *
 * Implementations receive per-call context and should append containers to {@code out}
 * in priority order.
 */
public interface NearbyStorageProvider {
    void collect(StorageContext context, List<Container> out);
}
