package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

/**
 * Ecran incline a 45 degres : un fond, une barre d'avancement et un libelle
 * (pret, raison du blocage ou pourcentage).
 */
final class EcranIncline {

	/** Un pixel d'ecran, en blocs. */
	private static final float PIXEL = 1.0F / 128.0F;

	private EcranIncline() {
	}

	/**
	 * Dessine l'ecran.
	 *
	 * @param coin    position du coin de l'ecran, en blocs
	 * @param largeur largeur de l'ecran en pixels d'ecran
	 * @param hauteur hauteur de l'ecran en pixels d'ecran
	 * @param blocage suffixe de la cle du message de blocage, ou {@code null}
	 */
	static void dessiner(PoseStack pose, MultiBufferSource tampons, float[] coin,
			int largeur, int hauteur, float avancement, boolean marche, boolean pret,
			@Nullable String blocage) {
		int eclat = 0xF000F0;
		pose.m_85836_();
		// The order matters: move to the corner, tilt 45° about X, pull 0.004 off the surface,
		// then scale to 128 pixels per block. X and Y are flipped so pixel coordinates run across
		// and down like text.
		pose.m_252880_(coin[0], coin[1], coin[2]);
		pose.m_252781_(Axis.f_252529_.m_252977_(45.0F));
		pose.m_252880_(0.0F, 0.0F, -0.004F);
		pose.m_85841_(-PIXEL, -PIXEL, PIXEL);
		VertexConsumer aplat = tampons.m_6299_(RenderType.m_110458_(FractionneurRenderer.ECRAN));
		// Le fond de l'ecran.
		rectangle(pose, aplat, 0.0F, 0.0F, largeur, hauteur,
				0.0F, 0.0F, 0.75F, 1.0F, 0xFFFFFFFF, 0.0F, eclat);
		int marge = 8;
		// With hauteur 64, hautBarre = 19 and epaisseur = max(8, 9) = 9.
		int hautBarre = Math.round(hauteur * 0.30F);
		int epaisseur = Math.max(8, hauteur / 7);
		// Le rail de la barre, puis son remplissage un cran devant.
		blanc(pose, aplat, marge, hautBarre, largeur - marge, hautBarre + epaisseur,
				0xFF0B2C38, -0.30F, eclat);
		// The inner width is largeur − 20; with largeur 100 and avancement 0.5 the fill is 40.
		// Pret forces a full bar.
		int rempli = Math.round((largeur - 2 * marge - 4)
				* (pret ? 1.0F : Math.max(0.0F, Math.min(1.0F, avancement))));
		if (rempli > 0) {
			blanc(pose, aplat, marge + 2, hautBarre + 2, marge + 2 + rempli,
					hautBarre + epaisseur - 2, pret ? 0xFF5AE08A : 0xFF7DF9FF, -0.60F, eclat);
		}
		String mot;
		if (pret) {
			mot = Component
					.m_237115_("ecran.moreindustry_petrol.pret").getString();
		} else if (blocage != null && !marche) {
			mot = Component
					.m_237115_("ecran.moreindustry_petrol." + blocage).getString();
		} else {
			// Unlike the bar, the percentage is not clamped.
			mot = Math.round(avancement * 100.0F) + " %";
		}
		Font police = Minecraft.m_91087_().f_91062_;
		// Le libelle est centre sous la barre et reduit s'il est trop large.
		float echelle = Math.min(1.5F, (largeur - 6.0F)
				/ Math.max(1, police.m_92895_(mot)));
		pose.m_85836_();
		pose.m_252880_((largeur - police.m_92895_(mot) * echelle) / 2.0F,
				hautBarre + epaisseur + 6.0F, -1.0F);
		pose.m_85841_(echelle, echelle, 1.0F);
		police.m_271703_(mot, 0.0F, 0.0F, pret ? 0xFF9CF5B4 : 0xFFE8FFFF,
				false, pose.m_85850_().m_252922_(), tampons,
				Font.DisplayMode.NORMAL, 0, eclat);
		// Two pops, matching the two pushes.
		pose.m_85849_();
		pose.m_85849_();
	}

	/** Rectangle pris dans une zone unie de la texture, teinte par {@code argb}. */
	private static void blanc(PoseStack pose, VertexConsumer vers, float x0, float y0,
			float x1, float y1, int argb, float zPixels, int eclat) {
		rectangle(pose, vers, x0, y0, x1, y1,
				0.89F, 0.03F, 0.98F, 0.22F, argb, zPixels, eclat);
	}

	/**
	 * Quad en pixels d'ecran, au recul {@code zPixels}.
	 */
	private static void rectangle(PoseStack pose, VertexConsumer vers,
			float x0, float y0, float x1, float y1,
			float u0, float v0, float u1, float v1,
			int argb, float zPixels, int eclat) {
		Matrix4f m = pose.m_85850_().m_252922_();
		sommet(vers, m, pose, x0, y1, zPixels, u0, v1, argb, eclat);
		sommet(vers, m, pose, x1, y1, zPixels, u1, v1, argb, eclat);
		sommet(vers, m, pose, x1, y0, zPixels, u1, v0, argb, eclat);
		sommet(vers, m, pose, x0, y0, zPixels, u0, v0, argb, eclat);
	}

	private static void sommet(VertexConsumer vers, Matrix4f m, PoseStack pose,
			float x, float y, float z, float u, float v, int argb, int eclat) {
		vers.m_252986_(m, x, y, z)
				.m_193479_(argb)
				.m_7421_(u, v)
				.m_86008_(OverlayTexture.f_118083_)
				.m_85969_(eclat)
				.m_252939_(pose.m_85850_().m_252943_(), 0.0F, 0.0F, -1.0F)
				.m_5752_();
	}
}
