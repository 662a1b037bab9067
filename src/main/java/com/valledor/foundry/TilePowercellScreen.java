/*
 * Drives a terminal readout on top of a powercell: on the server side the tick counts down a
 * cooldown and, every EVERY ticks, rebuilds the screen in survey(). The survey collects the cells
 * that blob() returns for this cell and for each cell ServerNet.cellsFrom reaches, and totals
 * their energy. It then walks the endpoints ServerNet.endsFrom reaches, summing fluids and item
 * counts by name and adding one status line per machine, up to MAX_LINES lines. lines, fraction
 * and sources keep the last result between surveys and are written to and read from NBT, so the
 * accessors return whatever the latest survey or load left.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fluids.FluidStack;

/**
 * The Powercell Terminal's face. Extends the powercell and adds a readout of
 * the cell bank plus whatever is reachable over server cable.
 *
 * <p>The scan runs every {@link #EVERY} ticks and keeps its last answer
 * between runs.</p>
 */
public class TilePowercellScreen extends TilePowercell {

    /** Ticks between surveys. */
    private static final int EVERY = 10;

    /** Most lines shown on the screen. */
    public static final int MAX_LINES = 6;

    /** What the screen shows. */
    private List<String> lines = new ArrayList<>();

    /** 0..1 fill of the bar. */
    private float fraction;

    /**
     * Number of distinct positions that gave something readable in the last survey; connected()
     * and the disconnected screen both test it against 1.
     */
    private int  sources;
    /**
     * Counts down each server tick. It starts at 0, so the first tick surveys at once (0 becomes
     * -1), and after that one tick in EVERY surveys.
     */
    private int  cooldown;

    public List<String> lines()    { return lines; }
    public float        fraction() { return fraction; }
    public int          sources()  { return sources; }

    @Override
    public void func_73660_a() {
        super.func_73660_a();
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        if (--cooldown > 0) return;
        cooldown = EVERY;
        survey();
    }

    /** Something reachable beyond a lone cell? */
    public boolean connected() { return sources > 1; }

    // ----------------------------------------------------------- the scan

    private void survey() {
        List<String> out  = new ArrayList<>();
        // Positions already counted, shared by the cell loop and the endpoint loop, so a cell
        // listed by several banks counts once and a position seen as a cell is not counted again
        // as an endpoint.
        Set<BlockPos> seen = new HashSet<>();
        int           found = 0;
        float         bar   = 0f;

        long fe; long cap = 0; fe = 0;
        List<TilePowercell> cells = new ArrayList<>(blob());
        // The combined list may repeat cells; the seen check below removes the repeats.
        for (TilePowercell c : ServerNet.cellsFrom(field_145850_b, field_174879_c)) cells.addAll(c.blob());
        for (TilePowercell c : cells) {
            if (!seen.add(c.func_174877_v())) continue;
            fe  += c.energy();
            // Every distinct cell adds the configured capacity. Example: 3 cells of 4,000,000
            // give 12,000,000.
            cap += capacity(); // per cell
            found++;
        }
        if (cap > 0) {
            out.add("\u00A7b"  + ResearchRegistry.fmt(fe)
                  + " \u00A77/ " + ResearchRegistry.fmt(cap) + " FE");
            // Clamped to 1 in case stored energy exceeds the summed capacity. Example: 3,000,000
            // of 12,000,000 FE gives a bar of 0.25.
            bar = Math.min(1f, (float) fe / cap);
        }

        // Insertion-ordered maps, so lines appear in the order the endpoints were first reached.
        Map<String, long[]> fluids  = new java.util.LinkedHashMap<String, long[]>();
        Map<String, Long>   items   = new java.util.LinkedHashMap<String, Long>();
        List<String>        machines = new ArrayList<>();

        for (TileEntity te : ServerNet.endsFrom(field_145850_b, field_174879_c)) {
            if (!seen.add(te.func_174877_v())) continue;
            found++;

            if (te instanceof TileTank) {
                TileTank t = (TileTank) te;
                FluidStack got = t.fluid();
                if (got != null && got.amount > 0) {
                    // Tanks holding the same fluid share one entry keyed by display name: index 0
                    // sums the stored amount, index 1 sums capacity.
                    long[] sum = fluids.get(got.getLocalizedName());
                    if (sum == null) fluids.put(got.getLocalizedName(), sum = new long[]{ 0, 0 });
                    sum[0] += t.amount();
                    sum[1] += TileTank.CAPACITY;
                } else {
                    // Cancels the found++ above, so an empty tank leaves the count unchanged.
                    found--; // an empty tank does not count
                }
            } else if (te instanceof TileMachine || te instanceof TileMultiblockController) {
                machines.add(machineLine(te));
            } else if (te instanceof TileBin) {
                TileBin b = (TileBin) te;
                if (b.isEmpty()) { found--; continue; }
                // Bins holding items with the same display name are added together into one line.
                String name = b.type().func_82833_r();
                Long had = items.get(name);
                items.put(name, (had == null ? 0L : had) + b.count());
            } else {
                found--; // reachable, but nothing this screen can read
            }
        }

        for (Map.Entry<String, long[]> e : fluids.entrySet()) {
            // Fluid lines come after the energy line, then items, then machines; once the screen
            // holds MAX_LINES lines the later groups are dropped, although their endpoints were
            // still counted in found.
            if (out.size() >= MAX_LINES) break;
            out.add("\u00A7f" + e.getKey() + " \u00A77"
                  + ResearchRegistry.fmt(e.getValue()[0]) + " mB");
            // Without any cells, the bar shows the first listed fluid with capacity. Example:
            // 16,000 mB across one 64,000 mB tank gives 0.25.
            if (cap <= 0 && bar == 0 && e.getValue()[1] > 0)
                bar = Math.min(1f, (float) e.getValue()[0] / e.getValue()[1]);
        }
        for (Map.Entry<String, Long> e : items.entrySet()) {
            if (out.size() >= MAX_LINES) break;
            out.add("\u00A7f" + e.getKey() + " \u00A77" + ResearchRegistry.fmt(e.getValue()));
        }
        for (String line : machines) {
            if (out.size() >= MAX_LINES) break;
            out.add(line);
        }

        // Nothing beyond this cell answered: show a disconnected screen.
        if (found <= 1) {
            // Replaces any partial readout and clears the bar, so a lone cell never shows figures.
            out.clear();
            out.add("\u00A7cTERMINAL");
            out.add("\u00A7cDISCONNECTED");
            out.add("\u00A78wire it with Server Cable");
            bar = 0f;
        }

        // Only a real difference replaces the stored state and calls changed(); an identical
        // survey leaves everything as it was.
        if (!out.equals(lines) || bar != fraction || found != sources) {
            lines    = out;
            fraction = bar;
            sources  = found;
            changed();
        }
    }

    /**
     * Status text for one machine: an unformed multiblock says so, a TileMachine shows idle or its
     * percent done, and any other formed controller says formed.
     */
    private String machineLine(TileEntity te) {
        String name = field_145850_b.func_180495_p(te.func_174877_v()).func_177230_c().func_149732_F();
        if (te instanceof TileMultiblockController
                && !((TileMultiblockController) te).isFormed())
            return "\u00A7f" + name + " \u00A7eunformed";

        if (te instanceof TileMachine) {
            TileMachine m = (TileMachine) te;
            if (!m.isActive()) return "\u00A7f" + name + " \u00A77idle";
            // A total of 0 or less would divide by zero, so it reads 0%. Example: progress 30 of
            // 120 gives 25; the result is capped at 100.
            int pct = m.progressTotal <= 0 ? 0
                    : Math.min(100, m.progress * 100 / m.progressTotal);
            return "\u00A7f" + name + " \u00A7a" + pct + "%";
        }
        return "\u00A7f" + name + " \u00A7aformed";
    }

    // ---------------------------------------------------------------- NBT

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        List<String> read = new ArrayList<>();
        // Type 8 is the NBT string tag, so entries of any other type are skipped.
        NBTTagList list = tag.func_150295_c("Lines", 8);
        for (int i = 0; i < list.func_74745_c(); i++) read.add(list.func_150307_f(i));
        lines    = read;
        fraction = tag.func_74760_g("Bar");
        sources  = tag.func_74762_e("Sources");
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        NBTTagList list = new NBTTagList();
        for (String s : lines) list.func_74742_a(new NBTTagString(s));
        tag.func_74782_a("Lines", list);
        tag.func_74776_a("Bar", fraction);
        tag.func_74768_a("Sources", sources);
        return tag;
    }
}
