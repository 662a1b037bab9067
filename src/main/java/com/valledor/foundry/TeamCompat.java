package com.valledor.foundry;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.Loader;

/**
 * Optional FTB Team awareness for multiplayer features.
 */
public final class TeamCompat {

    /**
     * Null means not yet checked. After the first call the loaded-mod answer is cached.
     */
    private static Boolean present;
    /** Tripped the first time reflection throws, so a broken API call costs one trip not one per read. */
    private static boolean reflectionBroken;

    private static boolean ftbPresent() {
        if (present == null) present = Loader.isModLoaded("ftblib");
        return present;
    }

    /**
     * Resolve the owner id for a player.
     * <ul>
     * <li>If the player belongs to a valid FTB Team: {@code "team:<UUID>"}</li>
     * <li>Otherwise: {@code "player:<UUID>"}</li>
     * </ul>
     */
    public static String ownerId(EntityPlayer player) {
        // Every null player maps to the same fixed id, "player:0".
        if (player == null) return "player:0";
        String team = teamId(player.func_110124_au());
        return team != null ? "team:" + team : "player:" + player.func_110124_au();
    }

    public static String ownerId(UUID uuid) {
        if (uuid == null) return "player:0";
        String team = teamId(uuid);
        return team != null ? "team:" + team : "player:" + uuid;
    }

    private static String teamId(UUID uuid) {
        // The cheap checks run first, so reflection is only attempted while FTB Library is loaded
        // and no earlier call has thrown.
        if (reflectionBroken || uuid == null || !ftbPresent()) return null;
        try {
            // Reflection keeps FTB Library out of compile-time dependencies, so this class loads
            // without it.
            Class<?> universeCls = Class.forName("com.feed_the_beast.ftblib.lib.data.Universe");
            Object universe = universeCls.getMethod("get").invoke(null);
            if (universe == null) return null;

            Object fp = universeCls.getMethod("getPlayer", UUID.class).invoke(universe, uuid);
            if (fp == null) return null;

            Object team = fp.getClass().getField("team").get(fp);
            if (team == null) return null;

            Object valid = team.getClass().getMethod("isValid").invoke(team);
            // Only an explicit false rejects the team. A null result from the call counts as
            // valid.
            if (Boolean.FALSE.equals(valid)) return null;

            Object id = team.getClass().getMethod("getId").invoke(team);
            return id == null ? null : id.toString();
        } catch (Throwable t) {
            // FTB Library's API is missing or changed; stop trying after the first failure.
            reflectionBroken = true;
            return null;
        }
    }

    private TeamCompat() {}
}
