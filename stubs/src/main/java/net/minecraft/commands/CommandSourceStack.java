// Stand-in for Minecraft's CommandSourceStack: who runs a command (nothing is read from it here).
package net.minecraft.commands;

public class CommandSourceStack {}
