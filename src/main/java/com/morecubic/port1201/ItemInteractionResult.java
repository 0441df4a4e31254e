/*
 * Gives Forge 1.20.1 the two-step block click of later versions, which only knows a single
 * InteractionResult. utiliser asks the held-item handler first. Only a
 * PASS_TO_DEFAULT_BLOCK_INTERACTION from the main hand falls through to the empty-hand handler;
 * every other answer is mapped onto InteractionResult by result.
 */
package com.morecubic.port1201;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Le résultat d'un clic avec l'objet tenu. */
public enum ItemInteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS_TO_DEFAULT_BLOCK_INTERACTION, SKIP_DEFAULT_BLOCK_INTERACTION, FAIL;

    public static ItemInteractionResult sidedSuccess(boolean client) {
        // A client call gets SUCCESS and a server call gets CONSUME.
        return client ? SUCCESS : CONSUME;
    }

    public InteractionResult result() {
        return switch (this) {
            case SUCCESS -> InteractionResult.SUCCESS;
            case CONSUME -> InteractionResult.CONSUME;
            case CONSUME_PARTIAL -> InteractionResult.CONSUME_PARTIAL;
            case FAIL -> InteractionResult.FAIL;
            // PASS_TO_DEFAULT_BLOCK_INTERACTION and SKIP_DEFAULT_BLOCK_INTERACTION both land here
            // as PASS, so an off-hand pass-through ends as a plain pass.
            default -> InteractionResult.PASS;
        };
    }

    /**
     * Le clic de Forge 1.20.1 (Block.use) en deux temps : l'objet tenu va au premier ; s'il passe la
     * main avec la main principale, le second répond.
     */
    public static InteractionResult utiliser(AvecObjet avecObjet, SansObjet sansObjet, BlockState etat, Level monde,
            BlockPos pos, Player joueur, InteractionHand main, BlockHitResult coup) {
        // The handler receives the stack in the clicking hand, which may be the off hand.
        ItemInteractionResult r = avecObjet.utiliser(joueur.m_21120_(main), etat, monde, pos, joueur, main, coup);
        if (r == PASS_TO_DEFAULT_BLOCK_INTERACTION && main == InteractionHand.MAIN_HAND) {
            return sansObjet.utiliser(etat, monde, pos, joueur, coup);
        }
        return r.result();
    }

    @FunctionalInterface
    public interface AvecObjet {
        ItemInteractionResult utiliser(ItemStack objet, BlockState etat, Level monde, BlockPos pos, Player joueur,
                InteractionHand main, BlockHitResult coup);
    }

    @FunctionalInterface
    public interface SansObjet {
        InteractionResult utiliser(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult coup);
    }
}
