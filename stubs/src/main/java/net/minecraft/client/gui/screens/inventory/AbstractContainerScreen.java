// Stand-in for Minecraft's AbstractContainerScreen: shows a menu, ticks it and draws its slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected T menu;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        // Uses the default 176 by 166 size; Minecraft's screen reads imageWidth and imageHeight,
        // which subclasses may change.
        leftPos = (width - 176) / 2;
        topPos = (height - 166) / 2;
    }

    @Override
    public void tick() { containerTick(); }

    protected void containerTick() {}

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        for (Slot slot : menu.slots) extractSlot(graphics, slot, mouseX, mouseY);
    }

    protected void extractSlot(GuiGraphicsExtractor graphics, Slot slot, int mouseX, int mouseY) {
        graphics.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
    }
}
