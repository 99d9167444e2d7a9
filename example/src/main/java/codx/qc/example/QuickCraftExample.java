/*
 * Sets up a server world with two stocked chests and a furnace around a crafting-table position,
 * then drives one player through menus and prints the state after each step. main boots a class
 * loader, makes it the thread's context loader and calls run by reflection on the copy of this
 * class that the loader defines. run shares the player, chests and furnace with print through
 * static fields, so they must be set before the first print. Each menu is opened with open before
 * its screen is shown, so both players already point at the menu when setScreen initialises the
 * screen.
 */
package codx.qc.example;

import codx.qc.client.ClientNearbyItems;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.neoforged.neoforge.client.ClientCommandHandler;

import stubs.loader.ModLoader;

/**
 * Does the game's part on a client: loads QuickCraft through the loader stand-in, builds a small world and
 * clicks through the recipe book, printing what the mod did after each step.
 */
public final class QuickCraftExample {
    private static ServerPlayer player;
    private static ChestBlockEntity[] chests;
    private static FurnaceBlockEntity furnace;

    public static void main(String[] args) throws Exception {
        ClassLoader mods = ModLoader.boot(true);
        Thread.currentThread().setContextClassLoader(mods);
        // Loading this class by name through mods gives a class separate from this one, so run and
        // everything it references resolve through that loader; calling run directly would use
        // this class's own loader.
        mods.loadClass(QuickCraftExample.class.getName()).getMethod("run").invoke(null);
    }

    public static void run() {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel();
        // Two plank-tagged ingredients in a one-by-two shape yield four sticks; the first chest
        // holds five oak planks, so one craft needs two of them and two crafts need four.
        RecipeHolder<ShapedRecipe> sticks = recipe("stick", new ShapedRecipe(1, 2,
                List.of(Optional.of(Ingredient.of(ItemTags.PLANKS)), Optional.of(Ingredient.of(ItemTags.PLANKS))),
                new ItemStack(Items.STICK, 4)));
        RecipeHolder<SmeltingRecipe> ironIngot = recipe("iron_ingot",
                new SmeltingRecipe(Ingredient.of(Items.IRON_ORE), 200));
        // The crafting menu's slotsChanged scans this recipe manager to find what fills its result
        // slot.
        level.recipeAccess().add(sticks);
        level.recipeAccess().add(ironIngot);

        BlockPos table = new BlockPos(0, 64, 0);
        chests = new ChestBlockEntity[] {new ChestBlockEntity(table.east().east()), new ChestBlockEntity(table.west().west())};
        chests[0].setItem(0, new ItemStack(Items.OAK_PLANKS, 5));
        chests[0].setItem(1, new ItemStack(Items.OAK_LOG, 3));
        chests[1].setItem(0, new ItemStack(Items.COAL, 4));
        chests[1].setItem(1, new ItemStack(Items.IRON_ORE, 12));
        furnace = new FurnaceBlockEntity(table.south().south().south());
        // Each block entity must be put into the level, which files it under its chunk; otherwise
        // a lookup by position gives null.
        for (ChestBlockEntity chest : chests) level.setBlockEntity(chest);
        level.setBlockEntity(furnace);

        player = new ServerPlayer(server, level, UUID.randomUUID());
        // With the player one block south of the table, the furnace is two blocks away along z,
        // and each chest is two blocks away along x and one along z.
        player.setPos(table.south());
        Minecraft mc = Minecraft.getInstance();
        mc.setSingleplayerServer(server);
        mc.player = new LocalPlayer(player);

        CraftingMenu crafting = new CraftingMenu(1, player.getInventory(), ContainerLevelAccess.create(level, table));
        open(crafting);
        CraftingScreen craftingScreen = new CraftingScreen(crafting);
        mc.setScreen(craftingScreen);
        craftingScreen.tick();
        print("Opened the crafting table", crafting);
        System.out.println("  client's nearby snapshot: " + ClientNearbyItems.snapshot());

        // The recipe-book click is handled through handlePlacement with craftAll and placeAll
        // false; the second call repeats the same click.
        crafting.handlePlacement(false, false, sticks, level, player.getInventory());
        print("Clicked the stick recipe", crafting);
        crafting.handlePlacement(false, false, sticks, level, player.getInventory());
        print("Clicked the stick recipe again (two crafts staged)", crafting);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        craftingScreen.extractRenderState(graphics, 0, 0);
        System.out.println("  badges drawn: " + graphics.drawn.stream().filter(line -> line.startsWith("text")).toList());

        // Slot 0 is the result slot, the first one the menu adds; PICKUP moves it into the
        // inventory, and taking it removes one item from each filled grid slot.
        crafting.clicked(0, 0, ClickType.PICKUP, player);
        print("Took the result", crafting);
        player.closeContainer();
        mc.setScreen(null);
        // From here on print gets null, because no crafting menu is open whose grid could be
        // shown.
        print("Closed the crafting table (unused planks given back)", null);

        FurnaceMenu smelting = new FurnaceMenu(2, player.getInventory(), furnace);
        open(smelting);
        mc.setScreen(new FurnaceScreen(smelting));
        smelting.handlePlacement(false, false, ironIngot, level, player.getInventory());
        print("Clicked the iron ingot recipe in the furnace", null);

        ClientCommandHandler.runCommand("quickcraft");
        print("Ran /quickcraft", null);
    }

    private static <T extends Recipe> RecipeHolder<T> recipe(String name, T recipe) {
        // The id is the given name in the default namespace, so "stick" becomes minecraft:stick.
        return new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(name)), recipe);
    }

    private static void open(AbstractContainerMenu menu) {
        // The server player and the client's local player must both point at the same menu, so
        // code reading either one sees the open menu.
        player.containerMenu = menu;
        Minecraft.getInstance().player.containerMenu = menu;
    }

    private static void print(String step, CraftingMenu crafting) {
        System.out.println("== " + step);
        if (crafting != null) {
            // Grid slots come from getInputGridSlots, and slot 0 is the result slot.
            System.out.println("  grid:      " + crafting.getInputGridSlots().stream().map(slot -> slot.getItem().toString()).toList()
                    + " -> result " + crafting.getSlot(0).getItem());
        }
        for (ChestBlockEntity chest : chests) System.out.println("  chest:     " + chest);
        System.out.println("  furnace:   " + furnace);
        System.out.println("  inventory: " + player.getInventory());
        System.out.println("  screen:    " + Minecraft.getInstance().screen);
    }
}
