/*
 * Render and Update cooperate through the flags of UpdateThread. Render starts the thread once the
 * page is fully shown, Update polls the thread and turns its flags into m_status, and a later
 * Render acts on that status by changing page.
 */
package se.melterel.sports.pockettrainer;

import javax.microedition.lcdui.Graphics;

/**
 * Runs the data update on a background thread once the page is shown. It then moves to the award
 * page if an award was given, the main menu otherwise, or the error page on error.
 */
public class UpdateMenuPage extends MenuPage {
        public final int STATUS_Updating = 0;
        public final int STATUS_Finished = 1;	
		public final int STATUS_Error = 2;

        /**
         * Only Update changes it, and only away from STATUS_Updating, to Finished or Error; Render
         * reads it to choose what to draw or where to go.
         */
        public int m_status;

        /**
         * Created once with the page; its m_bStarted flag is set by Start and never cleared here,
         * so the update runs at most once per page.
         */
        UpdateThread m_updateThread;

        public UpdateMenuPage( PTEngine engine ) {
            super( engine );

            m_status = STATUS_Updating;
            m_updateThread = new UpdateThread();

            m_bShowCommandBar = false;
            m_bShowTopBar = false;

            m_pageName = Translator.GetTranslatedString( Translator.UPDA_Update );
            m_dwColor = 0xff0060ff;
        }

        public boolean LoadResources() {
            return( true );
        }

        public void DataUpdated() {
        }

        public void OnShow() {
            super.OnShow();

            m_commandBar.SetLeftCommand( "" );
            m_commandBar.SetRightCommand( "" );
            m_topBar.SetText( m_pageName );

            if( IsCommandBarVisible() )
                m_commandBar.SetShowFactor( 1.0f, true );
            else
                m_commandBar.SetShowFactor( 0.0f, true );

            if( IsTopBarVisible() )
                m_topBar.SetShowFactor( 1.0f, true );
            else
                m_topBar.SetShowFactor( 0.0f, true );
        }


        public void Render( Graphics graphics ) {
            super.Render( graphics );

            // Start the update once the page is fully shown
            if( m_currentShowFactor > 0.99f ) {
                // The 0.99 threshold waits for the show animation to end, and m_bStarted stops
                // later frames from starting a second thread.
                if( m_updateThread.m_bStarted == false ) {
                    m_updateThread.Start();
                }
            }

            try {
                Thread.sleep( 100 );
            } catch( Exception e ) {
            }

            // At show factor 0 the status box sits 72 pixels lower and its text 106 pixels lower;
            // both slide up into place as the page shows.
            int yOffset = (int)(72 * (1.0f-m_currentShowFactor));
            MenuPage.DrawAlphaRect( graphics, 10, 180+yOffset, 156, 26, 0x80000000 );

            DataHandler dataHandler = DataHandler.GetStaticInstance();

            switch( m_status ) {
                case STATUS_Updating:
                    yOffset = (int)(106 * (1.0f-m_currentShowFactor));
                    m_mediumFont.DrawString( graphics, Translator.GetTranslatedString( Translator.UPDA_updating ), 88, 193+yOffset, Graphics.HCENTER | Graphics.VCENTER );
                    break;
                case STATUS_Finished:
                    // A finished update leads to the award page when an award was given, and to
                    // the main menu otherwise.
                    if( dataHandler.IsAwarded() ) {
                        m_engine.ChangePage( m_engine.GetMenuPage(PTEngine.MENUPAGE_Award) );
                    }
                    else {
                        m_engine.ChangePage( m_engine.GetMenuPage(PTEngine.MENUPAGE_MainMenu) );
                    }

                    break;
				case STATUS_Error:
					{
						m_engine.ChangePage( m_engine.GetMenuPage(PTEngine.MENUPAGE_Error) );
					}
					break;
            }
        }

        public void OnSystemKeyPressed( int key ) {
        }


        public void Update() {
			super.Update();
			
            if( m_status == STATUS_Updating ) {
				// Error is checked first because UpdateThread.run sets m_bFinished even after a
				// failed update; testing finished first would report a failure as success.
				if( m_updateThread.m_bError == true ) {
					m_status = STATUS_Error;
					m_engine.m_bRenderBackgroundEffect = true;
				}
				else if( m_updateThread.m_bFinished == true ) {
					// RefreshData runs after the worker thread has finished, before Render leaves
					// the page.
					m_engine.RefreshData();
                    m_status = STATUS_Finished;
                    m_engine.m_bRenderBackgroundEffect = true;
					
                }
			}
        }
}
