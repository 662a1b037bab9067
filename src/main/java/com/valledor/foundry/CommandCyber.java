/*
 * Runs the /cyberpsycho server command against one player's CyberData. The target comes from the
 * optional second argument or is the sender. The first argument picks start, stop or a status
 * line. Tab completion offers the three subcommands first, then the names supplied by the server.
 */
package com.valledor.foundry;

import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

/** /cyberpsycho <start|stop|status> [player] — starts, stops or reports a player's
 *  psychosis state. Permission level 2. */
public class CommandCyber extends CommandBase {

    @Override public String func_71517_b() { return "cyberpsycho"; }

    @Override public String func_71518_a(ICommandSender s) {
        return "/cyberpsycho <start|stop|status> [player]";
    }

    @Override public int func_82362_a() { return 2; }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender s, String[] args) throws CommandException {
        // With no arguments, the command fails with its usage text.
        if (args.length < 1) throw new WrongUsageException(func_71518_a(s));
        // The player is resolved before the subcommand is checked, so a bad name fails even when
        // the subcommand is unknown.
        EntityPlayer p = args.length > 1 ? func_184888_a(server, s, args[1]) : func_71521_c(s);
        CyberData d = CyberData.get(p);
        if ("start".equals(args[0])) {
            CyberEvents.startPsycho(p, d);
        } else if ("stop".equals(args[0])) {
            // Stopping a player who is not psychotic does nothing and sends no message.
            if (d.psycho()) CyberEvents.endPsycho(p, d, true);
        } else if ("status".equals(args[0])) {
            // Tick counts are divided by 20 with integer division, so 250 psychoTicks shows as
            // 12s. The psychosis and calm parts appear only while they apply.
            s.func_145747_a(new TextComponentString(
                    p.func_70005_c_() + ": humanity " + d.humanity() + ", implants " + d.installed()
                    + (d.psycho() ? ", PSYCHOTIC " + d.psychoTicks / 20 + "s" : "")
                    + (d.calmTicks > 0 ? ", calm " + d.calmTicks / 20 + "s" : "")));
        } else throw new WrongUsageException(func_71518_a(s));
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender s,
                                      String[] args, BlockPos pos) {
        // Completions are offered only for the first two argument positions; later positions get
        // an empty list.
        if (args.length == 1) return func_71530_a(args, "start", "stop", "status");
        if (args.length == 2) return func_71530_a(args,
                server.func_71213_z());
        return Collections.emptyList();
    }
}
