// Stand-in for Minecraft's ServerRecipeBook: the recipe ids a player has unlocked.
package net.minecraft.stats;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

public class ServerRecipeBook {
    private final Set<ResourceKey<Recipe>> known = new HashSet<>();

    public boolean contains(ResourceKey<Recipe> id) { return known.contains(id); }

    public void add(ResourceKey<Recipe> id) { known.add(id); }
}
