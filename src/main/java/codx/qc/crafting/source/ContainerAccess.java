/*
 * Decides whether a player may pull items from a block entity. Access is refused if the block
 * entity's custom name contains the configured marker, if lock checks are on and vanilla canOpen
 * rejects the player, or if any registered policy returns false. Otherwise access is allowed.
 */
package codx.qc.crafting.source;

import codx.qc.config.QuickCraftConfig;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ContainerAccess {
    /**
     * Copy-on-write lets policies be registered while canAccess is iterating. Policies run in
     * registration order, and the first false ends the loop.
     */
    private static final List<ContainerAccessPolicy> POLICIES = new CopyOnWriteArrayList<>();

    private ContainerAccess() {}

    public static void registerPolicy(ContainerAccessPolicy policy) {
        if (policy != null) {
            POLICIES.add(policy);
        }
    }

    public static boolean canAccess(ServerPlayer player, BlockEntity blockEntity) {
        QuickCraftConfig config = QuickCraftConfig.getInstance();
        if (isOptedOut(blockEntity, config.getIgnoreNameMarker())) {
            return false;
        }
        if (config.isRespectContainerLocks()
                && blockEntity instanceof BaseContainerBlockEntity container
                && !container.canOpen(player)) {
            return false;
        }
        for (ContainerAccessPolicy policy : POLICIES) {
            if (!policy.canAccess(player, blockEntity)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Case-insensitive substring match: with marker "skip", a chest named "Big SKIP Box" is opted
     * out. A null or empty marker turns opt-out off, and an unnamed block entity is never opted
     * out.
     */
    private static boolean isOptedOut(BlockEntity blockEntity, String marker) {
        if (marker == null || marker.isEmpty()) {
            return false;
        }
        if (blockEntity instanceof Nameable nameable && nameable.hasCustomName()) {
            String name = nameable.getCustomName().getString().toLowerCase(Locale.ROOT);
            return name.contains(marker.toLowerCase(Locale.ROOT));
        }
        return false;
    }
}
