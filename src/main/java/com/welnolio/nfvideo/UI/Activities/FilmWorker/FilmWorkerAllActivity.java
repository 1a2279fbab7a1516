package com.welnolio.nfvideo.UI.Activities.FilmWorker;

import com.welnolio.nfvideo.Data.Film.FilmWorkerInfo;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;

import java.util.List;

/**
 * All film workers of a film (the "activity_film_worker_all_res" list) in a
 * FilmWorkersAllFragment; its close button closes the page.
 */
public class FilmWorkerAllActivity extends BaseActivity {
    @Override
    protected void initViews() {
        FilmWorkersAllFragment fragment = new FilmWorkersAllFragment();
        fragment.setWorkers((List<FilmWorkerInfo>) getIntent().getSerializableExtra("activity_film_worker_all_res"));
        fragment.setCallback(new FilmWorkersAllFragment.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
