/*
 * Checks NearbyContainerFinder.findNearby: which containers around the player it returns and in
 * what order. It covers the search distance, chain mode, ignore marker, lock and ender-chest
 * settings, and registered providers and policies. The config singleton is reset after each test.
 */
package codx.qc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import codx.qc.config.QuickCraftConfig;
import codx.qc.crafting.NearbyContainerFinder;
import codx.qc.crafting.source.ContainerAccess;
import codx.qc.crafting.source.StorageProviders;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.LockCode;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StorageTest {
    private final TestWorld world = new TestWorld();
    private final QuickCraftConfig config = QuickCraftConfig.getInstance();

    private List<Container> found() {
        return NearbyContainerFinder.findNearby(world.player);
    }

    @AfterEach
    void restoreDefaults() {
        config.setChestSearchDistance(8);
        config.setChestChainMode(true);
        config.setIgnoreNameMarker("[ignore]");
        config.setRespectContainerLocks(true);
        config.setIncludeEnderChest(false);
    }

    /**
     * The chest about 2 blocks away comes before the one 6 away, and the one at x 30 is out of
     * reach.
     */
    @Test
    void containersInReachNearestFirst() {
        ChestBlockEntity far = world.chest(0, 64, -6);
        ChestBlockEntity near = world.chest(-2, 65, 0);
        world.chest(30, 64, 0);
        assertEquals(List.of(near, far), found());
    }

    /**
     * At distance 8, a chest exactly 8 blocks out is found and one at 9 is not. Chain mode reaches
     * the one at 9 through its neighbour, which also brings in the chest above it.
     */
    @Test
    void distanceEdgeAndChains() {
        ChestBlockEntity edge = world.chest(8, 64, 0);
        ChestBlockEntity past = world.chest(9, 64, 0);
        ChestBlockEntity chained = world.chest(9, 65, 0);
        config.setChestChainMode(false);
        assertEquals(List.of(edge), found());
        config.setChestChainMode(true);
        assertEquals(List.of(edge, past, chained), found());

        // A chain always starts from at least 4 blocks around the centre.
        ChestBlockEntity four = world.chest(0, 64, 4);
        // With distance 2, the chest 4 blocks out is found only through chain mode.
        config.setChestSearchDistance(2);
        assertEquals(List.of(four), found());
        config.setChestChainMode(false);
        assertEquals(List.of(), found());
    }

    /**
     * The marker matches regardless of case, and the locked chest needs a key. An empty marker
     * keeps every name, and the ender chest is listed last. A stick named "key" in the inventory
     * opens the lock, and so does turning lock checks off.
     */
    @Test
    void ignoreMarkerLocksAndEnderChest() {
        ChestBlockEntity named = world.chest(1, 64, 0);
        named.setCustomName(Component.literal("Ores [IGNORE]"));
        ChestBlockEntity locked = world.chest(0, 64, 3);
        locked.setLockKey(new LockCode("key"));
        assertEquals(List.of(), found());

        config.setIgnoreNameMarker("");
        config.setIncludeEnderChest(true);
        assertEquals(List.of(named, world.player.getEnderChestInventory()), found());

        ItemStack key = new ItemStack(Items.STICK);
        key.set(DataComponents.CUSTOM_NAME, Component.literal("key"));
        world.player.getInventory().setItem(0, key);
        assertEquals(List.of(named, locked, world.player.getEnderChestInventory()), found());
        world.player.getInventory().setItem(0, ItemStack.EMPTY);
        config.setRespectContainerLocks(false);
        assertEquals(List.of(named, locked, world.player.getEnderChestInventory()), found());
    }

    /**
     * The provider's container follows the block containers, and the policy drops the vetoed
     * chest.
     */
    @Test
    void registeredProvidersAddAndPoliciesVeto() {
        ChestBlockEntity vetoed = world.chest(1, 64, 0);
        ChestBlockEntity kept = world.chest(2, 64, 0);
        SimpleContainer extra = new SimpleContainer(1);
        StorageProviders.register((context, out) -> {
            if (context.player() == world.player) out.add(extra);
        });
        ContainerAccess.registerPolicy((player, blockEntity) -> blockEntity != vetoed);
        assertEquals(List.of(kept, extra), found());
    }
}
