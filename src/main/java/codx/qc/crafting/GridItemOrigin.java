package codx.qc.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Where the items in one crafting-grid slot came from, so the ones a craft did not use can be
 * given back to their containers.
 */
public final class GridItemOrigin {
    /**
     * One record per extraction, so a slot filled from several containers can give each its share
     * back.
     */
    private record Source(Container container, int slot, ItemStack stack) {}

    private final List<Source> sources = new ArrayList<>();

    public GridItemOrigin(Container container, int slot, ItemStack extracted) {
        add(container, slot, extracted);
    }

    /** Record items taken from {@code slot} of {@code container}. */
    public void add(Container container, int slot, ItemStack extracted) {
        // The copy means shrinking the record in consumeOne leaves the caller's stack alone.
        sources.add(new Source(container, slot, extracted.copy()));
    }

    /** Forget one item that a craft used up, the newest first. */
    public void consumeOne() {
        // Does nothing when every recorded item is already used up.
        if (sources.isEmpty()) return;
        ItemStack last = sources.get(sources.size() - 1).stack();
        last.shrink(1);
        // The record is dropped once its count reaches 0, so isEmpty turns true after the last
        // item is used.
        if (last.isEmpty()) sources.remove(sources.size() - 1);
    }

    public boolean isEmpty() {
        return sources.isEmpty();
    }

    /** Take over the records of {@code other}. */
    public void mergeFrom(GridItemOrigin other) {
        sources.addAll(other.sources);
        // Clearing the other side stops the same records being given back twice.
        other.sources.clear();
    }

    /**
     * Take the recorded items that {@code held} still holds out of it and put each back into its
     * container: into its old slot when that slot is empty or holds the same item with room, else
     * into any other slot of that container that takes it. What no slot takes stays in {@code held}.
     */
    public void returnItem(ItemStack held) {
        for (Source source : sources) {
            if (!ItemStack.isSameItemSameComponents(held, source.stack())) continue;
            Container container = source.container();
            // held gives up at most the recorded count. Held 5 with 3 recorded: rest is 3 and held
            // keeps 2.
            ItemStack rest = held.split(source.stack().getCount());
            insert(container, source.slot(), rest);
            // Slot 0 onward is tried only while something is left; the old slot is met again and
            // takes nothing more.
            for (int slot = 0; slot < container.getContainerSize() && !rest.isEmpty(); slot++) {
                insert(container, slot, rest);
            }
            // What no slot took goes back into held, so no item is lost.
            held.grow(rest.getCount());
            container.setChanged();
        }
        // Records are dropped even when held matched none of them.
        sources.clear();
    }

    private static void insert(Container container, int slot, ItemStack stack) {
        ItemStack current = container.getItem(slot);
        if (current.isEmpty()) {
            // Splitting the whole count moves all of it and leaves the stack empty.
            container.setItem(slot, stack.split(stack.getCount()));
        } else if (ItemStack.isSameItemSameComponents(current, stack)) {
            int moved = Math.min(stack.getCount(), current.getMaxStackSize() - current.getCount());
            // A full stack takes nothing and is not written back.
            if (moved <= 0) return;
            current.grow(moved);
            stack.shrink(moved);
            container.setItem(slot, current);
        }
    }
}
