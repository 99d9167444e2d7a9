package codx.qc.client;

import codx.qc.util.QuickCraftLog;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Client-side cache of item stacks the server reported as available from the player's
 * inventory and nearby sources.
 */
public final class ClientNearbyItems {
    /** Snapshots older than this many ms are treated as expired. */
    private static final long VALID_FOR_MS = 2_000L;

    private static volatile List<ItemStack> items = List.of();
    private static volatile long lastUpdateMs = 0L;

    private ClientNearbyItems() {}

    /** Replace the current snapshot with one received from the server. */
    public static void update(List<ItemStack> snapshot) {
        items = snapshot != null ? List.copyOf(snapshot) : List.of();
        lastUpdateMs = System.currentTimeMillis();
        QuickCraftLog.debug("Client received nearby snapshot: {} stacks", items.size());
    }

    /**
     * Returns the most recent snapshot, or an empty list if none has been received or the
     * snapshot has expired.
     */
    public static List<ItemStack> snapshot() {
        if (System.currentTimeMillis() - lastUpdateMs > VALID_FOR_MS) return List.of();
        return items;
    }

    /** Drop the current snapshot. */
    public static void clear() {
        items = List.of();
        lastUpdateMs = 0L;
    }
}
