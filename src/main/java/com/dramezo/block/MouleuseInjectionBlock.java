/*
 * Places, turns and removes a 2×2 injection moulder made of an anchor block and three shell
 * blocks, and hands its ticks and clicks to the anchor's block entity. Every occupied cell comes
 * from a north-based offset table turned to the block's FACING by tourner and cases, so placement,
 * shell creation and shell removal all agree on the same positions. Placement is refused unless
 * every cell is free; after it, the server fills the cells with shells that record the anchor. Two
 * reservoir cells above the body are located the same way, so breaking one drops the reservoir.
 */
package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.MouleuseInjectionBlockEntity;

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
 * La mouleuse à injection : machine de 2×2 cases, l'ancre en bas et trois
 * coquilles autour, avec deux cases de réservoir au-dessus.
 */
public class MouleuseInjectionBlock extends Block implements EntityBlock, Machine, Utilisable {

    /**
     * All three properties are registered together in the state definition below; FACING drives
     * every offset rotation in this class.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;
    public static final BooleanProperty ALIMENTE = BlockStateProperties.f_61448_;

    /** Les trois autres cases de la machine, relatives à l'ancre tournée vers le Nord. */
    private static final int[][] CASES = {{1, 0, 0}, {0, 1, 0}, {1, 1, 0}};

    /** Les cases du réservoir, relatives à l'ancre tournée vers le Nord. */
    public static final int[][] RESERVOIR = {{0, 2, 0}, {1, 2, 0}};

    /**
     * The default state faces NORTH with both flags false, which is the orientation the CASES and
     * RESERVOIR tables are written for.
     */
    public MouleuseInjectionBlock(BlockBehaviour.Properties proprietes) {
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

    // --- géométrie ---

    /** Tourne un décalage donné pour la face Nord vers la face {@code face}. */
    public static BlockPos tourner(int dx, int dy, int dz, Direction face) {
        // Quarter turn about the vertical axis, with dy untouched: offset (1,0,0) becomes (0,0,1)
        // for EAST, (-1,0,0) for SOUTH and (0,0,-1) for WEST.
        return switch (face) {
            case EAST -> new BlockPos(-dz, dy, dx);
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            // NORTH, and also UP or DOWN, fall here and keep the offset unchanged.
            default -> new BlockPos(dx, dy, dz);
        };
    }

    private static Direction face(BlockState etat) {
        // A state without FACING is read as north, so the offsets can still be computed for it.
        return etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
    }

    /** Les cases occupées hors ancre, ancre et état donnés. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        return cases(ancrage, etat, CASES);
    }

    /** Les cases du réservoir. */
    public static BlockPos[] casesDuReservoir(BlockPos ancrage, BlockState etat) {
        return cases(ancrage, etat, RESERVOIR);
    }

    /**
     * Shared by autresCases and casesDuReservoir: each offset row is turned to the facing and
     * added to the anchor, giving one position per row in table order.
     */
    private static BlockPos[] cases(BlockPos ancrage, BlockState etat, int[][] liste) {
        Direction face = face(etat);
        BlockPos[] cases = new BlockPos[liste.length];
        for (int i = 0; i < liste.length; i++) {
            cases[i] = ancrage.m_121955_(tourner(liste[i][0], liste[i][1], liste[i][2], face));
        }
        return cases;
    }

    // --- pose : entière ou pas du tout ---

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // The machine faces opposite the placer's horizontal direction, so its front looks back at
        // the player.
        BlockState pose = this.m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            // Any cell that cannot be replaced or lies outside the world's bounds cancels the
            // whole placement by returning null, so a machine is never half built.
            if (!contexte.m_43725_().m_8055_(autre).m_247087_() || !contexte.m_43725_().m_46739_(autre)) return null;
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are only placed on the server; the client gets them through the block update.
        if (monde.m_5776_()) return;
        for (BlockPos autre : autresCases(ou, etat)) {
            // Flag 3 updates neighbours and sends the change to clients.
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            // The shell stores the anchor position, which is how a click or break on a shell finds
            // this machine again.
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) coquille.dependDe(ou);
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Only a change to another block counts as removal; switching between states of this same
        // block keeps the contents and the shells.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            if (monde.m_7702_(ou) instanceof MouleuseInjectionBlockEntity machine) {
                // Contents are dropped while the block entity is still present, before super
                // removes it.
                machine.toutLacher(monde, ou, etat);
            }
            for (BlockPos autre : autresCases(ou, etat)) {
                // Only cells that still hold a shell are cleared, so a block placed there since is
                // left alone.
                if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get())) {
                    // Shells are removed without drops.
                    monde.m_7471_(autre, false);
                }
            }
        }
        // Super runs last so the block entity lookup above still succeeds.
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    /**
     * Une case du réservoir vient d'être cassée : la machine y lâche le
     * contenu du réservoir.
     */
    @Override
    public boolean coquilleCassee(Level monde, BlockPos ancrage, BlockPos ou) {
        // The anchor's state gives the facing used to turn the reservoir offsets.
        BlockState etat = monde.m_8055_(ancrage);
        for (BlockPos haut : casesDuReservoir(ancrage, etat)) {
            // True only when the broken cell is one of the two reservoir cells and the anchor
            // holds a moulder entity; any other cell returns false and nothing is dropped.
            if (haut.equals(ou) && monde.m_7702_(ancrage) instanceof MouleuseInjectionBlockEntity machine) {
                machine.lacherLeReservoir(monde, ancrage, etat, ou);
                return true;
            }
        }
        return false;
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // Only FACING turns with the structure; the cell offsets follow from it.
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // A mirror is applied as the rotation that maps the current facing to its mirrored one.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState etat) { return RenderShape.MODEL; }

    // --- machine ---

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new MouleuseInjectionBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> genre) {
        // No ticker on the client or for another entity type; the cast below relies on this type
        // check.
        if (monde.m_5776_() || genre != Dramezo.MOULEUSE_INJECTION_BE.get()) return null;
        return (niveau, ou, quel, machine) ->
                MouleuseInjectionBlockEntity.mouler(niveau, ou, quel, (MouleuseInjectionBlockEntity) machine);
    }

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // A click from a shell arrives with the anchor position; the machine is always served with
        // the main hand here.
        return monde.m_7702_(ancrage) instanceof MouleuseInjectionBlockEntity machine
                ? machine.servir(monde, joueur, InteractionHand.MAIN_HAND) : InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou,
            Player joueur, BlockHitResult coup) {
        // A direct click on the anchor passes the same position as anchor and clicked cell.
        return ouvrirEn(monde, ou, joueur, ou);
    }

    // Un objet en main est servi à la machine.
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult coup) {
        if (monde.m_7702_(ou) instanceof MouleuseInjectionBlockEntity machine) {
            // When servir consumes the action the click succeeds; otherwise the empty-hand path
            // runs next.
            return machine.servir(monde, joueur, main).m_19077_()
                    ? ItemInteractionResult.sidedSuccess(monde.m_5776_())
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // Le clic de 1.20.1 passe par l'aiguillage du port : avec objet, puis sans.
    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult vise) {
        // The port helper tries the item path first and the empty-hand path afterwards.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur, main, vise);
    }

    @Override
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult vise) {
        // Both port hooks delegate to the same two handlers as the click above.
        return useItemOn(objet, etat, monde, ou, joueur, main, vise);
    }

    @Override
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult vise) {
        return useWithoutItem(etat, monde, ou, joueur, vise);
    }
}
