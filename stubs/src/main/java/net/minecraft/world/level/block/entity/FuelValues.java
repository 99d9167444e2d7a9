// Stand-in for Minecraft's FuelValues: vanilla burn times of the stand-in's fuels.
package net.minecraft.world.level.block.entity;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class FuelValues {
    public int burnDuration(ItemStack stack) {
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) return 1600;
        if (stack.is(ItemTags.PLANKS) || stack.is(ItemTags.LOGS)) return 300;
        // Other items give 0 here; in Minecraft, items such as blaze rods also burn.
        return stack.is(Items.STICK) ? 100 : 0;
    }

    public boolean isFuel(ItemStack stack) {
        return burnDuration(stack) > 0;
    }
}
