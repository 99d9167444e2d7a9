/*
 * Wraps vanilla recipe-book placement in crafting grids with quick-craft behaviour. HEAD refreshes
 * the search center, sends back grid items that the previous placement took from containers, and
 * clears slot markers. TAIL runs after vanilla has placed items from the player's inventory. It
 * tops up the grid from nearby containers, records per-slot origins, the complete-craft budget and
 * the chest markers in QuickCraftState (keyed by player), then pushes the new grid state to the
 * client. The stored origins are what a later placement or CraftingMenuMixin's close hook uses to
 * return items.
 */
package codx.qc.mixin;

import codx.qc.crafting.GridItemOrigin;
import codx.qc.crafting.QuickCraftHandler;
import codx.qc.crafting.QuickCraftState;
import codx.qc.mixin.accessor.CraftingMenuAccessor;
import codx.qc.util.QuickCraftLog;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractCraftingMenu.class)
public abstract class AbstractCraftingMenuMixin {

    /**
     * The menu's crafting grid, indexed row-major (index = row * gridWidth + column); template
     * slots map one-to-one onto it.
     */
    @Shadow
    protected CraftingContainer craftSlots;

    @Shadow
    protected abstract Player owner();

    @Shadow
    public abstract int getGridWidth();

    @Shadow
    public abstract int getGridHeight();

    /**
     * Before vanilla clears the grid, return already-placed items.
     */
    @Inject(method = "handlePlacement", at = @At("HEAD"))
    private void qc$onHandlePlacementHead(boolean craftAll, boolean placeAll,
                                          RecipeHolder<?> recipe,
                                          ServerLevel level, Inventory inventory,
                                          CallbackInfoReturnable<RecipeBookMenu.PostPlaceAction> cir) {
        Player owner = owner();
        if (owner == null) return;

        if (owner instanceof ServerPlayer sp) {
            // Recomputed on every placement, so a crafting-table grid searches around the table
            // and other grids search around the player.
            QuickCraftState.setSearchCenter(sp.getUUID(), qc$resolveSearchCenter(sp));
            GridItemOrigin[] origins = QuickCraftState.getOrigins(sp);
            // Origins are cleared after returning, so the same items are not returned a second
            // time by a later placement or by the menu closing.
            if (origins != null) {
                QuickCraftHandler.returnGridItems(craftSlots, origins);
                QuickCraftState.clearOrigins(sp);
            }
            // Markers are cleared even when there were no origins, so stale markers never survive
            // into the new placement.
            QuickCraftState.clearChestSlotMarkers(owner.getUUID());
        }
    }

    /**
     * After vanilla has placed remnant items from the player inventory, top up missing
     * ingredients from nearby chests and broadcast the slot state.
     */
    @Inject(method = "handlePlacement", at = @At("TAIL"))
    private void qc$onHandlePlacementTail(boolean craftAll, boolean placeAll,
                                          RecipeHolder<?> recipe,
                                          ServerLevel level, Inventory inventory,
                                          CallbackInfoReturnable<RecipeBookMenu.PostPlaceAction> cir) {
        Player owner = owner();
        QuickCraftLog.debug("handlePlacement TAIL fired, owner={}, ownerType={}",
                owner,
                owner == null ? "null" : owner.getClass().getSimpleName());
        if (owner == null) return;

        // Owners that are not a ServerPlayer never pull from containers; they only mark each slot
        // that is non-empty after vanilla placement.
        if (!(owner instanceof ServerPlayer sp)) {
            boolean[] markers = new boolean[craftSlots.getContainerSize()];
            for (int i = 0; i < markers.length; i++) {
                markers[i] = !craftSlots.getItem(i).isEmpty();
            }
            QuickCraftState.setChestSlotMarkers(owner.getUUID(), markers);
            return;
        }

        QuickCraftState.setSearchCenter(sp.getUUID(), qc$resolveSearchCenter(sp));

        // Non-crafting recipes keep vanilla's placement as is; origins and markers were already
        // cleared at HEAD.
        if (!(recipe.value() instanceof CraftingRecipe craftingRecipe)) return;

        Ingredient[] template = qc$buildTemplate(craftingRecipe);

        // Craft-all fills up to the grid's max stack size; otherwise the count comes
        // from the per-recipe counter.
        int craftCount;
        if (craftAll) {
            // With a grid max stack size of 64, each slot is filled toward 64, and the per-recipe
            // counter for this player is cleared.
            craftCount = craftSlots.getMaxStackSize();
            QuickCraftState.clearCraftCount(sp.getUUID());
        } else {
            // The counter is keyed by player and recipe id, so different recipes keep separate
            // counts.
            craftCount = QuickCraftState.nextCraftCount(sp.getUUID(), recipe.id());
        }

        GridItemOrigin[] origins = QuickCraftHandler.fillGridForRecipe(sp, craftSlots, template, craftCount);
        QuickCraftState.setOrigins(sp, origins);
        // The budget is the number of full crafts actually present after filling, not the
        // requested craftCount.
        QuickCraftState.setCraftBudget(sp.getUUID(), qc$countCompleteCrafts(template));

        // Record which slots were filled from chests.
        boolean[] markers = new boolean[origins.length];
        // A slot counts as chest-filled only when fillGridForRecipe returned a non-null origin for
        // it.
        for (int i = 0; i < origins.length; i++) markers[i] = origins[i] != null;
        QuickCraftState.setChestSlotMarkers(owner.getUUID(), markers);

        // The double cast lets the mixin class, which does not extend AbstractContainerMenu, reach
        // the menu it is merged into.
        AbstractContainerMenu menu = (AbstractContainerMenu)(Object) this;
        // Marking the grid changed and calling slotsChanged recomputes the result slot. The
        // following two calls then send the full slot and data state to the client.
        craftSlots.setChanged();
        menu.slotsChanged(craftSlots);
        menu.broadcastFullState();
        menu.sendAllDataToRemote();
    }

    /**
     * Count how many complete crafts the current grid can produce based on the
     * minimum stack size across all slots that need an ingredient.
     */
    private int qc$countCompleteCrafts(Ingredient[] template) {
        // Example: required slots 0, 1 and 3 holding 5, 3 and 7 items give 3. Any empty required
        // slot gives 0, and a template with no required slot also gives 0 rather than MAX_VALUE.
        int crafts = Integer.MAX_VALUE;
        for (int slot = 0; slot < template.length && slot < craftSlots.getContainerSize(); slot++) {
            Ingredient needed = template[slot];
            if (needed == null || needed.isEmpty()) continue;
            int count = craftSlots.getItem(slot).getCount();
            crafts = Math.min(crafts, count);
        }
        return crafts == Integer.MAX_VALUE ? 0 : crafts;
    }

    /**
     * Turns the recipe into one ingredient per grid slot, with null for slots that need nothing.
     */
    private Ingredient[] qc$buildTemplate(CraftingRecipe craftingRecipe) {
        int gridWidth = getGridWidth();
        int gridHeight = getGridHeight();
        int templateSize = craftSlots.getContainerSize();
        Ingredient[] template = new Ingredient[templateSize];

        if (craftingRecipe instanceof ShapedRecipe shaped) {
            int recipeWidth = Math.min(shaped.getWidth(), gridWidth);
            int recipeHeight = Math.min(shaped.getHeight(), gridHeight);
            // Shaped recipes are centred. A 1x1 recipe in a 3x3 grid gets offset (1, 1) and lands
            // in slot 4, while a 2x2 recipe gets offset 0, because (3 - 2) / 2 truncates to 0.
            // Recipes larger than the grid are clipped to the grid size.
            int offsetX = Math.max(0, (gridWidth - recipeWidth) / 2);
            int offsetY = Math.max(0, (gridHeight - recipeHeight) / 2);

            List<Optional<Ingredient>> ingredients = shaped.getIngredients();
            for (int y = 0; y < recipeHeight; y++) {
                for (int x = 0; x < recipeWidth; x++) {
                    // Indexing uses the recipe's full width, not the clipped width, so rows stay
                    // aligned even when columns were cut off.
                    int recipeIndex = y * shaped.getWidth() + x;
                    if (recipeIndex < 0 || recipeIndex >= ingredients.size()) continue;

                    Optional<Ingredient> maybeIngredient = ingredients.get(recipeIndex);
                    if (maybeIngredient.isEmpty()) continue;

                    int gridIndex = (offsetY + y) * gridWidth + (offsetX + x);
                    if (gridIndex >= 0 && gridIndex < template.length) {
                        template[gridIndex] = maybeIngredient.get();
                    }
                }
            }
            return template;
        }

        // Other recipes fill slots 0, 1, 2 and so on in list order. Ingredients beyond the grid
        // size are dropped, so five ingredients in a 2x2 grid fill only slots 0 to 3.
        List<Ingredient> ingredients = craftingRecipe.placementInfo().ingredients();
        int max = Math.min(templateSize, ingredients.size());
        for (int i = 0; i < max; i++) {
            Ingredient ingredient = ingredients.get(i);
            if (ingredient != null && !ingredient.isEmpty()) {
                template[i] = ingredient;
            }
        }
        return template;
    }

    /**
     * Only CraftingMenu carries a ContainerLevelAccess; the table's position is copied as
     * immutable. Menus without a position, such as the player inventory grid, fall back to the
     * player's block position.
     */
    private BlockPos qc$resolveSearchCenter(ServerPlayer player) {
        if ((Object) this instanceof CraftingMenu menu) {
            ContainerLevelAccess access = ((CraftingMenuAccessor) menu).qc$getAccess();
            return access.evaluate((level, pos) -> pos.immutable()).orElse(player.blockPosition());
        }
        return player.blockPosition();
    }
}
