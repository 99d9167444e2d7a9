// Stand-in for Minecraft's EditBox: a text field that tells its responder of each new value.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Consumer<String> responder = value -> {};

    /**
     * This stub drops font, position and size; Minecraft's EditBox keeps them for layout.
     */
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(message);
    }

    public String getValue() { return value; }

    public void setValue(String value) {
        this.value = value;
        responder.accept(value);
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    @Override
    public String toString() { return "[" + getMessage() + ": " + value + "]"; }
}
