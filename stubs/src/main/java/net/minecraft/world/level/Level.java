// Stand-in for Minecraft's Level: block entities by position and the fuel values.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FuelValues;

public abstract class Level {
    private final FuelValues fuelValues = new FuelValues();

    public abstract BlockEntity getBlockEntity(BlockPos pos);

    public FuelValues fuelValues() { return fuelValues; }
}
