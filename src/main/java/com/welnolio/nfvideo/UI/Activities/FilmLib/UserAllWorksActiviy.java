package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.view.View;
import android.widget.FrameLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Activity.BaseCustomToolBarActivity;

/**
 * The users' works (articles, videos, ...) about the film "fid", a page at a time, in a
 * FragmentAllWorks under the tool bar.
 */
public class UserAllWorksActiviy extends BaseCustomToolBarActivity {
    @Override
    protected View createContentView() {
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.fl_contain);
        return content;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(getString(R.string.yf_film_all_works));
        FragmentAllWorks fragment = new FragmentAllWorks();
        fragment.setFilmId(getIntent().getIntExtra("fid", -1));
        getSupportFragmentManager().beginTransaction().add(R.id.fl_contain, fragment).commit();
    }

    @Override
    protected void onNavBack() {
        finish();
    }
}
