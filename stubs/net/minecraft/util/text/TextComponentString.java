// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util.text;

/** A chat message of plain text (formatting codes kept in it). */
public class TextComponentString {
    private final String text;

    public TextComponentString(String text) { this.text = text; }

    @Override public String toString() { return text; }
}
