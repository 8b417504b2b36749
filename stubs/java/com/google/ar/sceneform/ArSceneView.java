// Stand-in for Sceneform (com.google.ar.sceneform:core, not served): the camera view of an AR
// session, a dark placeholder. A frame runs on the main thread whenever the session has seen
// something new while the view is resumed.
package com.google.ar.sceneform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.google.ar.sceneform.rendering.PlaneRenderer;

public class ArSceneView extends FrameLayout {

    private final Scene scene = new Scene();
    private final PlaneRenderer planeRenderer = new PlaneRenderer();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Session session;
    private Frame arFrame;
    private boolean resumed;

    public ArSceneView(Context context) {
        super(context);
        setBackgroundColor(0xFF202020);
    }

    public Scene getScene() {
        return scene;
    }

    public PlaneRenderer getPlaneRenderer() {
        return planeRenderer;
    }

    public Session getSession() {
        return session;
    }

    /** The frame being handled, null before the first one. */
    public Frame getArFrame() {
        return arFrame;
    }

    public void setupSession(Session session) {
        this.session = session;
        session.setOnUpdateListener(this::scheduleFrame);
    }

    /**
     * Declares no exception, unlike Sceneform's resume, which throws CameraNotAvailableException.
     */
    public void resume() {
        resumed = true;
        if (session != null) {
            session.resume();
        }
        scheduleFrame();
    }

    public void pause() {
        resumed = false;
        if (session != null) {
            session.pause();
        }
    }

    private void scheduleFrame() {
        mainHandler.post(this::doFrame);
    }

    private void doFrame() {
        if (!resumed || session == null) {
            return;
        }
        arFrame = session.update();
        scene.dispatchUpdate(new FrameTime());
    }
}
