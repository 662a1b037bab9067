package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraftforge.fluids.FluidTank;

/**
 * Fusion reactor GUI: fuel and coolant columns on the left, the reactor
 * cross-section in the middle, steam and RF output on the right, and an
 * ignition charge bar under the chamber.
 */
public class GuiFusionReactor extends GuiStation
{
	// Column x positions and widths, gui-local
	private static final int D_X = 10, T_X = 22, W_X = 34, NARROW = 8;
	private static final int S_X = 172, HE_X = 190, WIDE = 10;
	private static final float TCX = 99, TCY = 64;
	private static final float VESSEL_R0 = 18, VESSEL_R1 = 31;
	private static final int COILS = 12;
	private static final int BAR_X0 = 54, BAR_X1 = 144, BAR_Y = 100;

	private static final int D_RGB = 0x7FC8E8;
	private static final int T_RGB = 0x8FE07A;
	private static final int PLASMA_A = 0xFF5AD2;
	private static final int PLASMA_B = 0x7A6BFF;

	private final TileFusionReactor reactor;
	private float burn;   // 0..1, eased toward running
	private double swirl;

	public GuiFusionReactor(InventoryPlayer player, TileFusionReactor tile)
	{
		super(new ContainerFusionReactor(player, tile), tile, "Fusion Reactor");
		this.reactor = tile;
	}

	private boolean fusing()
	{
		return reactor.status == TileFusionReactor.Status.RUNNING;
	}

	private float charge()
	{
		// Once ignited the charge always reads full. Before that it is the stored fraction of 1E7
		// FE, e.g. 2.5E6 gives 0.25.
		return reactor.ignited ? 1f
				: Math.min(1f, reactor.charge.getEnergyStored() / (float) TileFusionReactor.IGNITION_FE);
	}

	private void fluidColumn(int x, int w, net.minecraftforge.fluids.FluidTank t, int rgb)
	{
		column(x, w, t.getFluidAmount(), t.getCapacity(), rgb);
	}

	@Override
	protected void drawExtraBackground(int mouseX, int mouseY)
	{
		float dt = frameDelta();
		float t = GuiFx.time();
		boolean on = fusing();
		burn = approach(burn, on ? 1f : 0f, 0.8f, dt);
		// The swirl rate climbs from 1.5 when idle to 6.5 at full burn. It is wrapped to one turn
		// like the rotor angle.
		swirl = (swirl + dt * (1.5f + 5f * burn)) % (Math.PI * 2);

		// Dark observation port the plasma lives in
		func_73734_a(ax(48), ay(30), ax(166), ay(106), 0xFF191C22);

		// Intake columns
		fluidColumn(D_X, NARROW, reactor.deuteriumTank(), D_RGB);
		fluidColumn(T_X, NARROW, reactor.tritiumTank(), T_RGB);
		fluidColumn(W_X, NARROW, reactor.water(), 0x3B6BD6);
		// Output columns
		fluidColumn(S_X, WIDE, reactor.steamTank(), 0xD8E4EC);
		column(HE_X, WIDE, reactor.energy.getEnergyStored(), reactor.energy.getMaxEnergyStored(), 0xC8501E);

		// Piping: D and T merge below the columns and run into the chamber,
		// water feeds in above, steam and RF are drawn off to the right.
		int under = 107;
		GuiFx.pipe(ax(D_X + 16), ay(under - 2), ax(D_X + 16), ay(under), T_RGB, on);      // T drop
		GuiFx.pipe(ax(D_X + 4), ay(under), ax(D_X + 16), ay(under), D_RGB, on);           // D to merge
		// These two-colour pipes carry the merged D and T feed into the vessel's outer edge.
		GuiFx.pipe(ax(D_X + 16), ay(under), ax(TCX - 47), ay(TCY), D_RGB, T_RGB, on);     // into chamber
		GuiFx.pipe(ax(TCX - 47), ay(TCY), ax(TCX - VESSEL_R1), ay(TCY), D_RGB, T_RGB, on);
		GuiFx.pipe(ax(W_X + 9), ay(48), ax(W_X + 39), ay(48), 0x3B6BD6, on);             // H₂O in

		GuiFx.pipe(ax(S_X - 42), ay(52), ax(S_X - 1), ay(52), 0xD8E4EC, on);             // steam out
		GuiFx.pipe(ax(121), ay(86), ax(160), ay(under), 0xC8501E, on);                   // RF
		GuiFx.pipe(ax(160), ay(under), ax(HE_X + 5), ay(under - 2), 0xC8501E, on);

		// ---- chamber cross-section ----
		float cx = ax(TCX), cy = ay(TCY);
		// Containment field cage behind the vessel
		GuiFx.ring(cx, cy, VESSEL_R0 - 2, VESSEL_R1 + 2, 0xFF4A525E);
		GuiFx.ring(cx, cy, VESSEL_R0, VESSEL_R1, 0xFF0B0D12);

		// Plasma ring, drawn once the burn has started
		if (burn > 0.02f)
		{
			float mid = (VESSEL_R0 + VESSEL_R1) / 2f;
			// The band centre is 24.5. At full burn the half-thickness peaks at 5, so the band
			// spans 19.5 to 29.5 within the 18 to 31 vessel.
			float thick = 2.5f + burn * 2f + (float) Math.sin(t * 9f) * 0.5f * burn;
			int band = GuiFx.mix(PLASMA_B, PLASMA_A,
					0.5f + 0.5f * (float) Math.sin(t * 2f));
			// Soft outer glow
			GuiFx.ring(cx, cy, mid - thick - 2, mid + thick + 2, GuiFx.alpha(band, 0.18f * burn));
			GuiFx.ring(cx, cy, mid - thick, mid + thick, GuiFx.alpha(band, 0.55f * burn));
			// Bright central filament
			GuiFx.ring(cx, cy, mid - 0.8f, mid + 0.8f, GuiFx.alpha(0xFFE8FF, 0.8f * burn));
			// Orbiting ions, faster and brighter as the burn rises
			int n = 14;
			for (int i = 0; i < n; i++)
			{
				// Each ion gets its own rate multiplier on the shared swirl, so they drift apart
				// from their even 2π/14 starting spacing.
				double a = swirl * (1 + GuiFx.hash(i) * 0.6) + i * (Math.PI * 2 / n);
				// The wobble amplitude stays 0.5 inside the band's half-thickness, so ions ride
				// within the plasma.
				float wob = (float) Math.sin(t * 5f + i) * (thick - 0.5f);
				float r = mid + wob;
				float px = cx + (float) Math.cos(a) * r, py = cy + (float) Math.sin(a) * r;
				GuiFx.disc(px, py, 1.6f, GuiFx.alpha(0xFFF0FF, 0.9f * burn));
				// short trailing ghost
				for (int k = 1; k <= 3; k++)
				{
					// Each ghost trails 0.09 rad behind the last. Sizes go 1.1, 0.8, 0.5 with
					// alphas 0.45, 0.3, 0.15 of the burn.
					double ta = a - k * 0.09;
					GuiFx.disc(cx + (float) Math.cos(ta) * r, cy + (float) Math.sin(ta) * r,
							1.4f - k * 0.3f, GuiFx.alpha(PLASMA_A, (0.6f - k * 0.15f) * burn));
				}
			}
		}

		// Toroidal coils — charge fills them in when lit
		float ch = charge();
		for (int i = 0; i < COILS; i++)
		{
			// Coil 0 starts at the top (-π/2 with screen y down) and the rest step clockwise.
			double a = -Math.PI / 2 + i * (Math.PI * 2 / COILS);
			// Coil i lights once the charge reaches (i + 1)/12, so a 0.25 charge lights the first
			// three.
			boolean lit = reactor.ignited || ch >= (i + 1) / (float) COILS;
			float hum = lit ? 0.75f + 0.25f * (float) Math.sin(t * 6f + i * 0.7f) : 0f;
			int c = lit ? GuiFx.mix(0x2A6BD0, 0x7FE8FF, hum) : 0x2A2F37;
			GuiFx.spoke(cx, cy, a, VESSEL_R0 - 4, VESSEL_R1 + 4, 4.5f, 0xFF3A414C);
			GuiFx.spoke(cx, cy, a, VESSEL_R0 - 3, VESSEL_R1 + 3, 2.5f, 0xFF000000 | c);
		}
		// Central core, pulsing with the burn
		float pulse = 0.5f + 0.5f * (float) Math.sin(t * 4f);
		GuiFx.disc(cx, cy, 12, 0xFF4A525E);
		GuiFx.disc(cx, cy, 10, 0xFF000000 | GuiFx.mix(0x1B1F25,
				GuiFx.mix(0x5A3A9A, 0xC89CFF, pulse), burn));
		GuiFx.ring(cx, cy, 3, 4, 0xFF000000 | GuiFx.mix(0x3A414C, 0xFFFFFF, burn * pulse));

		// Ignition charge bar under the chamber
		int w = BAR_X1 - BAR_X0;
		// The fraction is scaled to 1000 steps because the bar takes integer values.
		GuiPanel.bar(ax(BAR_X0), ay(BAR_Y), w, 3, (int) (ch * 1000), 1000,
				reactor.ignited ? 0xFF6FD08A : 0xFFB0762A, 0xFF0E1116);
		// A small spark tracking the charge bar
		if (!reactor.ignited && ch > 0f && ch < 1f)
		{
			float sx = ax(BAR_X0) + w * ch;
			GuiFx.disc(sx, ay(BAR_Y) + 1.5f, 2f + pulse, GuiFx.alpha(0xFFD27A, 0.7f));
		}
	}

	private void tip(int mx, int my, int x, int w, String head, net.minecraftforge.fluids.FluidTank t)
	{
		columnTip(mx, my, x, w, head, t.getFluidAmount(), t.getCapacity(), "mB");
	}

	@Override
	protected void drawExtraForeground(int mx, int my)
	{
		columnLabel("D", D_X, NARROW);
		columnLabel("T", T_X, NARROW);
		columnLabel("H2O", W_X, NARROW);
		columnLabel("Stm", S_X, WIDE);
		columnLabel("RF", HE_X, WIDE);

		// Green means fusing, amber means ignited but not fusing, and grey means neither.
		int rgb = fusing() ? 0x7FD88A : reactor.ignited ? 0xFFB05A : 0xC6CED8;
		statusLine(reactor.status.label, rgb, "32768 FE/t");

		tip(mx, my, D_X, NARROW, "Deuterium", reactor.deuteriumTank());
		tip(mx, my, T_X, NARROW, "Tritium", reactor.tritiumTank());
		tip(mx, my, W_X, NARROW, "Coolant", reactor.water());
		tip(mx, my, S_X, WIDE, "Steam", reactor.steamTank());
		columnTip(mx, my, HE_X, WIDE, "RF output", reactor.energy.getEnergyStored(),
				reactor.energy.getMaxEnergyStored(), "FE");

		if (over(mx, my, BAR_X0 - 1, BAR_Y - 2, BAR_X1 - BAR_X0 + 2, 7))
		{
			List<String> lines = new ArrayList<String>();
			lines.add(reactor.ignited ? "\u00A7aIgnited" : "Ignition charge");
			lines.add(("\u00A77" + reactor.charge.getEnergyStored()) + " / "
					+ TileFusionReactor.IGNITION_FE + " FE");
			if (!reactor.ignited)
			{
				lines.add("\u00A78the plasma will not light until this is met");
			}
			func_146283_a(lines, mx, my);
		}
	}
}
