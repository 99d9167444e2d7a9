// Stand-in for NeoForge's ClientCommandHandler: collects client commands when the client joins a world and runs them.
package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientCommandHandler {
    private static CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    private ClientCommandHandler() {}

    /** Posts RegisterClientCommandsEvent on NeoForge.EVENT_BUS into a new dispatcher. */
    public static void init() {
        dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
    }

    /** Runs a command typed in chat, without its slash. */
    public static boolean runCommand(String command) {
        // Errors escape here; NeoForge shows them in chat instead.
        return dispatcher.execute(command, new CommandSourceStack()) > 0;
    }
}
