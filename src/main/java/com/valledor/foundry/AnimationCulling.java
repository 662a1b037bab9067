package com.valledor.foundry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Only tick the block animation of machines that have been seen nearby.
 *
 * How: swap the animated frames' ticker. A frame whose owner hasn't been seen
 * within the grace period simply doesn't tick - its last frame holds on screen.
 *
 * The ticker is keyed by machine id, as given by MachineArt.spriteOwner.
 */
@Mod.EventBusSubscriber(modid = "mechatronics", value = Side.CLIENT)
@SideOnly(Side.CLIENT)
public final class AnimationCulling {

	/** How far a machine can be and still animate. */
	private static final int RANGE = 64;
	/**
	 * Squared so it can be compared with a squared distance without a square root: 64 blocks gives
	 * 4096.
	 */
	private static final int RANGE_SQ = RANGE * RANGE;

	/** Ticks a machine stays live after last seen. */
	private static final int GRACE = 10;

	/** Last-seen world tick per machine. */
	private static final Map<String, Long> SEEN = new HashMap<>();

	/** How many animations this actually came to control - for the startup summary. */
	private static int governed = 0;

	private AnimationCulling() {}

	/** Records a machine as seen, if it is active and in a world. */
	public static void saw(TileMachine te, boolean active) {
		// Inactive machines are never stamped, so their animation stops once GRACE ticks pass
		// after the last stamp.
		if (!active || te.func_145831_w() == null) return;
		IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
		String id = state.func_177230_c().getRegistryName().func_110623_a();
		stamp(id, te.func_174877_v().func_177958_n(), te.func_174877_v().func_177956_o(), te.func_174877_v().func_177952_p());
	}

	/** Records a machine as seen at the given position. */
	public static void saw(String machine, BlockPos at) {
		stamp(machine, at.func_177958_n(), at.func_177956_o(), at.func_177952_p());
	}

	private static void stamp(String machine, int x, int y, int z) {
		Minecraft mc = Minecraft.func_71410_x();
		EntityPlayerSP player = mc.field_71439_g;
		if (player == null || mc.field_71441_e == null) return;

		// Distance is measured to the block centre, hence the half-block offsets.
		double dx = player.field_70165_t - (x + 0.5);
		double dy = player.field_70163_u - (y + 0.5);
		double dz = player.field_70161_v - (z + 0.5);
		if (dx * dx + dy * dy + dz * dz > RANGE_SQ) return;

		// World total time; a newer stamp replaces the old one, so only the latest sighting
		// counts.
		SEEN.put(machine, mc.field_71441_e.func_82737_E());
	}

	/** True if this machine has been in range recently. */
	static boolean wanted(String machine) {
		Minecraft mc = Minecraft.func_71410_x();
		if (mc.field_71441_e == null) return false;
		Long last = SEEN.get(machine);
		// Stamped at tick 1000, a machine animates up to and including tick 1010. A machine never
		// seen, or no world at all, never animates.
		return last != null && mc.field_71441_e.func_82737_E() - last <= GRACE;
	}

	/**
	 * The sprite every animated block frame is swapped onto. It only advances
	 * its animation while its machine is wanted.
	 */
	private static final class Culled extends TextureAtlasSprite {
		private final String machine;

		private Culled(String name, String machine) {
			super(name);
			this.machine = machine;
		}

		@Override
		public void func_94219_l() {
			// Returning early keeps the current frame on screen instead of advancing it.
			if (!AnimationCulling.wanted(machine)) return;
			super.func_94219_l();
		}
	}

	/**
	 * Before blocks stitch - register a culled sprite for every animated
	 * machine sprite.
	 */
	@SubscribeEvent
	public static void onStitch(TextureStitchEvent.Pre event) {
		TextureMap map = event.getMap();
		// Start over: nothing counts as seen after a restitch.
		SEEN.clear();
		governed = 0;

		for (String sprite : MachineArt.animatedSprites()) {
			String machine = MachineArt.spriteOwner(sprite);
			// Sprites without an owner get no culled entry, so they keep ticking as normal.
			if (machine == null) continue;

			String name = "mechatronics:blocks/" + sprite;
			// Only counted when the map accepts the entry.
			if (map.setTextureEntry(new Culled(name, machine))) {
				governed++;
			}
		}

		if (governed == 0) {
			Foundry.logger.warn("Foundry: animation culling claimed NOTHING - every "
					+ "block animation will tick regardless of visibility");
		} else {
			Foundry.logger.info("Foundry: {} block animations will idle when unwatched", governed);
		}
	}
}
