// Stand-in for Minecraft's FurnaceMenu: the furnace's menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class FurnaceMenu extends AbstractFurnaceMenu {
    public FurnaceMenu(int containerId, Inventory inventory, Container furnace) {
        super(containerId, inventory, furnace);
    }
}
