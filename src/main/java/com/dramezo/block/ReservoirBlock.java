/*
 * Handles a two-case storage block: an anchor that owns a ReservoirBlockEntity, and one shell case
 * directly above it. Placement is refused when that upper case cannot take a block. On the server,
 * the shell is then set and bound to its anchor, and the placed item's content is written into the
 * reservoir. When the block is replaced by a different block, the shell is cleared and the
 * reservoir's content leaves as a single item. Clicks with or without an item all end in servir on
 * the anchor's block entity.
 */
package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.ReservoirBlockEntity;
import com.dramezo.item.ReservoirGranulesItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Le réservoir à granules : l'ancrage et une case de coquille au-dessus. Son contenu suit l'objet, à la pose comme à la
 * casse.
 */
public class ReservoirBlock extends Block implements EntityBlock, Machine, Utilisable {

    /**
     * The block is stored, rotated and mirrored along this horizontal orientation, but the shell
     * offsets below ignore it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** Les cases au-delà de l'ancrage, en décalages depuis l'ancrage : {x, y, z}. */
    private static final int[][] CASES = {{0, 1, 0}};

    public ReservoirBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // The default state faces north, so a state built without a placement context still has a
        // valid FACING.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING);
    }

    /** Les autres cases dans le monde — de quoi vérifier qu'elles sont posables. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // The offsets are added unrotated, so etat has no effect here; an anchor at (5, 64, 5)
        // gives the single case (5, 65, 5).
        BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            cases[i] = ancrage.m_7918_(CASES[i][0], CASES[i][1], CASES[i][2]);
        }
        return cases;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // FACING is set to the opposite of the context's horizontal direction before the check, so
        // the tested cases come from the same state that is returned.
        BlockState etat = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
        for (BlockPos autre : autresCases(contexte.m_8083_(), etat)) {
            // The case must be both replaceable and inside the level's buildable range; if either
            // check fails, null is returned and nothing is placed.
            if (!contexte.m_43725_().m_8055_(autre).m_247087_() || !contexte.m_43725_().m_46739_(autre)) return null; // une case occupée : pas de pose
        }
        return etat;
    }

    @Override
    public void m_6402_(Level monde, BlockPos pos, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, pos, etat, poseur, objet);
        // Only the server writes the shell and the content, so the client makes no copies of its
        // own.
        if (monde.m_5776_()) return;
        for (BlockPos autre : autresCases(pos, etat)) {
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            // The shell is bound to the anchor only after it is set, since its block entity exists
            // only once the block is in the world.
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) coquille.dependDe(pos);
        }
        // L'objet posé rend son contenu au réservoir.
        if (monde.m_7702_(pos) instanceof ReservoirBlockEntity reservoir) {
            // Slot 0 is overwritten with whatever content the placed item carries, after the shell
            // loop has run.
            reservoir.contenu().setStackInSlot(0, ReservoirGranulesItem.contenu(objet));
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos pos, BlockState remplacant, boolean bouge) {
        // A change to another state of this same block keeps the shell; only replacement by a
        // different block removes it.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            for (BlockPos autre : autresCases(pos, etat)) {
                // A case is cleared only if it still holds shell, so a block that has since
                // replaced it is left alone.
                if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get())) monde.m_7471_(autre, false);
            }
        }
        super.m_6810_(etat, monde, pos, remplacant, bouge);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState etat, LootParams.Builder parametres) {
        // Le contenu part avec l'objet lâché.
        BlockEntity machine = parametres.m_287159_(LootContextParams.f_81462_);
        // The block entity is taken from the loot parameters. When it is a reservoir, the normal
        // drops are swapped for one item built from dedans(), so the content survives breaking.
        if (machine instanceof ReservoirBlockEntity reservoir) {
            return List.of(ReservoirGranulesItem.avec(reservoir.dedans()));
        }
        // Without a reservoir entity, the block falls back to its ordinary drops.
        return super.m_49635_(etat, parametres);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState etat) {
        return new ReservoirBlockEntity(pos, etat);
    }

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // The clicked position is ignored: the anchor's entity answers with the main hand, and the
        // result is PASS if the anchor holds no reservoir.
        return monde.m_7702_(ancrage) instanceof ReservoirBlockEntity reservoir
                ? reservoir.servir(monde, joueur, InteractionHand.MAIN_HAND)
                : InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult coup) {
        // A direct click lands on the anchor itself, so its position serves as both anchor and
        // clicked case.
        return ouvrirEn(monde, pos, joueur, pos);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos pos, Player joueur,
                                              InteractionHand main, BlockHitResult coup) {
        if (monde.m_7702_(pos) instanceof ReservoirBlockEntity reservoir) {
            // If servir consumes the action, the result is a sided success; any other outcome lets
            // the empty-hand path run.
            return reservoir.servir(monde, joueur, main).m_19077_()
                    ? ItemInteractionResult.sidedSuccess(monde.m_5776_())
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur, InteractionHand main, BlockHitResult coup) {
        // A shared helper chooses between the item path and the empty-hand path, with the two
        // methods above as its handlers.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, pos, joueur, main, coup);
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // Mirroring is applied as the rotation that the mirror gives for the current FACING.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos pos,
                                                Player joueur, InteractionHand main, BlockHitResult coup) {
        return useItemOn(objet, etat, monde, pos, joueur, main, coup);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult coup) {
        return useWithoutItem(etat, monde, pos, joueur, coup);
    }
}
