/*
 * Builds a distillation column that fills a 2 x 5 x 2 volume from one anchor block. The anchor
 * holds FACING, EN_MARCHE and the ColonneBlockEntity. Each of the 19 other cells gets a shell
 * block that is bound to the anchor on placement and removed with it. All geometry is written for
 * a North-facing column and turned by quarter turns with tourner, the same rotation
 * PointDeConnexion applies to pipe points. raccord packs which of the eight windows a side touches
 * into one int, which etageDe and parLeSud unpack; ticking calls distiller on the server, and
 * clicks reach the entity's servir together with the clicked cell.
 */
package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.ColonneBlockEntity;
import com.dramezo.block.entity.CoquilleBlockEntity;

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
 * Colonne de distillation : 2 x 5 x 2 cases, avec 4 étages de hublots.
 *
 * Les autres cases que l'ancrage sont remplies de coquilles qui dépendent de lui.
 */
public class ColonneBlock extends Block implements EntityBlock, Machine, Utilisable {

    /**
     * This is the same facing property PointDeConnexion.versMonde reads, so the column's pipe
     * point turns with it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

    /**
     * Number of window floors; raccord loops up to it, and it must not exceed HAUTEURS.length
     * because caseDuHublot indexes HAUTEURS with the floor.
     */
    public static final int ETAGES = 4;

    /** Hauteur (en cases, au-dessus de l'ancrage) de chaque hublot. */
    private static final int[] HAUTEURS = {0, 1, 2, 3};

    /** Toutes les cases occupées hors ancrage, pour la face Nord. */
    private static final int[][] CASES = batirLesCases();

    /**
     * Enumerates every offset with dx and dz in 0..1 and dy in 0..4, skipping (0,0,0), which is
     * the anchor. That gives 2 x 5 x 2 = 20 cells minus one, so 19, ordered by dx, then dy, then
     * dz.
     */
    private static int[][] batirLesCases() {
        List<int[]> liste = new ArrayList<>();
        for (int dx = 0; dx <= 1; dx++) {
            for (int dy = 0; dy <= 4; dy++) {
                for (int dz = 0; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue;
                    }
                    liste.add(new int[] { dx, dy, dz });
                }
            }
        }
        return liste.toArray(new int[0][]);
    }

    public ColonneBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(EN_MARCHE, false));
    }

    /**
     * Both properties must be declared here, or the default state set in the constructor could not
     * carry them.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING, EN_MARCHE);
    }

    // ---------------------------------------------------------------------
    // Géométrie
    // ---------------------------------------------------------------------

    /** Tourne un décalage de la face Nord vers la face demandée. */
    private static BlockPos tourner(int dx, int y, int dz, Direction face) {
        // Quarter turn around the anchor's vertical axis. For example, offset (1, y, 0) becomes
        // (0, y, 1) facing East, (-1, y, 0) facing South and (0, y, -1) facing West.
        return switch (face) {
            case EAST  -> new BlockPos(-dz, y, dx);
            case SOUTH -> new BlockPos(-dx, y, -dz);
            case WEST  -> new BlockPos(dz, y, -dx);
            default    -> new BlockPos(dx, y, dz);
        };
    }

    /** Fait tourner une direction de la face Nord vers celle du bloc. */
    public static Direction tourner(Direction quoi, Direction face) {
        // Rotates the direction's unit vector, then looks for the direction with exactly that
        // vector; up and down keep theirs. For example, WEST (-1, 0, 0) with face EAST becomes (0,
        // 0, -1), which is NORTH.
        BlockPos t = tourner(quoi.m_122429_(), quoi.m_122430_(), quoi.m_122431_(), face);
        for (Direction cote : Direction.values()) {
            if (cote.m_122429_() == t.m_123341_() && cote.m_122430_() == t.m_123342_()
                    && cote.m_122431_() == t.m_123343_()) {
                return cote;
            }
        }
        // If no direction matches, the input is returned unchanged.
        return quoi;
    }

    /** Les 19 cases occupées en plus de l'ancrage, dans le monde. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // A state without FACING is read as North.
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        // A fresh array on each call, in the order of CASES.
        BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            cases[i] = ancrage.m_121955_(tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
        }
        return cases;
    }

    /**
     * Quel hublot est touché par une face, au monde : l'étage dans les bits bas,
     * plus 16 pour le hublot sud ; -1 si aucun.
     */
    public static int raccord(BlockPos ancrage, BlockState etat, BlockPos ou, Direction cote) {
        // Tests the eight windows floor by floor, north before south, and returns the first whose
        // cell equals ou and whose viewing side equals cote. Both must match, so touching a window
        // cell from another side gives -1.
        for (int etage = 0; etage < ETAGES; etage++) {
            for (boolean sud : new boolean[] { false, true }) {
                if (ou.equals(ancrage.m_121955_(caseDuHublot(etat, etage, sud)))
                        && cote == coteDuHublot(etat, sud)) {
                    // Example: floor 2 on the south window encodes as 2 | 16 = 18; etageDe(18)
                    // gives 2 and parLeSud(18) gives true. Floors 0..3 stay below 16, so they
                    // never touch the flag bit.
                    return etage | (sud ? 16 : 0);
                }
            }
        }
        return -1;
    }

    /**
     * Keeps the low four bits. Callers must rule out -1 first, since -1 & 15 gives 15.
     */
    public static int etageDe(int raccord) {
        return raccord & 15;
    }

    /**
     * -1 has every bit set and would also read as south.
     */
    public static boolean parLeSud(int raccord) {
        return (raccord & 16) != 0;
    }

    /** La case qui porte un hublot, relative à l'ancrage. */
    public static BlockPos caseDuHublot(BlockState etat, int etage, boolean sud) {
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        // etage must be 0..3, or this array access throws.
        int dy = HAUTEURS[etage];
        // The north window sits in the anchor's own column at (0, dy, 0) and the south one in the
        // next cell at (0, dy, 1), so the north window of floor 0 is the anchor itself.
        return sud ? tourner(0, dy, 1, face) : tourner(0, dy, 0, face);
    }

    /** La face de cette case par laquelle on regarde les liquides. */
    public static Direction coteDuHublot(BlockState etat, boolean sud) {
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        // Facing North, the north window is seen from its West side and the south window from its
        // South side; facing East these become North and West.
        return tourner(sud ? Direction.SOUTH : Direction.WEST, face);
    }

    // ---------------------------------------------------------------------
    // Pose, retrait et orientation
    // ---------------------------------------------------------------------

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // FACING is set from the placement context before the check, because which cells get
        // checked depends on the facing.
        BlockState pose = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
        // Each of the 19 cells must pass both world checks. A single failure returns null, which
        // refuses the placement and leaves the world untouched.
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            if (!contexte.m_43725_().m_8055_(autre).m_247087_() || !contexte.m_43725_().m_46739_(autre)) {
                return null;
            }
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are placed on the server only; flag 3 makes those changes reach clients as block
        // updates.
        if (monde.m_5776_()) {
            return;
        }
        for (BlockPos autre : autresCases(ou, etat)) {
            // Setting the shell block first creates its entity, so the lookup below can bind it to
            // the anchor; a cell whose entity is not a CoquilleBlockEntity stays unbound.
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
                coquille.dependDe(ou);
            }
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Runs only when the block itself changes, not when only a property such as EN_MARCHE or
        // FACING changes; otherwise switching the column on would wipe its shells.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            for (BlockPos autre : autresCases(ou, etat)) {
                // Only cells still holding a shell are cleared, so whatever has replaced a shell
                // is kept.
                if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get())) {
                    monde.m_7471_(autre, false);
                }
            }
        }
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // Rotation only turns FACING; the shells themselves are not moved here.
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // Mirroring is applied as the rotation that the mirror gives for the current facing.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    // ---------------------------------------------------------------------
    // Block entity
    // ---------------------------------------------------------------------

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new ColonneBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> genre) {
        // No ticker on the client or for any other entity type, so distiller runs only on the
        // server for column entities; the cast below holds because genre was checked.
        if (monde.m_5776_() || genre != Dramezo.COLONNE_BE.get()) {
            return null;
        }
        return (niveau, ou, quel, machine) ->
                ColonneBlockEntity.distiller(niveau, ou, quel, (ColonneBlockEntity) machine);
    }

    // ---------------------------------------------------------------------
    // Interaction
    // ---------------------------------------------------------------------

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // Shared entry point for the anchor and its shells. cliquee is the cell actually clicked
        // and is passed on to servir, which here always gets the main hand; returns PASS when the
        // anchor has no column entity.
        return monde.m_7702_(ancrage) instanceof ColonneBlockEntity colonne
                ? colonne.servir(monde, joueur, InteractionHand.MAIN_HAND, cliquee)
                : InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        // A bare-hand click on the anchor reports the anchor itself as the clicked cell.
        return ouvrirEn(monde, ou, joueur, ou);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                              Player joueur, InteractionHand main, BlockHitResult coup) {
        if (monde.m_7702_(ou) instanceof ColonneBlockEntity colonne) {
            // Uses the hand actually used; if servir does not consume the action, the click falls
            // through to the bare-hand handler.
            return colonne.servir(monde, joueur, main, ou).m_19077_()
                    ? ItemInteractionResult.sidedSuccess(monde.m_5776_())
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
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
