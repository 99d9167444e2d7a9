// Stand-in for Minecraft's Recipe: a recipe and the ingredients it places.
package net.minecraft.world.item.crafting;

public interface Recipe {
    PlacementInfo placementInfo();
}
