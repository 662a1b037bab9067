// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.command;

/** A command was given the wrong arguments; the message is its usage. */
public class WrongUsageException extends CommandException {
    public WrongUsageException(String message, Object... args) { super(message, args); }
}
