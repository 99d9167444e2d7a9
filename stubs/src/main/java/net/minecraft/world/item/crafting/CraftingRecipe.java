// Stand-in for Minecraft's CraftingRecipe: matches a crafting grid and makes its result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

public interface CraftingRecipe extends Recipe {
    boolean matches(CraftingContainer grid);

    ItemStack assemble();
}
