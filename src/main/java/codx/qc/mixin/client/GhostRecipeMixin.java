package codx.qc.mixin.client;

import codx.qc.client.ClientNearbyItems;

import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.recipebook.GhostSlots;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts the ghost recipe preview before it is rendered.
 *
 * Ghost entries for input slots that already hold items are removed. For
 * ingredients that cycle through several item variants, only the variant
 * indices the player can craft from their inventory plus the nearby-items
 * snapshot are kept, assuming index i in every cycling list belongs to the
 * same recipe variation.
 *
 * The cycling lists are read and replaced through the `items` field of the
 * ghost slot objects via reflection.
 */
@Mixin(GhostSlots.class)
public class GhostRecipeMixin {

    @Shadow @Final private Reference2ObjectMap<?, ?> ingredients;

    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void qc$filterGhostSlots(GuiGraphicsExtractor graphics, Minecraft minecraft, boolean displayDiff, CallbackInfo ci) {
        // Hide any ghost slot whose corresponding input slot already
        // contains items. Only the renderer's ghost-map entries are touched,
        // not the menu or container.
        ingredients.keySet().removeIf(slot -> ((Slot) slot).hasItem());

        if (ingredients.isEmpty()) return;

        Map<Item, Integer> availableCounts = qc$getNearbyItemCounts(minecraft);
        if (availableCounts.isEmpty()) return;

        // Collect each cycling ghost slot's stack list.
        List<List<ItemStack>> allCyclingLists = new ArrayList<>();
        for (Object value : ingredients.values()) {
            try {
                Field f = value.getClass().getDeclaredField("items");
                f.setAccessible(true);
                Object obj = f.get(value);
                // Lists of one stack do not cycle and are never filtered.
                if (obj instanceof List<?> raw && raw.size() > 1) {
                    @SuppressWarnings("unchecked")
                    List<ItemStack> list = (List<ItemStack>) raw;
                    allCyclingLists.add(list);
                }
            } catch (Exception ignored) {
                // Not a cycling ghost slot — skip
            }
        }

        if (allCyclingLists.isEmpty()) return;

        // Variant count comes from the first list. An index missing from any shorter list is
        // rejected below. Indices at or beyond this count are never valid, so the filter drops
        // them from longer lists.
        int n = allCyclingLists.get(0).size();
        Set<Integer> validVariants = new HashSet<>();

        for (int i = 0; i < n; i++) {
            Map<Item, Integer> needed = new HashMap<>();
            boolean ok = true;
            for (List<ItemStack> list : allCyclingLists) {
                if (i >= list.size()) { ok = false; break; }
                ItemStack candidate = list.get(i);
                // A blank stack at this index makes the whole variant count as uncraftable.
                if (candidate.isEmpty()) { ok = false; break; }
                Item item = candidate.getItem();
                // Needs of the same item across slots are summed. If variant i wants one of an
                // item in each of two slots, 2 must be available.
                needed.merge(item, candidate.getCount(), Integer::sum);
            }
            if (!ok) continue;

            boolean craftable = true;
            for (Map.Entry<Item, Integer> e : needed.entrySet()) {
                int have = availableCounts.getOrDefault(e.getKey(), 0);
                if (have < e.getValue()) { craftable = false; break; }
            }

            if (craftable) validVariants.add(i);
        }

        // When no variant or every variant is craftable, the lists are left untouched so the full
        // cycle still shows.
        if (validVariants.isEmpty() || validVariants.size() == n) {
            return;
        }

        // Filter: keep only independently-craftable variants in every cycling
        // ghost slot. When exactly one variant is craftable, the ghost becomes
        // a steady hint.
        for (Object value : ingredients.values()) {
            try {
                // The field is looked up again per value, so each ghost keeps its own list object
                // and runtime class.
                Field f = value.getClass().getDeclaredField("items");
                f.setAccessible(true);
                Object obj = f.get(value);
                if (obj instanceof List<?> raw && raw.size() > 1) {
                    List<ItemStack> filtered = new ArrayList<>();
                    for (int i = 0; i < raw.size(); i++) {
                        if (validVariants.contains(i)) {
                            filtered.add((ItemStack) raw.get(i));
                        }
                    }
                    // A list is replaced only when something survives, so no ghost is left with an
                    // empty cycle.
                    if (!filtered.isEmpty()) {
                        f.set(value, filtered);
                    }
                }
            } catch (Exception ignored) {}
        }

    }

    /**
     * Sums every inventory slot plus the nearby snapshot per item. It returns an empty map when
     * there is no player.
     */
    private static Map<Item, Integer> qc$getNearbyItemCounts(Minecraft minecraft) {
        Map<Item, Integer> counts = new HashMap<>();
        if (minecraft.player == null) return counts;
        Inventory inv = minecraft.player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty()) {
                counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
            }
        }
        for (ItemStack stack : ClientNearbyItems.snapshot()) {
            if (!stack.isEmpty()) counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
        }
        return counts;
    }
}
