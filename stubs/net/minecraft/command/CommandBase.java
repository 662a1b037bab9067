// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class CommandBase {
    public abstract String func_71517_b();

    public abstract String func_71518_a(ICommandSender sender);

    /** The op level a sender needs. */
    public int func_82362_a() { return 4; }

    public abstract void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;

    /** Completions for the last argument. */
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return Collections.emptyList();
    }

    /** The online player with this name. */
    public static EntityPlayerMP func_184888_a(MinecraftServer server, ICommandSender sender, String name) throws CommandException {
        EntityPlayerMP p = server.getPlayerByName(name);
        if (p == null) throw new CommandException("Player " + name + " cannot be found");
        return p;
    }

    /** The sender, if it is a player. */
    public static EntityPlayerMP func_71521_c(ICommandSender sender) throws CommandException {
        if (sender instanceof EntityPlayerMP) return (EntityPlayerMP) sender;
        throw new CommandException("You must specify which player you wish to perform this action on.");
    }

    /** The options that start with the last argument, ignoring case. */
    public static List<String> func_71530_a(String[] args, String... options) {
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase(java.util.Locale.ROOT);
        List<String> out = new ArrayList<String>();
        for (String o : options) if (o.toLowerCase(java.util.Locale.ROOT).startsWith(last)) out.add(o);
        return out;
    }
}
