/*
 * Sets up a small test world: one server, one level and one player with a random UUID. The
 * constructor adds the shared stick recipe to the level's recipe access and puts the player at
 * block 0, 64, 0. Tests then place chests through chest(), which fills slots from index 0 in
 * argument order and registers the chest with the level.
 */
package codx.qc;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/** A server level with one player at the origin, as the game would set it up. */
class TestWorld {
    /**
     * A shaped recipe of two planks-tag ingredients giving four sticks, keyed minecraft:stick
     * through recipe(). It is static, so every TestWorld adds the same holder.
     */
    static final RecipeHolder<ShapedRecipe> STICKS = recipe("stick", new ShapedRecipe(1, 2,
            List.of(Optional.of(Ingredient.of(ItemTags.PLANKS)), Optional.of(Ingredient.of(ItemTags.PLANKS))),
            new ItemStack(Items.STICK, 4)));

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = new ServerLevel();
    final ServerPlayer player = new ServerPlayer(server, level, UUID.randomUUID());

    /**
     * The recipe must go in before a test runs, since recipe lookups through the level only see
     * what was added here.
     */
    TestWorld() {
        level.recipeAccess().add(STICKS);
        player.setPos(new BlockPos(0, 64, 0));
    }

    /**
     * Wraps a recipe in a holder whose key is in the recipe registry under the default namespace,
     * so "stick" becomes minecraft:stick.
     */
    static <T extends Recipe> RecipeHolder<T> recipe(String name, T recipe) {
        return new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(name)), recipe);
    }

    ChestBlockEntity chest(int x, int y, int z, ItemStack... items) {
        ChestBlockEntity chest = new ChestBlockEntity(new BlockPos(x, y, z));
        // Slot i gets items[i], so passing no items leaves the chest as constructed.
        for (int i = 0; i < items.length; i++) chest.setItem(i, items[i]);
        level.setBlockEntity(chest);
        return chest;
    }
}
