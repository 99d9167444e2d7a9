// Stand-in for Minecraft's RecipeBookMenu: a menu that places recipes clicked in the recipe book.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeHolder;

public abstract class RecipeBookMenu extends AbstractContainerMenu {
    protected RecipeBookMenu(int containerId) {
        super(containerId);
    }

    public abstract PostPlaceAction handlePlacement(boolean craftAll, boolean placeAll, RecipeHolder<?> recipe,
                                                    ServerLevel level, Inventory inventory);

    public enum PostPlaceAction { NOTHING, PLACE_GHOST_RECIPE }
}
