package com.dramezo.block.entity;

import net.minecraftforge.energy.EnergyStorage;

/**
 * Le réservoir d'énergie d'une machine : il reçoit jusqu'au dixième de sa capacité par appel, ne
 * rend rien à l'extérieur, et prévient la machine à chaque changement.
 */
public class MachineEnergy extends EnergyStorage {
	/** Ce qu'on appelle quand le stock change. */
	private final Runnable quandChange;

	/** Reçoit comme un stockage ordinaire, et prévient la machine si de l'énergie est vraiment entrée. */
	@Override
	public int receiveEnergy(int propose, boolean simulation) {
		int recu = super.receiveEnergy(propose, simulation);
		// Simulated or empty receives don't notify.
		if (recu > 0 && !simulation) this.quandChange.run();
		return recu;
	}

	/**
	 * @param quandChange Ce qu'on appelle quand le stock change.
	 */
	public MachineEnergy(int capacite, Runnable quandChange) {
		// The storage starts empty, accepts at most a tenth of its capacity per call and gives
		// none out. With 16000, that is 1600 per call.
		super(capacite, capacite / 10, 0, 0);
		this.quandChange = quandChange;
	}

	/** Ce que la sauvegarde repose à la lecture du disque, borné à la capacité. */
	public void poser(int valeur) {
		// Example with a capacity of 16000: -5 becomes 0 and 20000 becomes 16000.
		this.energy = Math.max(0, Math.min(valeur, this.capacity));
	}

	/**
	 * Retire une quantité en tout-ou-rien : rien n'est pris s'il n'y en a pas assez.
	 */
	public boolean consommer(int combien) {
		// Zero or negative amounts succeed without notifying.
		if (combien <= 0) return true;
		if (this.energy < combien) return false;
		this.energy -= combien;
		this.quandChange.run();
		return true;
	}

	/** Y a-t-il au moins cette quantité, sans rien retirer. */
	public boolean aAssez(int combien) {
		return this.energy >= combien;
	}

}
