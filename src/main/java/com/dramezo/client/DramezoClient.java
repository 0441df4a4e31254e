/*
 * Registers the mod's client-side pieces, each in the handler of the Forge event that asks for it:
 * extra models for the bakery, client extensions for the crude and cut fluid types, the render
 * layer of those fluids, the panel screen, the crude drop particle, block entity renderers and the
 * pistol tint. The handlers share no state except the POIGNEES palette read by the tint lambda,
 * and none calls another, so each runs only when its own event fires; the class only holds static
 * subscribers.
 */
package com.dramezo.client;

import com.dramezo.client.particule.GoutteDeBrut;
import com.morecubic.port1201.RegisterClientExtensionsEvent;
import com.morecubic.port1201.RegisterMenuScreensEvent;
import com.dramezo.Dramezo;
import com.dramezo.client.renderer.ColonneRenderer;
import com.dramezo.client.renderer.DistributeurRenderer;
import com.dramezo.client.renderer.ExtrudeuseRenderer;
import com.dramezo.client.renderer.ForeuseRenderer;
import com.dramezo.client.renderer.FractionneurRenderer;
import com.dramezo.client.renderer.FuelTankRenderer;
import com.dramezo.client.renderer.GeyserRenderer;
import com.dramezo.client.renderer.MouleuseInjectionRenderer;
import com.dramezo.client.renderer.MouleuseSoufflageRenderer;
import com.dramezo.client.renderer.PanneauPrixRenderer;
import com.dramezo.client.renderer.PompeRenderer;
import com.dramezo.client.renderer.ReacteurRenderer;
import com.dramezo.client.renderer.VapocraqueurRenderer;
import com.dramezo.client.screen.PanneauScreen;
import com.dramezo.fluide.Brut;
import com.dramezo.fluide.Coupe;
import com.dramezo.item.PistoletItem;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Enregistrements côté client : modèles, extensions de fluides, couches de rendu, écrans, particules, rendus et teintes. */
public final class DramezoClient {

    /**
     * Never instantiated: every handler is static and is reached only through event subscription.
     */
    private DramezoClient() {
    }

    /**
     * <p>Les modèles que personne ne place jamais dans le monde, donc que le
     * {@code ModelBakery} ne charge pas de lui-même.</p>
     *
     * @see ModelEvent.RegisterAdditional
     */
    @SubscribeEvent
    static void modelesEnPlus(ModelEvent.RegisterAdditional event) {
        // Each constant names a model location kept in a renderer class; a part added to a
        // renderer needs its own line here, or the bakery leaves it unloaded.
        event.register(PompeRenderer.BALANCIER);
        event.register(PompeRenderer.BIELLE);
        event.register(PompeRenderer.CONTREPOID);
        event.register(PompeRenderer.TIGE);
        event.register(PompeRenderer.CABLE);
        event.register(PompeRenderer.POULIE);
        event.register(PompeRenderer.POULIE_MOTEUR);
        event.register(PompeRenderer.ECRAN_PLEIN);
        event.register(PompeRenderer.ECRAN_REDUIT);
        event.register(PompeRenderer.SPOT);
        event.register(ForeuseRenderer.MOUFLE);
        event.register(ForeuseRenderer.TIGE);
        event.register(ForeuseRenderer.CABLE);
        event.register(ForeuseRenderer.AIGUILLE);
        event.register(ForeuseRenderer.ECRAN);
        event.register(ReacteurRenderer.BILLE);
        event.register(ExtrudeuseRenderer.PROFILE);
        event.register(MouleuseInjectionRenderer.TIROIR);
        event.register(MouleuseInjectionRenderer.RESERVOIR);
        event.register(MouleuseSoufflageRenderer.PORTE);
        // Les pistolets du distributeur, en main et plantés, puis les degrés du tambour.
        for (ResourceLocation pistolet : DistributeurRenderer.PISTOLETS)
            event.register(pistolet);
        // The loops register every entry of these renderer collections, so new entries there need
        // no change here.
        for (ResourceLocation plante : DistributeurRenderer.PLANTES)
            event.register(plante);
        for (ResourceLocation degre : VapocraqueurRenderer.TAMBOUR)
            event.register(degre);
    }

    /** Les extensions client des genres de fluide : le brut, puis chaque coupe. */
    @SubscribeEvent
    static void extensions(RegisterClientExtensionsEvent event) {
        // Crude gets its own extensions; each cut gets extensions built by Brut.coupe from the
        // cut's name, paired with that cut's fluid type.
        event.registerFluidType(Brut.extensions(), Dramezo.BRUT_GENRE.get());
        for (Coupe coupe : Dramezo.COUPES)
            event.registerFluidType(Brut.coupe(coupe.nom()), coupe.genre().get());
    }

    /** Couche translucide pour le brut et chaque coupe, source et écoulement. */
    @SubscribeEvent
    static void couches(FMLClientSetupEvent event) {
        // Client setup may run off the main thread, so the layer changes are queued with
        // enqueueWork to run on it afterwards.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(Dramezo.BRUT.get(), RenderType.m_110466_());
            ItemBlockRenderTypes.setRenderLayer(Dramezo.BRUT_QUI_COULE.get(), RenderType.m_110466_());
            // Source and flowing fluid are separate fluids, so each cut sets both.
            for (Coupe coupe : Dramezo.COUPES) {
                ItemBlockRenderTypes.setRenderLayer(coupe.source().get(), RenderType.m_110466_());
                ItemBlockRenderTypes.setRenderLayer(coupe.ecoulement().get(), RenderType.m_110466_());
            }
        });
    }

    /** L'écran du panneau. */
    @SubscribeEvent
    static void panneaux(RegisterMenuScreensEvent event) {
        // PanneauScreen::new is the factory that builds the screen for every menu of the panel
        // menu type.
        event.register(Dramezo.PANNEAU_MENU.get(), PanneauScreen::new);
    }

    /** La particule de goutte de brut. */
    @SubscribeEvent
    static void particules(RegisterParticleProvidersEvent event) {
        // The provider is built from the sprite set registered for this particle type, which it
        // receives through its constructor.
        event.registerSpriteSet(Dramezo.GOUTTE.get(),
                GoutteDeBrut.Fournisseur::new);
    }

    /** Les rendus des blocs-entités. */
    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers event) {
        // Each block entity type is paired with its renderer constructor; a type with no line here
        // gets no block entity renderer.
        event.registerBlockEntityRenderer(Dramezo.POMPE_BE.get(), PompeRenderer::new);
        event.registerBlockEntityRenderer(Dramezo.GEYSER_BE.get(), GeyserRenderer::new);
        event.registerBlockEntityRenderer(Dramezo.FOREUSE_BE.get(), ForeuseRenderer::new);
        event.registerBlockEntityRenderer(Dramezo.FUEL_TANK_BE.get(), FuelTankRenderer::new);
        event.registerBlockEntityRenderer(Dramezo.VAPOCRAQUEUR_BE.get(), VapocraqueurRenderer::new);
        event.registerBlockEntityRenderer(Dramezo.COLONNE_BE.get(), ColonneRenderer::new);
        event.registerBlockEntityRenderer(Dramezo.FRACTIONNEUR_BE.get(), FractionneurRenderer::new);
        event.registerBlockEntityRenderer(Dramezo.REACTEUR_BE.get(), ReacteurRenderer::new);
        event.registerBlockEntityRenderer(Dramezo.EXTRUDEUSE_BE.get(), ExtrudeuseRenderer::new);
        event.registerBlockEntityRenderer(Dramezo.MOULEUSE_INJECTION_BE.get(), MouleuseInjectionRenderer::new);
        event.registerBlockEntityRenderer(Dramezo.MOULEUSE_SOUFFLAGE_BE.get(), MouleuseSoufflageRenderer::new);
        event.registerBlockEntityRenderer(Dramezo.PANNEAU_PRIX_BE.get(), PanneauPrixRenderer::new);
        event.registerBlockEntityRenderer(Dramezo.DISTRIBUTEUR_BE.get(), DistributeurRenderer::new);
    }

    /**
     * <p>Les teintes de poignée du pistolet, choisies selon le rang du bec et
     * appliquées au calque 1.</p>
     */
    private static final int[] POIGNEES = {
            0xF6C428, // jaune
            0xF0841E, // orange
            0x48B04A, // vert
            0x28843A, // vert sombre
    };

    @SubscribeEvent
    static void teintes(RegisterColorHandlersEvent.Item event) {
        // The lambda receives the stack and the layer index and returns an ARGB colour that is
        // multiplied into that layer of the pistol item.
        event.register((pile, calque) -> {
            // White with full alpha leaves a multiplied texture unchanged.
            if (calque != 1) return 0xFFFFFFFF; // les autres calques ne sont pas teintés
            PistoletItem.Bec bec = PistoletItem.bec(pile);
            // floorMod keeps the index within 0 to 3, even for a negative or large rank: rank 5
            // gives 1 (orange) and rank -1 gives 3 (dark green). A stack with no nozzle falls back
            // to index 2 (green).
            int rang = bec == null ? 2 : Math.floorMod(bec.rang(), POIGNEES.length);
            // The palette holds RGB only, so the top byte is set to make the alpha 0xFF.
            return 0xFF000000 | POIGNEES[rang]; // teinte opaque
        }, Dramezo.PISTOLET.get());
    }
}
