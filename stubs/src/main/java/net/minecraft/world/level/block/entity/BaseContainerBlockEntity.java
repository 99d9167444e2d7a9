// Stand-in for Minecraft's BaseContainerBlockEntity: a named, lockable container block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.LockCode;
import net.minecraft.world.Nameable;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, Nameable {
    private final SimpleContainer items;
    private LockCode lockKey = LockCode.NO_LOCK;
    private Component name;

    protected BaseContainerBlockEntity(BlockPos pos, int size) {
        super(pos);
        items = new SimpleContainer(size);
    }

    @Override public int getContainerSize() { return items.getContainerSize(); }
    @Override public ItemStack getItem(int slot) { return items.getItem(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }

    public void setCustomName(Component name) { this.name = name; }
    public void setLockKey(LockCode lockKey) { this.lockKey = lockKey; }

    @Override public boolean hasCustomName() { return name != null; }
    @Override public Component getCustomName() { return name; }

    /**
     * Only the main-hand item is tested, while Minecraft also lets spectators open and tells a
     * refused player the container is locked.
     */
    public boolean canOpen(Player player) {
        return lockKey.unlocksWith(player.getMainHandItem());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + getBlockPos().getX() + "," + getBlockPos().getY() + ","
                + getBlockPos().getZ() + (name == null ? "" : " \"" + name + "\"") + " " + items;
    }
}
