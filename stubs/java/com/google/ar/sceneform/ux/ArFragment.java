// Stand-in for Sceneform UX's ArFragment (com.google.ar.sceneform.ux:sceneform-ux, not served): the
// fragment that runs an ARCore session (see com.google.ar.core.Session) in an ArSceneView.
package com.google.ar.sceneform.ux;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.sceneform.ArSceneView;

/**
 * On resume it makes the session (a failure goes to handleSessionException), configures it with
 * getSessionConfiguration and runs it while the fragment is resumed.
 */
public class ArFragment extends Fragment {

    private ArSceneView arSceneView;
    private PlaneDiscoveryController planeDiscoveryController;
    private final TransformationSystem transformationSystem = new TransformationSystem();

    /** Made on first use, so the host may reach the scene before the view is created. */
    public ArSceneView getArSceneView() {
        if (arSceneView == null) {
            arSceneView = new ArSceneView(requireContext());
            View hint = new View(requireContext());
            hint.setBackgroundColor(0x80FFFFFF);
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            arSceneView.addView(hint, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            planeDiscoveryController = new PlaneDiscoveryController(hint);
        }
        return arSceneView;
    }

    public PlaneDiscoveryController getPlaneDiscoveryController() {
        getArSceneView();
        return planeDiscoveryController;
    }

    public TransformationSystem getTransformationSystem() {
        return transformationSystem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getArSceneView();
    }

    protected Config getSessionConfiguration(Session session) {
        return new Config(session);
    }

    protected void handleSessionException(UnavailableException sessionException) {
        // Only logs, while Sceneform's fragment also shows the user a message.
        Log.e("ArFragment", "AR session unavailable", sessionException);
    }

    @Override
    public void onResume() {
        super.onResume();
        ArSceneView view = getArSceneView();
        if (view.getSession() == null) {
            Session session;
            try {
                // No camera permission or ARCore install is requested first, as Sceneform's
                // fragment does; only the availability set on ArCoreApk decides.
                session = new Session(requireContext());
            } catch (UnavailableException e) {
                handleSessionException(e);
                return;
            }
            Config config = getSessionConfiguration(session);
            session.configure(config);
            view.setupSession(session);
        }
        view.resume();
    }

    @Override
    public void onPause() {
        if (arSceneView != null) {
            arSceneView.pause();
        }
        super.onPause();
    }
}
