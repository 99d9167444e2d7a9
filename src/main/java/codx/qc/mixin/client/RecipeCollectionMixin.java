package codx.qc.mixin.client;

import codx.qc.client.ClientNearbyItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Make snapshot-backed nearby chest contents light up recipe-book toggles.
 *
 * Intercept at RETURN on selectRecipes and promote selected entries that the
 * player can craft from their physical inventory/current grid plus the
 * nearby-items snapshot in ClientNearbyItems. The related craftability
 * queries are augmented the same way.
 */
@Mixin(RecipeCollection.class)
public abstract class RecipeCollectionMixin {

    @Shadow @Final private List<RecipeDisplayEntry> entries;
    @Shadow @Final private Set<RecipeDisplayId> craftable;
    @Shadow @Final private Set<RecipeDisplayId> selected;

    @Inject(
        method = "selectRecipes",
        at = @At("RETURN")
    )
    private void qc$promoteNearbyCraftables(StackedItemContents stacked, Predicate<RecipeDisplay> predicate, CallbackInfo ci) {
        try {
            List<ItemStack> available = qc$collectAvailableItems();
            if (available.isEmpty()) return;

            for (RecipeDisplayEntry entry : entries) {
                RecipeDisplayId id = entry.id();
                if (!selected.contains(id)) continue;
                if (craftable.contains(id)) continue;
                if (qc$canCraftFromNearby(entry, available)) craftable.add(id);
            }
        } catch (Exception ignored) {
            // Don't let a recipe-book bug crash the UI. Worst case we
            // simply don't augment craftability.
        }
    }

    /**
     * Report recipes that can be crafted from the available items as
     * craftable.
     */
    @Inject(
        method = "isCraftable",
        at = @At("RETURN"),
        cancellable = true
    )
    private void qc$isCraftableFromNearby(RecipeDisplayId recipeId, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValue()) return;
        RecipeDisplayEntry entry = qc$getEntry(recipeId);
        if (entry == null) return;
        if (qc$canCraftFromNearby(entry, qc$collectAvailableItems())) cir.setReturnValue(true);
    }

    /**
     * Report the collection as having craftable entries when any selected
     * entry can be crafted from the available items.
     */
    @Inject(
        method = "hasCraftable",
        at = @At("RETURN"),
        cancellable = true
    )
    private void qc$hasCraftableFromNearby(CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValue()) return;
        List<ItemStack> available = qc$collectAvailableItems();
        if (available.isEmpty()) return;
        for (RecipeDisplayEntry entry : entries) {
            if (!selected.contains(entry.id())) continue;
            if (qc$canCraftFromNearby(entry, available)) {
                cir.setReturnValue(true);
                return;
            }
        }
    }

    /**
     * When the strict "CRAFTABLE" subset is requested, vanilla returns only
     * entries in the private `craftable` set. Also include selected entries
     * that can be crafted from the available items, preserving vanilla
     * semantics for the rest.
     */
    @Inject(
        method = "getSelectedRecipes",
        at = @At("RETURN"),
        cancellable = true
    )
    private void qc$adjustSelectedRecipes(RecipeCollection.CraftableStatus status, CallbackInfoReturnable<List<RecipeDisplayEntry>> cir) {
        if (status != RecipeCollection.CraftableStatus.CRAFTABLE) return;
        List<ItemStack> available = qc$collectAvailableItems();
        if (available.isEmpty()) return;
        // Rebuild the CRAFTABLE list in the order of `entries`.
        List<RecipeDisplayEntry> result = new ArrayList<>();
        for (RecipeDisplayEntry entry : entries) {
            RecipeDisplayId id = entry.id();
            if (!selected.contains(id)) continue;
            if (craftable.contains(id) || qc$canCraftFromNearby(entry, available)) {
                result.add(entry);
            }
        }
        cir.setReturnValue(result);
    }

    private RecipeDisplayEntry qc$getEntry(RecipeDisplayId recipeId) {
        for (RecipeDisplayEntry e : entries) if (e.id().equals(recipeId)) return e;
        return null;
    }

    /**
     * Return true if every non-empty ingredient in the recipe can be matched
     * by an available item stack, consuming one item per ingredient greedily.
     */
    private boolean qc$canCraftFromNearby(RecipeDisplayEntry entry, List<ItemStack> available) {
        if (entry == null || available.isEmpty()) return false;
        if (entry.craftingRequirements().isEmpty()) return false;
        var reqs = entry.craftingRequirements().get();
        if (reqs.isEmpty()) return false;
        int[] remaining = new int[available.size()];
        for (int i = 0; i < available.size(); i++) remaining[i] = available.get(i).getCount();
        for (Ingredient ingredient : reqs) {
            if (ingredient == null || ingredient.isEmpty()) continue;
            boolean found = false;
            for (int i = 0; i < available.size(); i++) {
                if (remaining[i] > 0 && ingredient.test(available.get(i))) {
                    remaining[i]--;
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    private static List<ItemStack> qc$collectAvailableItems() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return List.of();
        List<ItemStack> out = new ArrayList<>();
        Inventory inv = mc.player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty()) out.add(s);
        }
        out.addAll(ClientNearbyItems.snapshot());
        if (mc.player.containerMenu instanceof AbstractCraftingMenu craftingMenu) {
            for (Slot slot : craftingMenu.getInputGridSlots()) {
                ItemStack s = slot.getItem();
                if (!s.isEmpty()) out.add(s);
            }
        }
        return out;
    }
}
