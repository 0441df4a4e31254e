package com.dramezo.block;

import net.minecraft.util.StringRepresentable;

/** O&ugrave; se trouve cette case dans le r&eacute;servoir : seul, ou l'une de ses trois rang&eacute;es (en bas, au milieu, en haut). */
public enum FuelTank implements StringRepresentable {
    SEUL("seul"),
    BAS("bas"),
    MILIEU("milieu"),
    HAUT("haut");

    private final String nom;

    FuelTank(String nom) {
        this.nom = nom;
    }

    /**
     * These strings are the serialized names, so renaming one changes what saved states and models
     * refer to.
     */
    @Override
    public String m_7912_() {
        return nom;
    }
}
