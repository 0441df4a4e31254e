package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.ReacteurBlockEntity;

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
 * Le réacteur de polymérisation : une structure de plusieurs blocs. L'ancrage porte la machine ; les autres cases sont de la
 * coquille qui dépend de l'ancrage.
 *
 * <p>L'état porte {@link #EN_MARCHE} et l'orientation. {@link #tourner} donne la rotation commune à {@link #autresCases} et
 * {@link #estLEntree}.
 */
public class ReacteurBlock extends Block implements EntityBlock, Machine, Utilisable {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

    /** Les autres cases, en coordonnées LOCALES, l'ancrage à l'origine : {x, y, z}. */
    private static final int[][] CASES = {{0, 1, 0}, {0, 2, 0}, {1, 0, 0}, {1, 1, 0}};

    /** L'entrée, en coordonnées locales, ouverte vers {@link #ENTREE_VERS}. */
    public static final int[] ENTREE = {1, 1, 0};
    /**
     * The entrance cell {1, 1, 0} is also in CASES, so the entrance always sits on shell, never on
     * the anchor. Keep it in CASES if either array changes.
     */
    public static final Direction ENTREE_VERS = Direction.EAST;

    public ReacteurBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // The default faces NORTH, where tourner leaves local offsets unchanged, and the reactor
        // starts stopped.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(EN_MARCHE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING, EN_MARCHE);
    }

    /** La case locale (dx, dy, dz), l'ancrage à l'origine, vue sous {@code face}. */
    public static BlockPos tourner(int dx, int dy, int dz, Direction face) {
        // Each face is one more quarter turn from NORTH, and height is never changed. For the
        // entrance {1, 1, 0}, EAST gives (0, 1, 1), SOUTH gives (-1, 1, 0) and WEST gives (0, 1,
        // -1). NORTH, UP and DOWN leave the offset as it is.
        return switch (face) {
            case EAST -> new BlockPos(-dz, dy, dx);
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            default -> new BlockPos(dx, dy, dz);
        };
    }

    /**
     * Le côté local {@code quoi} vu sous {@code face} — même rotation horizontale, retrouvée parmi les côtés vrais.
     */
    public static Direction tourner(Direction quoi, Direction face) {
        // The side is turned as a unit offset. The local EAST opening becomes SOUTH under EAST,
        // WEST under SOUTH and NORTH under WEST. UP and DOWN come back unchanged.
        BlockPos t = tourner(quoi.m_122429_(), quoi.m_122430_(), quoi.m_122431_(), face);
        for (Direction cote : Direction.values()) {
            if (cote.m_122429_() == t.m_123341_() && cote.m_122430_() == t.m_123342_() && cote.m_122431_() == t.m_123343_()) return cote;
        }
        return quoi; // inatteignable : la rotation garde le cube de directions
    }

    /** Les autres cases dans le monde — de quoi vérifier qu'elles sont posables quand on pose. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // A state without FACING is read as NORTH, so the offsets are used unturned.
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            cases[i] = ancrage.m_121955_(tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
        }
        return cases;
    }

    /** Vrai si la case {@code ou} et le côté {@code cote} sont ceux de l'entrée, tournés selon l'orientation. */
    public static boolean estLEntree(BlockPos ancrage, BlockState etat, BlockPos ou, @Nullable Direction cote) {
        // A null side never matches, even on the right cell.
        if (cote == null) return false;
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        return ou.equals(ancrage.m_121955_(tourner(ENTREE[0], ENTREE[1], ENTREE[2], face)))
                && cote == tourner(ENTREE_VERS, face);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // FACING is set before the check because the shell cells depend on it.
        BlockState pose = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            if (!contexte.m_43725_().m_8055_(autre).m_247087_() || !contexte.m_43725_().m_46739_(autre)) return null; // une case occupée : pas de pose
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, @Nullable LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shell is placed only on the server; flag 3 also sends the new blocks to clients.
        if (monde.m_5776_()) return;
        // Les autres cases : de la coquille, qui dépend de l'ancrage.
        for (BlockPos autre : autresCases(ou, etat)) {
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            // If the block set there has no CoquilleBlockEntity, that shell cell stays without an
            // anchor.
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) coquille.dependDe(ou);
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Only a change of block counts as removal. Switching EN_MARCHE or FACING keeps the same
        // block, so it must not drop granules or tear down the shell.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            // Les granules lâchés d'abord, puis les cases de coquille détruites.
            if (monde.m_7702_(ou) instanceof ReacteurBlockEntity machine) machine.lacherLesGranules(monde, ou);
            for (BlockPos autre : autresCases(ou, etat)) {
                // Only cells still holding shell are cleared, so whatever replaced a shell cell is
                // left alone.
                if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get())) monde.m_7471_(autre, false);
            }
        }
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new ReacteurBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> genre) {
        // Ticks only on the server and only for the reactor's own entity type, which is what makes
        // the cast in the lambda hold.
        if (monde.m_5776_() || genre != Dramezo.REACTEUR_BE.get()) return null;
        return (niveau, ou, quel, machine) -> ReacteurBlockEntity.polymeriser(niveau, ou, quel, (ReacteurBlockEntity) machine);
    }

    /** Un clic sur une case, ramené à la machine de l'ancrage. */
    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // Every click is served with MAIN_HAND, whichever hand was used.
        return monde.m_7702_(ancrage) instanceof ReacteurBlockEntity machine
                ? machine.servir(monde, joueur, InteractionHand.MAIN_HAND)
                : InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        return ouvrirEn(monde, ou, joueur, ou);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur,
                                              InteractionHand main, BlockHitResult coup) {
        if (monde.m_7702_(ou) instanceof ReacteurBlockEntity machine) {
            // A result that consumes no action falls back to the default interaction instead of
            // being reported as a success.
            return machine.servir(monde, joueur, main).m_19077_()
                    ? ItemInteractionResult.sidedSuccess(monde.m_5776_())
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur, main, coup);
    }

    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur,
                                                InteractionHand main, BlockHitResult coup) {
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
