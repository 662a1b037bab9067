// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;

/** Fired as the server starts; the launcher hands the commands registered here to its console. */
public class FMLServerStartingEvent {
    private final List<CommandBase> commands = new ArrayList<CommandBase>();

    public FMLServerStartingEvent() {}

    public void registerServerCommand(CommandBase command) { commands.add(command); }

    public List<CommandBase> getCommands() { return Collections.unmodifiableList(commands); }
}
