/*
 * Runs the data update and then reloads every menu page on a separate thread, and reports progress
 * through volatile flags that UpdateMenuPage polls in its Update.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PSystem;

class UpdateThread implements Runnable {
    /**
     * These fields are volatile so that the page's polling sees writes made on the worker thread.
     */
    public volatile boolean m_bStarted = false;
    public volatile boolean m_bFinished = false;
    public volatile boolean m_bDataUpdated = false;
	public volatile boolean m_bError = false;

    public UpdateThread() {
    }

    public void Start() {
        m_bStarted = true;
		// m_bError is cleared before the thread starts; m_bFinished is not reset here.
		m_bError = false;
        Thread t = new Thread(this);
        t.start();
    }

    public void Update() {
        DataHandler theDataHandler = DataHandler.GetStaticInstance();

        try {
            long t1 = System.currentTimeMillis();

            // A failed update sets the error flag, but awards are still checked and data is still
            // saved.
            if( !theDataHandler.Update() ) {
				m_bError = true;
			}
            theDataHandler.CheckAwards();
            theDataHandler.SaveCollectedData();

            long t2 = System.currentTimeMillis();

            PSystem.Info( "Timing data update: " + (t2-t1) );
        } catch( Exception e ) {
            e.printStackTrace();
			m_bError = true;
        }

        m_bDataUpdated = true;
		
		try {
			Thread.sleep( 10 );
		} catch( Exception e ) {
		}
		
        // Reload the resources of every menu page
        for( int q=0; q< PTEngine.MENUPAGE_COUNT; q++ ) {
            long t1 = System.currentTimeMillis();

            MenuPage mp = ((PTEngine)PSystem.GetEngine()).GetMenuPage( q );
            mp.LoadResources();

            long t2 = System.currentTimeMillis();
            PSystem.Info( "Timing menupage resourceload(" + mp.m_pageName + ") : " + (t2-t1) );
        }
    }

    public void run() {
        Update();
        // Set only after the data update and every page reload are done, whether or not m_bError
        // was set.
        m_bFinished = true;
    }
}
