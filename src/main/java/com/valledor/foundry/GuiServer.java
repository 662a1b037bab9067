/*
 * Draws the Compute Server screen over a ContainerServer built around the given tile, reading the
 * tile's energy storage and bay contents on every frame. The background pass lays out the panel,
 * one socket per bay slot, the player inventory sockets and a left-edge energy gauge. The
 * foreground pass then adds the titles and hover tooltips in coordinates relative to the GUI's
 * top-left corner. Both passes place the bays from the same ContainerServer constants, so the
 * socket art and hover boxes line up with the slots.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.InventoryPlayer;

/** The Compute Server screen: 6 bay slots, the player inventory, and an energy gauge.
 *  Hover the gauge for exact FE. */
public class GuiServer extends GuiContainer {

    private final TileServer tile;

    public GuiServer(InventoryPlayer player, TileServer tile) {
        super(new ContainerServer(player, tile));
        this.tile = tile; field_146999_f = 176; field_147000_g = 166;
    }

    @Override protected void func_146976_a(float pt, int mouseX, int mouseY) {
        GuiPanel.panel(this, field_147003_i, field_147009_r, field_146999_f, field_147000_g);
        for (int i = 0; i < TileServer.SLOTS; i++) {                     // the bay row
            int x = field_147003_i + ContainerServer.BAY_X + i * ContainerServer.BAY_PITCH;
            GuiPanel.socket(x, field_147009_r + ContainerServer.BAY_Y);
        }
        GuiPanel.invSockets(this, field_147003_i, field_147009_r);
        // energy gauge on the left edge
        int barX = field_147003_i + 10, barY = field_147009_r + 24, barW = 8, barH = 44;
        GuiPanel.gauge(barX, barY, barW, barH, tile.energy.getEnergyStored(),
                tile.energy.getMaxEnergyStored(), 0xFF2A6BD0, 0xFF0E1730);
    }

    @Override protected void func_146979_b(int mouseX, int mouseY) {
        field_146289_q.func_78276_b("Server", 8, 6, 0xC6CED8);
        field_146289_q.func_78276_b("Inventory", 8, 72, 0x969EAA);
        // energy readout on hover
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;
        // The inclusive box from 10 to 18 across and 24 to 68 down covers the gauge drawn at
        // offset (10, 24) with size 8x44.
        if (mx >= 10 && mx <= 18 && my >= 24 && my <= 68)
            func_146279_a(tile.energy.getEnergyStored() + " / " + tile.energy.getMaxEnergyStored() + " FE", mx, my);
        // bay tooltips
        for (int i = 0; i < TileServer.SLOTS; i++) {
            int x = ContainerServer.BAY_X + i * ContainerServer.BAY_PITCH;
            if (mx >= x && mx < x + 16 && my >= ContainerServer.BAY_Y && my < 51) {
                Modules m = tile.moduleAt(i);
                List<String> t = new ArrayList<>();
                t.add("Bay " + (i + 1));
                t.add(m == null ? "§8empty" : "§b" + m.title);
                // When the slot holds an item but moduleAt gives null, the method returns at once,
                // so neither this bay nor any later bay shows a tooltip.
                if (m == null && !tile.inventory.getStackInSlot(i).func_190926_b()) return;
                // A bay shows its number and its module's title, or "empty".
                func_146283_a(t, mx, my);
            }
        }
    }
}
