// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.energy;

/** A plain energy buffer with a capacity and per-call receive and extract limits. */
public class EnergyStorage implements IEnergyStorage {
    protected int energy;
    protected int capacity;
    protected int maxReceive;
    protected int maxExtract;

    public EnergyStorage(int capacity, int maxReceive, int maxExtract) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
    }

    public int receiveEnergy(int maxReceive, boolean simulate) {
        if (!canReceive()) return 0;
        int got = Math.min(capacity - energy, Math.min(this.maxReceive, maxReceive));
        // A negative request, here and in extract below, moves 0 in this stub, while Forge's
        // EnergyStorage has no such floor and moves the negative amount.
        if (got < 0) got = 0;
        if (!simulate) energy += got;
        return got;
    }

    public int extractEnergy(int maxExtract, boolean simulate) {
        if (!canExtract()) return 0;
        int took = Math.min(energy, Math.min(this.maxExtract, maxExtract));
        if (took < 0) took = 0;
        if (!simulate) energy -= took;
        return took;
    }

    public int getEnergyStored() { return energy; }

    public int getMaxEnergyStored() { return capacity; }

    public boolean canExtract() { return maxExtract > 0; }

    public boolean canReceive() { return maxReceive > 0; }
}
