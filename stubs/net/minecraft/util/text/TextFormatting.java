// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util.text;

/** Formatting codes: a section sign and a code character, as written into text. */
public enum TextFormatting {
    DARK_RED('4'), GRAY('7'), DARK_GRAY('8'), RED('c');

    private final String code;

    TextFormatting(char c) { code = "\u00a7" + c; }

    @Override public String toString() { return code; }
}
