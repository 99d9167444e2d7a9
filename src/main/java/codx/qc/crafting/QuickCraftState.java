/*
 * Keeps per-player quick-craft state in static concurrent maps and a set, each keyed by player
 * UUID, so it can be read and written from any thread without locks. Most setters treat null (or a
 * non-positive budget) as removal, so a missing entry always means "unset" and never a stored
 * empty value. The craft counter ties two maps together: LAST_RECIPE remembers the previous
 * recipe, and CRAFT_COUNT grows while that recipe repeats. Each kind of state has its own clear
 * method, and nothing here clears one kind when another is cleared.
 */
package codx.qc.crafting;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public final class QuickCraftState {
    /**
     * Upper bound for nextCraftCount; once the count reaches it, further repeats of the same
     * recipe keep returning this value.
     */
    private static final int MAX_CRAFT_COUNT = 64;
    /**
     * The array reference passed to setOrigins is stored as given, so changes the caller makes to
     * it afterwards show through getOrigins.
     */
    private static final Map<UUID, GridItemOrigin[]> ORIGINS = new ConcurrentHashMap<>();
    private static final Map<UUID, boolean[]> CHEST_SLOT_MARKERS = new ConcurrentHashMap<>();
    private static final Map<UUID, BlockPos> SEARCH_CENTERS = new ConcurrentHashMap<>();
    private static final Map<UUID, Object> LAST_RECIPE = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> CRAFT_COUNT = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> CRAFT_BUDGET = new ConcurrentHashMap<>();
    private static final Set<UUID> BULK_CRAFTING = ConcurrentHashMap.newKeySet();

    private QuickCraftState() {
    }

    public static void setOrigins(ServerPlayer player, GridItemOrigin[] origins) {
        if (origins == null) {
            ORIGINS.remove(player.getUUID());
        } else {
            // A null array removes the entry instead, because ConcurrentHashMap does not accept
            // null values.
            ORIGINS.put(player.getUUID(), origins);
        }
    }

    public static GridItemOrigin[] getOrigins(ServerPlayer player) {
        return ORIGINS.get(player.getUUID());
    }

    public static GridItemOrigin[] getOrigins(UUID playerId) {
        return ORIGINS.get(playerId);
    }

    public static void clearOrigins(ServerPlayer player) {
        ORIGINS.remove(player.getUUID());
    }

    public static void setChestSlotMarkers(UUID playerId, boolean[] markers) {
        if (markers == null) {
            CHEST_SLOT_MARKERS.remove(playerId);
        } else {
            CHEST_SLOT_MARKERS.put(playerId, markers);
        }
    }

    public static boolean[] getChestSlotMarkers(UUID playerId) {
        return CHEST_SLOT_MARKERS.get(playerId);
    }

    public static void clearChestSlotMarkers(UUID playerId) {
        CHEST_SLOT_MARKERS.remove(playerId);
    }

    public static void setSearchCenter(UUID playerId, BlockPos center) {
        if (center == null) {
            SEARCH_CENTERS.remove(playerId);
        } else {
            // Stores an immutable copy, so a mutable position the caller goes on changing does not
            // move the stored centre.
            SEARCH_CENTERS.put(playerId, center.immutable());
        }
    }

    public static BlockPos getSearchCenter(UUID playerId) {
        return SEARCH_CENTERS.get(playerId);
    }

    public static void clearSearchCenter(UUID playerId) {
        SEARCH_CENTERS.remove(playerId);
    }

    /**
     * Repeated calls for the same recipe increase the count up to {@link #MAX_CRAFT_COUNT};
     * a different recipe resets it to 1.
     */
    public static int nextCraftCount(UUID playerId, Object recipeId) {
        // Recipes are compared with equals against the value stored by the previous call for this
        // player.
        Object last = LAST_RECIPE.get(playerId);
        int next;
        if (recipeId != null && recipeId.equals(last)) {
            // Example: three calls with the same recipe return 1, 2, 3, and calls after the 64th
            // keep returning 64. getOrDefault starts from 0 when no count is stored.
            next = Math.min(MAX_CRAFT_COUNT, CRAFT_COUNT.getOrDefault(playerId, 0) + 1);
        } else {
            // Any other recipe, including a first call, starts again at 1.
            next = 1;
        }
        LAST_RECIPE.put(playerId, recipeId);
        CRAFT_COUNT.put(playerId, next);
        return next;
    }

    public static void clearCraftCount(UUID playerId) {
        // Both maps are cleared together so the next call cannot pair an old recipe with a
        // leftover count.
        LAST_RECIPE.remove(playerId);
        CRAFT_COUNT.remove(playerId);
    }

    public static void setCraftBudget(UUID playerId, int budget) {
        // A zero or negative budget removes the entry, so getCraftBudget returns null ("no
        // budget") rather than 0.
        if (budget > 0) CRAFT_BUDGET.put(playerId, budget);
        else CRAFT_BUDGET.remove(playerId);
    }

    public static Integer getCraftBudget(UUID playerId) {
        return CRAFT_BUDGET.get(playerId);
    }

    public static void decrementCraftBudget(UUID playerId) {
        // Example: a budget of 3 becomes 2; a budget of 1 is removed rather than set to 0; with no
        // entry, nothing happens.
        Integer budget = CRAFT_BUDGET.get(playerId);
        if (budget == null) return;
        if (budget <= 1) CRAFT_BUDGET.remove(playerId);
        else CRAFT_BUDGET.put(playerId, budget - 1);
    }

    public static void clearCraftBudget(UUID playerId) {
        CRAFT_BUDGET.remove(playerId);
    }

    /** Marks whether the player is currently bulk crafting. */
    public static void setBulkCrafting(UUID playerId, boolean active) {
        // Set membership is the flag itself: present means active, and absent means inactive.
        if (active) BULK_CRAFTING.add(playerId);
        else BULK_CRAFTING.remove(playerId);
    }

    public static boolean isBulkCrafting(UUID playerId) {
        return BULK_CRAFTING.contains(playerId);
    }
}
