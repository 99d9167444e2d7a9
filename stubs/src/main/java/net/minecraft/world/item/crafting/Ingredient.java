// Stand-in for Minecraft's Ingredient: accepts some items, or the items of a tag.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    private final Predicate<ItemStack> accepts;
    private final boolean empty;

    private Ingredient(Predicate<ItemStack> accepts, boolean empty) {
        this.accepts = accepts;
        this.empty = empty;
    }

    public static Ingredient of(Item... items) {
        List<Item> accepted = List.of(items);
        return new Ingredient(stack -> accepted.contains(stack.getItem()), items.length == 0);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(stack -> stack.is(tag), false);
    }

    @Override
    public boolean test(ItemStack stack) { return !stack.isEmpty() && accepts.test(stack); }

    public boolean isEmpty() { return empty; }
}
