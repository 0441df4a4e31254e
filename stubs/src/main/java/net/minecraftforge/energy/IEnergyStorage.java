// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's energy storage capability.
package net.minecraftforge.energy;

public interface IEnergyStorage {
    int receiveEnergy(int maxReceive, boolean simulate);

    int getEnergyStored();

    boolean canReceive();
}
