/*
 * Builds a 3-dimensional generalized-map modeler: the constructor declares four embeddings,
 * registers them and resets the map, then creates each operation rule with this modeler and
 * registers it. The embedding fields are assigned before the first rule is built, so a rule
 * constructor that reads them through the getters gets non-null descriptors. Vertex positions live
 * on vertex orbits, colors and normals on face orbits, and an orientation flag on each dart. One
 * named modeler state is also created, and its invariant check always passes.
 */
package up.xlim.ig.jerboa.demo;

import up.jerboa.core.JerboaEmbeddingInfo;
import up.jerboa.core.JerboaModelerState;
import up.jerboa.core.JerboaOrbit;
import up.jerboa.core.util.JerboaModelerGeneric;
import up.jerboa.exception.JerboaException;
import up.xlim.ig.jerboa.demo.animation.AffectPosRatio;
import up.xlim.ig.jerboa.demo.animation.AffectPosRatioAll;
import up.xlim.ig.jerboa.demo.animation.AnimGeo;
import up.xlim.ig.jerboa.demo.animation.AnimateLinear;
import up.xlim.ig.jerboa.demo.animation.InitStartPos;
import up.xlim.ig.jerboa.demo.color.AskColorFace;
import up.xlim.ig.jerboa.demo.color.AskColorVolume;
import up.xlim.ig.jerboa.demo.color.ChangeColorConnex;
import up.xlim.ig.jerboa.demo.color.ChangeColorFace;
import up.xlim.ig.jerboa.demo.color.ColorGmapPerConnex;
import up.xlim.ig.jerboa.demo.color.ColorGmapPerVol;
import up.xlim.ig.jerboa.demo.color.ColorGmapPerVolForConnex;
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
import up.xlim.ig.jerboa.demo.coraf.Corefine2D;
import up.xlim.ig.jerboa.demo.coraf.Deseb;
import up.xlim.ig.jerboa.demo.coraf.OpenDonglingFace;
import up.xlim.ig.jerboa.demo.coraf.ToFaceSoup;
import up.xlim.ig.jerboa.demo.corafold.Corefine1D_old;
import up.xlim.ig.jerboa.demo.corafold.Corefine2D_old;
import up.xlim.ig.jerboa.demo.corafold.CorefineMerge2D_old;
import up.xlim.ig.jerboa.demo.corafold.TreatInclusionExperimental;
import up.xlim.ig.jerboa.demo.creat.CreatCube;
import up.xlim.ig.jerboa.demo.creat.CreatSquare;
import up.xlim.ig.jerboa.demo.creat.Tapis;
import up.xlim.ig.jerboa.demo.ebds.Color3;
import up.xlim.ig.jerboa.demo.ebds.Normal3;
import up.xlim.ig.jerboa.demo.ebds.Point3;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeA3HighlightColor;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeCone;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeCone2;
import up.xlim.ig.jerboa.demo.extrusion.ExtrudeInternRatio;
import up.xlim.ig.jerboa.demo.extrusion.LinkidentSurface;
import up.xlim.ig.jerboa.demo.hexadominant.DisplayEdgeAngle;
import up.xlim.ig.jerboa.demo.hexadominant.MakeSkelFront;
import up.xlim.ig.jerboa.demo.hexadominant.MakeSkelFrontInt;
import up.xlim.ig.jerboa.demo.modelisation.AskInterLayering;
import up.xlim.ig.jerboa.demo.modelisation.DoubleInterLayering;
import up.xlim.ig.jerboa.demo.modelisation.InsertEdge;
import up.xlim.ig.jerboa.demo.modelisation.InsertVertex;
import up.xlim.ig.jerboa.demo.modelisation.InsertVertexRec;
import up.xlim.ig.jerboa.demo.modelisation.InsertVertexSafe;
import up.xlim.ig.jerboa.demo.modelisation.InterLayering;
import up.xlim.ig.jerboa.demo.normal.FlipNormalConnex;
import up.xlim.ig.jerboa.demo.normal.FlipNormalFace;
import up.xlim.ig.jerboa.demo.normal.NewellNormalAll;
import up.xlim.ig.jerboa.demo.normal.NewellNormalConnex;
import up.xlim.ig.jerboa.demo.normal.NewellNormalFace;
import up.xlim.ig.jerboa.demo.sew.UnSewA2All;
import up.xlim.ig.jerboa.demo.subdivision.Sqrt3Copy;
import up.xlim.ig.jerboa.demo.subdivision.Subdivide3D;
import up.xlim.ig.jerboa.demo.suppression.IsoAndDeleteFace;
import up.xlim.ig.jerboa.demo.suppression.IsoAndDeleteVolume;
import up.xlim.ig.jerboa.demo.transform.AskScale;
import up.xlim.ig.jerboa.demo.transform.AskScaleAllGMap;
import up.xlim.ig.jerboa.demo.transform.Dual;
import up.xlim.ig.jerboa.demo.transform.Dual2D;
import up.xlim.ig.jerboa.demo.transform.Scale;
import up.xlim.ig.jerboa.demo.translation.TranslateAllFromDart;
import up.xlim.ig.jerboa.demo.translation.TranslateFaceUI;
import up.xlim.ig.jerboa.demo.translation.TranslationConnexUI;
import up.xlim.ig.jerboa.demo.triangulation.TriangulationFace;
import up.xlim.ig.jerboa.demo.util.AreaOfInterest;
import up.xlim.ig.jerboa.demo.util.AreaOfInterest2;
import up.xlim.ig.jerboa.demo.util.RegenOrient;
import up.xlim.ig.jerboa.demo.util.SelectSameTopo;
import up.xlim.ig.jerboa.demo.util.SetOrient;

/**
 * registerRule and registerEbdsAndResetGMAP are inherited from JerboaModelerGeneric; this class
 * adds only the embedding setup, the rule list and read access to the descriptors.
 */
public class JerboaDemo3DOrient extends JerboaModelerGeneric {
// generated

	protected JerboaEmbeddingInfo point;
	/**
	 * Like point above, these descriptors are assigned once in the constructor, before
	 * registerEbdsAndResetGMAP, and are returned unchanged by the final getters at the end of the
	 * class.
	 */
	protected JerboaEmbeddingInfo color;
	protected JerboaEmbeddingInfo orient;
	protected JerboaEmbeddingInfo normal;
	
	/**
	 * Named modeler state built in the constructor as an anonymous subclass that overrides nothing
	 * but checkInvariant.
	 */
	private JerboaModelerState orientOK;
	
	public JerboaDemo3DOrient() throws JerboaException {
		// Dimension 3 gives darts links alpha 0 through alpha 3, the same dimension that every
		// rule node in this document declares.
		super(3);
		
		// The state is constructed with this modeler and the name orientOK before any embedding or
		// rule exists.
		orientOK = new JerboaModelerState(this,"orientOK") {

			@Override
			public boolean checkInvariant() {
				// No condition is tested, so this state never reports a broken invariant, whatever
				// the map holds.
				return true;
			}
			
		};
		
		// Orbit <1,2,3> is a vertex, so every dart around one vertex reads the same Point3 value.
		point = new JerboaEmbeddingInfo("point", JerboaOrbit.orbit(1,2,3), Point3.class);
		// Orbit <0,1> is one face inside one volume, so the two volumes meeting at a face each
		// keep their own Color3.
		color = new JerboaEmbeddingInfo("color", JerboaOrbit.orbit(0,1), Color3.class);
		// The empty orbit gives each dart its own Boolean, so orientation is stored per dart
		// rather than per cell.
		orient = new JerboaEmbeddingInfo("orient", JerboaOrbit.orbit(), Boolean.class);
		// Normal3 shares color's <0,1> orbit, so each face side has one normal alongside its
		// color.
		normal= new JerboaEmbeddingInfo("normal", JerboaOrbit.orbit(0,1), Normal3.class);
		
		
		

		
		// Registers the four descriptors in the order given and resets the map; it runs before the
		// first rule is constructed, so every rule is built against a modeler whose embeddings are
		// already registered.
		registerEbdsAndResetGMAP(point, color, orient,normal);

		
		// Each rule is constructed with this modeler and registered at once, in the order listed;
		// some use fully qualified names and others the imports above, with no difference in
		// effect.
		registerRule(new up.xlim.ig.jerboa.demo.creat.CreatDart(this));
		registerRule(new up.xlim.ig.jerboa.demo.sew.SewA0(this));
		registerRule(new up.xlim.ig.jerboa.demo.sew.UnSewA0(this));
		registerRule(new up.xlim.ig.jerboa.demo.sew.SewA1(this));
		registerRule(new up.xlim.ig.jerboa.demo.sew.UnSewA1(this));
		registerRule(new up.xlim.ig.jerboa.demo.sew.SewA2(this));
		registerRule(new up.xlim.ig.jerboa.demo.sew.UnSewA2(this));
		registerRule(new up.xlim.ig.jerboa.demo.sew.SewA3(this));
		registerRule(new up.xlim.ig.jerboa.demo.sew.UnSewA3(this));
		registerRule(new up.xlim.ig.jerboa.demo.util.FlipOrient(this));
		registerRule(new up.xlim.ig.jerboa.demo.color.ColorChangeUI(this));
		registerRule(new up.xlim.ig.jerboa.demo.color.ColorRandomConnex(this));
		registerRule(new up.xlim.ig.jerboa.demo.color.ColorRandomFace(this));
		registerRule(new up.xlim.ig.jerboa.demo.suppression.DeleteConnex(this));
		registerRule(new up.xlim.ig.jerboa.demo.translation.TranslateConnex(this));
		registerRule(new up.xlim.ig.jerboa.demo.rotation.RotationConnex(this));
		registerRule(new up.xlim.ig.jerboa.demo.rotation.RotationVolume(this));
		registerRule(new up.xlim.ig.jerboa.demo.rotation.RotationFace(this));

		registerRule(new up.xlim.ig.jerboa.demo.translation.TranslateFace(this));
		registerRule(new up.xlim.ig.jerboa.demo.translation.TranslateVolume(this));


		registerRule(new up.xlim.ig.jerboa.demo.translation.TranslateVertex(this));
		registerRule(new up.xlim.ig.jerboa.demo.rotation.RotationVertex(this));

		registerRule(new CreatSquare(this));
		registerRule(new up.xlim.ig.jerboa.demo.creat.CreatTriangle(this));
		registerRule(new up.xlim.ig.jerboa.demo.extrusion.ExtrudeA0(this));
		registerRule(new up.xlim.ig.jerboa.demo.extrusion.ExtrudeA1(this));
		registerRule(new up.xlim.ig.jerboa.demo.extrusion.ExtrudeA2(this));
		registerRule(new up.xlim.ig.jerboa.demo.extrusion.ExtrudeA3(this));
		registerRule(new up.xlim.ig.jerboa.demo.extrusion.ExtrudeFace(this));
		registerRule(new up.xlim.ig.jerboa.demo.modelisation.SplitEdge(this));
		registerRule(new up.xlim.ig.jerboa.demo.duplication.Duplicate(this));
		registerRule(new IsoAndDeleteVolume(this));
		registerRule(new up.xlim.ig.jerboa.demo.subdivision.SubdivideQuad(this));
		registerRule(new up.xlim.ig.jerboa.demo.subdivision.SubdivideLoop(this));
		registerRule(new up.xlim.ig.jerboa.demo.suppression.IsolateVol(this));
		registerRule(new up.xlim.ig.jerboa.demo.subdivision.DooSabin(this));
		registerRule(new up.xlim.ig.jerboa.demo.subdivision.Sqrt3(this));
		registerRule(new up.xlim.ig.jerboa.demo.triangulation.TriangulationAllFaces(this));
		registerRule(new Sqrt3Copy(this));
		// AAAA is hooked on a single dart and rewrites its whole <0,1,2,3> orbit, reversing the
		// dimension list; AAAAAAADual, registered last, has the same layout.
		registerRule(new AAAA(this));
		registerRule(new CreatCube(this));
		// AAAZ is hooked on its second node, so its one-dart applyRule takes a dart of the <0,2>
		// orbit to remove; the alpha 1 neighbours kept by the rule are found by matching, not
		// passed in.
		registerRule(new AAAZ(this));
		registerRule(new Tapis(this));
		registerRule(new TranslateFaceUI(this));
		registerRule(new ColorRandomVol(this));
		registerRule(new ColorGmapPerVol(this));
		registerRule(new ColorGmapPerVolForConnex(this));
		registerRule(new TriangulationFace(this));
		registerRule(new ExtrudeCone(this));
		registerRule(new LinkidentSurface(this));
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
		registerRule(new SelectSameTopo(this));
		registerRule(new UnSewA2All(this));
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
		registerRule(new Corefine2D_old(this));
		registerRule(new AskScaleAllGMap(this));
		registerRule(new AskColorVolume(this));
		registerRule(new AskColorFace(this));
		registerRule(new Corefine2D(this));
		registerRule(new InsertVertexSafe(this));
		registerRule(new Dual(this));
		registerRule(new up.xlim.ig.jerboa.demo.creat.CreatEdge(this));
		registerRule(new Corefine1D_old(this));
		registerRule(new CorefineMerge2D_old(this));
		registerRule(new up.xlim.ig.jerboa.demo.modelisation.AttachEdge(this));
		registerRule(new TranslateAllFromDart(this));
		
		registerRule(new AffectPosRatio(this));
		registerRule(new AffectPosRatioAll(this));
		registerRule(new InitStartPos(this));
		registerRule(new AnimateLinear(this));
		registerRule(new AnimGeo(this));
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
		registerRule(new up.xlim.ig.jerboa.demo.creat.CreatLine(this));
		registerRule(new MakeSkelFrontInt(this));
		// IsoFace matches a <0,1> face only when its darts are self-linked by alpha 2 and alpha 3,
		// and relabels its orbit as <1,0>.
		registerRule(new IsoFace(this));
		registerRule(new ExtrudeInternRatio(this));
		// Last rule registered; its node and orbit setup matches AAAA's, so both perform the same
		// rewrite under different names.
		registerRule(new AAAAAAADual(this));
		
				
	}

	/**
	 * Final, so subclasses cannot swap the descriptor that rules obtain; returns the instance
	 * passed to registerEbdsAndResetGMAP.
	 */
	public final JerboaEmbeddingInfo getPoint() {
		return point;
	}
	
	/**
	 * Color descriptor on the face orbit <0,1>, holding Color3 values.
	 */
	public final JerboaEmbeddingInfo getColor() {
		return color;
	}
	
	/**
	 * Per-dart Boolean descriptor, declared on the empty orbit.
	 */
	public final JerboaEmbeddingInfo getOrient() {
		return orient;
	}
	
	/**
	 * Normal3 descriptor on the same <0,1> orbit as color.
	 */
	public final JerboaEmbeddingInfo getNormal() {
		return normal;
	}
	
}
