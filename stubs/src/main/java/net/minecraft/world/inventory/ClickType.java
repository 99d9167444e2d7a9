// Stand-in for Minecraft's ClickType: the two clicks the stand-in's menus take.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE }
