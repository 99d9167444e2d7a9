/*
 * Sets a per-player bulk-crafting flag in QuickCraftState for the span of quickMoveStack on slot
 * 0, the result slot in both menus. Other slot indices and non-server players are ignored. The
 * flag is set at HEAD and cleared at RETURN, so the two hooks must stay paired.
 */
package codx.qc.mixin;

import codx.qc.crafting.QuickCraftState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Marks the player as bulk-crafting while quickMoveStack is processing the result slot.
 */
@Mixin({CraftingMenu.class, InventoryMenu.class})
public abstract class BulkCraftMenuMixin {

    @Inject(method = "quickMoveStack", at = @At("HEAD"))
    private void qc$bulkStart(Player player, int index, CallbackInfoReturnable<ItemStack> cir) {
        if (index == 0 && player instanceof ServerPlayer sp) {
            QuickCraftState.setBulkCrafting(sp.getUUID(), true);
        }
    }

    // RETURN injects before every return statement, so each normal exit of quickMoveStack clears
    // the flag.
    @Inject(method = "quickMoveStack", at = @At("RETURN"))
    private void qc$bulkEnd(Player player, int index, CallbackInfoReturnable<ItemStack> cir) {
        if (index == 0 && player instanceof ServerPlayer sp) {
            QuickCraftState.setBulkCrafting(sp.getUUID(), false);
        }
    }
}
