// Stand-in for Minecraft's ServerChunkCache: the loaded chunks of a level.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    /** The chunk if it is loaded, else null. */
    public LevelChunk getChunkNow(int x, int z) {
        return chunks.get(key(x, z));
    }

    /** Loads the chunk if needed. */
    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(key(x, z), k -> new LevelChunk());
    }

    private static long key(int x, int z) {
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }
}
