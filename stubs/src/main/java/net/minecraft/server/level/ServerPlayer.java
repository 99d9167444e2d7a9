// Stand-in for Minecraft's ServerPlayer: a player on the server, with its recipe book.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ServerPlayer extends Player {
    private final ServerRecipeBook recipeBook = new ServerRecipeBook();

    /** Joins the server's player list. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(level, uuid);
        server.getPlayerList().add(this);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public ServerRecipeBook getRecipeBook() { return recipeBook; }

    public int awardRecipes(Collection<RecipeHolder<?>> recipes) {
        recipes.forEach(recipe -> recipeBook.add(recipe.id()));
        // This counts every recipe passed, even known ones; Minecraft counts only the recipes
        // newly added to the book.
        return recipes.size();
    }
}
