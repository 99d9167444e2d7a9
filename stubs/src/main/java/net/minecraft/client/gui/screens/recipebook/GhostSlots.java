// Stand-in for Minecraft's GhostSlots: the greyed-out items a recipe-book click shows over empty grid slots.
package net.minecraft.client.gui.screens.recipebook;

import it.unimi.dsi.fastutil.objects.Reference2ObjectArrayMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class GhostSlots {
    private final Reference2ObjectMap<Slot, GhostSlot> ingredients = new Reference2ObjectArrayMap<>();

    public void setInput(Slot slot, List<ItemStack> items) {
        ingredients.put(slot, new GhostSlot(items));
    }

    /** Draws each ghost slot's current item; the variants cycle once a second. */
    public void extractRenderState(GuiGraphicsExtractor graphics, Minecraft minecraft, boolean isResultSlot) {
        int tick = (int) (System.currentTimeMillis() / 1000);
        ingredients.forEach((slot, ghost) -> graphics.item(ghost.items.get(tick % ghost.items.size()), slot.x, slot.y));
    }

    private static final class GhostSlot {
        private List<ItemStack> items;

        private GhostSlot(List<ItemStack> items) {
            this.items = items;
        }
    }
}
