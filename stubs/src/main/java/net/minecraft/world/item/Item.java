// Stand-in for Minecraft's Item: an id, its item tags and a stack size of 64.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public class Item {
    public static final int DEFAULT_MAX_STACK_SIZE = 64;
    private static final Map<Identifier, Item> BY_ID = new HashMap<>();
    private final Identifier id;
    private final Set<TagKey<Item>> tags;

    public Item(Identifier id, Set<TagKey<Item>> tags) {
        this.id = id;
        this.tags = tags;
        BY_ID.put(id, this);
    }

    public static Item byId(Identifier id) {
        return BY_ID.getOrDefault(id, Items.AIR);
    }

    public Identifier id() { return id; }

    public boolean is(TagKey<Item> tag) { return tags.contains(tag); }

    /**
     * Every item stacks to 64 here; in Minecraft some items stack only to 16 or 1.
     */
    public int getDefaultMaxStackSize() { return DEFAULT_MAX_STACK_SIZE; }

    @Override
    public String toString() { return id.path(); }
}
