// Stand-in for NeoForge's FMLEnvironment: the side the loader started (set by stubs.loader.ModLoader).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}

    public static Dist getDist() { return dist; }
}
