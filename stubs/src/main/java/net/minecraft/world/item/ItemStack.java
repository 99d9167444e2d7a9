// Stand-in for Minecraft's ItemStack: an item, a count and its components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    /** Writes each stack's item id, count and custom name. */
    public static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> OPTIONAL_LIST_STREAM_CODEC = StreamCodec.of(
            (buffer, stacks) -> {
                // Any other component is lost in this stub, while Minecraft's codec sends each
                // stack's full component patch.
                buffer.writeInt(stacks.size());
                for (ItemStack stack : stacks) {
                    buffer.writeUtf(stack.getItem().id().toString());
                    buffer.writeInt(stack.getCount());
                    Component name = stack.get(DataComponents.CUSTOM_NAME);
                    buffer.writeUtf(name == null ? "" : "#" + name.getString());
                }
            },
            buffer -> {
                List<ItemStack> stacks = new ArrayList<>();
                for (int i = buffer.readInt(); i > 0; i--) {
                    ItemStack stack = new ItemStack(Item.byId(Identifier.parse(buffer.readUtf())), buffer.readInt());
                    String name = buffer.readUtf();
                    if (!name.isEmpty()) stack.set(DataComponents.CUSTOM_NAME, Component.literal(name.substring(1)));
                    stacks.add(stack.isEmpty() ? EMPTY : stack);
                }
                return stacks;
            });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    /**
     * Components are ignored here, while Minecraft reads the limit from the stack's max stack size
     * component.
     */
    public int getMaxStackSize() { return item.getDefaultMaxStackSize(); }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return getItem().is(tag); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack split(int amount) {
        ItemStack taken = copyWithCount(Math.min(amount, getCount()));
        shrink(taken.getCount());
        return taken;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && a.components.equals(b.components);
    }

    @Override
    public String toString() {
        return isEmpty() ? "-" : count + " " + item + (components.isEmpty() ? "" : components.values());
    }
}
