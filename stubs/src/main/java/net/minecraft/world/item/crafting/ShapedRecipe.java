// Stand-in for Minecraft's ShapedRecipe: a pattern of ingredients anywhere in the grid.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

public class ShapedRecipe implements CraftingRecipe {
    private final int width;
    private final int height;
    private final List<Optional<Ingredient>> ingredients;
    private final ItemStack result;

    public ShapedRecipe(int width, int height, List<Optional<Ingredient>> ingredients, ItemStack result) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public List<Optional<Ingredient>> getIngredients() { return ingredients; }

    @Override
    public PlacementInfo placementInfo() {
        return new PlacementInfo(ingredients.stream().flatMap(Optional::stream).toList());
    }

    @Override
    public boolean matches(CraftingContainer grid) {
        int minX = grid.getWidth(), minY = grid.getHeight(), maxX = -1, maxY = -1;
        for (int i = 0; i < grid.getContainerSize(); i++) {
            if (grid.getItem(i).isEmpty()) continue;
            int x = i % grid.getWidth(), y = i / grid.getWidth();
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        if (maxX - minX + 1 != width || maxY - minY + 1 != height) return false;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> needed = ingredients.get(y * width + x);
                ItemStack stack = grid.getItem((minY + y) * grid.getWidth() + minX + x);
                // Only the pattern as given is tried, unlike Minecraft, which also accepts its
                // left-right mirror image.
                if (needed.isPresent() ? !needed.get().test(stack) : !stack.isEmpty()) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble() { return result.copy(); }
}
