/*
 * Bottom sheet listing films with FilmCardDetailListAdapter. The setters must be called before the
 * dialog is created, since onCreateDialog reads them. If setFilmList gave a list, it is shown as
 * is; otherwise onCreateDialog sends request 1790 for (res_type, res_id) and waits for event 3050,
 * whose answer is accepted only when its busiId matches the one the request returned. The listener
 * for 3050 is registered only when a request is made and is removed in onDestroyView.
 */
package com.welnolio.nfvideo.UI.Activities.ArticleEdit;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailListAdapter;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.NavigationUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The films a resource is about (its film package), in a sheet at the bottom: either the given
 * list, or the films of resource (type, id) from the server (busi 1790, event 3050). A tap opens
 * the film's details; the close button shuts the sheet.
 */
public class FilmListDialogFragment extends DialogFragment implements EventListener {
    private int resType;
    private String resId;
    private List<FilmInfo> films;
    private boolean closeOnPick;
    private boolean cancelOnTouchOutside;
    private FilmCardDetailListAdapter adapter;
    private EventManager2 eventManager;
    /**
     * The busiId of the pending film request; -1 while none was sent.
     */
    private int filmsBusiId = -1;

    /** Shows the films of this resource, loaded when the sheet opens. */
    public void setResId(int resType, String resId) {
        this.resType = resType;
        this.resId = resId;
    }

    /** Shows these films. */
    public void setFilmList(List<FilmInfo> films) {
        this.films = films;
    }

    /** closeOnPick: a tapped film also closes the sheet; cancelOnTouchOutside: a tap outside does. */
    public void setFlags(boolean closeOnPick, boolean cancelOnTouchOutside) {
        this.closeOnPick = closeOnPick;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.style_ugc_dialog);
        dialog.setContentView(R.layout.yf_dialog_film_list);
        // Read only here, so setFlags after the dialog exists has no effect on tapping outside.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adapter = new FilmCardDetailListAdapter(getActivity());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<FilmInfo>() {
            @Override
            public void onItemClick(View view, FilmInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // Opens the film's details by its fid first; the sheet stays open unless
                // closeOnPick was set.
                NavigationUtils.openFilmDetail(getActivity(), data.fid);
                if (closeOnPick) {
                    dismiss();
                }
            }
        });
        RecyclerView list = dialog.findViewById(R.id.film_list_recycler);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        dialog.findViewById(R.id.film_list_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A given list wins over resType/resId, and no request or listener is set up in that case.
        if (films != null) {
            adapter.setData(films);
        } else {
            requestFilms();
        }
        return dialog;
    }

    private void requestFilms() {
        try {
            eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
            // Listener is added before the request is sent so an answer cannot arrive before it is
            // heard.
            eventManager.addListener(3050, this);
            JSONObject params = new JSONObject();
            params.put("res_type", resType);
            params.put("res_id", resId);
            // Keeps the id the request returns, which EventNotify compares against every 3050
            // event.
            filmsBusiId = ArticleDataHelper.request(1790, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // eventManager is only set when requestFilms ran, so a sheet shown from a given list has
        // nothing to remove.
        if (eventManager != null) {
            eventManager.removeListener(3050, this);
        }
    }

    @Override
    public void EventNotify(int eventId, EventParams params) {
        // Event 3050 may carry answers to other requests; only the one whose busiId matches this
        // sheet's request replaces the list.
        if (params.busiId == filmsBusiId) {
            adapter.setData((List<FilmInfo>) params.obj);
        }
    }
}
