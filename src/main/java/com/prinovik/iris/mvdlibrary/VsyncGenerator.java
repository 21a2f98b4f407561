/*
 * Drives a repeating per-frame event on the UI thread: open() starts a Choreographer
 * frame-callback chain that forwards one Iris event to RenderAMClient.instance each frame, and
 * close() clears the enabled flag so the chain stops. The flag and a generation counter are shared
 * across threads under one lock.
 */
package com.prinovik.iris.mvdlibrary;

import android.app.Activity;
import android.view.Choreographer;

import java.util.concurrent.locks.ReentrantLock;

class VsyncGenerator
{
    private static final String TAG = "RenderAMClient";
    public Choreographer mChoreographer = null;
    private boolean mVsyncEnabled = false;
    /**
     * Incremented by each open() that enables; a callback keeps re-posting only while its captured
     * generation still matches, so chains from older opens stop.
     */
    private int mVsyncGeneration = 0;
    private ReentrantLock mLock = new ReentrantLock();

    /**
     * The Choreographer is fetched on the UI thread, so it stays null until that posted task runs;
     * open() posts no callback while it is null.
     */
    VsyncGenerator(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChoreographer = Choreographer.getInstance();
            }
        });
    }

    public void close()
    {
        mLock.lock();
        try
        {
            mVsyncEnabled = false;
        } finally {
            mLock.unlock();
        }
    }

    public void open(RenderAMClient client)
    {
        final int generation;
        mLock.lock();
        try
        {
            // Already enabled: returns without bumping the generation, so a repeated open() keeps
            // the existing chain running.
            if (mVsyncEnabled)
                return;
            mVsyncEnabled = true;
            generation = ++mVsyncGeneration;
        } finally {
            mLock.unlock();
        }

        PxlwSDKLib.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mChoreographer != null) {
                    mChoreographer.postFrameCallback(new Choreographer.FrameCallback() {
                        @Override
                        public void doFrame(long frameTimeNanos) {
                            mLock.lock();
                            boolean localEnabled = mVsyncEnabled && generation == mVsyncGeneration;
                            mLock.unlock();
                            // Each frame callback re-posts itself while enabled, so close() ends
                            // the chain at the next frame rather than immediately; a chain that a
                            // later open() replaced ends there too.
                            if (localEnabled) {
                                RenderAMClient.instance.forwardIrisEvent(0x76737963);
                                mChoreographer.postFrameCallback(this);
                            }
                        }
                    });
                }
            }
        });
    }
}
