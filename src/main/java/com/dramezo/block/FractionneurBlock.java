/*
 * Describes a two-wide, four-high, two-deep fractionation column: an anchor block holding the
 * block entity plus fifteen shell cells linked back to it. Local offsets are turned to the world
 * by the tourner overloads, which map local north onto the anchor's FACING. autresCases drives the
 * placement check, shell creation and teardown, while port tells pipes which of the six pipe
 * ports, if any, sits on a given cell and face. The server ticker hands each tick to
 * FractionneurBlockEntity.separer, and clicks reach the anchor's block entity.
 */
package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.FractionneurBlockEntity;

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
 * Le fractionneur : une colonne de 2&times;2 cases sur 4 de haut, pos&eacute;e
 * face au joueur. Le m&eacute;lange entre par quatre ports ; l'&eacute;thyl&egrave;ne et le
 * propyl&egrave;ne ont chacun le leur.
 *
 * <p>C'est un assemblage, pas un bloc. Le bloc-ma&icirc;tre (l'ancrage) porte la
 * machine, les autres cases sont des {@link CoquilleBlock} qui d&eacute;pendent de lui.</p>
 */
public class FractionneurBlock extends Block implements EntityBlock, Machine, Utilisable {

    /** Le port de tuyau touch&eacute;. */
    public enum Port {
        /** Une des entr&eacute;es du m&eacute;lange. */
        MELANGE,
        /** Le port de l'&eacute;thyl&egrave;ne. */
        ETHYLENE,
        /** Le port du propyl&egrave;ne. */
        PROPYLENE
    }

    /**
     * FACING turns every local offset. EN_MARCHE and ALIMENTE are only declared and defaulted
     * here.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;
    public static final BooleanProperty ALIMENTE = BlockStateProperties.f_61448_;

    /** Les entr&eacute;es du m&eacute;lange, en coordonn&eacute;es locales depuis l'ancrage. */
    private static final int[][] ENTREES = {
        {1, 0, 0}, {1, 2, 0}, {1, 3, 0}, {1, 3, 1}
    };

    /** La face de chaque entr&eacute;e, avant rotation. */
    private static final Direction[] ENTREES_VERS = {
        Direction.NORTH, Direction.NORTH, Direction.UP, Direction.UP
    };

    /** Le port de l'&eacute;thyl&egrave;ne et sa face. */
    private static final int[] ETHYLENE = { 0, 1, 0 };
    /**
     * Faces are local, like the offsets. tourner turns them with the same facing before any
     * comparison, so a port keeps its side of the column in every orientation.
     */
    private static final Direction ETHYLENE_VERS = Direction.NORTH;

    /** Le port du propyl&egrave;ne et sa face. */
    private static final int[] PROPYLENE = { 0, 1, 1 };
    /**
     * The two product ports sit on the same cell column, one above the anchor and one beside it,
     * and face opposite ways.
     */
    private static final Direction PROPYLENE_VERS = Direction.SOUTH;

    /** Les cases hors ancrage : 2 de large, 4 de haut, 2 de profond. */
    private static final int[][] CASES = batirLesCases();

    /**
     * The three loops walk x 0..1, y 0..3, z 0..1, which is 16 cells. Skipping (0,0,0) leaves 15.
     * The anchor is the bottom corner of the column, not its centre.
     */
    private static int[][] batirLesCases() {
        List<int[]> liste = new ArrayList<>();
        for (int dx = 0; dx <= 1; dx++) {
            for (int dy = 0; dy <= 3; dy++) {
                for (int dz = 0; dz <= 1; dz++) {
                    if (dx != 0 || dy != 0 || dz != 0) {
                        liste.add(new int[]{dx, dy, dz});
                    }
                }
            }
        }
        return liste.toArray(new int[0][]);
    }

    public FractionneurBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // New placements start facing north, not running and not fed; placement then overrides
        // FACING.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(EN_MARCHE, false)
                .m_61124_(ALIMENTE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        // All three properties must be registered here, or the constructor's defaults and later
        // reads of these properties would fail.
        batisseur.m_61104_(FACING, EN_MARCHE, ALIMENTE);
    }

    /**
     * Turns a local offset clockwise for each step from north, keeping dy. Facing east, local
     * (1,0,0) becomes (0,0,1), and local north (0,0,-1) becomes (1,0,0), so local north always
     * points along the facing. North and any facing not listed leave the offset unchanged.
     */
    public static BlockPos tourner(int dx, int dy, int dz, Direction face) {
        return switch (face) {
            case EAST -> new BlockPos(-dz, dy, dx);
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            default -> new BlockPos(dx, dy, dz);
        };
    }

    /** La face {@code quoi} apr&egrave;s rotation vers {@code face}. */
    public static Direction tourner(Direction quoi, Direction face) {
        // The direction's unit vector is turned as an offset, then matched back to a Direction.
        // Under an east facing, NORTH gives (0,0,-1), then (1,0,0), which matches EAST. UP and
        // DOWN have no horizontal part, so they come back unchanged.
        BlockPos t = tourner(quoi.m_122429_(), quoi.m_122430_(), quoi.m_122431_(), face);
        for (Direction cote : Direction.values()) {
            if (cote.m_122429_() == t.m_123341_() && cote.m_122430_() == t.m_123342_()
                    && cote.m_122431_() == t.m_123343_()) {
                return cote;
            }
        }
        // If no direction matches, the face is returned unturned.
        return quoi;
    }

    /** Les cases hors ancrage, en monde, l'orientation appliqu&eacute;e. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // A state without FACING is laid out as if facing north, so the cells still resolve.
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            // Each world cell is the anchor plus the turned offset.
            cases[i] = ancrage.m_121955_(tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
        }
        return cases;
    }

    private static boolean estLePort(BlockPos ancrage, Direction face, BlockPos ou, Direction cote,
                                     int[] ouLa, Direction vers) {
        // Both the cell and the face must match. A pipe on the wrong face of a port cell is not a
        // port.
        return ou.equals(ancrage.m_121955_(tourner(ouLa[0], ouLa[1], ouLa[2], face)))
                && cote == tourner(vers, face);
    }

    /** Quel port de tuyau (ou null) se trouve sur cette case et cette face. */
    @Nullable
    public static Port port(BlockPos ancrage, BlockState etat, BlockPos ou,
                            @Nullable Direction cote) {
        // A null side can never match a port, so it answers null before any geometry is computed.
        if (cote == null) {
            return null;
        }
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        // The four mixture inputs are tested first, and any one of them gives MELANGE. The
        // ethylene and propylene ports use cells that none of the inputs use, so the order only
        // sets which answer comes first.
        for (int i = 0; i < ENTREES.length; i++) {
            if (estLePort(ancrage, face, ou, cote, ENTREES[i], ENTREES_VERS[i])) {
                return Port.MELANGE;
            }
        }
        if (estLePort(ancrage, face, ou, cote, ETHYLENE, ETHYLENE_VERS)) {
            return Port.ETHYLENE;
        }
        if (estLePort(ancrage, face, ou, cote, PROPYLENE, PROPYLENE_VERS)) {
            return Port.PROPYLENE;
        }
        return null;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // Le bloc regarde vers le joueur ; toutes les cases doivent &ecirc;tre libres.
        BlockState pose = m_49966_().m_61124_(
                FACING, contexte.m_8125_().m_122424_());
        // The state already carries its FACING, so the cells tested are the ones this placement
        // would really occupy.
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            // Each cell must be replaceable and must also pass the level's second check. One
            // failing cell returns null and the placement is cancelled.
            if (!contexte.m_43725_().m_8055_(autre).m_247087_() || !contexte.m_43725_().m_46739_(autre)) {
                return null;
            }
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat,
                        LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are created only on the server side; clients receive them as ordinary block
        // updates.
        if (monde.m_5776_()) {
            return;
        }
        for (BlockPos autre : autresCases(ou, etat)) {
            // Flag 3 updates neighbours and sends the change to clients. The shell must be set
            // before its block entity is read, or there would be none to link.
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
                // Each shell records the anchor's position, so pipes and clicks on it can reach
                // the machine.
                coquille.dependDe(ou);
            }
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou,
                        BlockState remplacant, boolean bouge) {
        // A state change that keeps the same block, such as toggling EN_MARCHE or ALIMENTE, leaves
        // the shells in place. Only a different block at the anchor removes them.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            for (BlockPos autre : autresCases(ou, etat)) {
                // Only cells still holding a shell are cleared, so other blocks in those places
                // survive.
                if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get())) {
                    monde.m_7471_(autre, false);
                }
            }
        }
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // Only FACING turns; the cells and ports follow the next time they are computed from it.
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
        return new FractionneurBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level monde, BlockState etat, BlockEntityType<T> genre) {
        // Ticking happens only on the server and only for this machine's own block entity type;
        // any other case returns null and nothing ticks.
        if (!monde.m_5776_() && genre == Dramezo.FRACTIONNEUR_BE.get()) {
            return (niveau, ou, quel, machine) ->
                FractionneurBlockEntity.separer(niveau, ou, quel,
                        (FractionneurBlockEntity) machine);
        }
        return null;
    }

    // --- ouvrir ---

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage,
                                       Player joueur, BlockPos cliquee) {
        // The clicked cell is not used: the anchor's block entity serves every cell. Without a
        // FractionneurBlockEntity there, the click passes.
        return monde.m_7702_(ancrage) instanceof FractionneurBlockEntity machine
                ? machine.servir(monde, joueur, InteractionHand.MAIN_HAND)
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
        return monde.m_7702_(ou) instanceof FractionneurBlockEntity machine
                ? machine.servir(monde, joueur, main).m_19077_()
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
        // Public entry point to the protected empty-hand handler, for the same contract.
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
