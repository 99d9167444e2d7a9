/*
 * Search parameters shared by every provider during a single collection.
 */
package codx.qc.crafting.source;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public record StorageContext(ServerPlayer player, BlockPos center, int radius, boolean chainMode) {}
