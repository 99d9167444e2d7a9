// Stand-in for Minecraft's RecipeCollection: one recipe-book button's recipes, which are shown and which can be made.
package net.minecraft.client.gui.screens.recipebook;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

public class RecipeCollection {
    private final List<RecipeDisplayEntry> entries;
    private final Set<RecipeDisplayId> craftable = new HashSet<>();
    private final Set<RecipeDisplayId> selected = new HashSet<>();

    public RecipeCollection(List<RecipeDisplayEntry> entries) {
        this.entries = entries;
    }

    public void selectRecipes(StackedItemContents stackedContents, Predicate<RecipeDisplay> selector) {
        craftable.clear();
        selected.clear();
        for (RecipeDisplayEntry entry : entries) {
            if (!selector.test(entry.display())) continue;
            selected.add(entry.id());
            if (entry.canCraft(stackedContents)) craftable.add(entry.id());
        }
    }

    public boolean isCraftable(RecipeDisplayId id) { return craftable.contains(id); }

    public boolean hasCraftable() { return !craftable.isEmpty(); }

    public List<RecipeDisplayEntry> getSelectedRecipes(RecipeCollection.CraftableStatus status) {
        return entries.stream().filter(entry -> selected.contains(entry.id()) && switch (status) {
            case ANY -> true;
            case CRAFTABLE -> craftable.contains(entry.id());
            case NOT_CRAFTABLE -> !craftable.contains(entry.id());
        }).toList();
    }

    public enum CraftableStatus { ANY, CRAFTABLE, NOT_CRAFTABLE }
}
