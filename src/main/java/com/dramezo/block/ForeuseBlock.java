/*
 * Describes a multi-cell oil machine whose anchor block holds the block entity and whose eleven
 * other cells are shell blocks that point back to it. The layout comes from the fixed offsets in
 * CASES, turned by the anchor's FACING through PompeBlock.decale. autresCases is used for the
 * free-space check at placement, for laying and linking the shells once placed, and for clearing
 * them when the anchor is replaced by another block. The only pipe port is tested by estLaSortie.
 * Clicks, with or without an item, reach the anchor's ForeuseBlockEntity.
 */
package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.ForeuseBlockEntity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * La foreuse : une machine de plusieurs cases, à un seul port — le pétrole
 * brut, en sortie.
 *
 * <p>Le bloc-maître ({@code ancrage}) porte la machine, les autres cases des
 * {@link CoquilleBlock} qui dépendent de lui. L'ancrage est le centre de la
 * base.</p>
 */
public class ForeuseBlock extends Block implements EntityBlock, Machine, Utilisable {

    /**
     * FACING sets how the local offsets are turned. EN_MARCHE is only declared and given a default
     * here.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

    /** Le port de sortie : la case d'où le pétrole part. */
    private static final int[] SORTIE = { 1, 0, 0 };

    /** Sa face, avant rotation. */
    private static final Direction SORTIE_VERS = Direction.EAST;

    /** Les cases hors ancrage : l'anneau 3×3 autour de l'ancrage, puis la tour
     *  de trois cases au-dessus de lui. */
    private static final int[][] CASES = batirLesCases();

    /**
     * Builds local offsets from the anchor before rotation: the eight cells of the 3×3 ring at the
     * anchor's height, skipping (0,0,0) itself, then three cells stacked above it, for 8 + 3 = 11
     * entries.
     */
    private static int[][] batirLesCases() {
        List<int[]> liste = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx != 0 || dz != 0) {
                    liste.add(new int[] { dx, 0, dz });
                }
            }
        }
        for (int dy = 1; dy <= 3; dy++) {
            liste.add(new int[] { 0, dy, 0 });
        }
        // The empty typed array only gives toArray its element type; the result is sized to the
        // list.
        return liste.toArray(new int[0][]);
    }

    public ForeuseBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // New placements start facing north and not running; placement then overrides FACING.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(EN_MARCHE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        // Both properties must be registered here, or the defaults set in the constructor and the
        // later reads of FACING would fail on this block's states.
        batisseur.m_61104_(FACING, EN_MARCHE);
    }

    /** Les cases hors ancrage, en monde, l'orientation appliquée. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // A state without FACING, such as one that is no longer this block, is laid out as if
        // facing north, so the cells still resolve.
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            cases[i] = PompeBlock.decale(ancrage,
                    CASES[i][0], CASES[i][1], CASES[i][2], face);
        }
        return cases;
    }

    /** Est-ce ici la sortie de pétrole ? La bonne case, et la bonne face
     *  une fois l'orientation appliquée. */
    public static boolean estLaSortie(BlockPos ancrage, BlockState etat,
                                      BlockPos ou, Direction cote) {
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        // Both the cell and the face must match. When facing north the port is the cell just east
        // of the anchor, on its east face. Any other face of that cell, or the same face
        // elsewhere, gives false.
        return ou.equals(PompeBlock.decale(
                ancrage, SORTIE[0], SORTIE[1], SORTIE[2], face))
                && cote == PompeBlock.tourner(SORTIE_VERS, face);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // Le bloc regarde vers le joueur ; toutes les cases doivent être libres.
        BlockState etat = m_49966_().m_61124_(
                FACING, contexte.m_8125_().m_122424_());
        // The state already carries its FACING, so the cells tested are the ones this placement
        // would really occupy.
        Level monde = contexte.m_43725_();
        for (BlockPos autre : autresCases(contexte.m_8083_(), etat)) {
            // Each cell must be replaceable and must also pass the level's second check. One
            // failing cell returns null and the placement is cancelled.
            if (!monde.m_8055_(autre).m_247087_() || !monde.m_46739_(autre)) {
                return null;
            }
        }
        return etat;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat,
                        LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are created only on the server side; the client receives them as ordinary block
        // updates.
        if (monde.m_5776_()) {
            return;
        }
        for (BlockPos autre : autresCases(ou, etat)) {
            // Flag 3 updates neighbours and sends the change to clients. The shell must be set
            // first, because its block entity only exists after this call.
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
                // Each shell keeps the anchor's position, which is how clicks and pipes on it can
                // be sent to the machine.
                coquille.dependDe(ou);
            }
        }
        for (BlockPos pos : autresCases(ou, etat)) {}
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou,
                        BlockState remplacant, boolean bouge) {
        // A change that keeps the same block, such as toggling EN_MARCHE, leaves the shells alone.
        // Only a different block at the anchor tears the structure down.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            for (BlockPos autre : autresCases(ou, etat)) {
                // Only cells that still hold a shell are cleared, so a block that has since
                // replaced one is kept.
                if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get())) {
                    monde.m_7471_(autre, false);
                }
            }
        }
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // Only FACING turns; the structure's cells follow through autresCases the next time they
        // are computed.
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // A mirror is applied as the rotation it maps the current facing to, so FACING stays one
        // of the facings and the layout stays valid.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new ForeuseBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level monde, BlockState etat, BlockEntityType<T> genre) {
        // Ticking happens only on the server and only for this machine's own block entity type;
        // returning null elsewhere means no ticker is attached.
        if (!monde.m_5776_() && genre == Dramezo.FOREUSE_BE.get()) {
            return (niveau, ou, quel, machine) ->
                ((ForeuseBlockEntity) machine).tourner(niveau, ou, quel);
        }
        return null;
    }

    // --- ouvrir ---

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage,
                                       Player joueur, BlockPos cliquee) {
        // The clicked cell is not used: the anchor's block entity serves every cell. With no
        // ForeuseBlockEntity there, the click passes.
        return monde.m_7702_(ancrage) instanceof ForeuseBlockEntity foreuse
                ? foreuse.servir(monde, joueur, InteractionHand.MAIN_HAND)
                : InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde,
                                               BlockPos ou, Player joueur,
                                               BlockHitResult coup) {
        // On the anchor itself, the clicked cell and the anchor are the same position.
        return ouvrirEn(monde, ou, joueur, ou);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                              Player joueur, InteractionHand main, BlockHitResult coup) {
        // servir receives the real hand. If its result consumes the action, the item use succeeds
        // on this side. Otherwise it passes to the default interaction, so the empty-hand path can
        // still run.
        return monde.m_7702_(ou) instanceof ForeuseBlockEntity foreuse
                ? foreuse.servir(monde, joueur, main).m_19077_()
                    ? ItemInteractionResult.sidedSuccess(monde.m_5776_())
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou,
                                   Player joueur, InteractionHand main,
                                   BlockHitResult coup) {
        // Both handlers go to the helper, which chooses between the item path and the empty-hand
        // path for this click.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat, monde, ou, joueur, main, coup);
    }

    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                   Player joueur, InteractionHand main, BlockHitResult coup) {
        // Public entry point to the protected item handler, used through the Utilisable contract.
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou,
                                                            Player joueur, BlockHitResult coup) {
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
