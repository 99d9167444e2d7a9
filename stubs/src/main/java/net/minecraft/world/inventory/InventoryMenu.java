// Stand-in for Minecraft's InventoryMenu: the inventory's 2x2 grid.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractCraftingMenu {
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(0, 2, 2);
        this.owner = owner;
        addResultSlot(154, 28);
        addCraftingGridSlots(98, 18);
        // No armor or offhand slots are added here, unlike in Minecraft's InventoryMenu.
        addStandardInventorySlots(inventory, 8, 84);
    }

    @Override
    protected Player owner() { return owner; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return index == 0 ? quickMoveResult(player) : ItemStack.EMPTY;
    }
}
