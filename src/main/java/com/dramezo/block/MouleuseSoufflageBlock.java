/*
 * Places, turns and removes a 2×2 blow moulder made of an anchor block and three shell blocks, and
 * hands ticks and clicks to the anchor's block entity. The other cells come from a north-based
 * offset table turned to FACING by tourner, so placement, shell creation and removal agree on the
 * same positions. Placement is refused unless all cells are free; afterwards the server fills them
 * with shells that record the anchor. Breaking the anchor drops the machine's contents and clears
 * the shells, and clicks with or without an item both reach the entity's servir method.
 */
package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.MouleuseSoufflageBlockEntity;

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
 * La mouleuse à soufflage : machine de 2×2 cases, l'ancre en bas et trois
 * coquilles autour.
 */
public class MouleuseSoufflageBlock extends Block implements EntityBlock, Machine, Utilisable {

    /**
     * The three properties are declared together in the state definition; FACING alone decides
     * where the shells go.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;
    public static final BooleanProperty ALIMENTE = BlockStateProperties.f_61448_;

    /** Les trois autres cases de la machine, relatives à l'ancre tournée vers le Nord. */
    private static final int[][] CASES = {{1, 0, 0}, {0, 1, 0}, {1, 1, 0}};

    /**
     * The default state faces NORTH with both flags false, matching the orientation of the CASES
     * table.
     */
    public MouleuseSoufflageBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(EN_MARCHE, false)
                .m_61124_(ALIMENTE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING, EN_MARCHE, ALIMENTE);
    }

    /** Tourne un décalage donné pour la face Nord vers la face {@code face}. */
    public static BlockPos tourner(int dx, int dy, int dz, Direction face) {
        // Quarter turn about the vertical axis: (1,0,0) becomes (0,0,1) for EAST, (-1,0,0) for
        // SOUTH, (0,0,-1) for WEST; height is kept.
        return switch (face) {
            case EAST -> new BlockPos(-dz, dy, dx);
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            // NORTH and the vertical directions keep the offset as given.
            default -> new BlockPos(dx, dy, dz);
        };
    }

    /** Le même tour, appliqué à une direction. */
    public static Direction tourner(Direction quoi, Direction face) {
        // The direction's unit step is turned like a cell offset: NORTH (0,0,-1) under face EAST
        // gives (1,0,0), matched below to EAST.
        BlockPos t = tourner(quoi.m_122429_(), quoi.m_122430_(), quoi.m_122431_(), face);
        // The turned step is compared against every direction's unit step to find the one it
        // equals.
        for (Direction cote : Direction.values()) {
            if (cote.m_122429_() == t.m_123341_() && cote.m_122430_() == t.m_123342_() && cote.m_122431_() == t.m_123343_()) return cote;
        }
        // If no direction matches, the input direction is returned unchanged.
        return quoi;
    }

    /** Les cases occupées hors ancre, ancre et état donnés. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // A state without FACING is treated as facing north.
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            // Each offset row is turned and added to the anchor, giving the three shell positions
            // in table order.
            cases[i] = ancrage.m_121955_(tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
        }
        return cases;
    }

    /** Face tournée vers le joueur. Pose entière ou pas du tout. */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // Facing is the opposite of the placer's horizontal direction, so the front looks toward
        // the player.
        BlockState pose = this.m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            // A single non-replaceable or out-of-bounds cell makes the placement return null, so
            // the machine is placed whole or not at all.
            if (!contexte.m_43725_().m_8055_(autre).m_247087_() || !contexte.m_43725_().m_46739_(autre)) return null;
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are placed server-side only and reach clients through the block update.
        if (monde.m_5776_()) return;
        for (BlockPos autre : autresCases(ou, etat)) {
            // Flag 3 notifies neighbours and syncs clients.
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            // The recorded anchor lets a shell route clicks and breaks back to this block.
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) coquille.dependDe(ou);
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Skipped when the block stays the same and only its state changes, so toggling a flag
        // keeps contents and shells.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            if (monde.m_7702_(ou) instanceof MouleuseSoufflageBlockEntity machine) {
                // Runs before super so the block entity can still be found.
                machine.toutLacher(monde, ou);
            }
            for (BlockPos autre : autresCases(ou, etat)) {
                // Cells no longer holding a shell are not touched.
                if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get())) {
                    // Shells vanish without drops.
                    monde.m_7471_(autre, false);
                }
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
    public RenderShape m_7514_(BlockState etat) { return RenderShape.MODEL; }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new MouleuseSoufflageBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> genre) {
        // Server-side ticker only, and only for this machine's entity type, which makes the cast
        // below hold.
        if (monde.m_5776_() || genre != Dramezo.MOULEUSE_SOUFFLAGE_BE.get()) return null;
        return (niveau, ou, quel, machine) ->
                MouleuseSoufflageBlockEntity.mouler(niveau, ou, quel, (MouleuseSoufflageBlockEntity) machine);
    }

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // Shell clicks resolve to the anchor; the main hand is always used.
        return monde.m_7702_(ancrage) instanceof MouleuseSoufflageBlockEntity machine
                ? machine.servir(monde, joueur, InteractionHand.MAIN_HAND) : InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou,
            Player joueur, BlockHitResult coup) {
        // Clicking the anchor itself passes it as both anchor and clicked cell.
        return ouvrirEn(monde, ou, joueur, ou);
    }

    // Un objet en main est servi à la machine.
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult coup) {
        if (monde.m_7702_(ou) instanceof MouleuseSoufflageBlockEntity machine) {
            // An action the machine consumes ends the click as success; otherwise the empty-hand
            // handler gets its turn.
            return machine.servir(monde, joueur, main).m_19077_()
                    ? ItemInteractionResult.sidedSuccess(monde.m_5776_())
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // Le clic de 1.20.1 passe par l'aiguillage du port : avec objet, puis sans.
    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult vise) {
        // Dispatch goes through the port helper, item handler first, then the empty-hand one.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur, main, vise);
    }

    @Override
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult vise) {
        // Port hooks map straight onto the two handlers above.
        return useItemOn(objet, etat, monde, ou, joueur, main, vise);
    }

    @Override
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult vise) {
        return useWithoutItem(etat, monde, ou, joueur, vise);
    }
}
