// Stand-in for Minecraft's FurnaceScreen: the furnace's screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.FurnaceMenu;

public class FurnaceScreen extends AbstractContainerScreen<FurnaceMenu> {
    public FurnaceScreen(FurnaceMenu menu) {
        super(menu, Component.literal("Furnace"));
    }
}
