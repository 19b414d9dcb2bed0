package com.aldabex.libpbx;

import javax.microedition.m3g.Transform;

//=============================================================================
//
// This class represents a generic node within the scene graph
//
//=============================================================================
public class PNode {
	// flags
	public static final long flagNoReceiveLight = 0x00000002;
	/**
	 * Flags are single bits tested against m_dwNodeFlags. Bit 0x00200000 is not assigned here.
	 */
	public static final long flagOnTouch = 0x00000004;///< Does this node have a collision trigger?
	public static final long flagStatic = 0x00000008;
	///< Does this node not change state?
	public static final long flagHiddenThruMirror = 0x00000010;
	public static final long flagChildrenFirst = 0x00000020;///< Does this node render children before fx?
	public static final long flagNodeBuilt = 0x00000040;///< Has this node been created yet?
	public static final long flagHasGeometry = 0x00000080;///< Does this node have geometry?
	public static final long flagFogActive = 0x00000100;///< Does the fog effect this node/sub-tree?
	public static final long flagSubRootNode = 0x00000200;///< Is this node a sub-root node?
	public static final long flagParentChangeEvents = 0x00000400;///< have we asked for parent change events?
	public static final long flagChildChangeEvents = 0x00000800;///< have we asked for child change events?
	public static final long flagHasPhysics = 0x00001000;///< does this node have physics?
	public static final long flagNoCastShadows = 0x00002000;///< does this node not cast shadows?
	public static final long flagNoReceiveShadows = 0x00004000;///< does this node not receive shadows?
	public static final long flagGlowOnly = 0x00008000;///< does this node contain only glow?
	public static final long flagAlwaysVisible = 0x00010000;///< does this node never get culled ("always visible")
	public static final long flagNoCollide = 0x00020000;///< does this node do physics but no collision?
	public static final long flagNoLight = 0x00040000;///< does this mesh do no lighting?
	public static final long flagHitScanHidden = 0x00080000;///< is this node hidden from hit scans?
	public static final long flagHasSecondaryFlags = 0x00100000;///< does this node use the secondary flags?
	public static final long flagOverrideRoomExclusive = 0x00400000;///< does this node override the room exclusivity?

	public static final long flagDoPhysics = 0x00800000;///< do rigid body physics?
	public static final long flagSave = 0x01000000;///< is this node to be saved by world serializer?
	public static final long flagHidden = 0x02000000;///< is this node hidden?
	public static final long flagContainerNode = 0x04000000;///< is this node empty?
	public static final long flagChildNode = 0x08000000;///< is this node a child of another node?
	public static final long flagInheritTransform = 0x10000000;///< does this node inherit the parent transform?
	public static final long flagInstance = 0x20000000;///< is this node an instance?
	public static final long flagActive = 0x40000000;///< is this node active?
	/**
	 * 0x80000000 is a negative int literal, so as a long it also sets bits 32-63. An & test still
	 * picks out bit 31.
	 */
	public static final long flagTagged = 0x80000000;///< is this node tagged?

	public static final long flagSaveMask = 1048572859L;
	public static final long flagInstancePreserveMask = 612375744L;

	// secondary flags
	public static final long flag2HasNodeContext = 0x00000001;///< is this node attached to a node event context?

	// Instance info flags (go into flag2)
	public static final long flag2LOD0 = 0x00000010;///< has a low detail instance
	/**
	 * The flag2 values belong in m_dwSecondaryFlags. Their bits overlap node flags such as
	 * flagHiddenThruMirror, so they must not be mixed into m_dwNodeFlags.
	 */
	public static final long flag2LOD1 = 0x00000020;///< has a medium detail instance
	public static final long flag2LOD2 = 0x00000040;///< has a high detail instance

	//=========================================================================
	// trace modes

	public static final long traceModeVisual       = 0x00000001;
	/**
	 * Visual and physical modes may be ORed together as bits.
	 */
	public static final long traceModePhysical     = 0x00000002;
	public static final long traceModeNoPortals    = 0x00000004;

	/**
	 * Bounding-volume modes reuse the values 1 and 2 and are kept apart from the modes above.
	 * traceModeBvBox is 0, so test it by equality, not with &.
	 */
	public static final long traceModeBvBox        = 0x00000000;
	public static final long traceModeBvSphere     = 0x00000001;
	public static final long traceModeBvBest       = 0x00000002;
	public static final long traceModeBvChildrenOnly = 0x00000004;

	//=========================================================================
	// help for animation playback loop types
	public static final long playAnimOnce = 0x00000000;///< Does the animation play once?
	public static final long playAnimLooped = 0x00000001;///< Does the animation loop back to its start?
	public static final long playAnimReversed = 0x00000002;///< Does the animation play from the last frame to the first frame?
	public static final long playAnimExplicitStop = 0x00000010;///< Does the animation need to be explicitly stopped or does it stop when it reaches the first/last frame?

	//=========================================================================
	public static final long evAnimEnd = 0;///< Animation has reached the end (at the first/last frame change accordingly)
	public static final long evAnimLeadout = 1;///< Animation has reached the lead-out section
	public static final long evAnimLooped = 2;///< Animation has looped back to its start
	public static final long evAnimUser = 3;///< Animation has reached a user-marked keyframe

	//=========================================================================
	// help for collision shape types
	public static final long shapeAABB = 0x00000000;///< Defines an axis aligned bounding box
	public static final long shapeBS = 0x00000001;///< Defines a bounding sphere
	public static final long shapeCustom = 0x00000002;///< Defines a custom shape using shape lists

	//=========================================================================
	// help for node path events
	public static final long evPathEnd = 0;///< Path has reached its end
	/**
	 * Plain value like evPathEnd, even though it is written in hex.
	 */
	public static final long evPathLooped = 0x00000001;///< Path has looped back to its start

	//=========================================================================
	public PNode() {
		// Field initialisers run before this body, so m_transform already exists here even though
		// it is declared further down.
		m_transform.setIdentity();
		m_nodeTransform = new PNodeTransform();
	}

	//=========================================================================
	///////////////////////////////////////////////////////////////////////////
	// Basic renderable node
	///////////////////////////////////////////////////////////////////////////

	//=========================================================================
	public int Update(float tDeltaTime) { return 1; }

	//=========================================================================
	///////////////////////////////////////////////////////////////////////////
	// Node transform stuff
	///////////////////////////////////////////////////////////////////////////
	public PNodeTransform m_nodeTransform;

	//=========================================================================
	public Transform m_transform = new Transform();

	//=========================================================================
	///////////////////////////////////////////////////////////////////////////
	// Node data
	///////////////////////////////////////////////////////////////////////////
	public long m_dwNodeFlags = flagHasSecondaryFlags;	///< Node flags
	/**
	 * Node flags start with flagHasSecondaryFlags set, so these secondary flags are in use from
	 * construction.
	 */
	public long m_dwSecondaryFlags = 0;	///< Node flags (used when flagHasSecondaryFlags set in m_dwNodeFlags)
};
