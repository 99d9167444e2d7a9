/*
 * Checks recipe-book placement into a furnace: the input is filled to a stack from the inventory
 * and then a chest, and just enough fuel is pulled for that input. It also covers the order in
 * which fuels are picked and the two furnace switches. click() puts the furnace into the level,
 * opens a new FurnaceMenu on it, places the recipe and returns furnace slots 0, 1 and 2 plus the
 * chest as one string.
 */
package codx.qc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import codx.qc.config.QuickCraftConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

import org.junit.jupiter.api.Test;

class FurnaceTest {
    /**
     * Iron ore smelts at 200 ticks per item, which the arithmetic in the tests below uses.
     */
    private static final RecipeHolder<SmeltingRecipe> IRON = TestWorld.recipe("iron_ingot",
            new SmeltingRecipe(Ingredient.of(Items.IRON_ORE), 200));
    private final TestWorld world = new TestWorld();
    private final FurnaceBlockEntity furnace = new FurnaceBlockEntity(new BlockPos(2, 64, 0));

    private String click(RecipeHolder<SmeltingRecipe> recipe, ChestBlockEntity chest) {
        world.level.setBlockEntity(furnace);
        FurnaceMenu menu = new FurnaceMenu(1, world.player.getInventory(), furnace);
        world.player.containerMenu = menu;
        menu.handlePlacement(false, false, recipe, world.level, world.player.getInventory());
        return furnace.getItem(0) + " | " + furnace.getItem(1) + " | " + furnace.getItem(2) + " | chest " + chest;
    }

    /**
     * The inventory's 10 ore go in first, then 54 of the chest's 60, leaving 6. Of the chest's 20
     * coal, 8 are taken, leaving 12, and the planks stay.
     */
    @Test
    void clickFillsInputToAStackAndJustEnoughFuel() {
        world.player.getInventory().setItem(0, new ItemStack(Items.IRON_ORE, 10));
        furnace.setItem(2, new ItemStack(Items.COAL));
        ChestBlockEntity chest = world.chest(1, 64, 0, new ItemStack(Items.OAK_PLANKS, 10), new ItemStack(Items.IRON_ORE, 60),
                new ItemStack(Items.COAL, 20));
        // 64 ore x 200 ticks = 12800 ticks = 8 coal; the furnace's own coal stays where it is.
        assertEquals("64 iron_ore | 8 coal | 1 coal | chest ChestBlockEntity@1,64,0 [10 oak_planks, 6 iron_ore, 12 coal]",
                click(IRON, chest));
        assertEquals("[]", world.player.getInventory().toString());
    }

    @Test
    void fuelRules() {
        // Fuel already in the slot counts: 3 coal cover 16 ore.
        furnace.setItem(1, new ItemStack(Items.COAL, 3));
        ChestBlockEntity chest = world.chest(1, 64, 0, new ItemStack(Items.IRON_ORE, 16), new ItemStack(Items.COAL, 5));
        assertEquals("16 iron_ore | 3 coal | - | chest ChestBlockEntity@1,64,0 [5 coal]", click(IRON, chest));

        // Charcoal comes before planks.
        furnace.setItem(1, ItemStack.EMPTY);
        chest.setItem(0, new ItemStack(Items.OAK_PLANKS, 5));
        chest.setItem(1, new ItemStack(Items.CHARCOAL, 5));
        assertEquals("16 iron_ore | 2 charcoal | - | chest ChestBlockEntity@1,64,0 [5 oak_planks, 3 charcoal]", click(IRON, chest));

        // Logs being smelted are never burnt: planks are.
        furnace.setItem(0, ItemStack.EMPTY);
        furnace.setItem(1, ItemStack.EMPTY);
        chest.setItem(1, new ItemStack(Items.OAK_LOG, 2));
        RecipeHolder<SmeltingRecipe> charcoal = TestWorld.recipe("charcoal",
                new SmeltingRecipe(Ingredient.of(Items.OAK_LOG), 200));
        assertEquals("2 oak_log | 2 oak_planks | - | chest ChestBlockEntity@1,64,0 [3 oak_planks]", click(charcoal, chest));
    }

    /**
     * With fuel pulling off, 8 ore go in and the coal stays. With refill off as well, the refilled
     * chest is left whole and the input keeps the 8 ore from the first click. The finally restores
     * both switches, because the config singleton is shared with other tests.
     */
    @Test
    void switchesTurnRefillAndFuelOff() {
        QuickCraftConfig config = QuickCraftConfig.getInstance();
        ChestBlockEntity chest = world.chest(1, 64, 0, new ItemStack(Items.IRON_ORE, 8), new ItemStack(Items.COAL, 5));
        try {
            config.setFurnacePullFuel(false);
            assertEquals("8 iron_ore | - | - | chest ChestBlockEntity@1,64,0 [5 coal]", click(IRON, chest));
            config.setFurnaceEnabled(false);
            chest.setItem(0, new ItemStack(Items.IRON_ORE, 8));
            assertEquals("8 iron_ore | - | - | chest ChestBlockEntity@1,64,0 [8 iron_ore, 5 coal]", click(IRON, chest));
        } finally {
            config.setFurnacePullFuel(true);
            config.setFurnaceEnabled(true);
        }
    }
}
