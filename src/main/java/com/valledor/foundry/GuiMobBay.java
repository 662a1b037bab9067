/*
 * Draws the client screen for a mob bay, with one port per disk slot and an animated card when the
 * bay is active. `live()` asks `TileMachine.isActiveAt` whether the bay's world position is
 * active, and both draw passes read it again each frame. The background pass draws the card and
 * then, for each slot, a housing, a transfer track, a status LED and three pins. Track particles
 * appear only when the slot holds a disk and the bay is live. A full but idle slot gets a static
 * line instead. The foreground pass labels each slot with its disk's mob name and adds a status
 * line with the loaded count.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * read-state GUI: the six disks sit as mechanical ports on a card that
 * animates while the bay is being read.
 */
@SideOnly(Side.CLIENT)
public class GuiMobBay extends GuiStation {

    /**
     * Port housing size; the transfer track inside runs from x+24 to x+BAY_W-12, so it is 52 px
     * wide.
     */
    private static final int BAY_W = 88;
    private static final int BAY_H = 22;

    private final TileMobBay bay;

    public GuiMobBay(InventoryPlayer player, TileMobBay te) {
        super(new ContainerMobBay(player, te), te, "Mob Bay");
        this.bay = te;
    }

    @Override
    protected boolean configurable() {
        return false;
    }

    // whether the bay is currently active, i.e. being read
    private boolean live() {
        // The world is null-checked first, so a bay without a world counts as idle instead of
        // reaching isActiveAt.
        return bay.func_145831_w() != null
                && TileMachine.isActiveAt(bay.func_145831_w(), bay.func_174877_v());
    }

    /** the mob a slot's disk carries, for the port label. */
    private String mobIn(int slot) {
        ItemStack st = bay.inventory.getStackInSlot(slot);
        ResourceLocation id = MobDisks.of(st);
        // Returns null when MobDisks.of gives no id, which the foreground shows as EMPTY in a
        // dimmer colour.
        return id == null ? null : ItemMobDisk.mobName(id);
    }

    @Override
    protected void drawExtraBackground(int mouseX, int mouseY) {
        frameDelta();
        float t = GuiFx.time();
        boolean on = live();

        // the card
        func_73734_a(ax(8), ay(22), ax(200), ay(104), 0xFF191C22);

        for (int i = 0; i < TileMobBay.SLOTS; i++) {
            int[] s = ContainerMobBay.SLOTS[i];
            // The housing sits 4 px left of and 2 px above the slot coordinates from
            // ContainerMobBay.SLOTS.
            int x = s[0] - 4, y = s[1] - 2;
            boolean full = !bay.inventory.getStackInSlot(i).func_190926_b();

            // 88x22 mechanical port housing
            func_73734_a(ax(x), ay(y), ax(x + BAY_W), ay(y + BAY_H), 0xFF2A2F37);
            // Light top row and dark bottom row give the housing its bevel.
            func_73734_a(ax(x), ay(y), ax(x + BAY_W), ay(y + 1), 0xFF3A414C);
            func_73734_a(ax(x), ay(y + BAY_H - 1), ax(x + BAY_W), ay(y + BAY_H), 0xFF14171C);

            // transfer track: particles drifting along while the bay is read
            int wx0 = x + 24, wx1 = x + BAY_W - 12, wy = y + 13;
            func_73734_a(ax(wx0), ay(wy), ax(wx1), ay(wy + 5), 0xFF0A0C0E);
            if (full && on) {
                for (int k = 0; k < 8; k++) {
                    // Each particle's phase is in [0,1) with its own hashed speed and offset; e.g.
                    // t=2, speed 1.5, offset 0.3 gives 3.3 % 1 = 0.3, so px = wx0 + 0.3*50 =
                    // wx0+15, and alpha fades from 1.0 at the start to near 0.4 at the end.
                    float ph = (t * (1.2f + GuiFx.hash(i * 9 + k)) + GuiFx.hash(k + i)) % 1f;
                    float px = wx0 + ph * (wx1 - wx0 - 2);
                    // px is fractional, so it is added to ax(0) as a float instead of going
                    // through the int ax().
                    GuiFx.rect(ax(0) + px, ay(wy + 1), ax(0) + px + 2, ay(wy + 4),
                            GuiFx.alpha(0xE0A44A, 0.4f + 0.6f * (1 - ph)));
                }
            } else if (full) {
                // disk in but bay idle: a thin static signal line
                func_73734_a(ax(wx0 + 1), ay(wy + 2), ax(wx0 + 6), ay(wy + 3), 0xFF5A4020);
            }

            // status LED
            int led = !full ? 0x2A2F37
                    : !on  ? 0x5AB070
                    : GuiFx.hash(i + (int) (t * 12)) > 0.4f ? 0xFFB050 : 0x6A4A20;
            // The LED colours are plain RGB, so the opaque alpha byte is OR'd in here.
            func_73734_a(ax(x + BAY_W - 8), ay(y + 4), ax(x + BAY_W - 4), ay(y + 8), 0xFF000000 | led);

            // faint dip pins fronting the port
            for (int k = 0; k < 3; k++)
                func_73734_a(ax(x + BAY_W - 8), ay(y + 11 + k * 3),
                        ax(x + BAY_W - 3), ay(y + 12 + k * 3), 0xFF1B1F25);
        }
    }

    @Override
    protected void drawExtraForeground(int mx, int my) {
        for (int i = 0; i < TileMobBay.SLOTS; i++) {
            int[] s = ContainerMobBay.SLOTS[i];
            String mob = mobIn(i);
            String label = mob == null ? "EMPTY" : mob.toUpperCase();
            // Labels wider than 52 px are trimmed to 52 px.
            if (field_146289_q.func_78256_a(label) > 52)
                label = field_146289_q.func_78269_a(label, 52);
            field_146289_q.func_78276_b(label, s[0] + 20, s[1] + 1,
                    mob == null ? 0x5A616C : 0xC6CED8);
        }

        boolean on = live();
        // The count turns amber as soon as any disk is loaded.
        statusLine(bay.filled() + " / " + TileMobBay.SLOTS + " disks loaded",
                bay.filled() > 0 ? 0xE0A44A : 0x969EAA,
                on ? "ECU READING" : "IDLE");
    }
}
