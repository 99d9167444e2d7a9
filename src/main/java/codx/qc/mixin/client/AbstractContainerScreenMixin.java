package codx.qc.mixin.client;

import codx.qc.config.QuickCraftConfig;
import codx.qc.crafting.QuickCraftState;
import codx.qc.network.ClientNetworkHooks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-side mixin on AbstractContainerScreen (covering both
 * InventoryScreen and CraftingScreen) that periodically triggers the server to
 * push a snapshot of nearby storage items into ClientNearbyItems. The recipe
 * book UI reads that snapshot through RecipeCollectionMixin to light up
 * "craftable" flags for recipes the player can make using chest contents.
 *
 * Only active when the open menu is a RecipeBookMenu. Requests are throttled
 * by QC_REQUEST_INTERVAL_TICKS and only sent while the feature is enabled in
 * config.
 */
@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin<T extends AbstractContainerMenu> {

    @Shadow protected T menu;
    @Shadow protected int leftPos;
    @Shadow protected int topPos;

    private static final int QC_REQUEST_INTERVAL_TICKS = 20;
    private int qc$ticksUntilRequest = 0;

    @Inject(method = "containerTick", at = @At("HEAD"))
    private void qc$requestNearbyItems(CallbackInfo ci) {
        // Checked before the countdown so screens without a recipe book never touch the counter.
        if (!(menu instanceof RecipeBookMenu)) return;
        // While the preview is disabled the countdown is frozen, not decremented.
        if (!QuickCraftConfig.getInstance().isRecipeBookPreview()) return;
        // The counter starts at 0, so the first tick after the screen opens requests at once.
        // After that it counts 20 down to 0 and sends on the next tick, so one request goes out
        // every 21 container ticks.
        if (qc$ticksUntilRequest > 0) { qc$ticksUntilRequest--; return; }
        qc$ticksUntilRequest = QC_REQUEST_INTERVAL_TICKS;
        ClientNetworkHooks.requestNearbyItems();
    }

    /**
     * require = 0 lets this attach to whichever of the two method names exists without failing
     * when the other is absent.
     */
    @Inject(method = {"extractSlot", "renderSlot"}, at = @At("TAIL"), require = 0)
    private void qc$drawChestSourceIcons(GuiGraphicsExtractor graphics, Slot slot,
            int mouseX, int mouseY, CallbackInfo ci) {
        if (!(menu instanceof CraftingMenu craftingMenu)) return;
        LocalPlayer lp = Minecraft.getInstance().player;
        if (lp == null) return;
        boolean[] markers = QuickCraftState.getChestSlotMarkers(lp.getUUID());
        if (markers == null) return;

        // Mark crafting-grid slots the server currently treats as
        // snapshot-managed.
        int gridIdx = craftingMenu.getInputGridSlots().indexOf(slot);
        // The marker array may be shorter than the grid. Indices past its end are treated as
        // unmarked, not as an error.
        if (gridIdx < 0 || gridIdx >= markers.length || !markers[gridIdx]) return;
        if (!slot.hasItem()) return;

        // Tiny "C" badge in the top-left of the managed slot.
        int sx = leftPos + slot.x;
        int sy = topPos + slot.y;
        // The backdrop is 8 pixels wide by 6 high, starting one pixel in from the slot's left
        // edge.
        graphics.fill(sx + 1, sy, sx + 9, sy + 6, 0xEE1F1205); // dark backdrop
        graphics.text(Minecraft.getInstance().font, "C", sx + 3, sy, 0xFFFFD978, false);
    }
}
