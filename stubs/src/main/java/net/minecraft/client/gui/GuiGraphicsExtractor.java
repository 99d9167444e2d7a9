// Stand-in for Minecraft's GuiGraphicsExtractor: records what would be drawn, one line a call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + x1 + "," + y1 + " " + x2 + "," + y2);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text " + text + " " + x + "," + y);
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) drawn.add("item " + stack.getItem() + " " + x + "," + y);
    }
}
