package com.dramezo.carburant;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.dramezo.item.PistoletItem;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * <p>Planter le pistolet dans un engin qui porte un réservoir.</p>
 */
public final class Remplissage {

    private Remplissage() {
    }

    /** Date du dernier pistolet planté, par joueur. */
    private static final Map<UUID, Long> PLANTE_A = new ConcurrentHashMap<>();

    /** En tics : délai pendant lequel la main vide est ignorée après avoir planté. */
    private static final long LACHER = 10L;

    @SubscribeEvent
    static void surUnEngin(PlayerInteractEvent.EntityInteract evenement) {
        // With any item other than the nozzle, only the empty-hand click right after planting is
        // blocked; every other interaction goes through untouched.
        if (!(evenement.getItemStack().m_41720_() instanceof PistoletItem)) {
            Long quand = PLANTE_A.get(evenement.getEntity().m_20148_());
            // Measured in level time: with LACHER at 10, a plant at tick 1000 blocks empty-hand
            // clicks from tick 1000 up to tick 1009; a plant dated later, in another world, blocks
            // nothing.
            if (quand != null
                    && evenement.getItemStack().m_41619_()
                    && evenement.getLevel().m_46467_() >= quand
                    && evenement.getLevel().m_46467_() - quand < LACHER) {
                // La main vient d'être vidée par le pistolet planté : on ignore
                // l'interaction.
                evenement.setCanceled(true);
                evenement.setCancellationResult(InteractionResult.FAIL);
            }
            return;
        }

        // Sans réservoir, l'interaction suit son cours normal.
        Entity engin = evenement.getTarget();
        // A click on a piece of a multipart entity is sent to its parent, which is where the tank
        // is looked up.
        if (engin instanceof PartEntity<?> morceau) engin = morceau.getParent();
        IFluidHandler reservoir = Caps.get(
                engin, Capabilities.FluidHandler.ENTITY, null);
        if (reservoir == null) return;
        // Cancelled on both sides once a tank exists, so the normal interaction never runs; the
        // plant itself happens only when m_5776_ is false.
        evenement.setCanceled(true);
        evenement.setCancellationResult(InteractionResult.SUCCESS);
        if (!evenement.getLevel().m_5776_()
                && PistoletItem.planter(evenement.getItemStack(), evenement.getEntity(), engin)) {
            // Le pistolet reste planté : la main se vide.
            evenement.getEntity().m_21008_(evenement.getHand(), ItemStack.f_41583_);
            // Keyed by player UUID; a later plant overwrites the earlier time.
            PLANTE_A.put(evenement.getEntity().m_20148_(), evenement.getLevel().m_46467_());
        }
    }
}
