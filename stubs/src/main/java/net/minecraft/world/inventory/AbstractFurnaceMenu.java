// Stand-in for Minecraft's AbstractFurnaceMenu: the input, fuel and result slots of a furnace.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public abstract class AbstractFurnaceMenu extends RecipeBookMenu {
    final Container container;

    protected AbstractFurnaceMenu(int containerId, Inventory inventory, Container container) {
        super(containerId);
        this.container = container;
        addSlot(new Slot(container, 0, 56, 17));
        addSlot(new Slot(container, 1, 56, 53));
        addSlot(new Slot(container, 2, 116, 35));
        addStandardInventorySlots(inventory, 8, 84);
    }

    @Override
    public RecipeBookMenu.PostPlaceAction handlePlacement(boolean craftAll, boolean placeAll, RecipeHolder<?> recipe,
                                                         ServerLevel level, Inventory inventory) {
        // Minecraft fills the furnace slots from the recipe; this stub places nothing.
        return RecipeBookMenu.PostPlaceAction.NOTHING;
    }

    /**
     * Always EMPTY here, while Minecraft moves the shift-clicked stack.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
}
