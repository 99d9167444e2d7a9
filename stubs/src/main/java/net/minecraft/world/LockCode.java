// Stand-in for Minecraft's LockCode: opens for an item named like the lock.
package net.minecraft.world;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public record LockCode(String key) {
    public static final LockCode NO_LOCK = new LockCode("");

    public boolean unlocksWith(ItemStack stack) {
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        return key.isEmpty() || (!stack.isEmpty() && name != null && key.equals(name.getString()));
    }
}
