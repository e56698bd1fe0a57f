/*
 * Builds a three-dimensional Jerboa modeler. The constructor first declares eight embeddings:
 * vertex positions, a color and a normal per face, and five values stored per dart. It registers
 * them with the underlying generalized map, then builds and registers the catalogue of modelling
 * rules, each constructed with this modeler. Because the embeddings are registered before any rule
 * is created, every rule is built against a modeler whose embeddings are already declared. The
 * embedding descriptors stay in protected fields behind final getters. A separate list of MTL
 * library names is stored through setMTLLibs and read back through getMTLLibs.
 */
package up.xlim.ig.jerboa.demo;

import java.util.ArrayList;
import java.util.List;

import up.jerboa.core.JerboaEmbeddingInfo;
import up.jerboa.core.JerboaModelerState;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.util.JerboaModelerGeneric;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.color.AskColorFace;
import up.xlim.ig.jerboa.demo.color.AskColorVolume;
import up.xlim.ig.jerboa.demo.color.ChangeColorConnex;
import up.xlim.ig.jerboa.demo.color.ChangeColorFace;
import up.xlim.ig.jerboa.demo.color.ColorChangeUI;
import up.xlim.ig.jerboa.demo.color.ColorGmapPerConnex;
import up.xlim.ig.jerboa.demo.color.ColorGmapPerVol;
import up.xlim.ig.jerboa.demo.color.ColorGmapPerVolForConnex;
import up.xlim.ig.jerboa.demo.color.ColorRandomConnex;
import up.xlim.ig.jerboa.demo.color.ColorRandomFace;
import up.xlim.ig.jerboa.demo.color.ColorRandomVol;
import up.xlim.ig.jerboa.demo.color.DoubleTransparencyConnex;
import up.xlim.ig.jerboa.demo.color.HalfTransparencyConnex;
import up.xlim.ig.jerboa.demo.color.HighlightColorA3;
import up.xlim.ig.jerboa.demo.color.RandomColorFace;
import up.xlim.ig.jerboa.demo.color.SetColorConnex;
import up.xlim.ig.jerboa.demo.color.SetColorFace;
import up.xlim.ig.jerboa.demo.color.SetColorVolume;
import up.xlim.ig.jerboa.demo.coraf.AngleArrangement;
import up.xlim.ig.jerboa.demo.coraf.Corefine1D;
import up.xlim.ig.jerboa.demo.coraf.Deseb;
import up.xlim.ig.jerboa.demo.coraf.OpenDonglingFace;
import up.xlim.ig.jerboa.demo.coraf.ToFaceSoup;
import up.xlim.ig.jerboa.demo.corafold.Corefine1D_old;
import up.xlim.ig.jerboa.demo.corafold.Corefine2D_old;
import up.xlim.ig.jerboa.demo.corafold.CorefineMerge2D_old;
import up.xlim.ig.jerboa.demo.corafold.TreatInclusionExperimental;
import up.xlim.ig.jerboa.demo.creat.CreatCube;
import up.xlim.ig.jerboa.demo.creat.CreatDart;
import up.xlim.ig.jerboa.demo.creat.CreatEdge;
import up.xlim.ig.jerboa.demo.creat.CreatLine;
import up.xlim.ig.jerboa.demo.creat.CreatSquare;
import up.xlim.ig.jerboa.demo.creat.CreatTriangle;
import up.xlim.ig.jerboa.demo.creat.Tapis;
import up.xlim.ig.jerboa.demo.duplication.Duplicate;
import up.xlim.ig.jerboa.demo.ebds.Color3;
import up.xlim.ig.jerboa.demo.ebds.Normal3;
import up.xlim.ig.jerboa.demo.ebds.Point3;
import up.xlim.ig.jerboa.demo.eclatement.Eclatement;
import up.xlim.ig.jerboa.demo.eclatement.Eclatement2;
import up.xlim.ig.jerboa.demo.eclatement.EclatementUI;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeA0;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeA1;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeA2;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeA3;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeA3HighlightColor;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeCone;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeCone2;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeFace;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeInternRatio;
import up.xlim.ig.jerboa.demo.extrusion.LinkidentOneSurface;
import up.xlim.ig.jerboa.demo.extrusion.LinkidentSurface;
import up.xlim.ig.jerboa.demo.hexadominant.DisplayEdgeAngle;
import up.xlim.ig.jerboa.demo.hexadominant.MakeSkelFront;
import up.xlim.ig.jerboa.demo.hexadominant.MakeSkelFrontInt;
import up.xlim.ig.jerboa.demo.modelisation.AskInterLayering;
import up.xlim.ig.jerboa.demo.modelisation.AttachEdge;
import up.xlim.ig.jerboa.demo.modelisation.DoubleInterLayering;
import up.xlim.ig.jerboa.demo.modelisation.InsertEdge;
import up.xlim.ig.jerboa.demo.modelisation.InsertVertex;
import up.xlim.ig.jerboa.demo.modelisation.InsertVertexRec;
import up.xlim.ig.jerboa.demo.modelisation.InsertVertexSafe;
import up.xlim.ig.jerboa.demo.modelisation.InterLayering;
import up.xlim.ig.jerboa.demo.modelisation.SplitEdge;
import up.xlim.ig.jerboa.demo.normal.FlipNormalConnex;
import up.xlim.ig.jerboa.demo.normal.FlipNormalFace;
import up.xlim.ig.jerboa.demo.normal.NewellNormalAll;
import up.xlim.ig.jerboa.demo.normal.NewellNormalConnex;
import up.xlim.ig.jerboa.demo.normal.NewellNormalFace;
import up.xlim.ig.jerboa.demo.rotation.RotationConnex;
import up.xlim.ig.jerboa.demo.rotation.RotationFace;
import up.xlim.ig.jerboa.demo.rotation.RotationVertex;
import up.xlim.ig.jerboa.demo.rotation.RotationVolume;
import up.xlim.ig.jerboa.demo.sew.SewA0;
import up.xlim.ig.jerboa.demo.sew.SewA1;
import up.xlim.ig.jerboa.demo.sew.SewA2;
import up.xlim.ig.jerboa.demo.sew.SewA3;
import up.xlim.ig.jerboa.demo.sew.UnSewA0;
import up.xlim.ig.jerboa.demo.sew.UnSewA1;
import up.xlim.ig.jerboa.demo.sew.UnSewA2;
import up.xlim.ig.jerboa.demo.sew.UnSewA2All;
import up.xlim.ig.jerboa.demo.sew.UnSewA3;
import up.xlim.ig.jerboa.demo.subdivision.DooSabin;
import up.xlim.ig.jerboa.demo.subdivision.Menger3D;
import up.xlim.ig.jerboa.demo.subdivision.Sqrt3;
import up.xlim.ig.jerboa.demo.subdivision.Sqrt3Copy;
import up.xlim.ig.jerboa.demo.subdivision.Subdivide3D;
import up.xlim.ig.jerboa.demo.subdivision.SubdivideLoop;
import up.xlim.ig.jerboa.demo.subdivision.SubdivideQuad;
import up.xlim.ig.jerboa.demo.suppression.DeleteConnex;
import up.xlim.ig.jerboa.demo.suppression.IsoAndDeleteFace;
import up.xlim.ig.jerboa.demo.suppression.IsoAndDeleteVolume;
import up.xlim.ig.jerboa.demo.suppression.IsolateVol;
import up.xlim.ig.jerboa.demo.transform.AskScale;
import up.xlim.ig.jerboa.demo.transform.AskScaleAllGMap;
import up.xlim.ig.jerboa.demo.transform.Dual;
import up.xlim.ig.jerboa.demo.transform.Dual2D;
import up.xlim.ig.jerboa.demo.transform.Scale;
import up.xlim.ig.jerboa.demo.translation.TranslateAllFromDart;
import up.xlim.ig.jerboa.demo.translation.TranslateConnex;
import up.xlim.ig.jerboa.demo.translation.TranslateFace;
import up.xlim.ig.jerboa.demo.translation.TranslateFaceUI;
import up.xlim.ig.jerboa.demo.translation.TranslateVertex;
import up.xlim.ig.jerboa.demo.translation.TranslateVolume;
import up.xlim.ig.jerboa.demo.translation.TranslationConnexUI;
import up.xlim.ig.jerboa.demo.triangulation.TriangulationAllFaces;
import up.xlim.ig.jerboa.demo.triangulation.TriangulationFace;
import up.xlim.ig.jerboa.demo.util.AreaOfInterest;
import up.xlim.ig.jerboa.demo.util.AreaOfInterest2;
import up.xlim.ig.jerboa.demo.util.FlipOrient;
import up.xlim.ig.jerboa.demo.util.RegenOrient;
import up.xlim.ig.jerboa.demo.util.SetOrient;

/**
 * Modeler whose whole configuration, both embeddings and rules, is fixed by its constructor;
 * subclasses reach the embedding descriptors directly through the protected fields below.
 */
public class JerboaEclatement extends JerboaModelerGeneric {

	/**
	 * Each descriptor field is assigned exactly once in the constructor and then only read by the
	 * getters, so a getter always returns the instance that was registered.
	 */
	protected JerboaEmbeddingInfo point;
	protected JerboaEmbeddingInfo color;
	protected JerboaEmbeddingInfo orient;
	protected JerboaEmbeddingInfo normal;
	/**
	 * pe, pn, pt and pm all use the empty orbit, so they are per-dart values: each dart can hold
	 * its own value regardless of its neighbours.
	 */
	protected JerboaEmbeddingInfo pe;
	protected JerboaEmbeddingInfo pn;
	protected JerboaEmbeddingInfo pt; // point associe a une texture description
	protected JerboaEmbeddingInfo pm;

	/**
	 * Named modeler state whose invariant check returns true unconditionally, so it reports
	 * success for any content of the map.
	 */
	private JerboaModelerState orientOK = new JerboaModelerState(this,"orientOK") {

		@Override
		public boolean checkInvariant() {
			return true;
		}
	};

	/**
	 * Starts as an empty list rather than null, so getMTLLibs returns a usable list even if
	 * setMTLLibs is never called.
	 */
	private List<String> mtllibs = new ArrayList<String>();

	/**
	 * Copies the argument into a fresh ArrayList, so later edits to the caller's list do not reach
	 * the modeler; a null argument makes the ArrayList copy constructor throw
	 * NullPointerException.
	 */
	public void setMTLLibs(List<String> l) {
		this.mtllibs = new ArrayList<String>(l);
	}

	/**
	 * Returns the stored list itself, not a copy, so additions or removals made through the result
	 * change the modeler's names until the next setMTLLibs call replaces the list.
	 */
	public List<String> getMTLLibs() {
		return this.mtllibs;
	}

	/**
	 * Charger le modeleur.
	 * @throws JerboaException
	 */
	public JerboaEclatement() throws JerboaException {
		// Dimension 3 gives the map the involutions alpha0 to alpha3; every orbit declared below
		// is built from these four.
		super(3);

		// The orbit <1,2,3> gathers all darts reachable through alpha1, alpha2 and alpha3, that
		// is, every dart around one vertex, and they share one Point3. In a single cube not glued
		// to anything, there are 48 darts and 8 corners, so each corner's position is shared by 48
		// / 8 = 6 darts.
		point = new JerboaEmbeddingInfo("point", JerboaOrbit.orbit(1,2,3), Point3.class);
		// Color and normal are per face: shared along <0,1>, so the two sides of a face joined by
		// alpha3 may still differ.
		color = new JerboaEmbeddingInfo("color", JerboaOrbit.orbit(0,1),	Color3.class);
		// With an empty orbit each dart carries its own Boolean, so two darts of the same vertex
		// or face may hold opposite orientation flags.
		orient= new JerboaEmbeddingInfo("orient",JerboaOrbit.orbit(),		Boolean.class);
		// Normal uses exactly the same <0,1> orbit as color, so both embeddings always cover
		// identical groups of darts. For a square face that group is 4 edges times 2 darts, or 8
		// darts, and a lone cube holds 6 such normals.
		normal= new JerboaEmbeddingInfo("normal",JerboaOrbit.orbit(0,1),	Normal3.class);
		pe    = new JerboaEmbeddingInfo("pe",    JerboaOrbit.orbit(),		Point3.class);
		pn    = new JerboaEmbeddingInfo("pn",    JerboaOrbit.orbit(),		Normal3.class);
		pt    = new JerboaEmbeddingInfo("pt",    JerboaOrbit.orbit(),		Point3.class);
		// pm is the only String-valued embedding; like pe, pn and pt just above, it is kept per
		// dart.
		pm    = new JerboaEmbeddingInfo("pm",    JerboaOrbit.orbit(),		String.class);

		// All eight descriptors are registered in one call before any registerRule below, so no
		// rule is constructed while the modeler still lacks its embeddings.
		registerEbdsAndResetGMAP(point, color, orient, normal, pe, pn, pt, pm);

		// Creation
		registerRule(new CreatDart(this));

		// Couture-Decouture
		registerRule(new SewA0(this));
		registerRule(new UnSewA0(this));
		registerRule(new SewA1(this));
		registerRule(new UnSewA1(this));
		registerRule(new SewA2(this));
		registerRule(new UnSewA2(this));
		registerRule(new SewA3(this));
		registerRule(new UnSewA3(this));

		registerRule(new FlipOrient(this));

		//colorisation
		registerRule(new ColorChangeUI(this));
		registerRule(new ColorRandomConnex(this));
		registerRule(new ColorRandomFace(this));

		registerRule(new DeleteConnex(this));

		// Rotation et translation
		registerRule(new TranslateConnex(this));
		registerRule(new RotationConnex(this));
		registerRule(new RotationVolume(this));
		registerRule(new RotationFace(this));
		registerRule(new TranslateFace(this));
		registerRule(new TranslateVolume(this));
		registerRule(new TranslateVertex(this));
		registerRule(new RotationVertex(this));

		// Exemples de regles
		registerRule(new CreatSquare(this));
		registerRule(new CreatTriangle(this));

		// Extrusions
		registerRule(new ExtrudeA0(this));
		registerRule(new ExtrudeA1(this));
		registerRule(new ExtrudeA2(this));
		registerRule(new ExtrudeA3(this));
		registerRule(new ExtrudeFace(this));

		registerRule(new SplitEdge(this));
		registerRule(new Duplicate(this));
		registerRule(new IsoAndDeleteVolume(this));
		registerRule(new SubdivideQuad(this));
		registerRule(new SubdivideLoop(this));
		registerRule(new IsolateVol(this));

		// Subdivisions
		registerRule(new DooSabin(this));
		registerRule(new Sqrt3(this));

		registerRule(new TriangulationAllFaces(this));

		registerRule(new Sqrt3Copy(this));

		registerRule(new CreatCube(this));
		registerRule(new Tapis(this));

		registerRule(new TranslateFaceUI(this));

		registerRule(new ColorRandomVol(this));
		registerRule(new ColorGmapPerVol(this));
		registerRule(new ColorGmapPerVolForConnex(this));

		registerRule(new TriangulationFace(this));

		registerRule(new ExtrudeCone(this));

		registerRule(new LinkidentSurface (this));
		registerRule(new InsertVertex(this));
		registerRule(new InsertEdge(this));
		registerRule(new SetOrient(this));
		registerRule(new RegenOrient(this));
		registerRule(new Deseb(this));
		registerRule(new AreaOfInterest(this));
		registerRule(new IsoAndDeleteFace(this));
		registerRule(new AngleArrangement(this));

		registerRule(new ExtrudeA3HighlightColor(this));
		registerRule(new AreaOfInterest2(this));
		registerRule(new OpenDonglingFace(this));
		registerRule(new UnSewA2All(this));
		// couleurs
		registerRule(new ChangeColorFace(this));
		registerRule(new RandomColorFace(this));
		registerRule(new SetColorVolume(this));
		registerRule(new SetColorFace(this));
		registerRule(new SetColorConnex(this));
		registerRule(new HighlightColorA3(this));
		registerRule(new ChangeColorConnex(this));

		registerRule(new InterLayering(this));
		registerRule(new AskInterLayering(this));
		registerRule(new DoubleInterLayering(this));

		registerRule(new Scale(this));
		registerRule(new AskScale(this));

		registerRule(new NewellNormalFace(this));
		registerRule(new NewellNormalConnex(this));
		registerRule(new ToFaceSoup(this));
		registerRule(new NewellNormalAll(this));

		registerRule(new Corefine1D(this));
		// Corefine1D is imported from the coraf package, while Corefine2D_old and the other _old
		// classes come from corafold; both packages contribute rules here.
		registerRule(new Corefine2D_old(this));
		registerRule(new AskScaleAllGMap(this));

		// Gestion des couleurs
		registerRule(new AskColorVolume(this));
		registerRule(new AskColorFace(this));

		registerRule(new InsertVertexSafe(this));

		registerRule(new Dual(this));

		registerRule(new CreatEdge(this));
		registerRule(new Corefine1D_old(this));
		registerRule(new CorefineMerge2D_old(this));
		registerRule(new AttachEdge(this));
		registerRule(new TranslateAllFromDart(this));

		registerRule(new InsertVertexRec(this));
		registerRule(new TreatInclusionExperimental(this));
		
		registerRule(new TranslationConnexUI(this));

		registerRule(new HalfTransparencyConnex(this));
		registerRule(new DoubleTransparencyConnex(this));

		registerRule(new FlipNormalFace(this));
		registerRule(new FlipNormalConnex(this));

		registerRule(new ExtrudeCone2(this)); 
		registerRule(new ColorGmapPerConnex(this));  
		registerRule(new Subdivide3D(this));

		registerRule(new DisplayEdgeAngle(this));
		registerRule(new MakeSkelFront(this));

		registerRule(new Dual2D(this));
		registerRule(new CreatLine(this));
		registerRule(new MakeSkelFrontInt(this));
		registerRule(new ExtrudeInternRatio(this));
		registerRule(new Menger3D(this));
		// AAAA, AAAZ, IsoFace and AAAAAAADual have no import statement, so Java resolves them to
		// classes in this same package.
		registerRule(new AAAA(this));
		registerRule(new AAAZ(this));
		registerRule(new IsoFace(this));
		registerRule(new AAAAAAADual(this));
		registerRule(new LinkidentOneSurface(this));
		// Eclatement
		registerRule(new Eclatement(this));
		registerRule(new EclatementUI(this));
		registerRule(new Eclatement2(this));
		
	}

	/* ***********************************************************************
	 * Accesseurs
	 ************************************************************************/

	/**
	 * @return le plongement des positions
	 */
	public final JerboaEmbeddingInfo getPoint() {
		// Final accessor returning the field directly, so every caller gets the same position
		// descriptor the constructor registered.
		return point;
	}

	/**
	 * @return le plongement des couleurs
	 */
	public final JerboaEmbeddingInfo getColor() {
		// Returns the face-level color descriptor; being final, subclasses cannot substitute a
		// different embedding here.
		return color;
	}

	/**
	 * @return le plongement d'orientation
	 */
	public final JerboaEmbeddingInfo getOrient() {
		// Returns the per-dart Boolean orientation descriptor built with the empty orbit.
		return orient;
	}

	/**
	 * @return le plongement des normales
	 */
	public final JerboaEmbeddingInfo getNormal() {
		// Returns the normal descriptor, which shares the <0,1> face orbit with the color
		// descriptor.
		return normal;
	}

	/** 
	 * @return point de la position texture associe a un brin
	 */
	public final JerboaEmbeddingInfo getPe() {
		// Returns the per-dart pe descriptor, which holds a Point3 value.
		return this.pe;
	}

	/**
	 * @return normale associe au point de texture
	 */
	public final JerboaEmbeddingInfo getPn() {
		// Returns the per-dart pn descriptor, which holds a Normal3 value.
		return this.pn;
	}

	public final JerboaEmbeddingInfo getPt() {
		// Returns the per-dart pt descriptor, which holds a Point3 value; being final, subclasses
		// cannot redirect it to another embedding.
		return this.pt;
	}

	public final JerboaEmbeddingInfo getPm() {
		// Returns the per-dart pm descriptor, the single embedding registered with String values.
		return this.pm;
	}

}
