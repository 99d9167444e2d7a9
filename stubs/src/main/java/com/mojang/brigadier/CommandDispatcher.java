// Stand-in for Brigadier's CommandDispatcher: literal commands by name.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final Map<String, Command<S>> commands = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command.getCommand());
    }

    public int execute(String input, S source) {
        Command<S> command = commands.get(input.trim());
        // Unknown commands throw IllegalArgumentException here, where Brigadier throws
        // CommandSyntaxException.
        if (command == null) throw new IllegalArgumentException("Unknown command: " + input);
        return command.run(new CommandContext<>(source));
    }
}
