/*
 * Moves items from the player's inventory and nearby containers into a crafting grid one item at a
 * time, and can put them back afterwards. Each fill gathers a list of sources: the player's
 * inventory first, then containers found around a search centre kept per player. The recipe fills
 * return one GridItemOrigin per grid slot recording where each extracted item came from, and
 * returnGridItems takes that array to send grid contents back. Matching is by exact item and
 * components, widened by configured fungible tags for ItemStack recipes, while Ingredient recipes
 * use Ingredient.test.
 */
package codx.qc.crafting;

import codx.qc.config.QuickCraftConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public final class QuickCraftHandler {
    /**
     * Per-slot target when fillAll is true; the int overload still clamps it to the grid's max
     * stack size.
     */
    private static final int MAX_BULK_SLOT_FILL = 10;
    private QuickCraftHandler() {}

    /**
     * Puts one matching item into each grid slot that is empty now but held something in the
     * snapshot, and records no origins, so these items cannot be handed back by returnGridItems.
     * The snapshot is indexed by grid slot and must be at least as long as the grid.
     */
    public static void refillGrid(ServerPlayer player, CraftingContainer craftSlots,
                                   ItemStack[] snapshot) {
        List<Container> sources = getSourceContainers(player);
        if (sources.isEmpty()) return;

        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            ItemStack needed = snapshot[i];
            if (needed == null || needed.isEmpty()) continue;
            ItemStack current = craftSlots.getItem(i);
            if (current.isEmpty()) {
                ItemStack found = extractMatchingItem(sources, needed);
                if (!found.isEmpty()) craftSlots.setItem(i, found);
            }
        }
    }

    /**
     * Tops each slot up to the recipe stack's count, at least 1, one extracted item per loop turn.
     * For a needed count of 3 and an empty slot, the first turn places a copy of 1 and the next
     * two grow it to 2 and 3, then the loop breaks.
     */
    public static GridItemOrigin[] fillGridForRecipe(ServerPlayer player, CraftingContainer craftSlots,
                                                      ItemStack[] recipe) {
        List<Container> sources = getSourceContainers(player);
        GridItemOrigin[] origins = new GridItemOrigin[craftSlots.getContainerSize()];
        if (sources.isEmpty()) return origins;

        for (int slot = 0; slot < craftSlots.getContainerSize(); slot++) {
            ItemStack needed = recipe[slot];
            if (needed == null || needed.isEmpty()) continue;
            int targetCount = Math.max(1, needed.getCount());

            while (true) {
                ItemStack currentInSlot = craftSlots.getItem(slot);
                // Stops on a slot holding something that does not match, on a slot already at the
                // target count, or below when no source has a fitting item.
                if (!currentInSlot.isEmpty()
                        && (!matchesNeeded(currentInSlot, needed) || currentInSlot.getCount() >= targetCount)) {
                    break;
                }

                // The lambda needs an effectively final copy of the loop index.
                int slotIdx = slot;
                // Passing the slot's current stack lets fits() reject a tag-matched but different
                // item that could not merge into it.
                ItemStack found = extractMatchingItemWithOrigin(sources, needed, currentInSlot,
                        (container, slotNum, extracted) ->
                                recordOrigin(origins, slotIdx, container, slotNum, extracted));
                if (found.isEmpty()) break;

                if (currentInSlot.isEmpty()) {
                    // The extracted stack was also handed to recordOrigin, so the grid gets its
                    // own copy instead of sharing that object.
                    craftSlots.setItem(slot, found.copy());
                } else {
                    // Grown in place, then set again so the grid sees the change.
                    currentInSlot.grow(found.getCount());
                    craftSlots.setItem(slot, currentInSlot);
                }
            }
        }
        return origins;
    }

    public static GridItemOrigin[] fillGridForRecipe(ServerPlayer player, CraftingContainer craftSlots,
                                                      Ingredient[] recipe) {
        return fillGridForRecipe(player, craftSlots, recipe, false);
    }

    public static GridItemOrigin[] fillGridForRecipe(ServerPlayer player, CraftingContainer craftSlots,
                                                      Ingredient[] recipe, boolean fillAll) {
        // fillAll picks MAX_BULK_SLOT_FILL items per slot, otherwise a single item.
        return fillGridForRecipe(player, craftSlots, recipe, fillAll ? MAX_BULK_SLOT_FILL : 1);
    }

    public static GridItemOrigin[] fillGridForRecipe(ServerPlayer player, CraftingContainer craftSlots,
                                                      Ingredient[] recipe, int craftCount) {
        List<Container> sources = getSourceContainers(player);
        GridItemOrigin[] origins = new GridItemOrigin[craftSlots.getContainerSize()];
        if (sources.isEmpty()) return origins;

        // Clamps to the range 1 through the grid's max stack size, so a craftCount of 0 or less
        // still fills one item.
        int target = Math.max(1, Math.min(craftCount, craftSlots.getMaxStackSize()));
        if (target > 1) {
            // Fill every ingredient slot up to the target count, one item per slot per pass.
            fillIngredientsToTarget(craftSlots, recipe, sources, origins, target);
            return origins;
        }

        // Single-item path: each empty slot gets at most one item; any slot already holding
        // something, matching or not, is left untouched.
        for (int slot = 0; slot < craftSlots.getContainerSize(); slot++) {
            Ingredient needed = recipe[slot];
            if (needed == null || needed.isEmpty()) continue;

            ItemStack currentInSlot = craftSlots.getItem(slot);
            if (!currentInSlot.isEmpty() && !needed.test(currentInSlot)) continue;
            if (!currentInSlot.isEmpty() && currentInSlot.getCount() >= 1) continue;

            int slotIdx = slot;
            ItemStack found = extractMatchingIngredientWithOrigin(sources, needed, currentInSlot,
                    (container, slotNum, extracted) ->
                            recordOrigin(origins, slotIdx, container, slotNum, extracted));
            if (found.isEmpty()) continue;

            if (currentInSlot.isEmpty()) {
                craftSlots.setItem(slot, found.copy());
            } else {
                currentInSlot.grow(found.getCount());
                craftSlots.setItem(slot, currentInSlot);
            }
        }
        return origins;
    }

    /**
     * The player's inventory comes first, so extraction drains it before any nearby container.
     */
    private static List<Container> getSourceContainers(ServerPlayer player) {
        List<Container> sources = new ArrayList<>();
        sources.add(player.getInventory());
        BlockPos center = QuickCraftState.getSearchCenter(player.getUUID());
        sources.addAll(NearbyContainerFinder.findNearby(player, center));
        return sources;
    }

    /**
     * Fills round-robin: each pass adds at most one item per slot, and passes repeat until one
     * adds nothing. Scarce items end up spread evenly; with a target of 10, two slots of one
     * ingredient and 5 items available, passes give 1/1, 2/2, then 3/2, and the fourth pass stops
     * the loop.
     */
    private static void fillIngredientsToTarget(CraftingContainer craftSlots, Ingredient[] recipe,
                                                List<Container> sources, GridItemOrigin[] origins,
                                                int target) {
        int size = craftSlots.getContainerSize();
        boolean progressedInPass;
        do {
            progressedInPass = false;
            for (int slot = 0; slot < size; slot++) {
                Ingredient needed = recipe[slot];
                if (needed == null || needed.isEmpty()) continue;

                ItemStack currentInSlot = craftSlots.getItem(slot);
                if (!currentInSlot.isEmpty() && !needed.test(currentInSlot)) continue;

                // An empty slot uses the plain target; once filled, the item's own stack limit may
                // lower it.
                int slotCap = target;
                if (!currentInSlot.isEmpty()) {
                    slotCap = Math.min(slotCap, currentInSlot.getMaxStackSize());
                }
                // A full slot is skipped, so a pass makes progress only when some slot actually
                // received an item.
                if (!currentInSlot.isEmpty() && currentInSlot.getCount() >= slotCap) continue;

                int slotIdx = slot;
                ItemStack found = extractMatchingIngredientWithOrigin(sources, needed, currentInSlot,
                        (container, slotNum, extracted) ->
                                recordOrigin(origins, slotIdx, container, slotNum, extracted));
                if (found.isEmpty()) continue;

                if (currentInSlot.isEmpty()) {
                    craftSlots.setItem(slot, found.copy());
                } else {
                    currentInSlot.grow(found.getCount());
                    craftSlots.setItem(slot, currentInSlot);
                }
                progressedInPass = true;
            }
        } while (progressedInPass);
    }

    /**
     * For each slot with a recorded origin, hands the held stack to that origin and then sets the
     * same stack object back into the slot. A null array does nothing, and the loop stops at the
     * shorter of the array and the grid.
     */
    public static void returnGridItems(CraftingContainer craftSlots, GridItemOrigin[] origins) {
        if (origins == null) return;
        for (int i = 0; i < Math.min(origins.length, craftSlots.getContainerSize()); i++) {
            if (origins[i] != null) {
                ItemStack held = craftSlots.getItem(i);
                origins[i].returnItem(held);
                craftSlots.setItem(i, held);
            }
        }
    }

    /**
     * Called once per successful extraction with the source container, its slot index and the
     * one-item stack taken.
     */
    @FunctionalInterface
    interface OriginCallback {
        void onExtract(Container container, int slot, ItemStack stack);
    }

    /**
     * Scans containers in list order and each one's slots in ascending order, taking a single item
     * from the first match; returns ItemStack.EMPTY when nothing matches.
     */
    private static ItemStack extractMatchingItem(List<Container> containers, ItemStack needed) {
        for (Container container : containers) {
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                ItemStack stack = container.getItem(slot);
                if (stack.isEmpty() || !matchesNeeded(stack, needed)) continue;
                ItemStack extracted = stack.copyWithCount(1);
                stack.shrink(1);
                // A stack shrunk to zero is replaced by the EMPTY constant rather than left in
                // place.
                if (stack.isEmpty()) container.setItem(slot, ItemStack.EMPTY);
                else container.setItem(slot, stack);
                container.setChanged();
                return extracted;
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Same scan as extractMatchingItem, but also requires the source stack to fit the grid slot
     * and reports each extraction through the callback before returning.
     */
    private static ItemStack extractMatchingItemWithOrigin(List<Container> containers,
                                                            ItemStack needed, ItemStack inSlot,
                                                            OriginCallback callback) {
        for (Container container : containers) {
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                ItemStack stack = container.getItem(slot);
                if (stack.isEmpty() || !matchesNeeded(stack, needed) || !fits(stack, inSlot)) continue;
                ItemStack extracted = stack.copyWithCount(1);
                stack.shrink(1);
                if (stack.isEmpty()) container.setItem(slot, ItemStack.EMPTY);
                else container.setItem(slot, stack);
                container.setChanged();
                callback.onExtract(container, slot, extracted);
                return extracted;
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Ingredient version of the scan above, using Ingredient.test in place of matchesNeeded.
     */
    private static ItemStack extractMatchingIngredientWithOrigin(List<Container> containers,
                                                                  Ingredient needed, ItemStack inSlot,
                                                                  OriginCallback callback) {
        for (Container container : containers) {
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                ItemStack stack = container.getItem(slot);
                if (stack.isEmpty() || !needed.test(stack) || !fits(stack, inSlot)) continue;
                ItemStack extracted = stack.copyWithCount(1);
                stack.shrink(1);
                if (stack.isEmpty()) container.setItem(slot, ItemStack.EMPTY);
                else container.setItem(slot, stack);
                container.setChanged();
                callback.onExtract(container, slot, extracted);
                return extracted;
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * The first extraction for a grid slot creates its origin and later ones append to it, so one
     * origin can cover several containers and source slots.
     */
    private static void recordOrigin(GridItemOrigin[] origins, int slotIdx,
                                      Container container, int slotNum, ItemStack extracted) {
        GridItemOrigin origin = origins[slotIdx];
        if (origin == null) {
            origins[slotIdx] = new GridItemOrigin(container, slotNum, extracted);
        } else {
            origin.add(container, slotNum, extracted);
        }
    }

    /** A slot that holds an item only grows with the same item. */
    private static boolean fits(ItemStack stack, ItemStack inSlot) {
        return inSlot.isEmpty() || ItemStack.isSameItemSameComponents(stack, inSlot);
    }

    /**
     * True on an exact item and component match, or when both stacks share any configured fungible
     * tag, letting either item in such a tag stand in for the other. The tag list is read from the
     * config on every call.
     */
    private static boolean matchesNeeded(ItemStack available, ItemStack needed) {
        if (ItemStack.isSameItemSameComponents(available, needed)) return true;
        for (TagKey<Item> tag : QuickCraftConfig.getInstance().getParsedFungibleTags()) {
            if (needed.is(tag) && available.is(tag)) return true;
        }
        return false;
    }
}
