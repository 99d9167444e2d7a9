// Stand-in for Minecraft's ServerLevel: loaded chunks with block entities, and the recipes.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final RecipeManager recipeManager = new RecipeManager();

    public ServerChunkCache getChunkSource() { return chunkSource; }

    public RecipeManager recipeAccess() { return recipeManager; }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        // An unloaded chunk gives null here, while Minecraft's ServerLevel loads the chunk and
        // then looks.
        LevelChunk chunk = chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? null : chunk.getBlockEntities().get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        chunkSource.getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockEntities().put(pos, blockEntity);
    }
}
