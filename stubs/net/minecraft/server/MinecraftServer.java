// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;

/**
 * The server: its worlds by dimension, the players online, and the commands it runs. The launcher
 * creates it, adds the worlds and players, and stops when func_71263_m has been called.
 */
public class MinecraftServer {
    private static final Logger LOG = LogManager.getLogger("Server");
    private final Map<Integer, WorldServer> worlds = new LinkedHashMap<Integer, WorldServer>();
    private final List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>();
    private final Map<String, CommandBase> commands = new LinkedHashMap<String, CommandBase>();
    private volatile boolean running = true;

    public MinecraftServer() {}

    public void addWorld(int dimension, WorldServer world) { worlds.put(dimension, world); }

    /** The world of a dimension, or the overworld when there is none. */
    public WorldServer func_71218_a(int dimension) {
        WorldServer w = worlds.get(dimension);
        return w != null ? w : worlds.get(0);
    }

    public List<WorldServer> getWorlds() { return new ArrayList<WorldServer>(worlds.values()); }

    /** Logs the player in: it joins the list and is spawned into its world. */
    public void addPlayer(EntityPlayerMP p) {
        players.add(p);
        p.field_70170_p.func_72838_d(p);
    }


    public EntityPlayerMP getPlayerByName(String name) {
        for (EntityPlayerMP p : players) if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
        return null;
    }

    public String[] func_71213_z() {
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++) names[i] = players.get(i).func_70005_c_();
        return names;
    }

    /** One server tick: each world's clock, then its entities (players among them) and tiles. */
    public void tick() {
        for (WorldServer w : getWorlds()) {
            w.func_72835_b();
            w.func_72939_s();
        }
    }

    public void func_71263_m() { running = false; }

    public boolean isRunning() { return running; }

    // ---- commands ----

    public void registerCommand(CommandBase c) { commands.put(c.func_71517_b(), c); }

    /**
     * Runs one command line ("/name args..." or "name args...") for the sender; failures and
     * unknown commands are told to the sender. True if the command ran without error.
     */
    public boolean runCommand(ICommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        CommandBase c = commands.get(words[0]);
        if (c == null) {
            sender.func_145747_a(new TextComponentString("\u00a7cUnknown command. Known: " + commands.keySet()));
            return false;
        }
        try {
            c.func_184881_a(this, sender, Arrays.copyOfRange(words, 1, words.length));
            return true;
        } catch (CommandException e) {
            sender.func_145747_a(new TextComponentString("\u00a7c" + e.getMessage()));
            return false;
        } catch (RuntimeException e) {
            LOG.error("command '{}' failed", line, e);
            sender.func_145747_a(new TextComponentString("\u00a7cAn unexpected error occurred: " + e));
            return false;
        }
    }
}
