/*
 * Keeps the scene for one m3g World, along with a list of loaded objects, a list of nodes updated
 * each frame and the active camera. Init or LoadWorld must set m_world before LoadCamera or an M3G
 * LoadObject runs, because these pull a camera or group out of another file's World, detach it
 * from its parent and attach it to m_world. SetFogRecursive and SetMaterialRecursive walk World
 * and Group children and change mesh appearances chosen by the scope bits below.
 */
package com.aldabex.libpbx;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.Figure;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Fog;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.KeyframeSequence;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

//=============================================================================
//
// Pintball database.  Contains lists of objects and active nodes.
// Also contains the active camera.
//
//=============================================================================
public class PPDB {
	public static int flagVisible     = 1;
	/**
	 * These bits are matched against Mesh.getScope(): SetFogRecursive needs bit 2 set, and
	 * SetMaterialRecursive needs bit 4 clear.
	 */
	public static int flagUseFog      = 2;
	public static int flagHWLighting  = 4;

	//=========================================================================
	public PPDB() {
		// The lists are built here rather than in Init, so Term can clear them even if Init never
		// ran.
		m_objectList = new PDL();
		m_activeNodeList = new PDL();
	}

	//=========================================================================
	public boolean Init() {
		m_world = new World();

		return true;
	}

	//=========================================================================
	public boolean Term() {
		m_world = null;

		m_objectList.Clear();
		m_activeNodeList.Clear();
		return true;
	}

	//=========================================================================
	public PNode GetObject(String s) { 
		return null;
	}

	//=========================================================================
	public void AddActiveNode(PNode node) {
		m_activeNodeList.AddLast(node);
	}

	//=========================================================================
	public boolean RemoveActiveNode(PNode node) {
		if (m_activeNodeList.Remove(node) != null) {
			return true;
		}
		return false;
	}

	//=========================================================================
	public void UpdateActiveNodes(float tDeltaTime) {
		PDL.PDLIter iter = new PDL.PDLIter(m_activeNodeList);
		PNode node;
		while ((node = (PNode)iter.GetStep()) != null) {
			node.Update(tDeltaTime);
		}
	}

	//=========================================================================
	private static void FindRecursiveNodes(Node startNode, Class searchClass, PDL result) {
		if (startNode == null) return;

		// Classes are compared exactly, so a search for Group does not report a World, even though
		// World extends Group.
		if (startNode.getClass() == searchClass) {
			// A match is added before its children are visited, which gives depth-first pre-order;
			// GetFirst therefore returns the first match in that order.
			result.AddLast(startNode);
		}

		// Only nodes whose class is exactly World or Group are descended into; children of other
		// node types are not searched.
		if (startNode.getClass() == World.class) {
			World world = (World)startNode;
			int count = world.getChildCount();
			for (int q=0; q<count; q++) {
				FindRecursiveNodes(world.getChild(q),searchClass,result);
			}
		} else if (startNode.getClass() == Group.class) {
			Group group = (Group)startNode;
			int count = group.getChildCount();
			for (int q=0; q<count; q++) {
				FindRecursiveNodes(group.getChild(q),searchClass,result);
			}
		}
	}

	/**
	 * Set by Init or LoadWorld and cleared by Term; LoadCamera and the M3G branch of LoadObject
	 * attach nodes to it.
	 */
	public World m_world;
	public PCamera m_camera;

	//=========================================================================
	public boolean LoadCamera(String filename) {
		if (m_world == null) return false;

		Object3D[] objects = null;
		try {
			objects = Loader.load(filename);
		} catch (Exception e) {
			PSystem.Warning("Failed to load camera!");
			return false;
		}

		PSystem.GetInstance();

		World world = null;
		// Only the first World in the file is searched.
		for (int i=0; i<objects.length; i++) {
			// search out the first world
			if (objects[i].getClass() == World.class) {
				world = (World)objects[i];
				break;
			}
		}

		if (world != null) {

			PDL cameraList = new PDL();
			FindRecursiveNodes(world,Camera.class,cameraList);

			if (!cameraList.IsEmpty()) {
				Camera camera = (Camera)cameraList.GetFirst();
				// With five or more cameras, the one at index 4 is used; with one to four cameras,
				// the first is kept.
				if (cameraList.GetByIndex(4) != null) {
					camera = (Camera)cameraList.GetByIndex(4);
				}

				if (camera.getAnimationTrackCount() != 0) {
					PSystem.Info("Found Animation for Camera!");
					// Only the first animation track's keyframe sequence is set to loop.
					camera.getAnimationTrack(0).getKeyframeSequence().setRepeatMode(KeyframeSequence.LOOP);
				}

				// remove camera from parent and attach to world
				((Group)camera.getParent()).removeChild(camera);

				m_camera = new PCamera();
				m_camera.m_camera = camera;

				// M3G rejects adding a node that already has a parent, which is why the camera was
				// detached above.
				m_world.addChild(m_camera.m_camera);
				m_world.setActiveCamera(m_camera.m_camera);
				// Copies the loaded camera pose into m_camera.m_transform, so later moves start
				// from that pose.
				m_camera.m_camera.getTransform(m_camera.m_transform);
				return true;
			}
		}
		PSystem.Warning("Failed to load camera!");
		return false;
	}

	//=========================================================================
	public boolean LoadWorld(String filename) {
		Object3D[] objects = null;

		// Load the M3G file
		try {
			objects = Loader.load(filename);
		} catch (Exception e) {
			PSystem.Warning("Failed to load world!");
			return false;
		}

		PSystem.GetInstance();
		boolean bFoundWorld = false;

		// There is no break here: each World found replaces m_world and gets a new default camera,
		// so the last World in the file is the one kept.
		for (int i=0; i<objects.length; i++) {

			// search out the worlds
			if (objects[i].getClass() == World.class) {
				PSystem.Info("Found world object in m3g file...");
				bFoundWorld = true;

				m_world = (World)objects[i];
				m_camera = new PCamera();

				// attach default camera
				m_world.addChild(m_camera.m_camera);
				m_world.setActiveCamera(m_camera.m_camera);

				// fixup camera position
				m_camera.m_transform.setIdentity();
				// M3G cameras look along -Z, so a camera placed 10 units along +Z faces back
				// toward the origin.
				m_camera.m_transform.postTranslate(0,0,10);
				m_camera.m_camera.setTransform(m_camera.m_transform);
			}
		}

		// When the file holds no World, m_world is left as it was.
		if (!bFoundWorld) {
			PSystem.Warning("Failed to load world!");
			return false;
		}

		return true;
	}

	//=========================================================================
	public void SetFogRecursive(Fog fog, Node node) {
		if (node.getClass() == Mesh.class) {
			Mesh mesh = (Mesh)node;
			int count = mesh.getSubmeshCount();

			// Fog goes only to meshes whose scope has bit 2 set; with the default scope of -1,
			// every mesh matches.
			if ((mesh.getScope() & flagUseFog) != 0) {
				for (int q=0; q<count; q++) {
					Appearance app = mesh.getAppearance(q);
					if (app != null) {
						app.setFog(fog);
					}
				}
			}
		} else if (node.getClass() == World.class) {
			World world = (World)node;
			int count = world.getChildCount();
			for (int q=0; q<count; q++) {
				SetFogRecursive(fog,world.getChild(q));
			}
		} else if (node.getClass() == Group.class) {
			Group group = (Group)node;
			int count = group.getChildCount();
			for (int q=0; q<count; q++) {
				SetFogRecursive(fog,group.getChild(q));
			}
		}
	}

	//=========================================================================
	public void SetMaterialRecursive(Material mat, Node node) {
		if (node.getClass() == Mesh.class) {
			Mesh mesh = (Mesh)node;
			int count = mesh.getSubmeshCount();

			// This is the opposite of the fog test: a material is set only when bit 4 is clear, so
			// a mesh with the default scope of -1 keeps its own material.
			if ((mesh.getScope() & flagHWLighting) == 0) {
				for (int q=0; q<count; q++) {
					Appearance app = mesh.getAppearance(q);
					if (app != null) {
						app.setMaterial(mat);
					}
				}
			}
		} else if (node.getClass() == World.class) {
			World world = (World)node;
			int count = world.getChildCount();
			for (int q=0; q<count; q++) {
				SetMaterialRecursive(mat,world.getChild(q));
			}
		} else if (node.getClass() == Group.class) {
			Group group = (Group)node;
			int count = group.getChildCount();
			for (int q=0; q<count; q++) {
				SetMaterialRecursive(mat,group.getChild(q));
			}
		}
	}

	//=========================================================================
	public PSound LoadSound(String filename) {
		PSound ret = new PSound();

		if (!ret.Load(filename)) {
			return null;
		}

		return ret;
	}

	//=========================================================================
	/**
	 * <p>Create a PObject from an M3G or MBAC file
	 *
	 * @param filename Name (with path) of the M3G or MBAC file to load
	 * @return PObject New object is added to object list or null on error
	 */
	public PNode LoadObject(String filename) {
		// The extension test is case-sensitive on the name's last three or four characters, so
		// 'model.M3G' matches neither branch and falls through to the warning.
		if (filename.substring(filename.length()-3, filename.length()).equals("m3g")) {
			Object3D[] objects = null;

			// Load the M3G file
			try {

				objects = Loader.load(filename);

			} catch (Exception e) {
				PSystem.Warning("Failed to load object!");
				return null;
			}


			World world = null;

			for (int i=0; i<objects.length; i++) {
				// search out the first world
				if (objects[i].getClass() == World.class) {
					world = (World)objects[i];
					break;
				}
			}

			if (world != null) {

				PDL groupList = new PDL();
				// The World itself is never collected, so GetFirst returns the first exact Group
				// below it in pre-order.
				FindRecursiveNodes(world,Group.class,groupList);
				if (!groupList.IsEmpty()) {

					PObject object = new PObject();
					PGeometryChunk gc = object.GetGeometryChunk();

					Group group = (Group)groupList.GetFirst();

					// remove group from parent and attach to master world
					((Group)group.getParent()).removeChild(group);
					gc.Create(group);

					m_objectList.AddLast(object);
					// Requires m_world; the group was detached above, so addChild accepts it.
					m_world.addChild(group);
					return object;
				}
			}

		} else if (filename.substring(filename.length()-4, filename.length()).equals("mbac")) {
			Figure fig = null;

			// Load the MBAC file
			try {
				fig = new Figure(filename);
			} catch (Exception e) {
				PSystem.Warning("Load Object  '" + filename + "'");
				return null;
			}

			if (fig != null) {
				PObject object = new PObject();
				PGeometryChunk gc = object.GetGeometryChunk();

				gc.Create(fig);

				m_objectList.AddLast(object);
				return object;
			}

		}

		// Reached when an M3G file has no World or no Group under its World, or when the extension
		// matches neither format.
		PSystem.Warning("Failed to load object!");
		return null;
	}

	//=========================================================================
	/**
	 * <p>Create a PAnimation from an MBAA file
	 *
	 * @param filename Name (with path) of the MBAA file to load
	 * @return PAnimation New animation object or null on error
	 */
	public PAnimation LoadAnimation(String filename) {
		ActionTable at = null;

		// Load the MBAA file
		try {
			at = new ActionTable(filename);
		} catch (Exception e) {
			PSystem.Warning("Failed to load animation!");
			return null;
		}

		PAnimation anim = new PAnimation();

		if (anim.Create(at)) {
			PSystem.Info("Load Animation Complete '" + filename + "'");
			return anim;
		}

		PSystem.Warning("Failed to load animation!");
		return null;
	}

	//=========================================================================

	public PDL m_objectList;
	/**
	 * Only nodes in this list get Update calls; objects in m_objectList are not updated by
	 * UpdateActiveNodes.
	 */
	public PDL m_activeNodeList;
}
