// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.WorldServer;

/** One fake player per world and profile, made on first use. */
public class FakePlayerFactory {
    private static final GameProfile MINECRAFT = new GameProfile(UUID.nameUUIDFromBytes("[Minecraft]".getBytes()), "[Minecraft]");
    private static final Map<WorldServer, Map<GameProfile, FakePlayer>> PLAYERS = new HashMap<WorldServer, Map<GameProfile, FakePlayer>>();

    public static synchronized FakePlayer get(WorldServer world, GameProfile profile) {
        Map<GameProfile, FakePlayer> m = PLAYERS.get(world);
        if (m == null) PLAYERS.put(world, m = new HashMap<GameProfile, FakePlayer>());
        FakePlayer p = m.get(profile);
        if (p == null) m.put(profile, p = new FakePlayer(world, profile));
        return p;
    }

    public static FakePlayer getMinecraft(WorldServer world) { return get(world, MINECRAFT); }
}
