/*
 * Keeps the panel's content in setters that must run before createView, which builds every view in
 * code from what they stored: the title, the distinct definitions and the film's episode files.
 * Each episode row shows the state of its cache task. A CacheTaskManager listener, set in
 * createView and cleared in unbindListeners, refreshes those rows, matching each update by the
 * task id in a state view's tag. One field, definition, both marks the chosen option and decides
 * which file URL is cached.
 */
package com.welnolio.nfvideo.UI.Activities.OfflineCache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.NetTask.CacheTaskInfo;
import com.welnolio.nfvideo.Data.NetTask.CacheTaskManager;
import com.welnolio.nfvideo.Data.Video.PublishFile;
import com.welnolio.nfvideo.Data.Video.PublishFileDetail;
import com.welnolio.nfvideo.Data.Video.PublishFileEx;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.yunfan.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline download panel of a film or a short video, opened over its details page: the
 * title, the definitions its files come in (the one to download in marked; a tap picks another),
 * a row for each of a film's episodes (a short video's panel has none), which a tap caches in
 * that definition through CacheTaskManager and which shows how far its download is, and a close
 * button that tells the page. What only the page's other uses would need (the resource, its episode count, the playing
 * episode, the start position) is not kept.
 */
public class OfflineDownloadFragment extends BaseFragment {
    private OnCloseListener closeListener;
    private String title = "";
    /**
     * Distinct definition flags in the order they were first seen; one option view is built for
     * each.
     */
    private final List<Integer> resolutions = new ArrayList<Integer>();
    private int definition;
    private LinearLayout optionsView;
    private final List<PublishFileEx> files = new ArrayList<PublishFileEx>();
    /**
     * The episode rows' state views in file order, each tagged with its task id.
     */
    private final List<TextView> stateViews = new ArrayList<TextView>();
    private CacheTaskManager cacheTaskManager;

    public interface OnCloseListener {
        void onClose();
    }

    public void setCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The definition to download in. */
    public void setDefinition(int definition) {
        this.definition = definition;
    }

    /** The playing definition: picked when the files come in it. */
    public void setCurDefinition(int curDefinition) {
        // Picks the definition only if it is already listed, so call it after setFiles or
        // setDefinitions; otherwise the earlier definition stays.
        if (resolutions.contains(curDefinition)) {
            definition = curDefinition;
        }
    }

    /** A film's files in its definitions; null for none. */
    public void setFiles(List<PublishFileEx> files) {
        // Replaces rather than merges: both lists are cleared first, so a null or empty list
        // leaves no options and no rows.
        resolutions.clear();
        this.files.clear();
        for (int i = 0; files != null && i < files.size(); i++) {
            addResolution(files.get(i).resolution);
            this.files.add(files.get(i));
        }
    }

    /** A short video's files in its definitions; null for none. */
    public void setDefinitions(List<PublishFile> files) {
        // Only the definitions are kept here. files is left as it was, so this adds no episode
        // rows.
        resolutions.clear();
        for (int i = 0; files != null && i < files.size(); i++) {
            addResolution(files.get(i).resolution);
        }
    }

    public void setSerial(boolean serial) {
    }

    public void setEpisodes(int episodes) {
    }

    public void setCurIndex(int localIndex) {
    }

    public void setResId(String resId) {
    }

    public void setResType(int resType) {
    }

    public void setCategory(int category) {
    }

    public void setCoverUrl(String coverUrl) {
    }

    public void setDownloadEnabled(boolean enabled) {
    }

    public void setStartPosition(int position) {
    }

    private void addResolution(int resolution) {
        if (!resolutions.contains(resolution)) {
            resolutions.add(resolution);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        Context context = getContext();
        int padding = DensityUtils.dip2px(context, 16);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundResource(R.color.player_background);
        panel.setPadding(padding, padding, padding, padding);
        // Being clickable, the panel takes taps on its empty areas instead of letting them reach
        // the views beneath it.
        panel.setClickable(true);

        LinearLayout head = new LinearLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(R.color.player_text));
        head.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView closeView = new TextView(context);
        closeView.setText(R.string.film_close);
        closeView.setTextColor(getResources().getColor(R.color.player_accent));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        head.addView(closeView);
        panel.addView(head);

        optionsView = new LinearLayout(context);
        optionsView.setPadding(0, padding, 0, 0);
        for (final int resolution : resolutions) {
            TextView option = new TextView(context);
            option.setText(definitionName(resolution));
            option.setTextColor(getResources().getColorStateList(R.color.player_option_text));
            option.setPadding(0, 0, padding, 0);
            // The tag holds the flag as an Integer, which markDefinition compares with the chosen
            // definition.
            option.setTag(resolution);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    definition = resolution;
                    markDefinition();
                }
            });
            optionsView.addView(option);
        }
        // Marks the starting definition once all options exist; if it is not among them, none is
        // marked.
        markDefinition();
        panel.addView(optionsView);

        cacheTaskManager = (CacheTaskManager) FilmtalentApplication.queryPlugin("CACHETASKMGR");
        // Cleared so that a rebuilt view does not keep matching the state views of an earlier
        // build.
        stateViews.clear();
        for (int i = 0; i < files.size(); i++) {
            final PublishFileEx file = files.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(0, padding, 0, 0);
            TextView nameView = new TextView(context);
            nameView.setText(file.short_title);
            nameView.setTextColor(getResources().getColor(R.color.player_text));
            row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView stateView = new TextView(context);
            // Tagged with the episode's task id so task updates find this row; the saved task for
            // that id sets the first text.
            stateView.setTag(cacheTaskManager.getFilmTaskID(file.vid));
            stateView.setTextColor(getResources().getColor(R.color.player_accent));
            row.addView(stateView);
            stateViews.add(stateView);
            showState(stateView, cacheTaskManager.getCacheInfo((String) stateView.getTag()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(file);
                }
            });
            panel.addView(row);
        }
        // One listener serves the whole panel, and each change goes to every row with that task
        // id.
        cacheTaskManager.setTaskListener(new CacheTaskManager.TaskListener() {
            @Override
            public void onTaskChanged(CacheTaskInfo task) {
                showTask(task);
            }
        });
        return panel;
    }

    @Override
    protected void unbindListeners() {
        cacheTaskManager.setTaskListener(null);
    }

    /** Caches the episode in the chosen definition, when it comes in it. */
    private void download(PublishFileEx file) {
        for (PublishFileDetail detail : file.publish_file_details) {
            if ((detail.resolution_type & definition) != 0) {
                // The first detail whose flags share a bit with the chosen definition supplies the
                // URL: with definition 2, a detail of 3 matches because 3 & 2 = 2. The queued task
                // is shown at once. With no match, nothing is queued and the row stays unchanged.
                showTask(cacheTaskManager.addTask(file.vid, file.idx, title + " " + file.short_title, definition, detail.url));
                return;
            }
        }
    }

    private void showTask(CacheTaskInfo task) {
        for (TextView stateView : stateViews) {
            // Tags hold the strings from getFilmTaskID, so equals compares task ids by value.
            if (stateView.getTag().equals(task.taskId)) {
                showState(stateView, task);
            }
        }
    }

    private void showState(TextView stateView, CacheTaskInfo task) {
        // No task yet shows the start text, and any status other than done or failed shows the
        // progress.
        if (task == null) {
            stateView.setText(R.string.offline_cache_start);
        } else if (task.status == CacheTaskManager.STATUS_DONE) {
            stateView.setText(R.string.offline_cache_done);
        } else if (task.status == CacheTaskManager.STATUS_FAILED) {
            stateView.setText(R.string.offline_cache_failed);
        } else {
            stateView.setText(getString(R.string.offline_cache_running, task.progress));
        }
    }

    private void markDefinition() {
        for (int i = 0; i < optionsView.getChildCount(); i++) {
            View option = optionsView.getChildAt(i);
            // Integer.equals against the boxed definition matches by value, so only the option
            // carrying the chosen flag is selected.
            option.setSelected(option.getTag().equals(definition));
        }
    }

    /** The definition flags as the player names them: 1 Blu-ray, 2 HD, 4 SD, 8 smooth. */
    private static int definitionName(int resolution) {
        // The lowest set bit wins: 6 has bits 2 and 4 and is named HD. A value with none of bits
        // 1, 2 and 4, such as 8 or 0, falls through to smooth.
        if ((resolution & 1) == 1) {
            return R.string.yf_common_definition_blue_light;
        } else if ((resolution & 2) == 2) {
            return R.string.yf_common_definition_super;
        } else if ((resolution & 4) == 4) {
            return R.string.yf_common_definition_standard;
        }
        return R.string.yf_common_definition_fluency;
    }
}
