/*
 * Unlocks every crafting recipe the player has not learned yet but could craft with the items they
 * can reach right now. Counts from the player's inventory, the given nearby containers and the
 * open crafting grid are pooled into one StackedItemContents. Each crafting recipe on the server
 * is then tested against that pool. The whole pass is switched off by config and limited to one
 * run per player every few seconds, and any exception is logged as a warning instead of reaching
 * the caller.
 */
package codx.qc.crafting;

import codx.qc.config.QuickCraftConfig;
import codx.qc.util.QuickCraftLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class RecipeUnlocker {
    /**
     * Holds the time each player's last pass started, in milliseconds, for the throttle check.
     */
    private static final Map<UUID, Long> LAST_RUN_MS = new ConcurrentHashMap<>();
    private static final long THROTTLE_MS = 3000L;

    private RecipeUnlocker() {}

    public static void unlockCraftable(ServerPlayer player, List<Container> nearby) {
        try {
            if (!QuickCraftConfig.getInstance().isUnlockNearbyRecipes()) return;
            long now = System.currentTimeMillis();
            Long last = LAST_RUN_MS.get(player.getUUID());
            // Example: after a run at 10000 ms, a call at 12000 ms returns early (2000 < 3000),
            // while one at 13000 ms runs.
            if (last != null && now - last < THROTTLE_MS) return;
            // The timestamp is written before scanning, so a pass that later throws still counts
            // toward the throttle.
            LAST_RUN_MS.put(player.getUUID(), now);
            // One pool for all sources means a recipe can pass with ingredients split between the
            // inventory and a chest.
            StackedItemContents contents = new StackedItemContents();
            Inventory inventory = player.getInventory();
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                account(contents, inventory.getItem(i));
            }
            for (Container container : nearby) {
                for (int i = 0; i < container.getContainerSize(); i++) {
                    account(contents, container.getItem(i));
                }
            }
            // Items already placed in the crafting grid sit in the menu slots, not the inventory,
            // so they are counted here.
            if (player.containerMenu instanceof AbstractCraftingMenu craftingMenu) {
                for (Slot slot : craftingMenu.getInputGridSlots()) {
                    account(contents, slot.getItem());
                }
            }
            ServerRecipeBook recipeBook = player.getRecipeBook();
            List<RecipeHolder<?>> toUnlock = new ArrayList<>();
            ServerLevel level = player.level();
            for (RecipeHolder<?> holder : level.recipeAccess().getRecipes()) {
                if (!(holder.value() instanceof CraftingRecipe)) continue;
                // Recipes the book already holds are skipped, so only new ones are granted.
                if (recipeBook.contains(holder.id())) continue;
                if (contents.canCraft(holder.value(), null)) toUnlock.add(holder);
            }
            // All matches are granted in one call, and the call is skipped entirely when there are
            // none.
            if (!toUnlock.isEmpty()) player.awardRecipes(toUnlock);
        } catch (Exception e) {
            QuickCraftLog.warn("Recipe unlock failed: {}", e.toString());
        }
    }

    private static void account(StackedItemContents contents, ItemStack stack) {
        // Empty stacks are left out of the pool.
        if (!stack.isEmpty()) contents.accountStack(stack);
    }
}
