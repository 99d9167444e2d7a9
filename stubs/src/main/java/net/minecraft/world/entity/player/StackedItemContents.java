// Stand-in for Minecraft's StackedItemContents: counts items and matches recipe ingredients to them.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public class StackedItemContents {
    private final Map<Item, Integer> amounts = new HashMap<>();

    public void accountStack(ItemStack stack) {
        if (!stack.isEmpty()) amounts.merge(stack.getItem(), stack.getCount(), Integer::sum);
    }

    public boolean canCraft(Recipe recipe, Output output) {
        // The output argument is ignored in this stub; Minecraft's version passes it each item the
        // match used.
        return canCraft(recipe.placementInfo().ingredients());
    }

    /** True when each ingredient can take one distinct counted item. */
    public boolean canCraft(List<Ingredient> ingredients) {
        return match(ingredients, 0, new HashMap<>(amounts));
    }

    private static boolean match(List<Ingredient> ingredients, int index, Map<Item, Integer> left) {
        if (index == ingredients.size()) return true;
        for (Map.Entry<Item, Integer> entry : left.entrySet()) {
            if (entry.getValue() <= 0 || !ingredients.get(index).test(new ItemStack(entry.getKey()))) continue;
            entry.setValue(entry.getValue() - 1);
            boolean matched = match(ingredients, index + 1, left);
            entry.setValue(entry.getValue() + 1);
            if (matched) return true;
        }
        return false;
    }

    /** Receives the items a match used. */
    public interface Output {
        void accept(Item item);
    }
}
