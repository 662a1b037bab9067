/*
 * Breeds tritium from lithium dust and energy, keeping one dust's worth of charge between ticks.
 * extraReady and consumeExtra share `charge`: a new dust is taken only once the charge is spent,
 * and each consumeExtra call then removes one unit. The charge is saved as "Charge".
 */
package com.valledor.foundry;

/**
 * Breeder Blanket -- consumes lithium dust and energy to make tritium.
 * Each dust gives a charge that is spent one unit per tick of breeding.
 */
public class TileBreederBlanket extends TileFluidPlant {

    public static final int SLOT_LITHIUM = 0;
    public static final int TRITIUM_PER_DUST = 200;
    public static final int TRITIUM_PER_TICK = 1;
    public static final int FE_PER_TICK = 900;
    public static final int TRITIUM_CAP = 16000;

    public TileBreederBlanket() {
        super(1, 800000, 40000, 1, "water", TRITIUM_CAP);
    }

    @Override public int inputPerTick()  { return 0; }
    @Override public int outputPerTick() { return TRITIUM_PER_TICK; }
    @Override public net.minecraftforge.fluids.Fluid outputFluid() {
        return com.valledor.foundry.FoundryFluids.tritium();
    }

    @Override public int fePerTick() { return FE_PER_TICK; }

    public int charge;   // breeding charge left from the last lithium dust

    @Override
    protected boolean extraReady() {
        if (charge > 0) return true;             // spend the bank first
        return !inventory.getStackInSlot(SLOT_LITHIUM).func_190926_b();
    }

    @Override
    protected void consumeExtra() {
        // Example: with charge 0 and dust present, one dust is taken, charge becomes 200 and then
        // 199 after this tick, so one dust covers 200 calls.
        if (charge <= 0) {
            net.minecraft.item.ItemStack dust = inventory.getStackInSlot(SLOT_LITHIUM);
            // With no dust and no charge, nothing changes and the charge stays 0.
            if (dust.func_190926_b()) return;
            dust.func_190918_g(1);
            charge += TRITIUM_PER_DUST;
        }
        charge -= TRITIUM_PER_TICK;
        if (charge < 0) charge = 0;
    }

    public int scaledCharge(int px) {
        // Rounds down: px 20 with charge 199 gives 19. The min keeps the result at most px.
        return Math.min(px,
            charge * px / TRITIUM_PER_DUST);
    }

    private static MultiblockPattern PATTERN;
    public static MultiblockPattern pattern0() {
        // Built on the first call and then shared by every instance.
        if (PATTERN == null) PATTERN = shell(Registry.decor("breeder_plating"));
        return PATTERN;
    }

    @Override public MultiblockPattern pattern() { return pattern0(); }

    @Override public int[] inputSlots()  { return new int[] { SLOT_LITHIUM }; }
    @Override public int[] outputSlots() { return new int[0]; }

    @Override protected boolean canInsert(int slot,
            net.minecraft.item.ItemStack stack) {
        // Accepts only lithium dust, matched by ore-dictionary equivalence, and only into slot 0.
        return slot == SLOT_LITHIUM && !stack.func_190926_b()
            && OreDict.equivalent(stack, Registry.dust(Materials.LITHIUM));
    }

    @Override public void func_145839_a(net.minecraft.nbt.NBTTagCompound tag) {
        super.func_145839_a(tag);
        charge = tag.func_74762_e("Charge");
    }

    @Override public net.minecraft.nbt.NBTTagCompound func_189515_b(
            net.minecraft.nbt.NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74768_a("Charge", charge);
        return tag;
    }
}
