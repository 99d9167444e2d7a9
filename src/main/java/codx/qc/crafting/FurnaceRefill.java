package codx.qc.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.entity.FuelValues;

/**
 * Top up a furnace from the player's inventory and nearby storage. Always pulls the
 * recipe's input; optionally also tops up fuel as classified by {@link FuelValues}.
 *
 * <p>Works through {@link NearbyContainerFinder} and plain {@link Container} operations.
 */
public final class FurnaceRefill {
    private static final int INPUT_SLOT = 0;
    private static final int FUEL_SLOT = 1;
    private static final int MAX_FILL_ITERATIONS = 256;

    private FurnaceRefill() {}

    /**
     * Refill {@code furnace} from the player's inventory + nearby containers.
     *
     * <p><b>Input</b> is pulled up to a full stack (never overfilled, never wrong item).
     *
     * <p><b>Fuel</b> is pulled only up to what the input will actually need
     * ({@code cookingTime * inputCount} ticks). Coal and charcoal are preferred over
     * other fuels.
     */
    public static void fill(ServerPlayer player, Container furnace, Ingredient input,
                            int cookingTime, boolean pullFuel) {
        if (input == null || input.isEmpty()) return;
        List<Container> sources = new ArrayList<>();
        sources.add(player.getInventory());
        sources.addAll(NearbyContainerFinder.findNearby(player));
        // Nearby storage may include the furnace itself. Excluding it keeps the pulls from drawing
        // items out of its own slots.
        sources.removeIf(source -> source == furnace);

        fillInput(furnace, input, sources);
        if (pullFuel) {
            int inputCount = furnace.getItem(INPUT_SLOT).getCount();
            if (inputCount > 0) {
                // The count is read after the input top-up, so fuel covers what is actually
                // queued. The long cast keeps the product from overflowing, and Math.max(1, ...)
                // makes a zero or negative cooking time still ask for fuel. Example: 64 items at
                // 200 ticks each need 12800 ticks.
                fillFuel(player, furnace, input, (long) inputCount * Math.max(1, cookingTime), sources);
            }
        }
    }

    /** Top up the input slot to a full stack from matching sources. */
    private static void fillInput(Container furnace, Ingredient input, List<Container> sources) {
        for (int iteration = 0; iteration < MAX_FILL_ITERATIONS; iteration++) {
            ItemStack current = furnace.getItem(INPUT_SLOT);
            // An empty slot is capped at the default stack size until an item fixes the real cap.
            int cap = current.isEmpty() ? Item.DEFAULT_MAX_STACK_SIZE : current.getMaxStackSize();
            if (!current.isEmpty() && current.getCount() >= cap) return;
            ItemStack found = extractOne(sources, candidate -> {
                if (!input.test(candidate)) return false;
                // The slot is re-read on every pull because the first item moved in sets the item
                // and components that later pulls must match.
                ItemStack slot = furnace.getItem(INPUT_SLOT);
                return slot.isEmpty() || ItemStack.isSameItemSameComponents(slot, candidate);
            });
            if (found.isEmpty()) return;
            grow(furnace, INPUT_SLOT, found);
        }
    }

    /**
     * Add fuel until the total burn time covers {@code neededTicks}, preferring coal/charcoal.
     * Fuel already in the slot counts toward the demand.
     */
    private static void fillFuel(ServerPlayer player, Container furnace, Ingredient input,
                                 long neededTicks, List<Container> sources) {
        FuelValues fuelValues = player.level().fuelValues();
        ItemStack fuelSlot = furnace.getItem(FUEL_SLOT);
        // Fuel already in the slot counts toward the demand. Something in the slot that is not
        // fuel counts as zero.
        long haveTicks = (!fuelSlot.isEmpty() && fuelValues.isFuel(fuelSlot))
                ? (long) fuelSlot.getCount() * fuelValues.burnDuration(fuelSlot) : 0L;
        // Each pass moves one item, so one call moves at most MAX_FILL_ITERATIONS items.
        for (int iteration = 0; iteration < MAX_FILL_ITERATIONS && haveTicks < neededTicks; iteration++) {
            ItemStack current = furnace.getItem(FUEL_SLOT);
            // A full fuel stack ends the loop even if the demand is still unmet.
            if (!current.isEmpty() && current.getCount() >= current.getMaxStackSize()) return;
            // Prefer coal/charcoal, then fall back to any fuel if none is available.
            ItemStack found = extractOne(sources,
                    candidate -> isUsableFuel(candidate, input, fuelValues, furnace) && isPreferredFuel(candidate));
            if (found.isEmpty()) {
                found = extractOne(sources, candidate -> isUsableFuel(candidate, input, fuelValues, furnace));
            }
            if (found.isEmpty()) return;
            int duration = fuelValues.burnDuration(found);
            if (duration <= 0) return;
            grow(furnace, FUEL_SLOT, found);
            haveTicks += duration;
        }
    }

    private static boolean isUsableFuel(ItemStack candidate, Ingredient input, FuelValues fuelValues, Container furnace) {
        // Items that match the recipe input are never burned, even if they are also fuel. This
        // keeps fuel pulls from eating the input supply.
        if (!fuelValues.isFuel(candidate) || input.test(candidate)) return false;
        ItemStack slot = furnace.getItem(FUEL_SLOT);
        return slot.isEmpty() || ItemStack.isSameItemSameComponents(slot, candidate);
    }

    /** Coal and charcoal are preferred over other fuels. */
    private static boolean isPreferredFuel(ItemStack stack) {
        return stack.is(Items.COAL) || stack.is(Items.CHARCOAL);
    }

    private static void grow(Container furnace, int slot, ItemStack found) {
        ItemStack current = furnace.getItem(slot);
        if (current.isEmpty()) {
            furnace.setItem(slot, found);
        } else {
            current.grow(found.getCount());
            furnace.setItem(slot, current);
        }
        furnace.setChanged();
    }

    /**
     * Sources are scanned in list order, so the player inventory is drained before nearby
     * containers.
     */
    private static ItemStack extractOne(List<Container> sources, Predicate<ItemStack> test) {
        for (Container container : sources) {
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                ItemStack stack = container.getItem(slot);
                if (stack.isEmpty() || !test.test(stack)) continue;
                ItemStack one = stack.copyWithCount(1);
                stack.shrink(1);
                // A depleted slot is set to EMPTY rather than left holding a zero-count stack.
                container.setItem(slot, stack.isEmpty() ? ItemStack.EMPTY : stack);
                container.setChanged();
                return one;
            }
        }
        return ItemStack.EMPTY;
    }
}
