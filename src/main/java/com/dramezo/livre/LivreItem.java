/*
 * A book item that, when used, opens the book screen for the mod id given at construction.
 */
package com.dramezo.livre;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Un livre qui, utilise cote client, ouvre l'ecran du livre de son mod. */
public class LivreItem extends Item {
    private final String mod;

    public LivreItem(Item.Properties proprietes, String mod) {
        super(proprietes.m_41487_(1));
        this.mod = mod;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level niveau, Player joueur, InteractionHand main) {
        // Only the client side opens the screen.
        if (niveau.f_46443_)
            LivreEcran.ouvrir(mod);
        // Returns the held stack and passes the client flag, so the result differs by side.
        return InteractionResultHolder.m_19092_(joueur.m_21120_(main), niveau.f_46443_);
    }
}
