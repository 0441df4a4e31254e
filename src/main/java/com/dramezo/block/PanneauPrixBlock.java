/*
 * Defines a fuel-price sign block that fills a 2×2 upright footprint: an anchor cell plus three
 * shell cells, placed and cleared together. Placement fails unless all three shell cells pass both
 * world checks. On the server the shell blocks are then set, and each is told its anchor. When the
 * anchor block goes away, any of those cells still holding a shell are removed. The facing
 * property drives the shell positions, the thin collision plate and rotation or mirroring, while a
 * server-only ticker hands updates to the block entity.
 */
package com.dramezo.block;

import com.dramezo.Dramezo;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.PanneauPrixBlockEntity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Panneau qui indique le prix d'un carburant, lu dans la règle de jeu correspondante
 * (voir {@link Carburant#regle()}).
 *
 * <p>Il occupe quatre cases : l'ancrage et trois coquilles (voir {@link #CASES}).</p>
 */
public class PanneauPrixBlock extends BaseEntityBlock implements Machine {

    /** Le carburant affiché, et la règle de jeu dont le panneau lit le prix. */
    public enum Carburant {
        ESSENCE("essence"),
        DIESEL("diesel");

        private final String nom;

        Carburant(String nom) {
            this.nom = nom;
        }

        public String nom() {
            return nom;
        }

        /**
         * Any value other than ESSENCE maps to the diesel price rule, so a new constant added here
         * would silently read the diesel price.
         */
        public GameRules.Key<GameRules.IntegerValue> regle() {
            return this == ESSENCE ? Dramezo.PRIX_ESSENCE : Dramezo.PRIX_DIESEL;
        }
    }

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * Les cases occupées par des coquilles, par rapport à l'ancrage, regard au nord.
     */
    private static final int[][] CASES = {
        {  0, 1,  0 },
        { -1, 0,  0 },
        { -1, 1,  0 },
    };

    /** Boîte de collision : une plaque de quatre seizièmes d'épaisseur, centrée dans le
     *  bloc et perpendiculaire au regard. */
    private static final Map<Direction, VoxelShape> FORMES = new EnumMap<>(Direction.class);

    static {
        double a = 0.0, b = 6 / 16.0, c = 1.0, d = 10 / 16.0;
        FORMES.put(Direction.NORTH, Shapes.m_83048_(a, 0, b, c, 1, d));
        FORMES.put(Direction.EAST,  Shapes.m_83048_(1 - d, 0, a, 1 - b, 1, c));
        FORMES.put(Direction.SOUTH, Shapes.m_83048_(1 - c, 0, 1 - d, 1 - a, 1, 1 - b));
        FORMES.put(Direction.WEST,  Shapes.m_83048_(b, 0, 1 - c, d, 1, 1 - a));
    }

    private final Carburant carburant;

    public PanneauPrixBlock(BlockBehaviour.Properties proprietes, Carburant carburant) {
        super(proprietes);
        this.carburant = carburant;
        // The default state faces north, which is the orientation CASES is written in.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    public Carburant carburant() {
        return carburant;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING);
    }

    /**
     * Les trois cases des coquilles dans le monde, orientées selon le regard.
     */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        Direction face = etat.m_61143_(FACING);
        var cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            // Each offset is rotated from its north-facing form by ExtrudeuseBlock.tourner for the
            // current facing, then added to the anchor; the result order matches CASES.
            cases[i] = ancrage.m_121955_(ExtrudeuseBlock.tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
        }
        return cases;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // The sign faces back toward the placer, and this candidate state is built first because
        // autresCases needs its facing to locate the shell cells.
        BlockState pose = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());

        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            // If even one shell cell fails either check, null is returned and nothing is placed,
            // so the multi-cell sign is all-or-nothing.
            if (!contexte.m_43725_().m_8055_(autre).m_60629_(contexte) || !contexte.m_43725_().m_46739_(autre)) {
                return null;
            }
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, @Nullable LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are only created on the server; the client learns of them through the block
        // updates sent by flag 3.
        if (monde.m_5776_()) {
            return;
        }
        for (BlockPos autre : autresCases(ou, etat)) {
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            // The block entity is looked up only after the shell is set, so dependDe can record
            // the anchor position on the shell's fresh entity.
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
                coquille.dependDe(ou);
            }
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Shell cleanup runs only when the block itself is replaced, not when just its state
        // changes (for example a new facing), so rotating does not tear down the shells.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            for (BlockPos autre : autresCases(ou, etat)) {
                // Only cells that still hold a shell are removed, so a different block that now
                // occupies one of those cells is left alone; removal is done without drops.
                if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get())) {
                    monde.m_7471_(autre, false);
                }
            }
        }
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    // --- La machine -----------------------------------------------------------------

    /** Le panneau ne s'ouvre pas : le clic passe. */
    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // Returning PASS lets the interaction fall through to normal handling.
        return InteractionResult.PASS;
    }

    @Override public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // Mirroring is expressed as the rotation the mirror applies to the current facing, reusing
        // the block's rotation logic.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        // For NORTH the plate spans x 0..1 and z 6/16..10/16, i.e. 4/16 thick and centred; EAST
        // swaps axes to x 6/16..10/16, z 0..1.
        return FORMES.get(etat.m_61143_(FACING));
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new PanneauPrixBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> type) {
        // No ticker exists on the client; on the server the helper returns one only when the type
        // matches this sign's block entity type.
        if (monde.m_5776_()) {
            return null;
        }
        return m_152132_(type, Dramezo.PANNEAU_PRIX_BE.get(),
                (niveau, ou, etatBloc, machine) -> PanneauPrixBlockEntity.tourner(niveau, ou, etatBloc, machine));
    }
}
