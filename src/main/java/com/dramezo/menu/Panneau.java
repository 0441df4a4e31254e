package com.dramezo.menu;

/**
 * Les panneaux de machines : la meme coque pour toutes. Un panneau porte la cle de son titre et le
 * nombre d'entiers que la machine publie pour lui (jauges et etat des boutons, un simple
 * ContainerData).
 */
public enum Panneau {
    /**
     * The ordinal crosses the network to pick the panel on the client, so both sides need the same
     * constant order. Each count sizes the client gauge list and must match the machine's
     * ContainerData.
     */
    COLONNE("block.moreindustry_petrol.colonne", 11),
    POMPE("block.moreindustry_petrol.pompe", 5),
    VAPOCRAQUEUR("block.moreindustry_petrol.vapocraqueur", 8),
    FRACTIONNEUR("block.moreindustry_petrol.fractionneur", 9),
    REACTEUR("block.moreindustry_petrol.reacteur", 6),
    EXTRUDEUSE("block.moreindustry_petrol.extrudeuse", 6),
    MOULEUSE_INJECTION("block.moreindustry_petrol.mouleuse_injection", 5),
    MOULEUSE_SOUFFLAGE("block.moreindustry_petrol.mouleuse_soufflage", 4),
    FUEL_TANK("block.moreindustry_petrol.fuel_tank", 4),
    DISTRIBUTEUR("block.moreindustry_petrol.distributeur", 4);

    private final String titre;
    private final int donnees;

    Panneau(String titre, int donnees) {
        this.titre = titre;
        this.donnees = donnees;
    }

    public String titre() {
        return titre;
    }

    public int donnees() {
        return donnees;
    }
}
