// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the game's start. It finds the mod by its mods.toml,
// constructs its @Mod class with the mod bus, fires the loading events as a single-player game does (both sides),
// and its main() is the one example: a flat level and a console that runs typed commands as an operator.
package net.minecraftforge.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Demarrage {
    /** The registries in the order the mod's suppliers accept: fluids before blocks before items. */
    private static final List<ResourceKey<? extends net.minecraft.core.Registry<?>>> ORDRE = List.of(
            ForgeRegistries.Keys.FLUID_TYPES, Registries.f_256808_, Registries.f_256747_, Registries.f_256913_,
            Registries.f_256922_, Registries.f_256798_, Registries.f_279569_, Registries.f_256833_,
            Registries.f_256890_, Registries.f_256836_);

    /** The mod's id (from mods.toml), its bus, its instance, the server commands and the client's reload listeners. */
    public static String modId;
    public static EventBus busDuMod;
    public static Object mod;
    public static final Commands COMMANDES = new Commands();
    public static final List<PreparableReloadListener> RECHARGEMENTS = new ArrayList<>();

    private Demarrage() {
    }

    /** Loads the mod once per run, both sides, as single player does. */
    public static synchronized void demarrer() {
        if (mod != null) return;
        try {
            FMLEnvironment.dist = Dist.CLIENT;
            busDuMod = new EventBus();
            FMLJavaModLoadingContext.setModEventBus(busDuMod);
            mod = classeDuMod().getConstructor().newInstance();
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Le mod ne se charge pas", e);
        }
        for (ResourceKey<? extends net.minecraft.core.Registry<?>> cle : ORDRE) busDuMod.post(new RegisterEvent(cle));
        busDuMod.post(new RegisterCapabilitiesEvent());
        busDuMod.post(new FMLCommonSetupEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDES.m_82094_()));
        // Client side.
        Minecraft minecraft = Minecraft.m_91087_();
        busDuMod.post(new FMLClientSetupEvent());
        busDuMod.post(new ModelEvent.RegisterAdditional(minecraft.m_91304_().additional));
        busDuMod.post(new RegisterParticleProvidersEvent(minecraft.f_91061_));
        busDuMod.post(new EntityRenderersEvent.RegisterRenderers());
        busDuMod.post(new RegisterColorHandlersEvent.Item(minecraft.itemColors));
        busDuMod.post(new RegisterClientReloadListenersEvent(RECHARGEMENTS));
        ResourceManager ressources = minecraft.m_91098_();
        for (PreparableReloadListener ecouteur : RECHARGEMENTS) ecouteur.reload(ressources);
    }

    /** The end of a client tick. */
    public static void finDeTickClient() {
        // Only the END phase is posted here, unlike Forge, which posts a START and an END
        // ClientTickEvent on every client tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A small flat world: stone, dirt and grass from y 0 to 4 over three chunks by three. */
    public static ServerLevel mondePlat(long graine) {
        ServerLevel monde = new ServerLevel(graine);
        BlockState[] couches = {Blocks.f_50069_.m_49966_(), Blocks.f_50069_.m_49966_(), Blocks.f_50493_.m_49966_(),
                Blocks.f_50493_.m_49966_(), Blocks.f_50440_.m_49966_()};
        for (int x = -16; x < 32; x++)
            for (int z = -16; z < 32; z++)
                for (int y = 0; y < couches.length; y++) monde.m_7731_(new BlockPos(x, y, z), couches[y], 2);
        return monde;
    }

    /** Runs one typed command (with or without its slash) and gives back the feedback lines. */
    public static List<String> commande(CommandSourceStack source, String ligne) {
        int avant = source.messages.size();
        COMMANDES.m_230957_(source, ligne);
        return source.messages.subList(avant, source.messages.size()).stream().map(Component::getString).toList();
    }

    public static void main(String[] args) throws IOException {
        demarrer();
        ServerLevel monde = mondePlat(args.length > 0 ? Long.parseLong(args[0]) : 20261217L);
        ServerPlayer joueur = new ServerPlayer(monde, "Joueur");
        Vec3 ou = new Vec3(8.5, 5, 8.5);
        joueur.m_6034_(ou.f_82479_, ou.f_82480_, ou.f_82481_);
        monde.m_7967_(joueur);
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = new ClientLevel(monde.m_7328_());
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, "Joueur");
        CommandSourceStack source = new CommandSourceStack(monde, ou, joueur, 4);
        System.out.println("Mod " + modId + " chargé. Tapez une commande (/dramezo gisement 300, /dramezo info).");
        BufferedReader entree = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String ligne; (ligne = entree.readLine()) != null; ) {
            if (ligne.isBlank()) continue;
            for (String retour : commande(source, ligne.strip())) System.out.println(retour);
            monde.tick();
            finDeTickClient();
        }
    }

    /** Finds mods.toml on the class path, reads its modId and the class that carries @Mod with it. */
    private static Class<?> classeDuMod() throws IOException, URISyntaxException, ClassNotFoundException {
        ClassLoader chargeur = Demarrage.class.getClassLoader();
        URL toml = chargeur.getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("Aucun META-INF/mods.toml");
        String texte;
        try (InputStream in = toml.openStream()) {
            texte = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(texte);
        if (!m.find()) throw new IllegalStateException("mods.toml sans modId");
        modId = m.group(1);
        for (String nom : classes(toml)) {
            Class<?> classe = Class.forName(nom, false, chargeur);
            Mod marque = classe.getAnnotation(Mod.class);
            if (marque != null && marque.value().equals(modId)) return classe;
        }
        throw new IllegalStateException("Aucune classe @Mod(\"" + modId + "\")");
    }

    /** The classes of the folder or jar that holds mods.toml whose bytes name the @Mod annotation. */
    private static List<String> classes(URL toml) throws IOException, URISyntaxException {
        byte[] marque = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
        List<String> noms = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                for (var entree : jar.stream().toList()) {
                    if (!entree.getName().endsWith(".class")) continue;
                    try (InputStream in = jar.getInputStream(entree)) {
                        if (contient(in.readAllBytes(), marque)) noms.add(nomDeClasse(entree.getName()));
                    }
                }
            }
            return noms;
        }
        Path racine = Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> fichiers = Files.walk(racine)) {
            for (Path f : fichiers.filter(p -> p.toString().endsWith(".class")).toList())
                if (contient(Files.readAllBytes(f), marque))
                    noms.add(nomDeClasse(racine.relativize(f).toString().replace('\\', '/')));
        }
        return noms;
    }

    private static String nomDeClasse(String chemin) {
        return chemin.substring(0, chemin.length() - ".class".length()).replace('/', '.');
    }

    private static boolean contient(byte[] octets, byte[] motif) {
        outer:
        for (int i = 0; i + motif.length <= octets.length; i++) {
            for (int j = 0; j < motif.length; j++) if (octets[i + j] != motif[j]) continue outer;
            return true;
        }
        return false;
    }
}
