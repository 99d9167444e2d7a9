/*
 * Builds one column with one button or text box per setting, each bound to a getter and a setter
 * on the shared config instance. Edits reach the config as they happen: toggles on each click,
 * text boxes through their responders. Closing saves the config and returns to the parent screen.
 * row() hands out y positions 22 apart, starting at 20, so the order of calls in init is the order
 * on screen.
 */
package codx.qc.client.screen;

import codx.qc.config.QuickCraftConfig;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The screen {@code /quickcraft} opens: every QuickCraft option, saved on Done.
 */
public class QuickCraftSettingsScreen extends Screen {
    private static final int ROW_HEIGHT = 22;
    private final Screen parent;
    private int nextY;

    public QuickCraftSettingsScreen(Screen parent) {
        super(Component.literal("QuickCraft Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        QuickCraftConfig config = QuickCraftConfig.getInstance();
        // init can run more than once, for example after a resize, so nextY is reset here;
        // otherwise the rows would keep moving down.
        nextY = 20;
        textBox("Search distance", String.valueOf(config.getChestSearchDistance()), value -> {
            try {
                config.setChestSearchDistance(Integer.parseInt(value.trim()));
            } catch (NumberFormatException ignored) {
                // Keep the last valid distance while the box holds no number.
            }
        });
        toggle("Chain mode", config::isChestChainModeEnabled, config::setChestChainMode);
        toggle("Debug logging", config::isDebugLogging, config::setDebugLogging);
        textBox("Ignore marker", config.getIgnoreNameMarker(), config::setIgnoreNameMarker);
        toggle("Respect locks", config::isRespectContainerLocks, config::setRespectContainerLocks);
        toggle("Ender chest", config::isIncludeEnderChest, config::setIncludeEnderChest);
        toggle("Recipe book preview", config::isRecipeBookPreview, config::setRecipeBookPreview);
        toggle("Unlock nearby recipes", config::isUnlockNearbyRecipes, config::setUnlockNearbyRecipes);
        toggle("Furnace refill", config::isFurnaceEnabled, config::setFurnaceEnabled);
        toggle("Furnace fuel", config::isFurnacePullFuel, config::setFurnacePullFuel);
        // The box shows the tags joined by a comma and a space; an edit is split on commas,
        // trimmed, and its empty parts dropped, so "a, ,b," becomes [a, b].
        textBox("Fungible tags", String.join(", ", config.getFungibleTags()), value -> config.setFungibleTags(
                Arrays.stream(value.split(",")).map(String::trim).filter(tag -> !tag.isEmpty()).toList()));
        // Done takes the next free y without calling row(); after the eleven option rows above,
        // nextY is 20 + 11 × 22 = 262.
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
                .bounds(width / 2 - 100, nextY, 200, 20).build());
    }

    private void toggle(String name, BooleanSupplier getter, Consumer<Boolean> setter) {
        addRenderableWidget(Button.builder(label(name, getter.getAsBoolean()), button -> {
            // The label is read back from the getter after the setter runs, so the button shows
            // the value the config kept rather than the one requested.
            setter.accept(!getter.getAsBoolean());
            button.setMessage(label(name, getter.getAsBoolean()));
        }).bounds(width / 2 - 100, row(), 200, 20).build());
    }

    private void textBox(String name, String value, Consumer<String> responder) {
        EditBox box = addRenderableWidget(new EditBox(font, width / 2 - 100, row(), 200, 20, Component.literal(name)));
        // setValue runs before setResponder, so filling in the current value does not write it
        // back to the config.
        box.setValue(value);
        box.setResponder(responder);
    }

    private int row() {
        int y = nextY;
        nextY += ROW_HEIGHT;
        return y;
    }

    private static Component label(String name, boolean on) {
        return Component.literal(name + ": " + (on ? "ON" : "OFF"));
    }

    @Override
    public void onClose() {
        QuickCraftConfig.getInstance().save();
        minecraft.setScreen(parent);
    }
}
