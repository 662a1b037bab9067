// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.gui.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * A screen over a container: the background layer at screen coordinates, then the slots' items and
 * the foreground layer with the origin moved to the panel's top-left corner.
 */
public abstract class GuiContainer extends GuiScreen {
    public Container field_147002_h;
    protected int field_146999_f = 176;
    protected int field_147000_g = 166;
    protected int field_147003_i;
    protected int field_147009_r;

    public GuiContainer(Container container) {
        this.field_147002_h = container;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.field_147003_i = (this.field_146294_l - this.field_146999_f) / 2;
        this.field_147009_r = (this.field_146295_m - this.field_147000_g) / 2;
    }

    protected abstract void func_146976_a(float partialTicks, int mouseX, int mouseY);

    protected void func_146979_b(int mouseX, int mouseY) {}

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146976_a(partialTicks, mouseX, mouseY);
        super.func_73863_a(mouseX, mouseY, partialTicks);
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(field_147003_i, field_147009_r, 0f);
        for (Slot s : field_147002_h.field_75151_b) {
            ItemStack st = s.func_75211_c();
            // The game also draws each slot's count and durability overlay; only the stack is
            // drawn here, and the count appears only because this stub's RenderItem adds it.
            if (!st.func_190926_b() && field_146297_k != null) field_146297_k.func_175599_af().func_175042_a(st, s.field_75223_e, s.field_75221_f);
        }
        Slot hovered = slotAt(mouseX, mouseY);
        if (hovered != null)
            func_73734_a(hovered.field_75223_e, hovered.field_75221_f, hovered.field_75223_e + 16, hovered.field_75221_f + 16, 0x80FFFFFF);
        func_146979_b(mouseX, mouseY);
        GlStateManager.func_179121_F();
    }

    private Slot slotAt(int mouseX, int mouseY) {
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;
        for (Slot s : field_147002_h.field_75151_b)
            if (mx >= s.field_75223_e - 1 && mx < s.field_75223_e + 17 && my >= s.field_75221_f - 1 && my < s.field_75221_f + 17) return s;
        return null;
    }

    /** The name of the item under the mouse, as a tooltip. */
    protected void func_191948_b(int mouseX, int mouseY) {
        // The game shows the stack's full tooltip, and none while a stack is held on the cursor;
        // this shows only the display name.
        Slot s = slotAt(mouseX, mouseY);
        if (s == null || !s.func_75216_d()) return;
        List<String> tip = new ArrayList<String>();
        tip.add(s.func_75211_c().func_82833_r());
        func_146283_a(tip, mouseX, mouseY);
    }

    @Override
    public boolean func_73868_f() { return false; }

    @Override
    public void func_146281_b() {
        if (field_146297_k != null && field_146297_k.field_71439_g != null) field_147002_h.func_75134_a(field_146297_k.field_71439_g);
    }
}
