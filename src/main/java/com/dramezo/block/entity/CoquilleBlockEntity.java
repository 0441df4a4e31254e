package com.dramezo.block.entity;

import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * La coque d'une multibloc : un bloc qui ne sait rien faire, et qui renvoie tout a la
 * machine qu'elle forme avec d'autres.
 *
 * <p>Sa seule donnee est la position du bloc central de la machine.
 */
public class CoquilleBlockEntity extends BlockEntity {

  /** Le bloc central de la machine que cette coquille prolonge. */
  @Nullable private BlockPos ancrage;

  public CoquilleBlockEntity(BlockPos ou, BlockState etat) {
    super(Dramezo.COQUILLE_BE.get(), ou, etat);
  }

  /** Cette coquille appartient a la machine posee en {@code ancrage}. */
  public void dependDe(BlockPos ancrage) {
    this.ancrage = ancrage;
    m_6596_();
  }

  /** L'ancrage, ou la position de la coquille elle-meme s'il n'est pas connu. */
  public BlockPos ancrage() {
    // Before dependDe runs, or after loading a tag without "ancrage", the shell reports its own
    // position, so machine() looks there.
    return ancrage != null ? ancrage : m_58899_();
  }

  /** La machine dont cette coquille fait partie, si elle est la et que c'en est une. */
  @Nullable
  public <T> T machine(Class<T> genre) {
    if (f_58857_ == null) return null;
    BlockEntity quoi = f_58857_.m_7702_(ancrage());
    // Returns null when there is no level, no block entity at the anchor, or one of another type.
    return genre.isInstance(quoi) ? genre.cast(quoi) : null;
  }

  @Override
  public void m_142466_(CompoundTag etiquette) {
    Registres.acces();
    super.m_142466_(etiquette);
    // A missing key keeps the current anchor instead of clearing it.
    if (etiquette.m_128441_("ancrage")) ancrage = BlockPos.m_122022_(etiquette.m_128454_("ancrage"));
  }

  @Override
  protected void m_183515_(CompoundTag etiquette) {
    Registres.acces();
    super.m_183515_(etiquette);
    // Nothing is written for an unknown anchor, so it reads back as unknown.
    if (ancrage != null) etiquette.m_128356_("ancrage", ancrage.m_121878_());
  }
}
