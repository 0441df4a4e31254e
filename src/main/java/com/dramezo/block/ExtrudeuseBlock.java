/*
 * Places and runs the extruder, which fills three cells. The anchor holds FACING, EN_MARCHE,
 * ALIMENTE and the block entity, and shell blocks fill the cell above it and the neighbour on its
 * FACING side. The static tourner helpers turn north-layout offsets and sides to any facing, and
 * DistributeurBlock reuses them. Placement checks the two shell cells and the server placement
 * hook fills them with shells that record the anchor. Removal has the block entity drop its
 * profiles before the shells are cleared, ticks go to ExtrudeuseBlockEntity.extruder, and clicks
 * go to servir.
 */
package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.ExtrudeuseBlockEntity;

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
 * L'extrudeuse : une machine à plusieurs cases (l'ancrage, la case du dessus
 * et une voisine), avec une entrée sur l'ancrage.
 */
public class ExtrudeuseBlock extends Block implements EntityBlock, Machine, Utilisable {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * EN_MARCHE and ALIMENTE are only given defaults here; this class never changes them
     * afterwards.
     */
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;
    public static final BooleanProperty ALIMENTE = BlockStateProperties.f_61448_;

    /** Cases occupées hors ancrage (orientation nord). */
    private static final int[][] CASES = {
        {0, 1, 0},
        {0, 0, -1},
    };

    /** Case d'entrée, relative à l'ancrage (orientation nord). */
    public static final int[] ENTREE = { 0, 0, 0 };
    /** Vers où lit l'entrée dans l'état normatif (nord plein). */
    public static final Direction ENTREE_VERS = Direction.SOUTH;

    /**
     * The default state faces north, which is the layout CASES and ENTREE describe before
     * rotation.
     */
    public ExtrudeuseBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(EN_MARCHE, false)
                .m_61124_(ALIMENTE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        // All three properties must be declared so that the defaults set in the constructor exist
        // in the state.
        batisseur.m_61104_(FACING, EN_MARCHE, ALIMENTE);
    }

    /** Rotation autour de y, face nord -> [facing]. */
    public static BlockPos tourner(int dx, int dy, int dz, Direction face) {
        // Quarter turns about the y axis: the north step (0,0,-1) becomes (1,0,0) facing east,
        // (0,0,1) facing south and (-1,0,0) facing west. NORTH and any vertical facing leave the
        // offset as it is.
        return switch (face) {
            case EAST -> new BlockPos(-dz, dy, dx);
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            default -> new BlockPos(dx, dy, dz);
        };
    }

    /** Un sens normatif (nord plein) tourné selon l'orientation de la machine. */
    public static Direction tourner(Direction quoi, Direction face) {
        // Turns the side's unit step, then looks up the side whose step matches exactly. For
        // example, SOUTH (0,0,1) facing east becomes (-1,0,0), which is WEST.
        BlockPos t = tourner(quoi.m_122429_(), quoi.m_122430_(),
                quoi.m_122431_(), face);
        for (Direction cote : Direction.values()) {
            if (cote.m_122429_() == t.m_123341_()
                    && cote.m_122430_() == t.m_123342_()
                    && cote.m_122431_() == t.m_123343_()) {
                return cote;
            }
        }
        // If no side matches the turned step, the side is returned unchanged.
        return quoi;
    }

    /** Offsets croisés -> monde (occupés hors ancrage). */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // A state without FACING keeps the offsets unturned.
        Direction face = etat.m_61138_(FACING)
                ? etat.m_61143_(FACING) : Direction.NORTH;
        BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            BlockPos dec = tourner(CASES[i][0], CASES[i][1], CASES[i][2], face);
            // Facing east, (0,0,-1) becomes (1,0,0), so one shell sits east of the anchor while
            // (0,1,0) stays directly above.
            cases[i] = ancrage.m_121955_(dec);
        }
        return cases;
    }

    /** La case et la face données sont-elles celles de l'entrée ? */
    public static boolean estLEntree(BlockPos ancrage, BlockState etat,
            BlockPos ou, @Nullable Direction cote) {
        // A query without a side never matches the inlet.
        if (cote == null) return false;
        Direction face = etat.m_61138_(FACING)
                ? etat.m_61143_(FACING) : Direction.NORTH;
        // ENTREE is the anchor's own cell, so only the side really varies: the south face when
        // facing north, the west face when facing east.
        return ou.equals(ancrage.m_121955_(tourner(
                ENTREE[0], ENTREE[1], ENTREE[2], face)))
                && cote == tourner(ENTREE_VERS, face);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // FACING becomes the opposite of the context's horizontal direction.
        BlockState pose = m_49966_()
                .m_61124_(FACING, contexte.m_8125_().m_122424_());
        // Both shell cells must be replaceable and pass the level check. Nothing is moved out of
        // the way, so any solid block refuses the placement.
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            if (!contexte.m_43725_().m_8055_(autre).m_247087_() || !contexte.m_43725_().m_46739_(autre)) return null;
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat,
            LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are only written on the server, after the anchor itself is set.
        if (monde.m_5776_()) return;
        for (BlockPos autre : autresCases(ou, etat)) {
            // Each shell overwrites the replaceable block that was there, with no drops, and
            // dependDe records the anchor.
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
                coquille.dependDe(ou);
            }
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou,
            BlockState remplacant, boolean bouge) {
        // Skipped when the replacement is the same block, so state changes keep both the profiles
        // and the shells.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            // La machine lâche ses profilés avant de disparaître.
            if (monde.m_7702_(ou) instanceof ExtrudeuseBlockEntity machine) {
                // Runs while the block entity can still be found at the anchor, so it comes before
                // the shells are cleared and before the parent call.
                machine.lacherLesProfiles(monde, ou);
            }
            for (BlockPos autre : autresCases(ou, etat)) {
                // Only cells that still hold a shell are cleared.
                if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get())) {
                    monde.m_7471_(autre, false);
                }
            }
        }
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // Only FACING turns; the shell offsets and the inlet side follow from it.
        return etat.m_61124_(FACING,
                rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // A mirror is applied as the rotation it implies for the current FACING.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        // Only the anchor gets this block entity.
        return new ExtrudeuseBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde,
            BlockState etat, BlockEntityType<T> genre) {
        // No ticker on the client or for any other type, and this check keeps the cast in the
        // lambda sound.
        if (monde.m_5776_() || genre != Dramezo.EXTRUDEUSE_BE.get()) return null;
        return (niveau, pos, ligne, machine) -> ExtrudeuseBlockEntity.extruder(
                niveau, pos, ligne, (ExtrudeuseBlockEntity) machine);
    }

    /** Clic droit sur la machine : la sert depuis son ancrage. */
    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage,
            Player joueur, BlockPos cliquee) {
        // Always serves with the main hand; the clicked cell is not used.
        return monde.m_7702_(ancrage) instanceof ExtrudeuseBlockEntity machine
                ? machine.servir(monde, joueur, InteractionHand.MAIN_HAND)
                : InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde,
            BlockPos ou, Player joueur, BlockHitResult coup) {
        // This block's own position is the anchor, so it is passed as both anchor and clicked
        // cell, and the hit result is ignored.
        return ouvrirEn(monde, ou, joueur, ou);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat,
            Level monde, BlockPos ou, Player joueur, InteractionHand main,
            BlockHitResult coup) {
        // No extruder entity passes to default interaction. Otherwise, a servir result that
        // consumes the action gives a sided success, and any other result passes to default.
        return monde.m_7702_(ou) instanceof ExtrudeuseBlockEntity machine
                ? machine.servir(monde, joueur, main).m_19077_()
                ? ItemInteractionResult.sidedSuccess(monde.m_5776_())
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur,
            InteractionHand main, BlockHitResult coup) {
        // ItemInteractionResult.utiliser is given both the item handler and the bare-hand handler
        // for every click.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur,
                main, coup);
    }

    /**
     * Public access to useItemOn, with the arguments passed through unchanged.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult coup) {
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    /**
     * Public access to useWithoutItem, with the arguments passed through unchanged.
     */
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur,
            BlockHitResult coup) {
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
