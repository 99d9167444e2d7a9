// Stand-in for Minecraft's ShapelessRecipe: its ingredients in any slots.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

public class ShapelessRecipe implements CraftingRecipe {
    private final List<Ingredient> ingredients;
    private final ItemStack result;

    public ShapelessRecipe(List<Ingredient> ingredients, ItemStack result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override
    public PlacementInfo placementInfo() { return new PlacementInfo(ingredients); }

    @Override
    public boolean matches(CraftingContainer grid) {
        StackedItemContents contents = new StackedItemContents();
        int filled = 0;
        for (int i = 0; i < grid.getContainerSize(); i++) {
            if (grid.getItem(i).isEmpty()) continue;
            contents.accountStack(grid.getItem(i).copyWithCount(1));
            filled++;
        }
        return filled == ingredients.size() && contents.canCraft(this, null);
    }

    @Override
    public ItemStack assemble() { return result.copy(); }
}
