/*
 * Checks the client side: the crafting screen polling the table's nearby storage into
 * ClientNearbyItems, recipes unlocked from what is in reach, recipe collections and ghost slots
 * that count nearby items, and badges on cells filled from storage. The constructor links the test
 * world's server and player to the Minecraft client. It also clears ClientNearbyItems, whose
 * snapshot is static and would otherwise carry over, since JUnit builds a new instance for each
 * test.
 */
package codx.qc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codx.qc.client.ClientNearbyItems;
import codx.qc.config.QuickCraftConfig;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.recipebook.GhostSlots;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class RecipeBookTest {
    private final TestWorld world = new TestWorld();
    /**
     * The table stands at (20, 64, 0).
     */
    private final CraftingMenu menu = new CraftingMenu(1, world.player.getInventory(),
            ContainerLevelAccess.create(world.level, new BlockPos(20, 64, 0)));
    private final Minecraft mc = Minecraft.getInstance();

    RecipeBookTest() {
        world.player.containerMenu = menu;
        mc.setSingleplayerServer(world.server);
        mc.player = new LocalPlayer(world.player);
        ClientNearbyItems.clear();
    }

    /**
     * The first tick asks for the table's storage. The two plain oak stacks merge into 5, the
     * named plank stays its own entry, and the coal in the chest at (1, 64, 0) is left out.
     * Nothing changes for 20 more ticks; the 21st tick fetches again and sees that slot 0 was
     * emptied.
     */
    @Test
    void openScreenAsksForTheTablesStorageEvery20Ticks() throws InterruptedException {
        ItemStack named = new ItemStack(Items.OAK_PLANKS);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Named"));
        ChestBlockEntity chest = world.chest(21, 64, 0, new ItemStack(Items.OAK_PLANKS, 3), new ItemStack(Items.OAK_PLANKS, 2), named);
        world.chest(1, 64, 0, new ItemStack(Items.COAL));
        CraftingScreen screen = new CraftingScreen(menu);
        mc.setScreen(screen);
        screen.tick();
        assertEquals("[5 oak_planks, 1 oak_planks[Named]]", ClientNearbyItems.snapshot().toString());

        chest.setItem(0, ItemStack.EMPTY);
        for (int i = 0; i < 20; i++) screen.tick();
        assertEquals("[5 oak_planks, 1 oak_planks[Named]]", ClientNearbyItems.snapshot().toString());
        screen.tick();
        assertEquals("[2 oak_planks, 1 oak_planks[Named]]", ClientNearbyItems.snapshot().toString());

        // With preview off, 30 ticks bring nothing back. The switch is restored before the assert,
        // so a failure does not leave it off for other tests.
        QuickCraftConfig.getInstance().setRecipeBookPreview(false);
        ClientNearbyItems.clear();
        for (int i = 0; i < 30; i++) screen.tick();
        QuickCraftConfig.getInstance().setRecipeBookPreview(true);
        assertEquals(List.of(), ClientNearbyItems.snapshot());

        // A snapshot left without a refresh for 2.1 seconds reads as empty.
        ClientNearbyItems.update(List.of(new ItemStack(Items.COAL)));
        Thread.sleep(2100);
        assertEquals(List.of(), ClientNearbyItems.snapshot());
    }

    /**
     * One tick unlocks sticks from the chest's 2 planks but not torch, as no stick is in reach.
     * Adding a stick and ticking a new screen straight away still leaves torch locked, because the
     * last request was under 3 seconds earlier.
     */
    @Test
    void requestUnlocksCraftableRecipesAtMostEvery3Seconds() {
        var torch = TestWorld.recipe("torch", new ShapelessRecipe(List.of(Ingredient.of(Items.COAL), Ingredient.of(Items.STICK)),
                new ItemStack(Items.TORCH, 4)));
        world.level.recipeAccess().add(torch);
        ChestBlockEntity chest = world.chest(21, 64, 0, new ItemStack(Items.OAK_PLANKS, 2), new ItemStack(Items.COAL));
        new CraftingScreen(menu).tick();
        assertTrue(world.player.getRecipeBook().contains(TestWorld.STICKS.id()));
        assertFalse(world.player.getRecipeBook().contains(torch.id()));

        chest.setItem(2, new ItemStack(Items.STICK));
        new CraftingScreen(menu).tick();
        assertFalse(world.player.getRecipeBook().contains(torch.id()));
    }

    /**
     * Sticks become craftable from the 2 nearby birch planks and planks from the log in the
     * counted inventory, while torch is craftable from neither. The craftable list keeps the
     * entries' order.
     */
    @Test
    void snapshotLightsCraftableRecipesInEntryOrder() {
        RecipeDisplayEntry sticks = entry(0, Ingredient.of(ItemTags.PLANKS), Ingredient.of(ItemTags.PLANKS));
        RecipeDisplayEntry torch = entry(1, Ingredient.of(Items.COAL), Ingredient.of(Items.STICK));
        RecipeDisplayEntry planks = entry(2, Ingredient.of(Items.OAK_LOG));
        RecipeCollection collection = new RecipeCollection(List.of(sticks, torch, planks));
        ClientNearbyItems.update(List.of(new ItemStack(Items.BIRCH_PLANKS, 2)));
        StackedItemContents inventory = new StackedItemContents();
        inventory.accountStack(new ItemStack(Items.OAK_LOG));
        collection.selectRecipes(inventory, display -> true);

        assertTrue(collection.isCraftable(sticks.id()));
        assertFalse(collection.isCraftable(torch.id()));
        assertTrue(collection.hasCraftable());
        assertEquals(List.of(sticks, planks), collection.getSelectedRecipes(RecipeCollection.CraftableStatus.CRAFTABLE));
    }

    /**
     * Builds an entry with the given numeric id, no display and these ingredients as its
     * requirements.
     */
    private static RecipeDisplayEntry entry(int id, Ingredient... ingredients) {
        return new RecipeDisplayEntry(new RecipeDisplayId(id), null, Optional.of(List.of(ingredients)));
    }

    /**
     * Slot 1 already holds a stick, so its ghost is not drawn. Of slot 2's options only birch is
     * in reach, and birch is the one drawn.
     */
    @Test
    void ghostRecipeHidesFilledSlotsAndKeepsVariantsInReach() {
        menu.getSlot(1).set(new ItemStack(Items.STICK));
        ClientNearbyItems.update(List.of(new ItemStack(Items.BIRCH_PLANKS)));
        GhostSlots ghosts = new GhostSlots();
        ghosts.setInput(menu.getSlot(1), List.of(new ItemStack(Items.COAL), new ItemStack(Items.CHARCOAL)));
        // Put oak planks where the second's variant index points, so only narrowing draws birch planks.
        boolean oakFirst = System.currentTimeMillis() / 1000 % 2 == 0;
        ItemStack oak = new ItemStack(Items.OAK_PLANKS);
        ItemStack birch = new ItemStack(Items.BIRCH_PLANKS);
        ghosts.setInput(menu.getSlot(2), oakFirst ? List.of(oak, birch) : List.of(birch, oak));
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        ghosts.extractRenderState(graphics, mc, false);
        assertEquals(List.of("item birch_planks 48,17"), graphics.drawn);
    }

    /**
     * Placement fills cells 1 and 4 from the chest. Only text draws are compared, and each of
     * those cells gets a "C" badge.
     */
    @Test
    void craftingScreenBadgesSlotsFilledFromStorage() {
        world.chest(21, 64, 0, new ItemStack(Items.OAK_PLANKS, 2));
        menu.handlePlacement(false, false, TestWorld.STICKS, world.level, world.player.getInventory());
        CraftingScreen screen = new CraftingScreen(menu);
        mc.setScreen(screen);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0);
        assertEquals(List.of("text C 176,54", "text C 176,72"),
                graphics.drawn.stream().filter(line -> line.startsWith("text")).toList());
    }
}
