package com.dramezo.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.dramezo.Dramezo;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.VapocraqueurBlockEntity;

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
 * Le vapocraqueur : une machine multibloc de deux de large, deux de haut et trois de long.
 * Seul le bloc d'ancrage existe pour de vrai ; a la pose, des coquilles apparaissent dans
 * les autres cases et font le reste du volume.
 *
 * <p>Trois raccords sur la coque : l'entree d'eau ({@link #EAU}), le raccord de naphta
 * ({@link #NAPHTA}) et le raccord de gaz ({@link #GAZ}).
 */
public class VapocraqueurBlock extends Block implements EntityBlock, Machine, Utilisable {

  /** La face de la machine : l'opposee de la direction du joueur a la pose. */
  public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

  /** Vrai quand la machine est en marche. */
  public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

  /**
   * Les autres cases du volume, en coordonnees locales (avant rotation). Le bloc d'ancrage
   * est la case {@code [0,0,0]} et n'en fait pas partie.
   */
  private static final int[][] CASES = batirLesCases();

  /**
   * Walks the 2 x 2 x 3 box and skips the anchor, so CASES holds 12 - 1 = 11 offsets. All offsets
   * are zero or positive, so the anchor sits at one corner of the box.
   */
  private static int[][] batirLesCases() {
    List<int[]> liste = new ArrayList<>();
    for (int dx = 0; dx <= 1; dx++) {
      for (int dy = 0; dy <= 1; dy++) {
        for (int dz = 0; dz <= 2; dz++) {
          if (dx != 0 || dy != 0 || dz != 0) liste.add(new int[] {dx, dy, dz});
        }
      }
    }
    return liste.toArray(new int[0][]);
  }

  /** Le raccord d'entree d'eau, en locales, et la face ou il debouche. */
  public static final int[] EAU = {0, 0, 1};
  public static final Direction EAU_VERS = Direction.WEST;

  /** Le raccord de naphta, en locales, et la face ou il debouche. */
  public static final int[] NAPHTA = {1, 1, 0};
  public static final Direction NAPHTA_VERS = Direction.NORTH;

  /** Le raccord de gaz, en locales, et la face ou il debouche. */
  public static final int[] GAZ = {1, 1, 2};
  public static final Direction GAZ_VERS = Direction.SOUTH;

  public VapocraqueurBlock(BlockBehaviour.Properties proprietes) {
    super(proprietes);
    m_49959_(f_49792_.m_61090_()
        .m_61124_(FACING, Direction.NORTH)
        .m_61124_(EN_MARCHE, false));
  }

  @Override
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
    batisseur.m_61104_(FACING, EN_MARCHE);
  }

  // --- geometrie --------------------------------------------------------------------

  /** Pivote une position locale selon la face de la machine. */
  private static BlockPos tourner(int dx, int dy, int dz, Direction face) {
    // The rotation turns about the anchor in the horizontal plane, and dy never changes. NORTH is
    // the identity, and any face not listed here, UP and DOWN included, is treated as NORTH.
    // Example: local (1, 0, 2) on an EAST face gives (-2, 0, 1).
    return switch (face) {
      case EAST  -> new BlockPos(-dz, dy,  dx);
      case SOUTH -> new BlockPos(-dx, dy, -dz);
      case WEST  -> new BlockPos( dz, dy, -dx);
      default    -> new BlockPos( dx, dy,  dz);
    };
  }

  /** Tourne une direction locale selon la face de la machine. Sert a retrouver les
   *  raccords sur la coque une fois posee. */
  public static Direction tourner(Direction quoi, Direction face) {
    // The direction's unit step is rotated like a position, then matched back to a direction.
    // Example: WEST (-1, 0, 0) on an EAST face becomes (0, 0, -1), which is NORTH.
    BlockPos tournee = tourner(quoi.m_122429_(), quoi.m_122430_(), quoi.m_122431_(), face);
    for (Direction cote : Direction.values()) {
      if (cote.m_122429_() == tournee.m_123341_() && cote.m_122430_() == tournee.m_123342_()
          && cote.m_122431_() == tournee.m_123343_()) return cote;
    }
    return quoi;
  }

  /** Les positions des autres cases du volume, quand le bloc central est a {@code ancrage}. */
  public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
    // A state without FACING is treated as facing NORTH, the same fallback estLeRaccord uses.
    Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
    BlockPos[] cases = new BlockPos[CASES.length];
    for (int i = 0; i < CASES.length; i++) {
      cases[i] = ancrage.m_121955_(tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
    }
    return cases;
  }

  /** True si la case {@code ou}, par sa face {@code cote}, est le raccord place en
   *  {@code ouLa} et tourne vers {@code vers} (en locales). */
  public static boolean estLeRaccord(BlockPos ancrage, BlockState etat, BlockPos ou,
      Direction cote, int[] ouLa, Direction vers) {
    Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
    // Both the cell and the face must match, so the right cell reached from another side is not
    // the connection.
    return ou.equals(ancrage.m_121955_(tourner(ouLa[0], ouLa[1], ouLa[2], face)))
        && cote == tourner(vers, face);
  }

  // --- pose et destruction ----------------------------------------------------------

  @Nullable
  @Override
  public BlockState m_5573_(BlockPlaceContext contexte) {
    // Facing is set before the cells are computed, because which cells must be free depends on it.
    BlockState pose = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    // On ne pose que s'il y a la place pour toutes les cases.
    for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
      // One unfit cell refuses the whole placement by returning null, so a partial machine is
      // never placed.
      if (!contexte.m_43725_().m_8055_(autre).m_247087_() || !contexte.m_43725_().m_46739_(autre)) return null;
    }
    return pose;
  }

  @Override
  public void m_6402_(Level monde, BlockPos ou, BlockState etat, LivingEntity poseur,
      ItemStack objet) {
    super.m_6402_(monde, ou, etat, poseur, objet);
    // Shells are only created on the server. The client gets them through the block updates.
    if (monde.m_5776_()) return;
    for (BlockPos autre : autresCases(ou, etat)) {
      // The shell block is set first so that its block entity exists when it is asked to record
      // the anchor.
      monde.m_7731_(autre, Dramezo.COQUILLE.get().m_49966_(), 3);
      if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) coquille.dependDe(ou);
    }
  }

  @Override
  public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
    // Le bloc central casse (ou remplace autrement) : on emporte les coquilles avec lui.
    if (!etat.m_60713_(remplacant.m_60734_())) {
      // Only cells that still hold a shell are cleared, so a block put there since is left alone.
      // A state change that keeps this block, such as a new facing or running flag, skips this
      // loop.
      for (BlockPos autre : autresCases(ou, etat)) {
        if (monde.m_8055_(autre).m_60713_(Dramezo.COQUILLE.get())) monde.m_7471_(autre, false);
      }
    }
    super.m_6810_(etat, monde, ou, remplacant, bouge);
  }

  // --- orientation ------------------------------------------------------------------

  @Override
  public BlockState m_6843_(BlockState etat, Rotation rotation) {
    return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
  }

  @Override
  public BlockState m_6943_(BlockState etat, Mirror miroir) {
    // Mirroring is expressed as the rotation the mirror applies to the current facing.
    return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
  }

  // --- la machine -------------------------------------------------------------------

  @Override
  public RenderShape m_7514_(BlockState etat) {
    return RenderShape.MODEL;
  }

  @Override
  public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
    return new VapocraqueurBlockEntity(ou, etat);
  }

  @Nullable
  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
      Level monde, BlockState etat, BlockEntityType<T> genre) {
    // There is no ticker on the client and none for any other block entity type, which is what
    // makes the cast below hold.
    if (monde.m_5776_() || genre != Dramezo.VAPOCRAQUEUR_BE.get()) return null;

    return (niveau, ou, quel, machine) ->
        VapocraqueurBlockEntity.craquer(niveau, ou, quel, (VapocraqueurBlockEntity) machine);
  }

  @Override
  public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
    if (monde.m_7702_(ancrage) instanceof VapocraqueurBlockEntity machine) {
      // This path has no hand of its own, so the main hand is used.
      return machine.servir(monde, joueur, InteractionHand.MAIN_HAND);
    }
    return InteractionResult.PASS;
  }

  protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup)
  {
      return this.ouvrirEn(monde, ou, joueur, ou);
  }

  protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup)
  {
      if (monde.m_7702_(ou) instanceof VapocraqueurBlockEntity machine) {
          // When the machine does not succeed, the click falls through to the empty-hand
          // interaction instead of being consumed.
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

  public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
    return this.useItemOn(objet, etat, monde, ou, joueur, main, coup);
  }

  public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
    return this.useWithoutItem(etat, monde, ou, joueur, coup);
  }
}
