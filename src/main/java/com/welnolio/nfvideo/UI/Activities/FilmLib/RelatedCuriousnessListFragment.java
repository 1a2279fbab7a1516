/*
 * Hosts one film's question list inside a panel that has an edit button and an exit button.
 * createView inflates the panel and adds a CuriousnessListFragment for the film id to its child
 * container, unless one is already there. The edit button passes a login check and then opens the
 * question editor for the same film, and the exit button notifies the listener given through
 * setExitListener. setFilmId must be called before createView, because only createView passes the
 * id to the child fragment.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessListFragment;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;

public class RelatedCuriousnessListFragment extends BaseFragment {
    private final static String TAG = "RelatedCuriousnessListFragment";

    private String filmId;
    private ImageView editButton;
    private ImageView exitButton;

    public interface OnExitListener {
        public void onExit();
    }

    public void setFilmId(String fid) {
        filmId = fid;
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View mRoot = inflater.inflate(R.layout.fragment_film_details_relate_curiousness, null);

        editButton = mRoot.findViewById(R.id.img_edit);
        exitButton = mRoot.findViewById(R.id.img_exit);

        // A new child is built on every call but added only when the container is empty, for
        // example when the child fragment manager has not restored one.
        CuriousnessListFragment curiousnessListFragment = new CuriousnessListFragment();
        curiousnessListFragment.setFilmId(filmId);
        FrameLayout frm_list = mRoot.findViewById(R.id.frame_curiousness_list);
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(R.id.frame_curiousness_list) == null) {
            FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
            // The same animation is used for entering and for leaving.
            mFragmentTransaction.setCustomAnimations(R.anim.push_down_in, R.anim.push_down_in);
            mFragmentTransaction.add(R.id.frame_curiousness_list, curiousnessListFragment);
            mFragmentTransaction.commit();
        }

        return mRoot;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_edit:
                    // Nothing happens when checkLogin returns false.
                    if (LoginChecker.checkLogin(getContext())) {
                        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.EditQuestionActivity");
                        intent.putExtra("film_id", filmId);
                        Router.getInstance().startActivity(getContext(), intent);
                    }
                    break;
                case R.id.img_exit:
                        // Does nothing if no exit listener is set.
                        if (exitListener != null) {
                        exitListener.onExit();
                    }
                    break;
                default:  break;
            }
        }
    };

    private OnExitListener exitListener;
    public void setExitListener(OnExitListener callback) {
        exitListener = callback;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void bindListeners() {
        // Relies on createView having assigned both buttons; the two share one listener that
        // branches on the view id.
        editButton.setOnClickListener(clickListener);
        exitButton.setOnClickListener((clickListener));
    }
}
