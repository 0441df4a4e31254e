package com.dramezo.block.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * Modes de vidange d'une cuve.
 */
public final class Evacuation {

    public static final int INACTIF = 0;
    /** Vide ce qui dépasse la part GARDER de la capacité. */
    public static final int EXCES = 1;
    /** Vide tout. */
    public static final int EVACUER = 2;

    /** Débit de vidange, en mB par tick. */
    public static final int DEBIT = 40;

    /** Part de la capacité gardée en mode EXCES. */
    public static final float GARDER = 0.85F;

    private Evacuation() {
    }

    public static int suivant(int mode) {
        // The modes cycle 0 → 1 → 2 → 0. floorMod keeps the result in 0..2 for any input, so -2
        // gives 2.
        return Math.floorMod(mode + 1, 3);
    }

    /** Un pas de vidange : le fluide retiré est perdu. */
    public static void appliquer(FluidTank cuve, int mode) {
        if (cuve.isEmpty() || mode == INACTIF) {
            return;
        }
        // At most DEBIT mB is discarded per call, whatever the mode.
        int aJeter = DEBIT;
        if (mode == EXCES) {
            // With a capacity of 16000, the tank keeps round(13600) = 13600 mB. At 14000 mB, 40 mB
            // is discarded. At 13620 mB, 20 mB is discarded. At 13600 or below, the result is zero
            // or negative and nothing is drained.
            aJeter = Math.min(aJeter, cuve.getFluidAmount()
                    - Math.round(cuve.getCapacity() * GARDER));
        }
        if (aJeter > 0) {
            cuve.drain(aJeter, IFluidHandler.FluidAction.EXECUTE);
        }
    }

    /** Donne l'objet au joueur, ou le jette à ses pieds si l'inventaire est plein. */
    public static void donner(Player joueur, ItemStack objet) {
        // An empty stack is ignored, and a stack that does not fit in the inventory is dropped.
        if (!objet.m_41619_() && !joueur.m_150109_().m_36054_(objet)) {
            joueur.m_36176_(objet, false);
        }
    }
}
