// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.command;

import net.minecraft.util.text.TextComponentString;

/** Who runs a command: it has a name and can be told things. */
public interface ICommandSender {
    String func_70005_c_();

    void func_145747_a(TextComponentString msg);
}
