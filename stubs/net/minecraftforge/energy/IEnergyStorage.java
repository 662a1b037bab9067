// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.energy;

/** An energy (FE) store; receive/extract return the amount moved (or that would move, when simulating). */
public interface IEnergyStorage {
    int receiveEnergy(int maxReceive, boolean simulate);

    int extractEnergy(int maxExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
