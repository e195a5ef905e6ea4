// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it, with its skin's arm model.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /** The skin the player list would give; wide unless a run sets it. */
    public PlayerSkin skin = new PlayerSkin(PlayerSkin.Model.WIDE);

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0F, profile);
    }

    public PlayerSkin getSkin() {
        return skin;
    }
}
