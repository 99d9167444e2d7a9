// Stand-in for Minecraft's RecipeDisplayId: the client-side number of a recipe.
package net.minecraft.world.item.crafting.display;

public record RecipeDisplayId(int index) {}
