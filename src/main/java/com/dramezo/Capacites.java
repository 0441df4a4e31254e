/*
 * Exposes the energy, fluid and item handlers of each machine block entity to the capability
 * system, both on the machine's own block entity and on the shell parts (CoquilleBlockEntity)
 * around it. Each shell-part provider asks the part for its machine of one class and returns null
 * when there is none. Fluid providers also check the queried position and side against the
 * machine's anchor position and block state, so only real ports get a tank and other faces get
 * null. The shared helpers take the position being queried separately from the machine, so one
 * check serves both the machine block and its parts. Registration ends by handing the same event
 * to PointDeConnexion.
 */
package com.dramezo;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.RegisterCapabilitiesEvent;
import com.dramezo.block.ColonneBlock;
import com.dramezo.block.DistributeurBlock;
import com.dramezo.block.ExtrudeuseBlock;
import com.dramezo.block.ForeuseBlock;
import com.dramezo.block.FractionneurBlock;
import com.dramezo.block.FuelTankBlock;
import com.dramezo.block.PompeBlock;
import com.dramezo.block.ReacteurBlock;
import com.dramezo.block.VapocraqueurBlock;
import com.dramezo.block.entity.ColonneBlockEntity;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.DistributeurBlockEntity;
import com.dramezo.block.entity.ExtrudeuseBlockEntity;
import com.dramezo.block.entity.ForeuseBlockEntity;
import com.dramezo.block.entity.FractionneurBlockEntity;
import com.dramezo.block.entity.FuelTankBlockEntity;
import com.dramezo.block.entity.MouleuseInjectionBlockEntity;
import com.dramezo.block.entity.MouleuseSoufflageBlockEntity;
import com.dramezo.block.entity.PompeBlockEntity;
import com.dramezo.block.entity.ReacteurBlockEntity;
import com.dramezo.block.entity.ReservoirBlockEntity;
import com.dramezo.block.entity.VapocraqueurBlockEntity;
import com.dramezo.fluide.SortieSeule;
import com.dramezo.item.JerrycanItem;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Branche l'énergie, les fluides et les objets des machines, sur la machine même comme sur les
 * parts de sa coquille.
 */
public final class Capacites {
  /**
   * Holds only static members and is never instantiated; the event bus reaches brancher without an
   * instance.
   */
  private Capacites() {}

  /** La cuve qui répond au raccord visé : eau, naphta, ou sortie du gaz. */
  @Nullable
  private static IFluidHandler cuveDuRaccord(
      VapocraqueurBlockEntity machine, BlockPos ou, @Nullable Direction cote) {
    // A port is always tied to a face, so a query without a side (null) never reaches a tank.
    if (cote == null) return null;
    // The machine's own position and state are the reference for the port layout; `ou` is the
    // block actually queried, which may be the machine itself or one of its shell parts.
    BlockPos ancrage = machine.m_58899_();
    BlockState etat = machine.m_58900_();
    // The ports are tried in order: water, naphtha, then gas. The first match wins, so a position
    // and side that fit two ports resolve to the earlier one. Each test passes a pair of
    // VapocraqueurBlock constants that identify that port.
    if (VapocraqueurBlock.estLeRaccord(
        ancrage, etat, ou, cote, VapocraqueurBlock.EAU, VapocraqueurBlock.EAU_VERS))
      return machine.eau();
    // The water and naphtha tanks are returned directly, with no wrapper.
    if (VapocraqueurBlock.estLeRaccord(
        ancrage, etat, ou, cote, VapocraqueurBlock.NAPHTA, VapocraqueurBlock.NAPHTA_VERS))
      return machine.naphta();
    // The gas side gets a new SortieSeule around the output tank on every query, the same wrapper
    // used for the drill and pump outputs.
    if (VapocraqueurBlock.estLeRaccord(
        ancrage, etat, ou, cote, VapocraqueurBlock.GAZ, VapocraqueurBlock.GAZ_VERS))
      return new SortieSeule(machine.sortie());
    // Any face that matches none of the three ports gets no fluid handler.
    return null;
  }

  /** La cuve de l'étage percé par la face, si le tuyau y arrive bien. */
  @Nullable
  private static IFluidHandler cuveDeLaColonne(
      ColonneBlockEntity colonne, BlockPos ou, @Nullable Direction cote) {
    // As with the other ports, a missing side means no stage is reached.
    if (cote == null) return null;
    // raccord returns a port index, or a negative value when the face is not a port. For example,
    // -1 gives null, while any index k ≥ 0 gives cuve(etageDe(k)), the tank of the stage that
    // index belongs to.
    int raccord = ColonneBlock.raccord(colonne.m_58899_(), colonne.m_58900_(), ou, cote);
    return raccord < 0 ? null : colonne.cuve(ColonneBlock.etageDe(raccord));
  }

  /** La cuve du port percé par cette sortie. */
  @Nullable
  private static IFluidHandler cuveDuFractionneur(
      FractionneurBlockEntity machine, BlockPos ou, @Nullable Direction cote) {
    // The side is not checked for null here. It is passed as is to FractionneurBlock.port, whose
    // null result means no port.
    FractionneurBlock.Port port =
        FractionneurBlock.port(machine.m_58899_(), machine.m_58900_(), ou, cote);
    // Each port found maps to its own tank through machine.cuve(port).
    return port == null ? null : machine.cuve(port);
  }

  /** L'entrée d'essence ou de diesel visée, sinon rien. */
  @Nullable
  private static IFluidHandler piquageDuDistributeur(
      DistributeurBlockEntity pompe, BlockPos ou, @Nullable Direction cote) {
    // The same anchor-based test serves the pump block itself and its shell parts; only `ou`
    // differs between the two callers.
    BlockPos ancrage = pompe.m_58899_();
    BlockState etat = pompe.m_58900_();
    // Gasoline is tested before diesel, so if a position and side ever matched both inlets, the
    // gasoline tank would be returned. Both inlets are returned unwrapped.
    if (DistributeurBlock.estLEntreeEssence(ancrage, etat, ou, cote)) return pompe.entreeEssence();
    if (DistributeurBlock.estLEntreeDiesel(ancrage, etat, ou, cote)) return pompe.entreeDiesel();
    // Any other face of the pump, including a null side, gives no fluid handler.
    return null;
  }

  /**
   * Event subscriber that makes every registration in one call. For each machine, the provider on
   * the machine's own entity comes before the one on the shell part, which forwards to the same
   * handler.
   */
  @SubscribeEvent
  static void brancher(RegisterCapabilitiesEvent evenement) {
    // The drill's energy is offered on every side, and also when the side is null, because `cote`
    // is ignored.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.FOREUSE_BE.get(),
        (entite, cote) -> entite.courant());
    // Une part de coquille relaie le courant de la foreuse.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          // machine(Class) gives the owning machine of that class, or null. Null lets this
          // provider stay silent on parts that belong to another kind of machine.
          CoquilleBlockEntity part = entite;
          ForeuseBlockEntity foreuse = part.machine(ForeuseBlockEntity.class);
          return foreuse == null ? null : foreuse.courant();
        });
    // Une part n'est une sortie que posée sur la sortie même.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          ForeuseBlockEntity foreuse = part.machine(ForeuseBlockEntity.class);
          // Both the missing machine and the missing side are ruled out before the geometry test,
          // so estLaSortie is never called with a null side here.
          if (foreuse == null || cote == null) return null;
          // The test gets the drill's anchor and state plus the part's own position, so only the
          // part that sits on the outlet answers. Every other part of the shell gets null.
          return ForeuseBlock.estLaSortie(foreuse.m_58899_(), foreuse.m_58900_(), part.m_58899_(), cote)
              ? new SortieSeule(foreuse.cuve()) : null;
        });
    // The pump's energy is offered regardless of side, like the drill's.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.POMPE_BE.get(),
        (entite, cote) -> entite.courant());
    // The pump's energy is also offered from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          PompeBlockEntity pompe = part.machine(PompeBlockEntity.class);
          return pompe == null ? null : pompe.courant();
        });
    // La cuve de la pompe ne se vide que par sa sortie.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.POMPE_BE.get(),
        (entite, cote) ->
            cote != null && PompeBlock.estLaSortie(entite.m_58899_(), entite.m_58900_(), entite.m_58899_(), cote)
                ? new SortieSeule(entite.cuve()) : null);
    // Same rule as the pump block itself, except the queried position is the part's, not the
    // pump's.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          PompeBlockEntity pompe = part.machine(PompeBlockEntity.class);
          // A missing pump or side returns null before estLaSortie is reached.
          if (pompe == null || cote == null) return null;
          return PompeBlock.estLaSortie(pompe.m_58899_(), pompe.m_58900_(), part.m_58899_(), cote)
              ? new SortieSeule(pompe.cuve()) : null;
        });
    // La cuve n'est accessible que par ses brides.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.FUEL_TANK_BE.get(),
        (entite, cote) ->
            FuelTankBlock.estUneBride(entite.m_58899_(), entite.m_58900_(), entite.m_58899_(), cote)
                ? entite.cuve() : null);
    // La même cuve depuis les parts de la coquille, par les brides seulement.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          // Only a missing tank is checked here. The side, null or not, goes as is to estUneBride,
          // which alone decides whether this part and face form a flange.
          CoquilleBlockEntity part = entite;
          FuelTankBlockEntity cuve = part.machine(FuelTankBlockEntity.class);
          if (cuve == null) return null;
          // The tank is returned unwrapped, unlike the pump and drill outputs, which go through
          // SortieSeule.
          return FuelTankBlock.estUneBride(cuve.m_58899_(), cuve.m_58900_(), part.m_58899_(), cote)
              ? cuve.cuve() : null;
        });
    // The reservoir's contents are offered on every side, with no port check.
    evenement.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        Dramezo.RESERVOIR_BE.get(),
        (entite, cote) -> entite.contenu());
    // Any part of the reservoir shell gives the same item handler as the reservoir itself.
    evenement.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          ReservoirBlockEntity reservoir = part.machine(ReservoirBlockEntity.class);
          return reservoir == null ? null : reservoir.contenu();
        });
    // Energy for the steam cracker, ignoring the side.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.VAPOCRAQUEUR_BE.get(),
        (entite, cote) -> entite.courant());
    // Energy for the steam cracker from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          VapocraqueurBlockEntity machine = part.machine(VapocraqueurBlockEntity.class);
          return machine == null ? null : machine.courant();
        });
    // On the machine block, the queried position is the anchor itself, so cuveDuRaccord tests the
    // ports that lie on the anchor block.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.VAPOCRAQUEUR_BE.get(),
        (entite, cote) ->
            cuveDuRaccord(entite, entite.m_58899_(), cote));
    // Les raccords percés dans la coquille vont à la cuve du vapocraqueur.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          // The part passes its own position, so cuveDuRaccord picks the port, if any, that lies
          // on this part and face.
          CoquilleBlockEntity part = entite;
          VapocraqueurBlockEntity machine = part.machine(VapocraqueurBlockEntity.class);
          return machine == null ? null : cuveDuRaccord(machine, part.m_58899_(), cote);
        });
    // Energy for the column, ignoring the side.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.COLONNE_BE.get(),
        (entite, cote) -> entite.courant());
    // Energy for the column from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          ColonneBlockEntity colonne = part.machine(ColonneBlockEntity.class);
          return colonne == null ? null : colonne.courant();
        });
    // The column block checks its own position against the port layout.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.COLONNE_BE.get(),
        (entite, cote) ->
            cuveDeLaColonne(entite, entite.m_58899_(), cote));
    // Les faces percées dans la coquille vont à l'étage qu'elles visent.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          // The same stage lookup as the column block, using the part's position, so each stage
          // tank can be reached from the part where its port is.
          CoquilleBlockEntity part = entite;
          ColonneBlockEntity colonne = part.machine(ColonneBlockEntity.class);
          return colonne == null ? null : cuveDeLaColonne(colonne, part.m_58899_(), cote);
        });
    // Energy for the fractionator, ignoring the side.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.FRACTIONNEUR_BE.get(),
        (entite, cote) -> entite.courant());
    // Energy for the fractionator from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          FractionneurBlockEntity machine = part.machine(FractionneurBlockEntity.class);
          return machine == null ? null : machine.courant();
        });
    // The fractionator block checks its own position against its ports.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.FRACTIONNEUR_BE.get(),
        (entite, cote) ->
            cuveDuFractionneur(entite, entite.m_58899_(), cote));
    // Chaque port du fractionneur mène à sa propre cuve.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          // The fractionator's parts resolve their ports with their own positions.
          CoquilleBlockEntity part = entite;
          FractionneurBlockEntity machine = part.machine(FractionneurBlockEntity.class);
          return machine == null ? null : cuveDuFractionneur(machine, part.m_58899_(), cote);
        });
    // Le réacteur n'accepte un fluide que par son entrée.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.REACTEUR_BE.get(),
        (entite, cote) ->
            ReacteurBlock.estLEntree(entite.m_58899_(), entite.m_58900_(), entite.m_58899_(), cote)
                ? entite.entree() : null);
    // Une part n'est une entrée que posée sur l'entrée même.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          // Because && binds tighter than ?:, the whole conjunction is the condition. If machine
          // is null, the check stops before estLEntree dereferences it, and the result is null.
          CoquilleBlockEntity part = entite;
          ReacteurBlockEntity machine = part.machine(ReacteurBlockEntity.class);
          return machine != null
              && ReacteurBlock.estLEntree(
                  machine.m_58899_(), machine.m_58900_(), part.m_58899_(), cote)
              ? machine.entree() : null;
        });
    // Energy for the reactor, ignoring the side.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.REACTEUR_BE.get(),
        (entite, cote) -> entite.courant());
    // Energy for the reactor from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          ReacteurBlockEntity machine = part.machine(ReacteurBlockEntity.class);
          return machine == null ? null : machine.courant();
        });
    // The reactor's item tray is offered on every side; only its fluid is limited to one inlet.
    evenement.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        Dramezo.REACTEUR_BE.get(),
        (entite, cote) -> entite.bac());
    // The reactor's item tray from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          ReacteurBlockEntity machine = part.machine(ReacteurBlockEntity.class);
          return machine == null ? null : machine.bac();
        });
    // Seule l'entrée de l'extrudeuse accepte un fluide.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.EXTRUDEUSE_BE.get(),
        (entite, cote) ->
            ExtrudeuseBlock.estLEntree(entite.m_58899_(), entite.m_58900_(), entite.m_58899_(), cote)
                ? entite.entree() : null);
    // Same guarded ternary as the reactor: a null machine short-circuits to null before the inlet
    // test runs.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          ExtrudeuseBlockEntity machine = part.machine(ExtrudeuseBlockEntity.class);
          return machine != null
              && ExtrudeuseBlock.estLEntree(
                  machine.m_58899_(), machine.m_58900_(), part.m_58899_(), cote)
              ? machine.entree() : null;
        });
    // Energy for the extruder, ignoring the side.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.EXTRUDEUSE_BE.get(),
        (entite, cote) -> entite.courant());
    // Energy for the extruder from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          ExtrudeuseBlockEntity machine = part.machine(ExtrudeuseBlockEntity.class);
          return machine == null ? null : machine.courant();
        });
    // The extruder's item output is offered on every side, with no port check.
    evenement.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        Dramezo.EXTRUDEUSE_BE.get(),
        (entite, cote) -> entite.sortie());
    // The extruder's item output from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          ExtrudeuseBlockEntity machine = part.machine(ExtrudeuseBlockEntity.class);
          return machine == null ? null : machine.sortie();
        });
    // Energy for the injection molder, ignoring the side.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.MOULEUSE_INJECTION_BE.get(),
        (entite, cote) -> entite.courant());
    // Energy for the injection molder from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          MouleuseInjectionBlockEntity machine = part.machine(MouleuseInjectionBlockEntity.class);
          return machine == null ? null : machine.courant();
        });
    // All of the injection molder's slots go out through one handler on every side.
    evenement.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        Dramezo.MOULEUSE_INJECTION_BE.get(),
        (entite, cote) -> entite.cases());
    // The injection molder's slots from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          MouleuseInjectionBlockEntity machine = part.machine(MouleuseInjectionBlockEntity.class);
          return machine == null ? null : machine.cases();
        });
    // Energy for the blow molder, ignoring the side.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.MOULEUSE_SOUFFLAGE_BE.get(),
        (entite, cote) -> entite.courant());
    // Energy for the blow molder from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          MouleuseSoufflageBlockEntity machine = part.machine(MouleuseSoufflageBlockEntity.class);
          return machine == null ? null : machine.courant();
        });
    // All of the blow molder's slots go out through one handler on every side.
    evenement.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        Dramezo.MOULEUSE_SOUFFLAGE_BE.get(),
        (entite, cote) -> entite.cases());
    // The blow molder's slots from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.ItemHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          MouleuseSoufflageBlockEntity machine = part.machine(MouleuseSoufflageBlockEntity.class);
          return machine == null ? null : machine.cases();
        });
    // The dispenser block checks its own position against both inlets.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.DISTRIBUTEUR_BE.get(),
        (entite, cote) ->
            piquageDuDistributeur(entite, entite.m_58899_(), cote));
    // Les entrées d'essence et de diesel percées dans la coquille mènent chacune à leur cuve.
    evenement.registerBlockEntity(
        Capabilities.FluidHandler.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          // The part's position is passed so that only the part carrying an inlet answers.
          CoquilleBlockEntity part = entite;
          DistributeurBlockEntity pompe = part.machine(DistributeurBlockEntity.class);
          return pompe == null ? null : piquageDuDistributeur(pompe, part.m_58899_(), cote);
        });
    // Energy for the dispenser, ignoring the side.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.DISTRIBUTEUR_BE.get(),
        (entite, cote) -> entite.courant());
    // Energy for the dispenser from any part of its shell.
    evenement.registerBlockEntity(
        Capabilities.EnergyStorage.BLOCK,
        Dramezo.COQUILLE_BE.get(),
        (entite, cote) -> {
          CoquilleBlockEntity part = entite;
          DistributeurBlockEntity pompe = part.machine(DistributeurBlockEntity.class);
          return pompe == null ? null : pompe.courant();
        });
    // Le bidon expose son propre récipient de fluide.
    evenement.registerItem(
        Capabilities.FluidHandler.ITEM,
        (pile, rien) -> JerrycanItem.recipient(pile),
        Dramezo.JERRYCAN.get());
    // The same event is passed on, so PointDeConnexion's registrations happen inside this
    // subscriber call, after all the ones above.
    PointDeConnexion.enregistrer(evenement);
  }
}
