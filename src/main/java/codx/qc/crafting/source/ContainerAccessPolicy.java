/*
 * Veto hook: returning false denies the player access to that block entity.
 */
package codx.qc.crafting.source;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface ContainerAccessPolicy {
    boolean canAccess(ServerPlayer player, BlockEntity blockEntity);
}
