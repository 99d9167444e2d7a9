/*
 * Mixin accessor that lets code cast an AbstractCraftingMenu to this interface and read its
 * craftSlots grid container.
 */
package codx.qc.mixin.accessor;

import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.CraftingContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractCraftingMenu.class)
public interface AbstractCraftingMenuAccessor {
    @Accessor("craftSlots")
    CraftingContainer qc$getCraftSlots();
}
