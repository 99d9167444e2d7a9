/*
 * Gathers the accessible containers around the search center and appends them to the output,
 * nearest first. collect scans only chunks that are already loaded and records every container
 * block entity inside the search cube as a chain seed, whether or not the player may open it, but
 * keeps only accessible ones as candidates. In chain mode expandChain flood-fills outward from all
 * the seeds, and each newly reached container is access-checked before it joins. The candidates
 * are then sorted by squared distance from the center before being added to the output.
 */
package codx.qc.crafting.source;

import codx.qc.util.QuickCraftLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public final class VanillaContainerProvider implements NearbyStorageProvider {
    /**
     * Limits the size of the whole chain result, seeds included, so if the seeds already number
     * 1024 no expansion happens.
     */
    private static final int MAX_CHAIN_POSITIONS = 1024;

    private record PositionedContainer(BlockPos pos, Container container) {}

    @Override
    public void collect(StorageContext context, List<Container> out) {
        ServerPlayer player = context.player();
        ServerLevel level = player.level();
        BlockPos center = context.center();
        int radius = context.radius();
        boolean chainMode = context.chainMode();

        // Chain mode seeds from at least 4 blocks each way, so a radius of 1 still scans a 9×9×9
        // cube. Otherwise the radius is used unchanged.
        int seedRadius = chainMode ? Math.max(radius, 4) : radius;
        QuickCraftLog.debug("Searching containers around {} radius={} seedRadius={} chainMode={}", center, radius, seedRadius, chainMode);

        Set<BlockPos> seedPositions = new HashSet<>();
        Set<BlockPos> added = new HashSet<>();
        List<PositionedContainer> candidates = new ArrayList<>();

        int minX = center.getX() - seedRadius;
        int maxX = center.getX() + seedRadius;
        int minY = center.getY() - seedRadius;
        int maxY = center.getY() + seedRadius;
        int minZ = center.getZ() - seedRadius;
        int maxZ = center.getZ() + seedRadius;

        // The arithmetic shift by 4 turns block coordinates into chunk coordinates and floors
        // negatives, so x=-1 maps to chunk -1. With center x=20 and seedRadius 4, the span 16..24
        // covers only chunk 1.
        for (int cx = minX >> 4; cx <= maxX >> 4; cx++) {
            for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {
                // getChunkNow yields null for chunks that are not loaded, and skipping them keeps
                // the scan from loading terrain.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) {
                    continue;
                }

                for (var entry : chunk.getBlockEntities().entrySet()) {
                    BlockPos pos = entry.getKey();
                    // Chunks extend past the cube, so each block entity is filtered back to the
                    // exact bounds.
                    if (pos.getX() < minX || pos.getX() > maxX
                            || pos.getY() < minY || pos.getY() > maxY
                            || pos.getZ() < minZ || pos.getZ() > maxZ) {
                        continue;
                    }

                    if (!(entry.getValue() instanceof Container container)) {
                        continue;
                    }

                    BlockPos immutable = pos.immutable();
                    // Inaccessible containers still act as seeds, so a chain can pass through them
                    // to accessible containers beyond.
                    seedPositions.add(immutable);
                    if (ContainerAccess.canAccess(player, entry.getValue())) {
                        candidates.add(new PositionedContainer(immutable, container));
                        added.add(immutable);
                    }
                }
            }
        }

        QuickCraftLog.debug("Initial nearby container positions found: {}", seedPositions.size());

        if (chainMode) {
            Set<BlockPos> connected = expandChain(level, seedPositions);
            for (BlockPos pos : connected) {
                // Positions already kept are skipped so that no container is listed twice.
                if (added.contains(pos)) {
                    continue;
                }
                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof Container container && ContainerAccess.canAccess(player, be)) {
                    candidates.add(new PositionedContainer(pos.immutable(), container));
                    added.add(pos.immutable());
                }
            }
        }

        // Squared distance gives the same order as true distance. List.sort is stable, so ties
        // keep their discovery order.
        candidates.sort(Comparator.comparingDouble(candidate -> center.distSqr(candidate.pos())));
        for (PositionedContainer pc : candidates) {
            out.add(pc.container());
        }

        QuickCraftLog.debug("Total nearby containers collected: {}", out.size());
    }

    /**
     * Breadth-first flood fill over face neighbours, where checked and result together stop any
     * position from being revisited. Because the next position comes from a HashSet iterator,
     * which containers make it in before the cap depends on hash order.
     */
    private static Set<BlockPos> expandChain(Level level, Set<BlockPos> seed) {
        Set<BlockPos> result = new HashSet<>(seed);
        Set<BlockPos> toCheck = new HashSet<>(seed);
        Set<BlockPos> checked = new HashSet<>();

        while (!toCheck.isEmpty() && result.size() < MAX_CHAIN_POSITIONS) {
            BlockPos current = toCheck.iterator().next();
            toCheck.remove(current);
            checked.add(current);

            for (BlockPos neighbor : getAdjacentPositions(current)) {
                if (checked.contains(neighbor) || result.contains(neighbor)) {
                    continue;
                }

                if (level.getBlockEntity(neighbor) instanceof Container) {
                    result.add(neighbor);
                    toCheck.add(neighbor);
                    // This break leaves only the neighbour loop, and the while condition then ends
                    // the whole search.
                    if (result.size() >= MAX_CHAIN_POSITIONS) {
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Only the six face neighbours count, so containers that touch diagonally do not join a chain.
     */
    private static BlockPos[] getAdjacentPositions(BlockPos pos) {
        return new BlockPos[]{
            pos.above(),
            pos.below(),
            pos.north(),
            pos.south(),
            pos.east(),
            pos.west()
        };
    }
}
