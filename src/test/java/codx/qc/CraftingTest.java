/*
 * Checks QuickCraft's crafting grids in a TestWorld. It covers recipe-book placement that pulls
 * from the inventory and nearby chests, repeated clicks that stack more crafts into the grid,
 * refills after a craft, and giving pulled items back when another recipe is chosen or the menu
 * closes. Each test opens a crafting table at (20, 64, 0), places recipes through handlePlacement
 * and crafts by clicking result slot 0. Results are compared as the toString forms of grid cells,
 * inventory and chest slots.
 */
package codx.qc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import codx.qc.crafting.QuickCraftState;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class CraftingTest {
    private final TestWorld world = new TestWorld();
    /**
     * Field initialisers run in order, so world must stay declared above menu.
     */
    private final CraftingMenu menu = table(world);

    /**
     * Makes the new table the player's containerMenu, so later clicks and closeContainer calls in
     * a test act on it.
     */
    private static CraftingMenu table(TestWorld world) {
        CraftingMenu menu = new CraftingMenu(1, world.player.getInventory(),
                ContainerLevelAccess.create(world.level, new BlockPos(20, 64, 0)));
        world.player.containerMenu = menu;
        return menu;
    }

    /**
     * Both flags are false; the first one, set true further down, is craft-all.
     */
    private void click(RecipeHolder<?> recipe) {
        menu.handlePlacement(false, false, recipe, world.level, world.player.getInventory());
    }

    /**
     * Lists the nine input cells in order; the expected strings show empty cells as "-".
     */
    private String grid() {
        return menu.getInputGridSlots().stream().map(slot -> slot.getItem().toString()).toList().toString();
    }

    /**
     * One oak plank comes from the inventory and the other from the chest one block from the
     * table, as birch, since planks are interchangeable; the oak chest three blocks away keeps its
     * 5. Sticks go in the centre column, cells 1 and 4, and the markers flag both cells.
     */
    @Test
    void placementFillsCentredFromInventoryThenNearestStorage() {
        world.player.getInventory().setItem(0, new ItemStack(Items.OAK_PLANKS));
        ChestBlockEntity far = world.chest(23, 64, 0, new ItemStack(Items.OAK_PLANKS, 5));
        ChestBlockEntity near = world.chest(21, 64, 0, new ItemStack(Items.BIRCH_PLANKS, 5));
        click(TestWorld.STICKS);
        assertEquals("[-, 1 oak_planks, -, -, 1 birch_planks, -, -, -, -]", grid());
        assertEquals("4 stick", menu.getSlot(0).getItem().toString());
        assertEquals(5, far.getItem(0).getCount());
        assertArrayEquals(new boolean[] {false, true, false, false, true, false, false, false, false},
                QuickCraftState.getChestSlotMarkers(world.player.getUUID()));

        // There is no table here: the player's own 2x2 grid takes 2 of the chest's 5 planks.
        TestWorld inInventory = new TestWorld();
        ChestBlockEntity byPlayer = inInventory.chest(1, 64, 0, new ItemStack(Items.OAK_PLANKS, 5));
        inInventory.player.inventoryMenu.handlePlacement(false, false, TestWorld.STICKS, inInventory.level,
                inInventory.player.getInventory());
        assertEquals(3, byPlayer.getItem(0).getCount());

        // Craft-all fills up to the stack limit.
        byPlayer.setItem(1, new ItemStack(Items.OAK_PLANKS, 64));
        byPlayer.setItem(2, new ItemStack(Items.OAK_PLANKS, 64));
        inInventory.player.inventoryMenu.handlePlacement(true, false, TestWorld.STICKS, inInventory.level,
                inInventory.player.getInventory());
        assertEquals("64 oak_planks", inInventory.player.inventoryMenu.getSlot(3).getItem().toString());
        assertEquals(5, byPlayer.getItem(2).getCount());
    }

    /**
     * Three clicks take 6 of the 10 planks, three crafts' worth. The three crafts after that use
     * only the grid, giving 12 sticks.
     */
    @Test
    void stagedCraftsUseTheGridWithoutPullingMore() {
        ChestBlockEntity chest = world.chest(21, 64, 0, new ItemStack(Items.OAK_PLANKS, 10));
        click(TestWorld.STICKS);
        click(TestWorld.STICKS);
        click(TestWorld.STICKS);
        assertEquals(4, chest.getItem(0).getCount());
        for (int i = 0; i < 3; i++) menu.clicked(0, 0, ClickType.PICKUP, world.player);
        assertEquals(4, chest.getItem(0).getCount());
        assertEquals("[12 stick]", world.player.getInventory().toString());
        assertEquals("[-, -, -, -, -, -, -, -, -]", grid());
    }

    /**
     * Menu slots 2 and 5 are cells 1 and 4, because slot 0 is the result. After the craft, both
     * cells refill with birch and the chest drops from 4 to 2.
     */
    @Test
    void craftFromHandFilledGridRefillsFromStorage() {
        ChestBlockEntity chest = world.chest(1, 64, 0, new ItemStack(Items.BIRCH_PLANKS, 4), new ItemStack(Items.CHARCOAL, 4),
                new ItemStack(Items.STICK, 4));
        menu.getSlot(2).set(new ItemStack(Items.OAK_PLANKS));
        menu.getSlot(5).set(new ItemStack(Items.OAK_PLANKS));
        menu.clicked(0, 0, ClickType.PICKUP, world.player);
        assertEquals("[-, 1 birch_planks, -, -, 1 birch_planks, -, -, -, -]", grid());
        assertEquals(2, chest.getItem(0).getCount());

        // Coal is in no fungible tag: charcoal does not stand in for it.
        world.level.recipeAccess().add(TestWorld.recipe("torch", new ShapelessRecipe(
                List.of(Ingredient.of(Items.COAL, Items.CHARCOAL), Ingredient.of(Items.STICK)), new ItemStack(Items.TORCH, 4))));
        menu.getSlot(2).set(new ItemStack(Items.COAL));
        menu.getSlot(5).set(new ItemStack(Items.STICK));
        // Only the stick cell comes back filled; chest slot 1's charcoal stays at 4.
        menu.clicked(0, 0, ClickType.PICKUP, world.player);
        assertEquals("[-, -, -, -, 1 stick, -, -, -, -]", grid());
        assertEquals(4, chest.getItem(1).getCount());
    }

    /**
     * Two planks per cell make two crafts, 8 sticks, and the chest's 8 planks stay where they are.
     */
    @Test
    void shiftClickCraftsWhileTheGridLastsAndPullsNothing() {
        ChestBlockEntity chest = world.chest(1, 64, 0, new ItemStack(Items.OAK_PLANKS, 8));
        menu.getSlot(2).set(new ItemStack(Items.OAK_PLANKS, 2));
        menu.getSlot(5).set(new ItemStack(Items.OAK_PLANKS, 2));
        menu.clicked(0, 0, ClickType.QUICK_MOVE, world.player);
        assertEquals("[8 stick]", world.player.getInventory().toString());
        assertEquals(8, chest.getItem(0).getCount());
    }

    /**
     * The first click takes slot 0's lone plank and one of slot 1's 4. Slot 0 then holds ore, so
     * when a log recipe is chosen with no logs around, both planks join slot 1, making 5. The
     * replaceAll strips the chest's name and position from its string.
     */
    @Test
    void anotherRecipeOrClosingGivesPulledItemsBack() {
        ChestBlockEntity chest = world.chest(21, 64, 0, new ItemStack(Items.OAK_PLANKS, 1), new ItemStack(Items.OAK_PLANKS, 4));
        click(TestWorld.STICKS);
        chest.setItem(0, new ItemStack(Items.IRON_ORE));
        click(TestWorld.recipe("planks_again", new ShapelessRecipe(List.of(Ingredient.of(Items.OAK_LOG)), ItemStack.EMPTY)));
        assertEquals("[1 iron_ore, 5 oak_planks]", chest.toString().replaceAll(".* \\[", "["));

        // The same pull from slot 1 is undone by closing, and nothing reaches the player.
        click(TestWorld.STICKS);
        world.player.closeContainer();
        assertEquals("[1 iron_ore, 5 oak_planks]", chest.toString().replaceAll(".* \\[", "["));
        assertEquals("[]", world.player.getInventory().toString());

        // A chest that filled up meanwhile takes nothing back: the player gets the rest.
        world.player.containerMenu = menu;
        click(TestWorld.STICKS);
        for (int i = 0; i < chest.getContainerSize(); i++) chest.setItem(i, new ItemStack(Items.IRON_ORE));
        world.player.closeContainer();
        assertEquals("[2 oak_planks]", world.player.getInventory().toString());
    }

    /**
     * Three clicks put all 6 planks in the grid, 3 per cell. Clicking menu slot 2 picks up cell
     * 1's stack; closing puts that stack in the inventory and returns only cell 4's 3 planks to
     * the chest.
     */
    @Test
    void refillAndGiveBackNeitherChangeCreateNorLoseItems() {
        // Give-back returns nothing that was taken out of the grid: 6 planks stay 6.
        ChestBlockEntity chest = world.chest(21, 64, 0, new ItemStack(Items.OAK_PLANKS, 6));
        for (int i = 0; i < 3; i++) click(TestWorld.STICKS);
        menu.clicked(2, 0, ClickType.PICKUP, world.player);
        world.player.closeContainer();
        assertEquals("[3 oak_planks]", world.player.getInventory().toString());
        assertEquals("3 oak_planks", chest.getItem(0).toString());

        // A top-up grows a slot only with the item it holds: 1 oak + 3 birch are left.
        craftOnceFromHandFilledGridAndClose(Items.BIRCH_PLANKS, 1, "[4 stick, 1 oak_planks]", "3 birch_planks");
        // Give-back leaves the items placed by hand for the player: 5 oak are left.
        craftOnceFromHandFilledGridAndClose(Items.OAK_PLANKS, 2, "[4 stick, 2 oak_planks]", "3 oak_planks");
    }

    /**
     * Hand-places topCount oak in cell 1 and 2 oak in cell 4, with a chest of 3 inChest at (1, 64,
     * 0), then crafts once and closes.
     */
    private static void craftOnceFromHandFilledGridAndClose(Item inChest, int topCount, String inventory,
                                                            String chestSlot) {
        TestWorld world = new TestWorld();
        CraftingMenu table = table(world);
        ChestBlockEntity chest = world.chest(1, 64, 0, new ItemStack(inChest, 3));
        table.getSlot(2).set(new ItemStack(Items.OAK_PLANKS, topCount));
        table.getSlot(5).set(new ItemStack(Items.OAK_PLANKS, 2));
        table.clicked(0, 0, ClickType.PICKUP, world.player);
        world.player.closeContainer();
        assertEquals(inventory, world.player.getInventory().toString());
        assertEquals(chestSlot, chest.getItem(0).toString());
    }

    /**
     * Counts are kept per player and recipe key. After 70 calls with "a", the next call still
     * returns the cap of 64, and "b" restarts at 1.
     */
    @Test
    void stageCountRestartsOnAnotherRecipeAndStopsAt64() {
        UUID id = UUID.randomUUID();
        for (int i = 0; i < 70; i++) QuickCraftState.nextCraftCount(id, "a");
        assertEquals(64, QuickCraftState.nextCraftCount(id, "a"));
        assertEquals(1, QuickCraftState.nextCraftCount(id, "b"));
    }
}
