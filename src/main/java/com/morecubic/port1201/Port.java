package com.morecubic.port1201;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.IModBusEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Branche les classes d'écoute du mod : chaque méthode statique {@code @SubscribeEvent} va sur le
 * bus du mod, sur celui du jeu, ou, pour les événements propres au portage, dans une liste que le
 * portage lance lui-même au bon moment.
 */
public final class Port {
    /** Les écouteurs des événements du portage, par classe d'événement. */
    private static final Map<Class<?>, List<Method>> PROPRES = new HashMap<>();
    /** Forge's game bus lives as long as the game: the port hooks itself there only once. */
    private static boolean surLeJeu;
    private static boolean tic;

    private Port() {
    }

    public static void init(IEventBus bus, String[][] classes) {
        boolean client = FMLEnvironment.dist == Dist.CLIENT;
        PROPRES.clear();
        for (String[] ligne : classes) {
            if ("CLIENT".equals(ligne[1]) && !client) continue;
            Class<?> classe;
            try {
                classe = Class.forName(ligne[0]);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Classe d'écoute introuvable : " + ligne[0], e);
            }
            for (Method methode : classe.getDeclaredMethods()) {
                if (methode.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(methode.getModifiers())
                        && methode.getParameterCount() == 1) {
                    methode.setAccessible(true);
                    brancher(bus, methode.getParameterTypes()[0], methode);
                }
            }
        }

        // Capabilities are registered once every register is filled.
        bus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class,
                e -> lancer(new RegisterCapabilitiesEvent()));
        Attaches.brancher(bus);
        if (client) {
            bus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, e -> e.enqueueWork(() -> {
                lancer(new RegisterClientExtensionsEvent());
                lancer(new RegisterMenuScreensEvent());
            }));
        }
        if (!surLeJeu) {
            surLeJeu = true;
            RegisterCapabilitiesEvent.brancher();
            Attaches.attacher();
        }
        if (client && !tic) {
            tic = true;
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ClientTickEvent.class, e -> {
                if (e.phase == TickEvent.Phase.END) lancer(new ClientTickEvent.Post());
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static void brancher(IEventBus bus, Class<?> type, Method methode) {
        // The port's own events live in this package; the class is not loaded to tell.
        if (type.getPackageName().equals(Port.class.getPackageName())) {
            PROPRES.computeIfAbsent(type, t -> new ArrayList<>()).add(methode);
        } else if (Event.class.isAssignableFrom(type)) {
            IEventBus cible = IModBusEvent.class.isAssignableFrom(type) ? bus : MinecraftForge.EVENT_BUS;
            cible.addListener(EventPriority.NORMAL, false, (Class<Event>) type, e -> appeler(methode, e));
        } else {
            throw new IllegalArgumentException("Pas un événement : " + methode);
        }
    }

    /** Lance un événement du portage vers ses écouteurs. */
    static void lancer(Object evenement) {
        for (Method methode : PROPRES.getOrDefault(evenement.getClass(), List.of())) {
            appeler(methode, evenement);
        }
    }

    private static void appeler(Method methode, Object evenement) {
        try {
            methode.invoke(null, evenement);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
