/*
 * Builds, on the server, the item snapshot sent back to a player. It picks a search centre,
 * collects the nearby containers, passes them to the recipe unlocker, then merges every non-empty
 * slot into one stack per item and component set. gather wraps this work so that any exception is
 * logged and answered with an empty list. Two limits cap the work: one on the number of containers
 * read and one on the number of distinct entries.
 */
package codx.qc.network;

import codx.qc.crafting.NearbyContainerFinder;
import codx.qc.crafting.RecipeUnlocker;
import codx.qc.mixin.accessor.CraftingMenuAccessor;
import codx.qc.util.QuickCraftLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class NearbyItemsService {

	/**
	 * Once this many distinct entries exist, new variants are dropped, but the existing entries
	 * still keep growing.
	 */
	private static final int MAX_STACKS = 512;
	private static final int MAX_SOURCE_CONTAINERS = 512;

	private NearbyItemsService() { }

	public static NearbyItemsPayload gather(ServerPlayer player) {
		try {
			return gatherInternal(player);
		} catch (Exception e) {
			QuickCraftLog.warn("Failed to gather nearby items: {}", e.toString());
			return new NearbyItemsPayload(List.of());
		}
	}

	private static NearbyItemsPayload gatherInternal(ServerPlayer player) {
		BlockPos center = resolveSearchCenter(player);
		List<Container> sources = NearbyContainerFinder.findNearby(player, center);
		RecipeUnlocker.unlockCraftable(player, sources);

		Map<Item, List<ItemStack>> byItem = new HashMap<>();
		List<ItemStack> aggregated = new ArrayList<>();
		int processed = 0;

		for (Container container : sources) {
			// Because of the pre-increment, containers 1 through 512 are read and the 513th stops
			// the loop.
			if (++processed > MAX_SOURCE_CONTAINERS) {
				break;
			}
			int size = container.getContainerSize();
			for (int slot = 0; slot < size; slot++) {
				ItemStack stack = container.getItem(slot);
				if (stack.isEmpty()) {
					continue;
				}
				// Stacks with the same item and components are merged into one entry
				List<ItemStack> variants = byItem.computeIfAbsent(stack.getItem(), (k) -> new ArrayList<>(1));
				ItemStack match = null;
				for (ItemStack variant : variants) {
					if (ItemStack.isSameItemSameComponents(variant, stack)) {
						match = variant;
						break;
					}
				}
				if (match != null) {
					match.grow(stack.getCount());
				} else if (aggregated.size() < MAX_STACKS) {
					// A copy is stored so that later grow calls never change the stack inside the
					// container. For example, 40 and 30 of the same cobblestone in two chests
					// yield one entry of 70.
					ItemStack copy = stack.copy();
					variants.add(copy);
					aggregated.add(copy);
				}
			}
		}

		return new NearbyItemsPayload(aggregated);
	}

	private static BlockPos resolveSearchCenter(ServerPlayer player) {
		// With a crafting table open, the search centres on the table's block instead of the
		// player. An access with no position falls back to the player's own position.
		if (player.containerMenu instanceof CraftingMenu menu) {
			ContainerLevelAccess access = ((CraftingMenuAccessor) menu).qc$getAccess();
			// immutable() keeps a possibly mutable position from being held after this call.
			return access.evaluate((level, pos) -> pos.immutable())
					.orElse(player.blockPosition());
		}
		return player.blockPosition();
	}
}
