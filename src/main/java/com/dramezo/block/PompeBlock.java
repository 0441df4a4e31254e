package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.PompeBlockEntity;
import com.dramezo.monde.Gisement;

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
import net.minecraft.world.level.BlockGetter;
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
 * Pompe posée près d'un geyser de brut.
 *
 * <p>À la pose, elle capte le geyser le plus proche, qui devient une terre suintante,
 * et occupe une emprise de 5×2×2 cases complétée de coquilles (voir {@link #CASES}).
 * Cassée, elle rend le geyser s'il reste du brut dans le gisement. Le produit sort par
 * la case {@link #SORTIE}, sur la face {@link #SORTIE_VERS}.</p>
 */
public class PompeBlock extends Block implements EntityBlock, Machine, Utilisable {

    public static final DirectionProperty FACING  = BlockStateProperties.f_61374_;
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;
    public static final BooleanProperty PLEIN_DEBIT = BooleanProperty.m_61465_("plein_debit");

    private static final int[] SORTIE = {2, 0, 1}; // la case de la sortie, regard au nord…
    private static final Direction SORTIE_VERS = Direction.EAST; // …et la face par où elle donne.

    /** Les cases de l'emprise par rapport à l'ancrage, regard au nord, ancrage exclu. */
    private static final int[][] CASES = batirLesCases();

    private static int[][] batirLesCases() {
        List<int[]> liste = new ArrayList<>();
        // 5 × 2 × 2 = 20 cells minus the anchor gives 19 entries. Facing north, the footprint runs
        // from x−2 to x+2 and reaches one cell up and one cell south (+z).
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = 0; dy <= 1; dy++) {
                for (int dz = 0; dz <= 1; dz++) {
                    if (dx != 0 || dy != 0 || dz != 0) {
                        liste.add(new int[]{dx, dy, dz});
                    }
                }
            }
        }
        return liste.toArray(new int[0][]);
    }

    public PompeBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // A new pump starts stopped and at full flow.
        m_49959_(f_49792_.m_61090_()
            .m_61124_(FACING, Direction.NORTH)
            .m_61124_(EN_MARCHE, false)
            .m_61124_(PLEIN_DEBIT, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING, EN_MARCHE, PLEIN_DEBIT);
    }

    // --- Structure -------------------------------------------------------------------

    /** Image d'une case du patron (regard au nord) pour le regard {@code face}. */
    private static BlockPos tourner(int dx, int dy, int dz, Direction face) {
        // Quarter turns about the vertical axis take the pattern's north to the facing. For
        // example, the output (2, 0, 1) becomes (−1, 0, 2) facing east and (−2, 0, −1) facing
        // south. UP and DOWN fall to the default and leave the pattern unturned.
        return switch (face) {
            case EAST -> new BlockPos(-dz, dy, dx);
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            default -> new BlockPos(dx, dy, dz);
        };
    }

    /** Les cases de l'emprise orientée selon l'état, ancrage exclu. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // A state without FACING is read as facing north.
        return autresCases(ancrage, !etat.m_61138_(FACING) ? Direction.NORTH : etat.m_61143_(FACING));
    }

    /** L'image d'une case du patron (regard au nord) posée sur l'ancrage orienté dans le monde. */
    public static BlockPos decale(BlockPos ancrage, int dx, int dy, int dz, Direction face) {
        return ancrage.m_121955_(tourner(dx, dy, dz, face));
    }

    /** La direction du patron vue dans le monde, par la même rotation que {@link #tourner}. */
    public static Direction tourner(Direction quoi, Direction face) {
        // Each turn sends a unit axis vector to another unit axis vector, so the search always
        // matches and the final return is only a fallback. For example, EAST with facing east
        // becomes (0, 0, 1), which is SOUTH.
        var case_ = tourner(quoi.m_122429_(), quoi.m_122430_(), quoi.m_122431_(), face);
        for (var cote : Direction.values()) {
            if (cote.m_122429_() == case_.m_123341_() && cote.m_122430_() == case_.m_123342_()
                && cote.m_122431_() == case_.m_123343_())
                return cote;
        }
        return quoi;
    }

    /** La case par où sort le produit ({@link #SORTIE}, orientée). */
    public static BlockPos sortie(BlockPos ancrage, BlockState etat) {
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        return decale(ancrage, SORTIE[0], SORTIE[1], SORTIE[2], face);
    }

    /** Vrai si {@code ou} est la case de sortie et {@code cote} sa face de sortie orientée. */
    public static boolean estLaSortie(BlockPos ancrage, BlockState etat, BlockPos ou, Direction cote) {
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        // Both the cell and the side are turned. With facing east, the output is (−1, 0, 2) from
        // the anchor and opens to the south.
        return ou.equals(sortie(ancrage, etat)) && cote == tourner(SORTIE_VERS, face);
    }

    /** Les cases du patron posé à {@code face} autour de l'ancrage, ancrage exclu. */
    public static BlockPos[] autresCases(BlockPos ancrage, Direction face) {
        var cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            cases[i] = ancrage.m_121955_(tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
        }
        return cases;
    }

    /** L'emprise entière, l'ancrage d'abord. */
    public static BlockPos[] emprise(BlockPos ancrage, Direction face) {
        var autres = autresCases(ancrage, face);
        var toutes = new BlockPos[autres.length + 1];
        toutes[0] = ancrage;
        // The length is always CASES.length + 1, which is 20.
        System.arraycopy(autres, 0, toutes, 1, autres.length);
        return toutes;
    }

    // --- La pose ---------------------------------------------------------------------

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        Direction face = contexte.m_8125_().m_122424_();
        var ancrage = contexte.m_8083_();

        for (BlockPos autre : autresCases(ancrage, face)) {
            BlockState quoi = contexte.m_43725_().m_8055_(autre);
            // A geyser may lie inside the footprint. It counts as free here, so the search can
            // still pick it.
            if ((!quoi.m_247087_() && !quoi.m_60713_(Dramezo.GEYSER.get())) || !contexte.m_43725_().m_46739_(autre)) {
                return null;
            }
        }
        // Pas de pose sans geyser à portée.
        if (chercherLEvent(contexte.m_43725_(), ancrage, face) == null) {
            return null;
        }
        return m_49966_().m_61124_(FACING, face);
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        if (monde.m_5776_()) {
            return;
        }
        // The search runs before the shells are laid, because the shells would cover any geyser
        // inside the footprint.
        BlockPos puits = chercherLEvent(monde, ou, etat.m_61143_(FACING));

        if (monde.m_7702_(ou) instanceof PompeBlockEntity pompe) {
            pompe.coifferLePuits(puits);
        }
        // Le geyser capté devient terre suintante.
        if (puits != null && monde.m_8055_(puits).m_60713_(Dramezo.GEYSER.get())) {
            monde.m_7731_(puits, Dramezo.TERRE_SUINTANTE.get().m_49966_(), 3);
        }
        for (BlockPos autre : autresCases(ou, etat)) {
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
                coquille.dependDe(ou);
            }
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        if (!etat.m_60713_(remplacant.m_60734_())) {
            // Shells are cleared on both sides. Any cell that no longer holds a shell is left as
            // is.
            for (BlockPos autre : autresCases(ou, etat)) {
                if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get())) {
                    monde.m_7471_(autre, false);
                }
            }
        }
        // The geyser is restored after the shells are cleared, since one may stand in its cell, and
        // before super.onRemove drops the block entity that holds the captured well. It happens
        // only when the block really goes, not on a state change such as EN_MARCHE flipping.
        if (!etat.m_60713_(remplacant.m_60734_()) && !monde.m_5776_()) {
            rendreLEvent(monde, ou);
        }
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    // --- Le puits --------------------------------------------------------------------

    /** Le geyser le plus proche de l'ancrage dans un cube de 5×3×5 (par le carré de la distance). */
    @Nullable
    public static BlockPos chercherLEvent(BlockGetter monde, BlockPos ancrage, Direction face) {
        BlockPos meilleur = null;
        int plusProche = Integer.MAX_VALUE;

        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    var ou = ancrage.m_7918_(dx, dy, dz);
                    if (monde.m_8055_(ou).m_60713_(Dramezo.GEYSER.get())) {
                        // This is the squared distance, so the farthest cell, (±2, ±1, ±2), scores
                        // 4 + 1 + 4 = 9. The anchor cell itself is included in the search and
                        // scores 0.
                        int ecart = dx * dx + dz * dz + dy * dy;
                        if (ecart < plusProche) { // à égalité, le premier trouvé (x, puis z, puis y) l'emporte
                            plusProche = ecart;
                            meilleur = ou;
                        }
                    }
                }
            }
        }
        return meilleur;
    }

    /** Rend le geyser capté par la pompe, s'il reste du brut dans le gisement. */
    private static void rendreLEvent(Level monde, BlockPos ou) {
        if (!(monde.m_7702_(ou) instanceof PompeBlockEntity pompe)) {
            return;
        }
        BlockPos puits = pompe.puits();
        // The geyser comes back only while the deposit still holds crude, and only over seeping
        // earth or a replaceable cell, never over another block.
        if (puits != null && Gisement.restant(monde, puits) > 0) {
            var quoi = monde.m_8055_(puits);
            if (quoi.m_60713_(Dramezo.TERRE_SUINTANTE.get()) || quoi.m_247087_()) {
                monde.m_7731_(puits, Dramezo.GEYSER.get().m_49966_(), 3);
            }
        }
    }

    // --- Machine ---------------------------------------------------------------------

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
        return new PompeBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> genre) {
        // There is no ticker on the client, and other types get none either, which is what lets
        // the cast below hold.
        if (monde.m_5776_() || genre != Dramezo.POMPE_BE.get()) {
            return null;
        }
        return (niveau, ou, quel, machine) -> PompeBlockEntity.tourner(niveau, ou, quel, (PompeBlockEntity) machine);
    }

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        return monde.m_7702_(ancrage) instanceof PompeBlockEntity pompe
            ? pompe.servir(monde, joueur, InteractionHand.MAIN_HAND)
            : InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {

        // Without an item, the pump is both the anchor and the clicked cell, and the main hand is
        // served.
        return ouvrirEn(monde, ou, joueur, ou);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur,
                                               InteractionHand main, BlockHitResult coup) {
        if (monde.m_7702_(ou) instanceof PompeBlockEntity pompe) {
            // Any result that consumes the action counts as success. Anything else passes on to
            // the default block interaction.
            return pompe.servir(monde, joueur, main).m_19077_()
                ? ItemInteractionResult.sidedSuccess(monde.m_5776_())
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur, main, coup);
    }

    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
