/*
 * Shows a newly earned medal. On display it picks the first medal whose awarded level is above the
 * level the user has seen, marks it seen, and shares its index through the medals page. Each frame
 * it draws a spinning 3D medal that slides in with the page's show factor, then the medal name and
 * a congratulation line, taking figures and textures from the medal info page. Confirming shows
 * this page again while awards remain pending, otherwise saves and goes to the main menu.
 */
package se.melterel.sports.pockettrainer;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Vector3D;
import com.aldabex.libpbx.PCameraMascot;
import com.aldabex.libpbx.PObject;

import javax.microedition.lcdui.Graphics;

public class AwardMenuPage extends MenuPage {
	public AwardMenuPage(PTEngine engine) {
		super(engine);
		m_bShowCommandBar = true;
		m_bShowTopBar = true;
		m_pageName = Translator.GetTranslatedString(Translator.AWAR_Award);
		m_dwColor = PTEngine.MEDALS_COLOR;
	}

	public boolean LoadResources() {
		return true;
	}

	public void DataUpdated() {
	}

	public void OnShow() {
		super.OnShow();

		m_commandBar.SetRightCommand("");
		m_commandBar.SetLeftCommand(Translator
				.GetTranslatedString(Translator.AWAR_continue));

		m_topBar.SetText(m_pageName);

		if (IsCommandBarVisible())
			m_commandBar.SetShowFactor(1.0f, true);
		else
			m_commandBar.SetShowFactor(0.0f, true);

		if (IsTopBarVisible())
			m_topBar.SetShowFactor(1.0f, true);
		else
			m_topBar.SetShowFactor(0.0f, true);

		MedalsMenuPage mmp = (MedalsMenuPage) m_engine
				.GetMenuPage(PTEngine.MENUPAGE_Medals);
		DataHandler dataHandler = DataHandler.GetStaticInstance();

		// Only the first pending medal of the 12 is taken per showing; the break leaves the rest
		// for the next time the page is shown.
		for (int q = 0; q < 12; q++) {
			if (dataHandler.m_medalAchieved[q] < dataHandler.m_medalAwarded[q]) {
				// This is the first nth award the user can view
				mmp.m_currentMedal = q;
				// Set the award count to the count he is gettin a award for
				dataHandler.m_medalAchieved[q] = dataHandler.m_medalAwarded[q];
				break;
			}
		}
	}

	/**
	 * Any of the three listed keycodes leaves the page. If more awards are pending it shows this
	 * page again; otherwise data is saved first and the main menu is shown.
	 */
	public void OnSystemKeyPressed(int keycode) {
		DataHandler dataHandler = DataHandler.GetStaticInstance();
		if (keycode == KEY_SOFT_LEFT || keycode == KEY_ACTIVATE
				|| keycode == KEY_BACK) {
			// See if there is another award to view
			if (dataHandler.IsAwarded()) {
				m_engine.ChangePage(m_engine
						.GetMenuPage(PTEngine.MENUPAGE_Award));
			} else {
				// Save data
				dataHandler.SaveCollectedData();
				// Back to main index
				m_engine.ChangePage(m_engine
						.GetMenuPage(PTEngine.MENUPAGE_MainMenu));
			}
		}
	}

	AffineTrans m_tempTrans1 = new AffineTrans();
	AffineTrans m_tempTrans2 = new AffineTrans();
	AffineTrans m_scaleTrans = new AffineTrans();
	/**
	 * Static, so this layout and the camera below are shared by every instance of the page.
	 */
	static FigureLayout m_layout = new FigureLayout();
	// Effect objects
	private Vector3D lightDirVec = new Vector3D(-3000, 6000, 8000);
	private Vector3D noLightDirVec = new Vector3D(0,0,0);
	
	private int lightDirIntensity = 3730;
	private int lightAmbiIntensity = 1626;
	Effect3D m_effect = new Effect3D();
	Light m_backgroundLight = new Light(lightDirVec, lightDirIntensity,lightAmbiIntensity );
	Light m_blackLight = new Light(noLightDirVec, 0,0 );
	AffineTrans camTrans = new AffineTrans();
	Vector3D m_camPos = new Vector3D();

	static PCameraMascot m_camera = new PCameraMascot();

	int m_rot = 0;

	private void RenderMedal(Graphics graphics) {
		MedalsMenuPage mmp = (MedalsMenuPage) m_engine
				.GetMenuPage(PTEngine.MENUPAGE_Medals);

		// Advances 10 degrees a frame; the wrap subtracts 360 only once the angle passes 360, so
		// 370 becomes 10 while 360 itself is drawn.
		m_rot += 10;
		if (m_rot > 360) {
			m_rot -= 360;
		}

		m_effect.setShadingType(0);
		// A medal with no achieved level gets the zero-intensity light, so it shows dark.
		if (DataHandler.GetStaticInstance().m_medalAchieved[mmp.m_currentMedal] > 0)
			m_effect.setLight(m_backgroundLight);
		else
			m_effect.setLight(m_blackLight);

		camTrans.setIdentity();
		m_camPos.x = 0;
		m_camPos.y = 0;
		m_camPos.z = 100000;
		m_camera.SetPosition(m_camPos);
		Vector3D lookat = new Vector3D(0, 0,0);
		m_camera.LookAt(lookat);
		m_camera.Update();
		MedalInfoMenuPage mimp = (MedalInfoMenuPage) m_engine
				.GetMenuPage(PTEngine.MENUPAGE_MedalInfo);
		PObject p;
		// Each medal owns a block of four figures; achieved level n picks entry n-1 of its block,
		// e.g. medal 2 at level 3 uses index 2*4+2 = 10, and level 0 falls back to the block's
		// first entry.
		if (DataHandler.GetStaticInstance().m_medalAchieved[mmp.m_currentMedal] <= 0) {
			p = (PObject) mimp.m_medals[mmp.m_currentMedal * 4];
		} else {
			p = (PObject) mimp.m_medals[mmp.m_currentMedal * 4
					+ DataHandler.GetStaticInstance().m_medalAchieved[mmp.m_currentMedal] - 1];
		}
		Figure fig = (p.GetGeometryChunk().m_fig);
		fig.setTexture(mimp.m_texture[0]);
		// Maps degrees onto a 4096-per-turn scale, so 90 degrees gives 1024.
		m_tempTrans1.rotationY(4096 * m_rot / 360);
		// Slides the medal along x with the show factor: 1050 when fully shown, -950 when hidden.
		m_tempTrans1.m03 = 1050 - ((int)(2000* (1.0f-m_currentShowFactor)));
		m_tempTrans1.m13 = 200;
		m_tempTrans1.m23 = 0;
		m_scaleTrans.setIdentity();
		m_scaleTrans.m00 = 2730;
		m_scaleTrans.m11 = 2730;
		m_scaleTrans.m22 = 2730;

		// Multiplied as camera, then scale, then placement, so the figure is rotated and moved,
		// then scaled, then viewed.
		m_tempTrans2.set(m_camera.worldTrans);
		m_tempTrans2.mul(m_scaleTrans);
		m_tempTrans2.mul(m_tempTrans1);

		m_layout.setAffineTrans(m_tempTrans2);
		try {
			m_engine.GetMascot3D().renderFigure(fig, 0, 120,
					m_layout, m_effect);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Second figure of the medal set, with the second texture
		p = (PObject) mimp.m_medals[mmp.m_currentMedal * 4 +3];
		fig = (p.GetGeometryChunk().m_fig);
		fig.setTexture(mimp.m_texture[1]);
		try {
			m_engine.GetMascot3D().renderFigure(fig, 0, 120,
					m_layout, m_effect);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Flushed once after both renders, so the two figures are output together.
		m_engine.m_g3DMascot.flush();
	}

	public void Render(Graphics graphics) {
		super.Render(graphics);
		RenderMedal(graphics);
		MedalsMenuPage mmp = (MedalsMenuPage) m_engine
				.GetMenuPage(PTEngine.MENUPAGE_Medals);
		// The text slides with the page: 176 pixels to the right when hidden, none when shown,
		// centred on x 88.
		int offsetX = (int) ((1.0f- m_currentShowFactor) * 176);
		m_mediumFont.DrawString(graphics, mmp.m_medalNames[mmp.m_currentMedal],
				88 + offsetX, 165, Graphics.HCENTER | Graphics.VCENTER);
		m_mediumFont.DrawString(graphics, Translator
				.GetTranslatedString(Translator.AWAR_Congrats), 88 + offsetX,
				182, Graphics.HCENTER | Graphics.VCENTER);
	}
}
