// Stand-in for Minecraft's CraftingMenu: the crafting table's 3x3 grid.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CraftingMenu extends AbstractCraftingMenu {
    private final ContainerLevelAccess access;
    private final Player player;

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId, 3, 3);
        this.access = access;
        this.player = inventory.player;
        addResultSlot(124, 35);
        addCraftingGridSlots(30, 17);
        addStandardInventorySlots(inventory, 8, 84);
    }

    @Override
    protected Player owner() { return player; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Only the result slot moves here; Minecraft's CraftingMenu also shift-moves grid and
        // inventory slots.
        return index == 0 ? quickMoveResult(player) : ItemStack.EMPTY;
    }

    /** Gives what is left in the grid back to the player. */
    @Override
    public void removed(Player player) {
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            player.getInventory().placeItemBackInInventory(craftSlots.getItem(i));
            craftSlots.setItem(i, ItemStack.EMPTY);
        }
    }
}
