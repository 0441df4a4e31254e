package com.morecubic.port1201;

/**
 * L'accès aux registres que les versions récentes passent à la lecture et à l'écriture des
 * blocs-entités. Sous Forge 1.20.1, ces lectures et écritures prennent les registres du jeu, qui
 * sont statiques : il n'y a rien à aller chercher, l'appel reste une simple marque.
 */
public final class Registres {
    private Registres() {
    }

    public static void acces() {
    }
}
