/*
 * Fills the cells of a multi-block machine other than its anchor with an invisible block whose
 * entity records the anchor. Clicks, explosions and breaking on a shell all go through the Machine
 * found at that anchor. ouvrirEn handles clicks, coquilleSoufflee decides whether an explosion
 * removes the shell, and coquilleCassee decides whether breaking the shell also breaks the anchor.
 * Nothing is forwarded when the anchor cell no longer holds a Machine.
 */
package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.block.entity.CoquilleBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Bloc invisible qui occupe les cases d'une machine autres que l'ancrage.
 *
 * Les clics, explosions et bris sont renvoyés à la machine d'ancrage.
 */
public class CoquilleBlock extends Block implements EntityBlock, Utilisable {

    public CoquilleBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        // Each shell gets its own entity, which ColonneBlock binds to the anchor right after
        // placing the shell.
        return new CoquilleBlockEntity(ou, etat);
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        // Invisible, so only the anchor's model is drawn over the whole machine.
        return RenderShape.INVISIBLE;
    }

    // ---------------------------------------------------------------------
    // Les clics sont transmis à la machine
    // ---------------------------------------------------------------------

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        return transmettre(monde, ou, joueur);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                              Player joueur, InteractionHand main, BlockHitResult coup) {
        // A consumed result from the machine becomes a side-aware success; otherwise the click
        // falls through to the bare-hand path.
        return transmettre(monde, ou, joueur).m_19077_()
                ? ItemInteractionResult.sidedSuccess(monde.m_5776_())
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    private static InteractionResult transmettre(Level monde, BlockPos ou, Player joueur) {
        if (monde.m_7702_(ou) instanceof CoquilleBlockEntity coquille) {
            BlockPos ancrage = coquille.ancrage();
            // The shell's own position is passed as the clicked cell, so the machine can tell
            // which part was used.
            if (monde.m_8055_(ancrage).m_60734_() instanceof Machine machine) {
                return machine.ouvrirEn(monde, ancrage, joueur, ou);
            }
        }
        // With no shell entity, or no Machine at the anchor, the click still reports SUCCESS, so
        // nothing else reacts to it.
        return InteractionResult.SUCCESS;
    }

    /**
     * Prévient la machine qu'une de ses coquilles est soufflée ; si elle s'en
     * charge, la coquille n'est pas détruite ici.
     */
    @Override
    public void onBlockExploded(BlockState etat, Level monde, BlockPos ou, Explosion explosion) {
        // Only the server consults the machine; on the client, or when the machine declines, the
        // default handling below removes the shell.
        if (!monde.m_5776_() && monde.m_7702_(ou) instanceof CoquilleBlockEntity coquille) {
            BlockPos ancrage = coquille.ancrage();
            if (monde.m_8055_(ancrage).m_60734_() instanceof Machine machine
                    && machine.coquilleSoufflee(monde, ancrage, ou)) {
                // Returning early skips the default removal and leaves the shell in place.
                return;
            }
        }
        super.onBlockExploded(etat, monde, ou, explosion);
    }

    /**
     * Quand une coquille est cassée et que la machine ne s'en charge pas,
     * l'ancrage est détruit avec elle.
     */
    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Skipped when the block stays a shell with another state, and on the client.
        if (!etat.m_60713_(remplacant.m_60734_()) && !monde.m_5776_()
                && monde.m_7702_(ou) instanceof CoquilleBlockEntity coquille) {
            BlockPos ancrage = coquille.ancrage();
            if (monde.m_8055_(ancrage).m_60734_() instanceof Machine machine
                    && !machine.coquilleCassee(monde, ancrage, ou)) {
                // Destroys the anchor with drops; for a column, removing the anchor then clears
                // its remaining shells.
                monde.m_46961_(ancrage, true);
            }
        }
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    // Le clic passe d'abord par l'objet tenu, puis à main nue si besoin.
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur,
                                     InteractionHand main, BlockHitResult coup) {
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur,
                main, coup);
    }

    /**
     * Public bridges that expose the two protected handlers unchanged.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                                Player joueur, InteractionHand main, BlockHitResult coup) {
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur,
                                            BlockHitResult coup) {
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
