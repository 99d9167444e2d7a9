/*
 * After vanilla recipe-book placement in a furnace-type menu, asks FurnaceRefill to fill the
 * furnace from nearby sources. This happens only when furnace support is enabled, the player is
 * server-side and the recipe is a cooking recipe. The cooking time and the configured fuel-pulling
 * flag are passed along, and the client is sent the changed slots.
 */
package codx.qc.mixin;

import codx.qc.config.QuickCraftConfig;
import codx.qc.crafting.FurnaceRefill;
import codx.qc.util.QuickCraftLog;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractFurnaceMenu.class)
public abstract class AbstractFurnaceMenuMixin {

    /**
     * The furnace's own container, handed directly to FurnaceRefill so it fills the real slots.
     */
    @Shadow
    @Final
    Container container;

    @Inject(method = "handlePlacement", at = @At("TAIL"))
    private void qc$afterFurnacePlacement(boolean craftAll, boolean placeAll,
                                          RecipeHolder<?> recipe,
                                          ServerLevel level, Inventory inventory,
                                          CallbackInfoReturnable<RecipeBookMenu.PostPlaceAction> cir) {
        QuickCraftConfig config = QuickCraftConfig.getInstance();
        if (!config.isFurnaceEnabled()) return;
        if (!(inventory.player instanceof ServerPlayer player)) return;
        if (!(recipe.value() instanceof AbstractCookingRecipe cooking)) return;

        // Only the first placement ingredient is used as the input to fetch; an empty list leaves
        // placement untouched.
        List<Ingredient> ingredients = cooking.placementInfo().ingredients();
        if (ingredients.isEmpty()) return;

        QuickCraftLog.debug("Furnace placement: filling from nearby containers");
        try {
            FurnaceRefill.fill(
                    player,
                    container,
                    ingredients.get(0),
                    cooking.cookingTime(),
                    config.isFurnacePullFuel()
            );
            AbstractContainerMenu menu = (AbstractContainerMenu)(Object) this;
            // broadcastChanges sends only slots that changed since the last sync.
            menu.broadcastChanges();
        } catch (Exception e) {
            QuickCraftLog.warn("Furnace fill failed: {}", e.toString());
        }
    }
}
