package codx.qc.mixin;

import codx.qc.crafting.GridItemOrigin;
import codx.qc.crafting.QuickCraftHandler;
import codx.qc.crafting.QuickCraftState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts recipe consumption at the ResultSlot level, running once per
 * result take.
 *
 * Snapshot the crafting grid in HEAD (pre-consumption amounts).
 * In TAIL: fillGridForRecipe refills from nearby using the snapshot.
 * QuickCraftState tracks which grid slots are "linked" to nearby sources.
 */
@Mixin(ResultSlot.class)
public class ResultSlotMixin {

    @Shadow private CraftingContainer craftSlots;
    private ItemStack[] qc$snapshot;

    @Inject(method = "onTake", at = @At("HEAD"))
    private void qc$snapshotBefore(Player takingPlayer, ItemStack taken, CallbackInfo ci) {
        int size = craftSlots.getContainerSize();
        qc$snapshot = new ItemStack[size];
        for (int i = 0; i < size; i++) qc$snapshot[i] = craftSlots.getItem(i).copy();
    }

    @Inject(method = "onTake", at = @At("TAIL"))
    private void qc$refillAfter(Player takingPlayer, ItemStack taken, CallbackInfo ci) {
        if (!(takingPlayer instanceof ServerPlayer sp)) return;

        ItemStack[] snap = qc$snapshot;
        qc$snapshot = null;
        if (snap == null) return;

        // Each occupied grid slot lost one item to the craft; consume one
        // from its tracked origin and drop origins that are used up.
        GridItemOrigin[] existing = QuickCraftState.getOrigins(sp);
        if (existing != null) {
            int n = Math.min(existing.length, snap.length);
            for (int i = 0; i < n; i++) {
                if (snap[i] != null && !snap[i].isEmpty()) {
                    GridItemOrigin o = existing[i];
                    if (o != null) {
                        o.consumeOne();
                        if (o.isEmpty()) existing[i] = null;
                    }
                }
            }
        }

        boolean staged = QuickCraftState.getCraftBudget(sp.getUUID()) != null;
        boolean bulk = QuickCraftState.isBulkCrafting(sp.getUUID());
        if (staged || bulk) {
            // Staged and bulk crafts do not pull more material into the
            // real grid here; only the remaining origins are kept.
            if (staged) QuickCraftState.decrementCraftBudget(sp.getUUID());
            GridItemOrigin[] merged = qc$mergeOrigins(existing, null, craftSlots.getContainerSize());
            QuickCraftState.setOrigins(sp, merged);
            qc$updateMarkers(sp, merged);
            return;
        }

        GridItemOrigin[] filled = QuickCraftHandler.fillGridForRecipe(sp, craftSlots, snap);
        GridItemOrigin[] merged = qc$mergeOrigins(existing, filled, craftSlots.getContainerSize());
        QuickCraftState.setOrigins(sp, merged);
        qc$updateMarkers(sp, merged);
    }

    private void qc$updateMarkers(Player sp, GridItemOrigin[] origins) {
        boolean[] markers = new boolean[craftSlots.getContainerSize()];
        for (int i = 0; i < markers.length; i++) {
            markers[i] = origins != null && i < origins.length
                    && origins[i] != null
                    && !craftSlots.getItem(i).isEmpty();
        }
        QuickCraftState.setChestSlotMarkers(sp.getUUID(), markers);
    }

    private static GridItemOrigin[] qc$mergeOrigins(GridItemOrigin[] existing, GridItemOrigin[] filled, int size) {
        GridItemOrigin[] merged = new GridItemOrigin[size];
        for (int i = 0; i < size; i++) {
            GridItemOrigin a = existing != null && i < existing.length ? existing[i] : null;
            GridItemOrigin b = filled != null && i < filled.length ? filled[i] : null;
            if (a == null) merged[i] = b;
            else {
                if (b != null) a.mergeFrom(b);
                merged[i] = a.isEmpty() ? null : a;
            }
        }
        return merged;
    }
}
