/*
 * Supplies the player's ender chest inventory as a source when the config enables it, ignoring the
 * context's position and radius.
 */
package codx.qc.crafting.source;

import codx.qc.config.QuickCraftConfig;

import java.util.List;

import net.minecraft.world.Container;

public final class EnderChestProvider implements NearbyStorageProvider {
    @Override
    public void collect(StorageContext context, List<Container> out) {
        if (QuickCraftConfig.getInstance().isIncludeEnderChest()) {
            out.add(context.player().getEnderChestInventory());
        }
    }
}
