// Stand-in for Minecraft's AbstractContainerMenu: slots, clicks and change notices (no network sync).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected void addStandardInventorySlots(Container inventory, int left, int top) {
        for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, i, left + i % 9 * 18, top + i / 9 * 18));
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public abstract ItemStack quickMoveStack(Player player, int index);

    /** PICKUP takes the slot's stack into the inventory; QUICK_MOVE repeats while the slot holds the same item. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        Slot slot = getSlot(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            for (ItemStack moved = quickMoveStack(player, slotId);
                 !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved);
                 moved = quickMoveStack(player, slotId)) {
            }
        } else {
            // PICKUP puts the stack straight into the inventory here, while Minecraft moves it
            // onto the cursor as the carried stack.
            player.getInventory().add(slot.safeTake(slot.getItem().getCount(), Integer.MAX_VALUE, player));
        }
    }

    public void slotsChanged(Container container) {}
    public void broadcastChanges() {}
    public void broadcastFullState() {}
    public void sendAllDataToRemote() {}
    public void removed(Player player) {}
}
