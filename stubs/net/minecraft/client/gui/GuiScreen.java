// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;

/** A screen: sized and initialised by func_146280_a, then drawn, ticked and fed input by the client. */
public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    protected FontRenderer field_146289_q;
    public int field_146294_l;
    public int field_146295_m;

    /** Sets the client and the scaled size, then lays the screen out. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        func_73866_w_();
    }

    public void func_73866_w_() {}

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {}

    public void func_73876_c() {}

    public boolean func_73868_f() { return true; }

    public void func_146281_b() {}

    /** Dims whatever is behind the screen. */
    public void func_146276_q_() {
        func_73733_a(0, 0, field_146294_l, field_146295_m, 0xC0101010, 0xD0101010);
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {}

    protected void func_146286_b(int mouseX, int mouseY, int state) {}

    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {}

    /** Mouse events come from the display, which the stand-in does not have, so there is nothing to read here. */
    public void func_146274_d() throws IOException {}

    public void func_146279_a(String text, int x, int y) {
        func_146283_a(java.util.Collections.singletonList(text), x, y);
    }

    /** A tooltip box with the lines, beside the mouse and kept on screen. */
    public void func_146283_a(List<String> lines, int x, int y) {
        if (lines == null || lines.isEmpty() || field_146289_q == null) return;
        int w = 0;
        for (String s : lines) w = Math.max(w, field_146289_q.func_78256_a(s));
        int h = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10 - 2;
        int tx = x + 12, ty = y - 12;
        if (tx + w + 4 > field_146294_l) tx = Math.max(4, x - 16 - w);
        if (ty + h + 6 > field_146295_m) ty = field_146295_m - h - 6;
        if (ty < 4) ty = 4;
        func_73734_a(tx - 3, ty - 4, tx + w + 3, ty + h + 4, 0xF0100010);
        func_73733_a(tx - 3, ty - 3, tx - 2, ty + h + 3, 0x505000FF, 0x5028007F);
        func_73733_a(tx + w + 2, ty - 3, tx + w + 3, ty + h + 3, 0x505000FF, 0x5028007F);
        func_73734_a(tx - 3, ty - 3, tx + w + 3, ty - 2, 0x505000FF);
        func_73734_a(tx - 3, ty + h + 2, tx + w + 3, ty + h + 3, 0x5028007F);
        for (int i = 0; i < lines.size(); i++) {
            field_146289_q.func_175063_a(lines.get(i), tx, ty, -1);
            ty += i == 0 ? 12 : 10;
        }
    }
}
