// Stand-in for Minecraft's CraftingScreen: the crafting table's screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.CraftingMenu;

public class CraftingScreen extends AbstractContainerScreen<CraftingMenu> {
    public CraftingScreen(CraftingMenu menu) {
        super(menu, Component.literal("Crafting"));
    }
}
