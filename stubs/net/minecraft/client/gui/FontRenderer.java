// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.gui;

/**
 * Text in a fixed 6 px cell per character, 9 px line height. The section sign starts a two-character
 * formatting code: 0-9 and a-f pick a colour, r resets it, the rest take no room and change nothing here.
 */
public class FontRenderer {
    private static final int CELL = 6;
    private static final int[] CODES = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    public int func_78256_a(String text) {
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00A7' && i + 1 < text.length()) { i++; continue; }
            w += CELL;
        }
        return w;
    }

    /** The longest start of the text that fits in the width. */
    public String func_78269_a(String text, int width) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00A7' && i + 1 < text.length()) { i++; continue; }
            if (w + CELL > width) return text.substring(0, i);
            w += CELL;
        }
        return text;
    }

    public int func_78276_b(String text, int x, int y, int color) {
        return func_175065_a(text, x, y, color, false);
    }

    public int func_175063_a(String text, float x, float y, int color) {
        return func_175065_a(text, x, y, color, true);
    }

    /** Draws the text; returns the x just past its end. */
    public int func_175065_a(String text, float x, float y, int color, boolean shadow) {
        if (text == null) return (int) x;
        // colours with almost no alpha are drawn opaque
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        StandInCanvas.text(text);
        if (shadow) paint(text, x + 1, y + 1, color, true);
        return paint(text, x, y, color, false) + (shadow ? 1 : 0);
    }

    private int paint(String text, float x, float y, int color, boolean shadow) {
        int alpha = color & 0xFF000000;
        int c = color;
        float at = x;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\u00A7' && i + 1 < text.length()) {
                int code = "0123456789abcdef".indexOf(Character.toLowerCase(text.charAt(++i)));
                if (code >= 0) c = alpha | CODES[code];
                else if (Character.toLowerCase(text.charAt(i)) == 'r') c = color;
                continue;
            }
            int drawn = shadow ? (c & 0xFF000000) | ((c & 0xFCFCFC) >> 2) : c;
            StandInCanvas.glyph(ch, at, y, drawn);
            at += CELL;
        }
        return (int) at;
    }
}
