// Stand-in for Minecraft's AbstractCookingRecipe: one input and a cooking time.
package net.minecraft.world.item.crafting;

import java.util.List;

/**
 * Has no result or experience, unlike Minecraft's cooking recipes.
 */
public abstract class AbstractCookingRecipe implements Recipe {
    private final Ingredient input;
    private final int cookingTime;

    protected AbstractCookingRecipe(Ingredient input, int cookingTime) {
        this.input = input;
        this.cookingTime = cookingTime;
    }

    @Override
    public PlacementInfo placementInfo() { return new PlacementInfo(List.of(input)); }

    public int cookingTime() { return cookingTime; }
}
