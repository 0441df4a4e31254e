package com.dramezo.block;

import com.mojang.serialization.MapCodec;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.TuyauBlockEntity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.Capabilities;

/**
 * Le tuyau à fluide : un bloc fin qui s'étire vers les côtés où il y a un autre
 * tuyau ou un réservoir qui accepte le fluide.
 */
public class TuyauBlock extends Block implements EntityBlock {
    /**
     * Each subclass needs its own codec and its own codec() override, or the codec rebuilds a
     * plain TuyauBlock.
     */
    public static final MapCodec<TuyauBlock> CODEC = simpleCodec(TuyauBlock::new);

    public static final BooleanProperty NORD  = BooleanProperty.create("nord");
    public static final BooleanProperty SUD   = BooleanProperty.create("sud");
    public static final BooleanProperty EST   = BooleanProperty.create("est");
    public static final BooleanProperty OUEST = BooleanProperty.create("ouest");
    public static final BooleanProperty HAUT  = BooleanProperty.create("haut");
    public static final BooleanProperty BAS   = BooleanProperty.create("bas");

    /**
     * Propriété de chaque côté selon sa direction, pour la retrouver d'un coup.
     */
    public static final Map<Direction, BooleanProperty> COTES = new EnumMap<>(Direction.class);

    static {
        COTES.put(Direction.NORTH, NORD);
        COTES.put(Direction.SOUTH, SUD);
        COTES.put(Direction.EAST, EST);
        COTES.put(Direction.WEST, OUEST);
        COTES.put(Direction.UP, HAUT);
        COTES.put(Direction.DOWN, BAS);
    }

    /**
     * Partie centrale du tuyau, toujours là. Pixels en 1/16 de bloc.
     */
    private static final VoxelShape CORPS = Block.box(5, 5, 5, 11, 11, 11);

    /**
     * Le bras qui part vers chaque côté.
     */
    private static final Map<Direction, VoxelShape> BRAS = new EnumMap<>(Direction.class);

    static {
        // Each arm runs from the face of the 5..11 core to the block edge, so the north arm spans
        // z 0 to 5 and meets the core at z 5.
        BRAS.put(Direction.NORTH, Block.box(5, 5, 0, 11, 11, 5));
        BRAS.put(Direction.SOUTH, Block.box(5, 5, 11, 11, 11, 16));
        BRAS.put(Direction.WEST, Block.box(0, 5, 5, 5, 11, 11));
        BRAS.put(Direction.EAST, Block.box(11, 5, 5, 16, 11, 11));
        BRAS.put(Direction.DOWN, Block.box(5, 0, 5, 11, 5, 11));
        BRAS.put(Direction.UP, Block.box(5, 11, 5, 11, 16, 11));
    }

    public TuyauBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // Starts with every side closed; placement then opens sides through brancher.
        BlockState depart = (BlockState) this.stateDefinition.any();
        for (BooleanProperty cote : COTES.values()) {
            depart = depart.setValue(cote, false);
        }
        registerDefaultState(depart);
    }

    @Override protected MapCodec<? extends Block> codec() {return CODEC;}

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> batisseur) {
        // All six sides must be registered here, or setValue on a missing property throws.
        batisseur.add(NORD, SUD, EST, OUEST, HAUT, BAS);
    }

    /** Quand le joueur le pose : il regarde tout autour et se branche à ce qu'il trouve. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        return brancher(contexte.getLevel(), contexte.getClickedPos(), defaultBlockState());
    }

    /** Si un voisin casse ou apparait et se met à jour. */
    @Override
    protected BlockState updateShape(BlockState etat, Direction cote, BlockState voisin, LevelAccessor monde, BlockPos ou, BlockPos ouVoisin) {
        // Only the side facing the changed neighbour is recomputed, and the neighbour is asked
        // from its face that points back at this pipe.
        return etat.setValue(COTES.get(cote), seBranche(monde, ouVoisin, cote.getOpposite()));
    }

    /**
     * Se branche à un tuyau ou à un réservoir qui accepte le fluide.
     *
     * <p>Un tuyau accepte un tuyau ainsi que les réservoirs qui exposent un
     * {@code Capabilities.FluidHandler.BLOCK}.
     */
    public static boolean seBranche(LevelReader monde, BlockPos ou, Direction versLeTuyau) {
        BlockState etat = monde.getBlockState(ou);
        if (etat.getBlock() instanceof TuyauBlock) {
            return true;
        }
        // La recherche de capacité n'existe que sur un Level.
        return monde instanceof Level niveau
                && niveau.getCapability(Capabilities.FluidHandler.BLOCK, ou, etat, niveau.getBlockEntity(ou), versLeTuyau) != null;
    }

    /** Recalcule d'un coup les six côtés. */
    public static BlockState brancher(LevelReader monde, BlockPos ou, BlockState etat) {
        BlockState branche = etat;
        for (Map.Entry<Direction, BooleanProperty> entree : COTES.entrySet()) {
            Direction cote = entree.getKey();
            branche = branche.setValue(entree.getValue(), seBranche(monde, ou.relative(cote), cote.getOpposite()));
        }
        return branche;
    }

    /** La forme selon les côtés ouverts : on ajoute un bras par connexion. */
    @Override
    protected VoxelShape getShape(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        // With no side open the shape is just the 6x6x6 core; each open side adds its arm.
        VoxelShape forme = CORPS;
        for (Map.Entry<Direction, BooleanProperty> entree : COTES.entrySet()) {
            if (etat.getValue(entree.getValue())) {
                forme = Shapes.or(forme, BRAS.get(entree.getKey()));
            }
        }
        return forme;
    }

    /** Pas de modèle cuit : le rendu passe par celui du block entity. */
    @Override
    protected RenderShape getRenderShape(BlockState etat) {
        // No baked model, so without a block entity renderer the pipe draws nothing.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        return new TuyauBlockEntity(ou, etat);
    }

    /** On tick le blockEntity que sur le serveur. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level monde, BlockState etat, BlockEntityType<T> genre) {
        // Returns no ticker on the client or for any other entity type; that type check is what
        // makes the cast below hold.
        if (monde.isClientSide() || genre != Dramezo.TUYAU_BE.get()) {
            return null;
        }
        return (niveau, ou, quel, machine) -> TuyauBlockEntity.couler(niveau, ou, (TuyauBlockEntity) machine);
    }
}
