/*
 * Mixin accessor that lets code cast a CraftingMenu to this interface and read its
 * ContainerLevelAccess.
 */
package codx.qc.mixin.accessor;

import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(CraftingMenu.class)
public interface CraftingMenuAccessor {
    @Accessor("access")
    ContainerLevelAccess qc$getAccess();
}
