// Stand-in for Minecraft's AbstractCookingRecipe: one input, a result and a cooking time.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractCookingRecipe implements Recipe {
    private final Ingredient input;
    private final ItemStack result;
    private final int cookingTime;

    protected AbstractCookingRecipe(Ingredient input, ItemStack result, int cookingTime) {
        this.input = input;
        this.result = result;
        this.cookingTime = cookingTime;
    }

    @Override
    public PlacementInfo placementInfo() { return new PlacementInfo(List.of(input)); }

    public int cookingTime() { return cookingTime; }
}
