// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.command;

/** A command failed; the message (with its arguments filled in) goes back to the sender. */
public class CommandException extends Exception {
    public CommandException(String message, Object... args) {
        super(args.length == 0 ? message : message + " " + java.util.Arrays.toString(args));
    }
}
