/*
 * A block item for the fuel tank that turns a use on an existing tank into stacking. The use
 * handler resolves the clicked position to a tank's anchor: either the tank block itself or the
 * anchor recorded by a shell block entity. It then passes the anchor, player and held stack to
 * FuelTankBlock.empiler. Without an anchor or a player, it falls back to the ordinary block-item
 * placement.
 */
package com.dramezo.item;

import com.dramezo.block.FuelTankBlock;
import com.dramezo.block.Machine;
import com.dramezo.block.entity.CoquilleBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Le réservoir en main : utilisé sur un réservoir déjà posé (ou sur l'une de
 * ses coquilles), il s'y empile ; ailleurs, c'est une pose ordinaire.
 */
public class FuelTankItem extends BlockItem {

    public FuelTankItem(Block bloc, Properties proprietes) {
        super(bloc, proprietes);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext contexte) {
        Level monde = contexte.m_43725_();
        BlockPos ancrage = ancrageVise(monde, contexte.m_8083_());

        // The context's player can be null for uses not made by a player. Because empiler takes a
        // player, those uses go to normal placement.
        if (ancrage != null && contexte.m_43723_() != null) {
            return FuelTankBlock.empiler(monde, ancrage, contexte.m_43723_(),
                    contexte.m_43722_());
        }
        return super.m_6225_(contexte);
    }

    /** Le réservoir qu'on vise, coquille ou ancrage ; {@code null} partout ailleurs. */
    private static BlockPos ancrageVise(Level monde, BlockPos cliquee) {
        if (monde.m_8055_(cliquee).m_60734_() instanceof FuelTankBlock) {
            return cliquee;
        }
        if (monde.m_7702_(cliquee) instanceof CoquilleBlockEntity coquille) {
            BlockPos ancrage = coquille.ancrage();
            Block porteur = monde.m_8055_(ancrage).m_60734_();
            // A shell counts only if the block at its anchor is a FuelTankBlock that is also a
            // Machine. A shell belonging to any other block yields null, so the item is placed
            // normally.
            if (porteur instanceof FuelTankBlock && porteur instanceof Machine) {
                return ancrage;
            }
        }
        return null;
    }

    @Override
    protected boolean m_40610_(BlockPlaceContext contexte, BlockState etat) {
        return super.m_40610_(contexte, etat);
    }
}
