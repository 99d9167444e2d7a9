// Stand-in for Minecraft's AbstractCraftingMenu: a result slot over a crafting grid.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public abstract class AbstractCraftingMenu extends RecipeBookMenu {
    private final int width;
    private final int height;
    protected CraftingContainer craftSlots;
    protected final SimpleContainer resultSlots = new SimpleContainer(1);

    protected AbstractCraftingMenu(int containerId, int width, int height) {
        super(containerId);
        this.width = width;
        this.height = height;
        this.craftSlots = new TransientCraftingContainer(this, width, height);
    }

    protected void addResultSlot(int x, int y) {
        addSlot(new ResultSlot(craftSlots, resultSlots, 0, x, y));
    }

    protected void addCraftingGridSlots(int left, int top) {
        for (int i = 0; i < width * height; i++) addSlot(new Slot(craftSlots, i, left + i % width * 18, top + i / width * 18));
    }

    protected abstract Player owner();

    public int getGridWidth() { return width; }
    public int getGridHeight() { return height; }
    public List<Slot> getInputGridSlots() { return slots.subList(1, width * height + 1); }

    /** Clears the grid back into the player's inventory. */
    @Override
    public RecipeBookMenu.PostPlaceAction handlePlacement(boolean craftAll, boolean placeAll, RecipeHolder<?> recipe,
                                                         ServerLevel level, Inventory inventory) {
        // This stub ignores craftAll, placeAll and the recipe and only empties the grid; Minecraft
        // then fills the grid from the inventory with the recipe's ingredients.
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            inventory.placeItemBackInInventory(craftSlots.getItem(i));
            craftSlots.setItem(i, ItemStack.EMPTY);
        }
        return RecipeBookMenu.PostPlaceAction.NOTHING;
    }

    /** Puts the matching recipe's result into the result slot. */
    @Override
    public void slotsChanged(Container container) {
        ItemStack result = ItemStack.EMPTY;
        if (owner() != null && owner().level() instanceof ServerLevel level) {
            for (RecipeHolder<?> holder : level.recipeAccess().getRecipes()) {
                if (holder.value() instanceof CraftingRecipe recipe && recipe.matches(craftSlots)) {
                    result = recipe.assemble();
                    break;
                }
            }
        }
        resultSlots.setItem(0, result);
    }

    /** Moves the result into the inventory and takes it, as a shift-click on the result slot does. */
    protected ItemStack quickMoveResult(Player player) {
        Slot slot = getSlot(0);
        ItemStack moved = slot.getItem().copy();
        if (moved.isEmpty() || !player.getInventory().add(slot.getItem().copy())) return ItemStack.EMPTY;
        slot.set(ItemStack.EMPTY);
        slot.onTake(player, moved);
        return moved;
    }
}
