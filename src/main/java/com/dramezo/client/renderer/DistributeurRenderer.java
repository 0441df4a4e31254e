package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.dramezo.PointDeConnexion;
import com.dramezo.block.DistributeurBlock;
import com.dramezo.block.entity.DistributeurBlockEntity;
import com.dramezo.client.Goulots;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * La borne : les pistolets accroches a leurs encoches tant qu'ils ne sont pas
 * decroches, l'ecran des deux jauges quand la borne est alimentee, et pour
 * chaque pistolet plante dans un engin, le pistolet et son tuyau
 * ({@link FlexibleRenderer}) jusqu'au manchon.
 */
public class DistributeurRenderer implements BlockEntityRenderer<DistributeurBlockEntity> {

	/** Modeles des pistolets accroches, un par encoche. */
	public static final ResourceLocation[] PISTOLETS = new ResourceLocation[DistributeurBlockEntity.BECS];

	/** Modeles des memes pistolets, plantes dans un engin. */
	public static final ResourceLocation[] PLANTES = new ResourceLocation[DistributeurBlockEntity.BECS];
	static {
		// PISTOLETS and PLANTES both hold four entries, and the same rank indexes both arrays and
		// manchon.
		for (int rang = 0; rang < PISTOLETS.length; rang++) {
			PISTOLETS[rang] = new ResourceLocation(
					"moreindustry_petrol",
					"block/distributeur_pistolet_" + rang);
		}
		for (int rang = 0; rang < PLANTES.length; rang++) {
			PLANTES[rang] = new ResourceLocation(
					"moreindustry_petrol",
					"block/distributeur_pistolet_plante_" + rang);
		}
	}

	/**
	 * Point d'attache du tuyau a la poignee, dans le repere du pistolet plante.
	 */
	private static final Vector3f PIED_DE_POIGNEE =
			new Vector3f(0.0F, -4.4F / 16.0F, 0.1F);

	/**
	 * Position du manchon du rang donne, dans le repere de la borne, en blocs.
	 */
	public static Vec3 manchon(int rang) {
		// Pas de 3.5 px entre les manchons, en partant de 13.25 px pour le rang 0.
		double x = (13.25D - 3.5D * rang) / 16.0D;
		return new Vec3(x, 0.2125D, 3.1D / 16.0D);
	}

	/** Cadre de l'ecran, dans le repere de la borne. */
	private static final float ECRAN_Z = 0.14F;
	private static final float ECRAN_X0 = 0.0625F;
	private static final float ECRAN_X1 = 0.21875F;
	private static final float ECRAN_Y0 = 27.1F / 16.0F;
	private static final float ECRAN_Y1 = 29.6F / 16.0F;

	/** Texture des plaques de l'ecran, teintee au rendu. */
	private static final ResourceLocation BLANC = FractionneurRenderer.ECRAN;

	/** Fond de l'ecran. */
	private static final int FOND = 0x0E2A18;
	/** Couleurs des jauges diesel et essence. */
	private static final int DIESEL = 0xF2C230;
	private static final int ESSENCE = 0x4CD25A;

	public DistributeurRenderer(BlockEntityRendererProvider.Context contexte) {
	}

	@Override
	public void m_6922_(DistributeurBlockEntity pompe, float partiel, PoseStack pose,
			MultiBufferSource tampons, int lumiere, int recouvrement) {
		BlockState etat = pompe.m_58900_();
		if (!etat.m_61138_(DistributeurBlock.FACING)) {
			return;
		}
		Direction avant = etat.m_61143_(DistributeurBlock.FACING);

		pose.m_85836_();
		Transformation quartDeTour =
				BlockModelRotation.m_119153_(0, angle(avant)).m_6189_();
		pose.m_252880_(0.5F, 0.5F, 0.5F);
		pose.m_252931_(quartDeTour.m_252783_());
		pose.m_252880_(-0.5F, -0.5F, -0.5F);

		Minecraft jeu = Minecraft.m_91087_();
		for (int rang = 0; rang < PISTOLETS.length; rang++) {
			// Pistolet decroche : il n'est plus sur la borne.
			if (pompe.estDecroche(rang)) {
				continue;
			}
			BakedModel modele =
					jeu.m_91304_().getModel(PISTOLETS[rang]);
			// A slot whose model is the m_119409_ model is skipped.
			if (modele == jeu.m_91304_().m_119409_()) {
				continue;
			}
			jeu.m_91289_().m_110937_().renderModel(
					pose.m_85850_(),
					tampons.m_6299_(Sheets.m_110790_()),
					etat,
					modele,
					1.0F, 1.0F, 1.0F,
					lumiere,
					recouvrement,
					ModelData.EMPTY,
					RenderType.m_110463_());
		}

		if (etat.m_61143_(DistributeurBlock.ALIMENTE)) {
			ecran(tampons.m_6299_(RenderType.m_110458_(BLANC)),
					pose.m_85850_(), pompe);
		}
		// The pop comes before the hoses because plante works in world offsets from the block
		// origin, so it must not inherit the quarter turn.
		pose.m_85849_();

		// Les tuyaux : un par pistolet plante, de son manchon a son engin.
		for (int rang = 0; rang < PLANTES.length; rang++) {
			// Only a detached gun with a non-negative planteDans id is drawn in its vehicle.
			if (pompe.estDecroche(rang) && pompe.planteDans(rang) >= 0) {
				plante(pompe, etat, rang, partiel, pose, tampons, recouvrement);
			}
		}
	}

	/** Le pistolet plante dans son engin, relie au manchon par le tuyau. */
	private static void plante(DistributeurBlockEntity pompe, BlockState etat, int rang,
			float partiel, PoseStack pose, MultiBufferSource tampons, int recouvrement) {
		Level monde = pompe.m_58904_();
		Entity engin =
				monde == null ? null : monde.m_6815_(pompe.planteDans(rang));
		if (engin == null) {
			return; // engin inconnu du client : rien a dessiner
		}
		Minecraft jeu = Minecraft.m_91087_();
		BakedModel modele =
				jeu.m_91304_().getModel(PLANTES[rang]);
		BlockPos ici = pompe.m_58899_();
		// Every world point is offset by this origin, because the pose stands at the block corner.
		Vec3 origine = Vec3.m_82528_(ici);

		// Le bouchon de l'engin, enfonce selon son goulot.
		Goulots.Goulot goulot = Goulots.de(engin);
		Vec3 bouchon = Goulots.dansLeMonde(engin, partiel)
				.m_82492_(0.0D, goulot.enfonce(), 0.0D);
		Vec3 manchon = PointDeConnexion.versMonde(ici, etat, manchon(rang));

		// Cap du pistolet : l'axe du goulot s'il en a un, sinon vers le manchon.
		float cap;
		if (goulot.vers() != null) {
			Vec3 vers = Goulots.directionDansLeMonde(engin, partiel, goulot.vers());
			// atan2(x, z) measures the heading from +Z toward +X; a direction of (1, 0, 0) gives
			// π/2.
			cap = (float) Math.atan2(vers.f_82479_, vers.f_82481_);
		} else {
			cap = (float) Math.atan2(manchon.f_82479_ - bouchon.f_82479_,
					manchon.f_82481_ - bouchon.f_82481_);
		}
		// The heading is applied first, then the pitch, so the pitch tilts within the turned
		// frame. Swapping them changes the pose.
		Quaternionf tenue = Axis.f_252436_.m_252961_(cap)
				// Puis la plongee propre au goulot.
				.mul(Axis.f_252529_.m_252977_(goulot.plongee()));

		// Le pistolet, place au bouchon par rapport a la borne.
		pose.m_85836_();
		pose.m_85837_(bouchon.f_82479_ - origine.f_82479_,
				bouchon.f_82480_ - origine.f_82480_,
				bouchon.f_82481_ - origine.f_82481_);
		pose.m_252781_(tenue);
		// Push and pop happen even when the model is missing, so the hose below is still drawn.
		if (modele != jeu.m_91304_().m_119409_()) {
			// Eclaire par la lumiere au bouchon.
			int lumiere = LevelRenderer.m_109541_(monde, BlockPos.m_274446_(bouchon));
			jeu.m_91289_().m_110937_().renderModel(
					pose.m_85850_(),
					tampons.m_6299_(Sheets.m_110790_()),
					etat,
					modele,
					1.0F, 1.0F, 1.0F,
					lumiere,
					recouvrement,
					ModelData.EMPTY,
					RenderType.m_110463_());
		}
		pose.m_85849_();

		// Le tuyau, de la poignee au manchon, en coordonnees du monde.
		Vector3f pied = tenue.transform(new Vector3f(PIED_DE_POIGNEE));
		Vec3 attache = bouchon.m_82520_(pied.x, pied.y, pied.z);
		FlexibleRenderer.tirer(pose, tampons, origine, monde,
				attache, manchon, BlockPos.m_274446_(attache), ici.m_7494_());
	}

	/**
	 * L'ecran : un fond, puis deux jauges horizontales (diesel en haut,
	 * essence en bas), chacune sur un rail sombre de sa couleur.
	 */
	private static void ecran(VertexConsumer s, PoseStack.Pose repere,
			DistributeurBlockEntity pompe) {
		// Full brightness keeps the screen readable whatever the surrounding light.
		int eclat = 0xF000F0;
		// The left edge is the larger X, so the gauges below grow from X1 toward X0.
		plaque(s, repere, ECRAN_Z, ECRAN_X1, ECRAN_Y0, ECRAN_X0, ECRAN_Y1,
				FOND, eclat);
		// Rails et jauges, chacun un cran devant le precedent.
		float marge = 0.012F;
		// The screen height is 2.5/16 = 0.15625. Taking away three margins leaves 0.12025, and
		// half of that is about 0.060 per gauge.
		float h = ((ECRAN_Y1 - ECRAN_Y0) - 3.0F * marge) / 2.0F;
		float gauche = ECRAN_X1 - marge;
		float droite = ECRAN_X0 + marge;
		// Index 0 is diesel (part(true)) and is drawn on top.
		float[] parts = {pompe.part(true), pompe.part(false)};
		int[] couleurs = {DIESEL, ESSENCE};
		for (int rang = 0; rang < 2; rang++) {
			float haut = ECRAN_Y1 - marge - rang * (h + marge);
			float bas = haut - h;
			// Background, rail and fill sit at z 0.14, 0.139 and 0.138, each 0.001 nearer on −Z,
			// to avoid z-fighting.
			plaque(s, repere, 0.139F, gauche, bas, droite, haut,
					sombre(couleurs[rang]), eclat);
			float part = Math.max(0.0F, Math.min(1.0F, parts[rang]));
			if (part > 0.0F) {
				// Toujours un minimum visible des qu'il reste quelque chose.
				float bout = gauche + (droite - gauche) * Math.max(part, 0.05F);
				plaque(s, repere, 0.138F, gauche, bas, bout, haut,
						couleurs[rang], eclat);
			}
		}
	}

	/**
	 * Un rectangle opaque de la couleur donnee, pris dans une zone unie de la
	 * texture.
	 */
	private static void plaque(VertexConsumer s, PoseStack.Pose repere,
			float z, float xGauche, float y0, float xDroite, float y1,
			int rvb, int eclat) {
		// Alpha is forced to 0xFF, so rvb must fit in 24 bits.
		int couleur = 0xFF000000 | rvb;
		sommet(s, repere, xGauche, y0, z, 0.88F, 0.20F, couleur, eclat);
		sommet(s, repere, xGauche, y1, z, 0.88F, 0.03F, couleur, eclat);
		sommet(s, repere, xDroite, y1, z, 0.97F, 0.03F, couleur, eclat);
		sommet(s, repere, xDroite, y0, z, 0.97F, 0.20F, couleur, eclat);
	}

	private static void sommet(VertexConsumer s, PoseStack.Pose repere,
			float x, float y, float z, float u, float v, int couleur, int eclat) {
		s.m_252986_(repere.m_252922_(), x, y, z)
				.m_193479_(couleur)
				.m_7421_(u, v)
				.m_86008_(OverlayTexture.f_118083_)
				.m_85969_(eclat)
				.m_252939_(repere.m_252943_(), 0.0F, 0.0F, -1.0F)
				.m_5752_();
	}

	/** La meme couleur, cinq fois plus sombre. */
	private static int sombre(int rvb) {
		// DIESEL 0xF2C230 becomes 0x30, 0x26, 0x09, giving 0x302609.
		int r = (rvb >> 16 & 0xFF) / 5;
		int v = (rvb >> 8 & 0xFF) / 5;
		int b = (rvb & 0xFF) / 5;
		return (r << 16) | (v << 8) | b;
	}

	/** Rotation Y selon l'orientation, en degres. */
	static int angle(Direction face) {
		return switch (face) {
			case EAST -> 90;
			case SOUTH -> 180;
			case WEST -> 270;
			default -> 0;
		};
	}
}
