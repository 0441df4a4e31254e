/*
 * Places and runs a fuel dispenser that fills seven cells. The anchor holds FACING, ALIMENTE and
 * the block entity. The six other cells come from autresCases, which rotates the north layout with
 * ExtrudeuseBlock.tourner, and are filled with shell blocks that record the anchor. Placement
 * checks those cells first, the placement hook fills them on the server once the anchor exists,
 * and removal clears them again. Clicks on the front panel become a hook rank through crochetVise
 * and go to DistributeurBlockEntity.servir, while a server-only ticker calls veiller.
 */
package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.DistributeurBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Le distributeur de carburant : une machine à plusieurs cases, avec deux
 * entrées au pied (Essence et Diesel) et des crochets visés sur le pan avant.
 */
public class DistributeurBlock extends Block implements EntityBlock, Machine, Utilisable {

    /**
     * Direction of the front panel; every offset, inlet side and hook projection below is turned
     * from the north layout by this value.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * Only given its default here: this class never sets it to true, it just carries it in the
     * state.
     */
    public static final BooleanProperty ALIMENTE = BlockStateProperties.f_61448_;

    /** Cases occupées hors ancrage (orientation nord). */
    private static final int[][] CASES = {
            { 0, 1, 0 },
            {-1, 0, 0 },
            { 0,-1, 0 },
            {-1,-1, 0 },
            { 0,-2, 0 },
            {-1,-2, 0 },
    };

    /** Entrée ESSENCE : un pied, orientation nord. */
    public static final int[] ENTREE_ESSENCE = { 0, -2, 0 };

    /** Entrée DIESEL : l'autre pied, même façade. */
    public static final int[] ENTREE_DIESEL = { -1, -2, 0 };

    /** Sens du piquage dans l'état normatif (nord plein). */
    public static final Direction ENTREES_VERS = Direction.SOUTH;

    /* Géométrie de visée des crochets sur le pan. */
    public static final float BAIE_DROITE = 15f;      // x(nord) droit de la baie
    /**
     * crochetVise divides the distance from BAIE_DROITE by this width, so sixteenths 15 down to
     * 11.5 give hook 0, 11.5 down to 8 give hook 1, and so on.
     */
    public static final float LARGEUR_DE_CROCHET = 3.5f; // 14px / 4 crochets
    /**
     * Any hit lower than this on the panel returns -1, whatever its horizontal position.
     */
    public static final float BAIE_BAS = 2f;          // y(px) bas de la baie

    /**
     * Facing north or south: 15 sixteenths wide, full height, 12 deep, inset 2 sixteenths front
     * and back. Facing east or west, the same box turned a quarter.
     */
    private static final VoxelShape FORME =
            Shapes.m_83124_(
                    // Le pan, taillé vertical.
                    Block.m_49796_(0.5, 0, 2.0, 15.5, 16, 14.0));
    /**
     * Chosen when FACING lies on the X axis, with the 2-sixteenth depth inset moved from z to x.
     */
    private static final VoxelShape FORME_EST_OUEST = Block.m_49796_(2.0, 0, 0.5, 14.0, 16, 15.5);

    /**
     * The default state faces north with ALIMENTE false, which is the layout that CASES and the
     * inlet offsets describe before any rotation.
     */
    public DistributeurBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(ALIMENTE, false));
    }

    /**
     * Both properties are declared, yet autresCases and estLePiquage still check for FACING and
     * fall back to north for states that lack it.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING, ALIMENTE);
    }

    /** Offsets croisés -> monde (symétrique aux autres machines tournées). */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // A state without FACING is laid out as if it faced north.
        Direction face = etat.m_61138_(FACING)
                ? etat.m_61143_(FACING) : Direction.NORTH;
        // One world position per CASES entry, in the same order; the anchor itself is never
        // included.
        BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            // Example: facing south, (-1,-2,0) becomes (1,-2,0), so the second column sits on the
            // other side of the anchor.
            BlockPos dec = ExtrudeuseBlock.tourner(
                    CASES[i][0], CASES[i][1], CASES[i][2], face);
            cases[i] = ancrage.m_121955_(dec);
        }
        return cases;
    }

    /** La case et la face données sont-elles celles du piquage, une fois
     *  tourné selon l'orientation de la machine ? */
    private static boolean estLePiquage(BlockPos ancrage, BlockState etat,
            BlockPos ou, @Nullable Direction cote, int[] piquage) {
        // A query without a side never matches an inlet.
        if (cote == null) return false;
        Direction face = etat.m_61138_(FACING)
                ? etat.m_61143_(FACING) : Direction.NORTH;
        // Both the cell and the side must match after the same rotation. Facing east, the petrol
        // foot (0,-2,0) stays two below the anchor, and the side SOUTH turns into WEST.
        return ou.equals(ancrage.m_121955_(ExtrudeuseBlock.tourner(
                piquage[0], piquage[1], piquage[2], face)))
                && cote == ExtrudeuseBlock.tourner(ENTREES_VERS, face);
    }

    /**
     * Tests against the foot directly below the anchor's column, two cells down.
     */
    public static boolean estLEntreeEssence(BlockPos ancrage, BlockState etat,
            BlockPos ou, @Nullable Direction cote) {
        return estLePiquage(ancrage, etat, ou, cote, ENTREE_ESSENCE);
    }

    /**
     * Tests against the other foot, one column to the left of the petrol foot in the north layout.
     */
    public static boolean estLEntreeDiesel(BlockPos ancrage, BlockState etat,
            BlockPos ou, @Nullable Direction cote) {
        return estLePiquage(ancrage, etat, ou, cote, ENTREE_DIESEL);
    }

    /**
     * La visée du crochet, depuis le point cliqué sur le pan de l'ancrage.
     * Hors de la baie : -1.
     */
    public static int crochetVise(BlockState etat, BlockPos ancrage,
            BlockHitResult coup) {
        Direction face = etat.m_61143_(FACING);
        // Only hits on the anchor's own front face count; a click on a shell cell or on any other
        // face gives -1.
        if (coup.m_82434_() != face || !coup.m_82425_().equals(ancrage)) return -1;
        // Hit point relative to the anchor's bottom centre, so x and z run from -0.5 to 0.5 and y
        // from 0 to 1.
        Vec3 local = coup.m_82450_()
                .m_82492_(ancrage.m_123341_() + 0.5,
                        ancrage.m_123342_(), ancrage.m_123343_() + 0.5);
        // Projects the hit onto the horizontal axis along the front as it would be when facing
        // north. The sign flips for south and west, so the same sixteenth bounds work for every
        // facing.
        double nord = switch (face) {
            case SOUTH -> -local.f_82479_;
            case EAST -> local.f_82481_;
            case WEST -> -local.f_82481_;
            default -> local.f_82479_;
        };
        // Moves the range to 0..16 sixteenths; a hit at local 0.0 gives 8.
        double seiziemesX = (nord + 0.5) * 16.0;
        double seiziemesY = local.f_82480_ * 16.0;
        if (seiziemesY < BAIE_BAS) return -1; // sous la baie
        // Example: seiziemesX 8 gives floor((15-8)/3.5) = 2. Anything right of 15 gives a negative
        // rank.
        int rang = (int) Math.floor((BAIE_DROITE - seiziemesX) / LARGEUR_DE_CROCHET);
        // Ranks at or past BECS fall outside the bay; seiziemesX 0.5 gives floor(14.5/3.5) = 4,
        // kept only if BECS is above 4.
        if (rang < 0 || rang >= DistributeurBlockEntity.BECS) return -1;
        return rang;
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou,
            CollisionContext contexte) {
        // The shape only depends on the axis, so north and south share FORME, and east and west
        // share FORME_EST_OUEST.
        return etat.m_61143_(FACING).m_122434_() == Direction.Axis.X ? FORME_EST_OUEST : FORME;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // FACING becomes the opposite of the context's horizontal direction, so the panel is
        // turned toward whoever places it.
        BlockState pose = m_49966_()
                .m_61124_(FACING, contexte.m_8125_().m_122424_());
        BlockPos ancrage = contexte.m_8083_();
        // Every shell cell is checked before anything is placed; returning null refuses the whole
        // machine if even one cell is unfit.
        for (BlockPos autre : autresCases(ancrage, pose)) {
            BlockState la = contexte.m_43725_().m_8055_(autre);
            // Sous l'ancrage, ce qui se déloge n'empêche pas la pose.
            boolean possible = autre.m_123342_() < ancrage.m_123342_()
                    ? seDeplace(contexte.m_43725_(), autre, la)
                    : la.m_247087_();
            // A cell is also refused when the level check on its position fails, whatever block
            // occupies it.
            if (!possible || !contexte.m_43725_().m_46739_(autre)) return null;
        }
        return pose;
    }

    /** Libre, ou assez tendre et sans entité de bloc pour être délogé. */
    private static boolean seDeplace(BlockGetter monde, BlockPos ou, BlockState la) {
        // A replaceable state needs nothing moved out of the way.
        if (la.m_247087_()) return true;
        float durete = la.m_60800_(monde, ou);
        // Negative hardness, hardness of 50 or more and any block with a block entity are refused.
        // For example, hardness 1.5 without a block entity passes.
        return durete >= 0f && durete < 50f && !la.m_155947_();
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat,
            LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are only written on the server, after the anchor is set; flag 3 in the write
        // below sends each shell to clients.
        if (monde.m_5776_()) return;
        for (BlockPos autre : autresCases(ou, etat)) {
            BlockState la = monde.m_8055_(autre);
            // Only non-replaceable blocks give drops, and placement only lets those through below
            // the anchor. The drops are popped at the anchor position, not at the cleared cell.
            // Replaceable blocks are overwritten with no drops.
            if (!la.m_247087_() && monde instanceof ServerLevel serveur) {
                for (ItemStack rendu : Block.m_49874_(la, serveur, autre, null,
                        poseur, ItemStack.f_41583_)) {
                    Block.m_49840_(monde, ou, rendu);
                }
            }
            // Each cell becomes a shell, and dependDe records the anchor in its block entity.
            monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
                coquille.dependDe(ou);
            }
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou,
            BlockState remplacant, boolean bouge) {
        // Skipped when the replacement is the same block, so a change of FACING or ALIMENTE keeps
        // the shells.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            for (BlockPos autre : autresCases(ou, etat)) {
                // Only cells that still hold a shell are cleared, so a foreign block in one of
                // them is left alone.
                if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get())) {
                    monde.m_7471_(autre, false);
                }
            }
        }
        // The parent is called after the shells are cleared.
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // Only FACING turns; CASES and the inlets follow because they are always rotated from this
        // value.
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
        // Only the anchor gets this block entity; the shell cells hold their own shell entities.
        return new DistributeurBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde,
            BlockState etat, BlockEntityType<T> genre) {
        // No ticker on the client or for any other type, and this check keeps the cast below
        // sound.
        if (monde.m_5776_() || genre != Dramezo.DISTRIBUTEUR_BE.get()) return null;
        return (niveau, pos, ligne, machine) -> ((DistributeurBlockEntity) machine)
                .veiller(niveau, pos, ligne);
    }

    // --- Utilisable ---

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage,
            Player joueur, BlockPos cliquee) {
        // Opening through another cell has no hit point, so it serves with hook -1 in the main
        // hand; the clicked cell is not used.
        return monde.m_7702_(ancrage) instanceof DistributeurBlockEntity pompe
                ? pompe.servir(monde, joueur, InteractionHand.MAIN_HAND, -1)
                : InteractionResult.PASS;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde,
            BlockPos ou, Player joueur, BlockHitResult coup) {
        // A bare-hand click sends the aimed hook, or -1 when the hit lies off the bay.
        return monde.m_7702_(ou) instanceof DistributeurBlockEntity pompe
                ? pompe.servir(monde, joueur, InteractionHand.MAIN_HAND,
                crochetVise(etat, ou, coup)) : InteractionResult.PASS;
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat,
            Level monde, BlockPos ou, Player joueur, InteractionHand main,
            BlockHitResult coup) {
        if (monde.m_7702_(ou) instanceof DistributeurBlockEntity pompe) {
            // A servir result that consumes the action becomes a sided success; any other result,
            // or a missing dispenser entity, passes to default interaction.
            return pompe.servir(monde, joueur, main, crochetVise(etat, ou, coup))
                    .m_19077_()
                    ? ItemInteractionResult.sidedSuccess(monde.m_5776_())
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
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
