// Stand-in for Minecraft's LocalPlayer: the client's copy of a server player, sharing its inventory as a synced copy would.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(Player synced) {
        super(synced.level(), synced.getUUID());
        this.inventory = synced.getInventory();
        this.containerMenu = synced.containerMenu;
    }
}
