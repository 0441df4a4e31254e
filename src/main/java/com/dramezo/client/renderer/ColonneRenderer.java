package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Transformation;
import com.dramezo.Dramezo;
import com.dramezo.block.ColonneBlock;
import com.dramezo.block.entity.ColonneBlockEntity;
import com.dramezo.fluide.Coupe;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidStack;

import org.joml.Matrix4f;

/**
 * La colonne de distillation : sur chacun des quatre etages, un hublot ouest
 * et un hublot sud montrent le fluide de l'etage (le brut en bas, puis la
 * coupe de l'etage), rempli selon {@code hublot(etage, sud)}.
 */
public class ColonneRenderer implements BlockEntityRenderer<ColonneBlockEntity> {

	/** Plan des hublots ouest (face -X). */
	private static final float OUEST_X = 0.085F;
	/** Bornes en Z d'un hublot ouest. */
	private static final float OUEST_Z0 = 4.0F / 16.0F;
	private static final float OUEST_Z1 = 12.0F / 16.0F;

	/** Plan des hublots sud, et leurs bornes en X. */
	private static final float SUD_Z = 1.921F;
	private static final float SUD_X0 = 0.312F;
	private static final float SUD_X1 = 0.812F;

	/** Centres verticaux des 4 etages. */
	private static final float[] AXES = {0.5F, 1.5F, 2.5F, 3.5F};

	/** Demi-hauteur d'un hublot. */
	private static final float DEMI_HAUTEUR = 0.25F;

	public ColonneRenderer(BlockEntityRendererProvider.Context contexte) {
	}

	@Override
	public void m_6922_(ColonneBlockEntity colonne, float partiel, PoseStack pose,
			MultiBufferSource tampons, int lumiere, int recouvrement) {
		BlockState etat = colonne.m_58900_();
		// Returning before the push keeps every push paired with a pop.
		if (!etat.m_61138_(ColonneBlock.FACING)
				|| colonne.m_58904_() == null) {
			// Pas d'orientation ou pas de monde : rien a dessiner.
			return;
		}
		Direction avant = etat.m_61143_(ColonneBlock.FACING);

		pose.m_85836_();
		Transformation quartDeTour =
				BlockModelRotation.m_119153_(0, angleDuMeuble(avant)).m_6189_();
		// Moving to the block centre, rotating, then moving back makes the quarter turn spin about
		// the centre instead of the corner.
		pose.m_252880_(0.5F, 0.5F, 0.5F);
		pose.m_252931_(quartDeTour.m_252783_());
		pose.m_252880_(-0.5F, -0.5F, -0.5F);

		Matrix4f matrice = pose.m_85850_().m_252922_();
		VertexConsumer sommets = tampons.m_6299_(Sheets.m_110792_());
		// Floors 0 to 3 index AXES, which has exactly four entries, so more floors would run past
		// the array.
		for (int etage = 0; etage < ColonneBlockEntity.DEGRES; etage++) {
			for (boolean sud : new boolean[]{false, true}) {
				float part = colonne.hublot(etage, sud);
				// An empty or negative fill is skipped, so no zero-height quad is emitted.
				if (part <= 0.0F) {
					continue;
				}
				// Floor 0 always shows the crude; the other floors show the cut from coupeDe.
				Coupe quoi = etage == 0
						? null
						: ColonneBlockEntity.coupeDe(etage);
				// An amount of 1 is enough because only the fluid type drives the texture and
				// tint.
				FluidStack contenu = new FluidStack(
						quoi == null
						? Dramezo.BRUT.get()
						: quoi.source().get(),
						1);
				// Lumiere prise sur la case devant le hublot.
				int eclat = LevelRenderer.m_109541_(
						colonne.m_58904_(),
						colonne.m_58899_().m_121955_(
								ColonneBlock.caseDuHublot(etat, etage, sud))
						.m_121945_(ColonneBlock.coteDuHublot(etat, sud)));
				hublot(sommets, matrice, contenu, etage, sud, part, eclat);
			}
		}
		pose.m_85849_();
	}

	private static void hublot(VertexConsumer sommets, Matrix4f matrice,
			FluidStack contenu, int etage, boolean sud, float part, int eclat) {
		IClientFluidTypeExtensions extensions =
				IClientFluidTypeExtensions.of(contenu.getFluid());
		// Image et teinte propres au fluide du hublot.
		TextureAtlasSprite image = Minecraft.m_91087_()
				.m_91304_()
				.m_119428_(InventoryMenu.f_39692_)
				.m_118316_(extensions.getStillTexture(contenu));
		int teinte = extensions.getTintColor(contenu);
		// The alpha uses >>> and every channel is masked with 0xFF, so each stays within 0 to 255.
		// For example 0xFF3366CC gives a = 255, r = 0x33, v = 0x66, b = 0xCC.
		int a = teinte >>> 24 & 0xFF;
		int r = teinte >> 16 & 0xFF;
		int v = teinte >> 8 & 0xFF;
		int b = teinte & 0xFF;

		float bas = AXES[etage] - DEMI_HAUTEUR;
		// For floor 1 with part 0.5, bas = 1.25 and haut = 1.5.
		float haut = bas + 2.0F * DEMI_HAUTEUR * part;
		// On ne montre que la part basse de l'image.
		float u0 = image.m_118367_(0.0);
		float u1 = image.m_118367_(16.0);
		// V runs from 16(1 − part) to 16, so the image is cropped rather than squashed. A part of 0.5
		// shows its lower half.
		float v0 = image.m_118393_(16.0F * (1.0F - part));
		float v1 = image.m_118393_(16.0);

		if (sud) {
			// quad puts vBas on the first two vertices and vHaut on the last two, so v1 lands on
			// the bottom edge and v0 on the top.
			quad(sommets, matrice, eclat, r, v, b, a,
					SUD_X0, bas, SUD_Z, SUD_X1, bas, SUD_Z,
					SUD_X1, haut, SUD_Z, SUD_X0, haut, SUD_Z,
					u0, v1, u1, v0, Direction.SOUTH);
		} else {
			quad(sommets, matrice, eclat, r, v, b, a,
					OUEST_X, bas, OUEST_Z0, OUEST_X, bas, OUEST_Z1,
					OUEST_X, haut, OUEST_Z1, OUEST_X, haut, OUEST_Z0,
					u0, v1, u1, v0, Direction.WEST);
		}
	}

	/** Un quad de quatre sommets. */
	private static void quad(VertexConsumer s, Matrix4f m, int eclat,
			int r, int v, int b, int a,
			float x1, float y1, float z1, float x2, float y2, float z2,
			float x3, float y3, float z3, float x4, float y4, float z4,
			float u0, float vBas, float u1, float vHaut, Direction vers) {
		sommet(s, m, eclat, r, v, b, a, x1, y1, z1, u0, vBas, vers);
		sommet(s, m, eclat, r, v, b, a, x2, y2, z2, u1, vBas, vers);
		sommet(s, m, eclat, r, v, b, a, x3, y3, z3, u1, vHaut, vers);
		sommet(s, m, eclat, r, v, b, a, x4, y4, z4, u0, vHaut, vers);
	}

	private static void sommet(VertexConsumer s, Matrix4f m, int eclat,
			int r, int v, int b, int a,
			float x, float y, float z, float u, float vv, Direction vers) {
		s.m_252986_(m, x, y, z)
				.m_6122_(r, v, b, a)
				.m_7421_(u, vv)
				.m_86008_(OverlayTexture.f_118083_)
				.m_85969_(eclat)
				.m_5601_(vers.m_122429_(), vers.m_122430_(), vers.m_122431_())
				.m_5752_();
	}

	/** Rotation Y selon l'orientation, en degres. */
	private static int angleDuMeuble(Direction face) {
		// NORTH and any other value give 0.
		return switch (face) {
			case EAST -> 90;
			case SOUTH -> 180;
			case WEST -> 270;
			default -> 0;
		};
	}
}
