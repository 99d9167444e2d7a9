// Stand-in for Minecraft's Items: the items the mod, its tests and its example use.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item STICK = register("stick");
    public static final Item OAK_PLANKS = register("oak_planks", ItemTags.PLANKS);
    public static final Item BIRCH_PLANKS = register("birch_planks", ItemTags.PLANKS);
    public static final Item OAK_LOG = register("oak_log", ItemTags.LOGS);
    public static final Item COAL = register("coal");
    public static final Item CHARCOAL = register("charcoal");
    public static final Item IRON_ORE = register("iron_ore");
    public static final Item TORCH = register("torch");

    private Items() {}

    /**
     * Tags are fixed when the item is made here, whereas Minecraft loads item tags from data.
     */
    @SafeVarargs
    public static Item register(String path, TagKey<Item>... tags) {
        return new Item(Identifier.withDefaultNamespace(path), Set.of(tags));
    }
}
