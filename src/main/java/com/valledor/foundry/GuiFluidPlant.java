package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraftforge.fluids.Fluid;

/**
 * Shared GUI for the two fluid plants — breeder blanket and isotope centrifuge.
 * The centrifuge draws an arm-and-tube rotor that winds up while the plant runs
 * and eases to a stop when it does not; the breeder draws a glowing core that
 * throws off product particles while it runs.
 */
public class GuiFluidPlant extends GuiStation
{
	// Layout geometry, page-local
	private static final float DRUM_R = 30f;
	private static final float BLANKET_R0 = 24f, BLANKET_R1 = 32f;

	private final TileFluidPlant plant;

	// State that has to be per-frame, not derived from the tile
	private double angle;     // cumulative rotor angle
	private float spin;       // rotor speed, eased
	private float glow;       // breeder production intensity

	public GuiFluidPlant(InventoryPlayer player, TileFluidPlant tile, int[][] slots)
	{
		super(new ContainerFluidPlant(player, tile, slots), tile, title(tile));
		this.plant = tile;
	}

	private static String title(TileFluidPlant t)
	{
		if (t instanceof TileBreederBlanket) return "Breeder Blanket";
		if (t instanceof TileIsotopeCentrifuge) return "Isotope Centrifuge";
		return "Fluid Plant";
	}

	private boolean breeder()
	{
		return plant instanceof TileBreederBlanket;
	}

	private boolean running()
	{
		return plant.status == TileFluidPlant.Status.RUNNING;
	}

	private int productRGB()
	{
		Fluid f = plant.outputFluid();
		int c = f == null ? 0xFFFFFF : (f.getColor() & 0xFFFFFF);
		// A missing fluid and a pure-white fluid colour both fall back to the mint tone. Alpha is
		// masked off first, so 0xFF3366AA compares as 0x3366AA.
		return c == 0xFFFFFF ? 0x9FE8C8 : c;
	}

	@Override
	protected void drawExtraBackground(int mouseX, int mouseY)
	{
		float dt = frameDelta();
		// Glow heads toward 1 while running and toward 0 otherwise. The core and particles fade
		// with it rather than switching at a status change.
		glow = approach(glow, running() ? 1f : 0f, 1.2f, dt);
		artWell();

		if (breeder())
		{
			TileBreederBlanket b = (TileBreederBlanket) plant;
			// The breeder column is scaled against a fixed 200, the same per-dust amount the
			// charge tooltip shows.
			column(LEFT_X, LEFT_W, b.charge, TileBreederBlanket.TRITIUM_PER_DUST, 0x8FE07A);
		}
		else
		{
			column(LEFT_X, LEFT_W, plant.feed().getFluidAmount(), plant.feed().getCapacity(), WATER_RGB);
		}
		column(MID_X, MID_W, plant.energy.getEnergyStored(), plant.energy.getMaxEnergyStored(), POWER_RGB);
		column(RIGHT_X, RIGHT_W, plant.productTank().getFluidAmount(), plant.productTank().getCapacity(), productRGB());

		if (breeder()) drawBreeder(dt);
		else drawCentrifuge(dt);
	}

	// ---- isotope centrifuge ----

	private void drawCentrifuge(float dt)
	{
		boolean flow = running();
		float cx = ax(CX), cy = ay(CY);

		// Piping
		GuiFx.pipe(ax(29), ay(98), ax(115), ay(97), WATER_RGB, flow);      // water in
		GuiFx.pipe(ax(53), ay(48), ax(93), ay(48), POWER_RGB, flow);      // RF in
		GuiFx.pipe(ax(145), ay(67), ax(179), ay(67), productRGB(), flow); // product out

		// Rotor spin: winds up while running and eases down after the machine
		// stops, so a cut feed looks like dying momentum, not a frame freeze.
		spin = approach(spin, flow ? 16f : 0f,
				flow ? 0.6f : 0.35f, dt);
		// The angle is wrapped to one turn so the double never grows without bound during a long
		// session.
		angle = (angle + spin * dt) % (Math.PI * 2);

		// Mounting drum
		GuiFx.disc(cx, cy, 33, 0xFF4A525E);
		GuiFx.disc(cx, cy, 30, 0xFF0F1318);
		GuiFx.ring(cx, cy, 27, 28, 0xFF252A32);

		// Product haze in the rotor chamber — brighter as it spins up
		int tube = productRGB();
		// Speed is normalised against the 16 the spin eases toward, so it reads 1 at full speed
		// and 0 at rest.
		float speed = spin / 16f;
		if (speed > 0.25f)
		{
			// The haze only appears above a quarter speed. At full speed its alpha is (1 - 0.25) *
			// 0.5 = 0.375.
			GuiFx.ring(cx, cy, 16, 24, GuiFx.alpha(tube, (speed - 0.25f) * 0.5f));
		}

		// Six arms, each tipped with a tube of product
		for (int i = 0; i < 6; i++)
		{
			double a = angle + i * Math.PI / 3;
			GuiFx.spoke(cx, cy, a, 5, 20, 3, 0xFF6A7380);
			float tx = cx + (float) Math.cos(a) * 20, ty = cy + (float) Math.sin(a) * 20;
			GuiFx.disc(tx, ty, 4, 0xFF2A2F37);
			// The tube tips dim as the rotor speeds up: alpha is 1.0 at rest and 0.55 + 0.45 * 0.4
			// = 0.73 at full speed.
			int led = GuiFx.alpha(tube, 0.55f + 0.45f * (1f - speed * 0.6f));
			GuiFx.disc(tx, ty, 3, led);
		}

		// Hub
		GuiFx.disc(cx, cy, 6, 0xFF8A93A0);
		GuiFx.disc(cx, cy, 2.5f, 0xFF1B1F25);

		// Speed indicator LED
		int led = GuiFx.mix(0x3A2020, 0x7FFF9A, speed);
		// The LED sits inset 5 from the corner of the drum's 30-radius bounding square.
		GuiFx.disc(cx + DRUM_R - 5, cy - DRUM_R + 5, 1.8f, 0xFF000000 | led);
	}

	// ---- breeder blanket ----

	private void drawBreeder(float dt)
	{
		boolean flow = running();
		float t = GuiFx.time();
		float cx = ax(CX), cy = ay(CY);
		int prod = productRGB();

		// Pipes
		GuiFx.pipe(ax(79), ay(95), ax(93), ay(90), 0x8FE07A, flow);      // charge in
		GuiFx.pipe(ax(53), ay(44), ax(95), ay(44), POWER_RGB, flow);      // RF in
		GuiFx.pipe(ax(147), ay(67), ax(179), ay(67), prod, flow);        // product out

		// Blanket cross-section: flange, blanket ring and inner chamber
		GuiFx.disc(cx, cy, 34, 0xFF4A525E);
		GuiFx.ring(cx, cy, BLANKET_R0, BLANKET_R1, 0xFF1F3A27);
		// Inner edge of the blanket lights up under load
		GuiFx.ring(cx, cy, BLANKET_R0, BLANKET_R1 - 6.5f,
				GuiFx.alpha(0x6FD88A, 0.25f + 0.5f * glow));
		GuiFx.disc(cx, cy, BLANKET_R0, 0xFF0B0D12);

		// Pulsing core
		float pulse = 0.5f + 0.5f * (float) Math.sin(t * 3.2f);
		int core = GuiFx.mix(0x2A1F3A, GuiFx.mix(0x7A4AD0, 0xD2A8FF, pulse), glow);
		GuiFx.disc(cx, cy, 11 + glow * pulse * 1.5f, GuiFx.alpha(core, 0.35f));
		GuiFx.rect(cx - 7, cy - 7, cx + 7, cy + 7, 0xFF000000 | core);
		// Rod lattice
		GuiFx.rect(cx - 7, cy - 7, cx + 7, cy - 6, 0x40FFFFFF);
		GuiFx.rect(cx - 1, cy - 7, cx + 1, cy + 7, 0x60000000);
		GuiFx.rect(cx - 7, cy - 1, cx + 7, cy + 1, 0x60000000);

		// With almost no glow the particle pass is skipped, but the core above is still drawn.
		if (glow < 0.05f) return;

		// Particles drifting outward, then bursting into the product colour
		int n = 18;
		for (int i = 0; i < n; i++)
		{
			float speed = 0.7f + GuiFx.hash(i + 11) * 0.8f;
			// Each particle runs on its own hashed speed and phase offset. The integer part of raw
			// counts its lifetimes and the fraction is its progress through the current one.
			float raw = t * speed + GuiFx.hash(i + 5);
			int gen = (int) raw;
			float ph = raw - gen;
			// Mixing gen into the hash gives each new lifetime a fresh direction instead of
			// retracing the last one.
			double a = GuiFx.hash(i * 31 + gen * 7) * Math.PI * 2;
			// The radius runs from 9 at birth to 27 at the end of a lifetime, inside the blanket's
			// outer radius of 32.
			float r = 9 + ph * 18;
			float px = cx + (float) Math.cos(a) * r;
			float py = cy + (float) Math.sin(a) * r;
			if (ph < 0.85f)
			{
				GuiFx.rect(px - 0.8f, py - 0.8f, px + 0.8f, py + 0.8f,
						GuiFx.alpha(0xE8F4FF, glow));
			}
			else
			{
				// The last 15% of a lifetime is the burst: f goes 0 to 1, the disc grows from 1.5
				// to 4 and fades to nothing.
				float f = (ph - 0.85f) / 0.15f;
				GuiFx.disc(px, py, 1.5f + f * 2.5f, GuiFx.alpha(prod, (1f - f) * 0.8f * glow));
			}
		}
	}

	// ---- overlay ----

	@Override
	protected void drawExtraForeground(int mx, int my)
	{
		columnLabel(breeder() ? "Charge" : "Water", LEFT_X, LEFT_W);
		columnLabel("FE", MID_X, MID_W);
		columnLabel("Output", RIGHT_X, RIGHT_W);
		if (breeder())
		{
			// The label sits 1 left of and 10 above the single dust slot.
			field_146289_q.func_78276_b("Dust", ContainerFluidPlant.ONE_SLOT[0][0] - 1,
					ContainerFluidPlant.ONE_SLOT[0][1] - 10, 0x8A93A0);
		}

		int rgb = running() ? 0x7FD88A : 0xC6CED8;
		statusLine(plant.status.label, rgb, plant.outputPerTick() + " mB/t");

		if (breeder())
		{
			TileBreederBlanket b = (TileBreederBlanket) plant;
			if (over(mx, my, 11, 33, 18, 72))
			{
				List<String> lines = new ArrayList<String>();
				lines.add("Blanket charge");
				lines.add("\u00A77" + b.charge + " / " + TileBreederBlanket.TRITIUM_PER_DUST
						+ " mB left in this dust");
				func_146283_a(lines, mx, my);
			}
		}
		else
		{
			columnTip(mx, my, LEFT_X, LEFT_W, "Water", plant.feed().getFluidAmount(),
					plant.feed().getCapacity(), "mB");
		}
		columnTip(mx, my, MID_X, MID_W, "Buffer", plant.energy.getEnergyStored(),
				plant.energy.getMaxEnergyStored(), "FE");
		columnTip(mx, my, RIGHT_X, RIGHT_W, plant.outputFluid() == null ? "Output"
				: plant.outputFluid().getLocalizedName(null), plant.productTank().getFluidAmount(),
				plant.productTank().getCapacity(), "mB");
	}
}
