// Stand-in for Minecraft's RecipeDisplayEntry: a recipe as the client's recipe book knows it.
package net.minecraft.world.item.crafting.display;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.crafting.Ingredient;

public record RecipeDisplayEntry(RecipeDisplayId id, RecipeDisplay display, Optional<List<Ingredient>> craftingRequirements) {
    public boolean canCraft(StackedItemContents contents) {
        return craftingRequirements.map(contents::canCraft).orElse(false);
    }
}
