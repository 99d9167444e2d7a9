/*
 * When a crafting-table menu closes, drops this player's quick-craft search center, markers, craft
 * count and budget. It then sends chest-sourced grid items back using their stored origins.
 */
package codx.qc.mixin;

import codx.qc.crafting.GridItemOrigin;
import codx.qc.crafting.QuickCraftHandler;
import codx.qc.crafting.QuickCraftState;
import codx.qc.mixin.accessor.AbstractCraftingMenuAccessor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CraftingMenu.class)
public abstract class CraftingMenuMixin {

    @Inject(method = "removed", at = @At("HEAD"))
    private void qc$onRemoved(Player player, CallbackInfo ci) {
        if (!(player instanceof ServerPlayer sp)) return;
        // Cleared before the origins check, so these entries go away even when nothing needs
        // returning.
        QuickCraftState.clearSearchCenter(player.getUUID());
        QuickCraftState.clearChestSlotMarkers(player.getUUID());
        QuickCraftState.clearCraftCount(player.getUUID());
        QuickCraftState.clearCraftBudget(player.getUUID());

        GridItemOrigin[] origins = QuickCraftState.getOrigins(sp);
        if (origins == null) return;

        // The accessor is needed because craftSlots lives on AbstractCraftingMenu. Running at HEAD
        // returns items before vanilla's removed handles whatever remains in the grid.
        CraftingContainer craftSlots = ((AbstractCraftingMenuAccessor) this).qc$getCraftSlots();
        QuickCraftHandler.returnGridItems(craftSlots, origins);
        // Clearing origins stops these items from being returned twice.
        QuickCraftState.clearOrigins(sp);
    }
}
