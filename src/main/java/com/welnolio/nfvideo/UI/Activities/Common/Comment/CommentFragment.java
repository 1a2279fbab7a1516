/*
 * Fragment that lists a resource's comments in pages of 10 and grows the list as the user scrolls.
 * onCreateView registers for events 240 (a page arrived) and 241 (a request failed), resets the
 * list and requests the first page with an empty pre_id, then tells the state listener it is
 * shown; onDestroyView unregisters and tells it the panel is hidden. Each later page is requested
 * with the id of the last comment held as pre_id. Both listeners must be set before the view is
 * created, since they are called without a null check.
 */
package com.welnolio.nfvideo.UI.Activities.Common.Comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A panel with the comments of one resource (resType, resId) laid over its details page. Pages of
 * comments (busi 92, events 240/241) load as the list reaches its end; the close button tells the
 * CommentCloseListener, and the CommentStateListener hears when the panel shows and hides.
 */
public class CommentFragment extends Fragment implements EventListener {

    public interface CommentStateListener {
        void onShow();

        void onHide();
    }

    public interface CommentCloseListener {
        void onClose();
    }

    private int resType;
    private String resId;
    private CommentStateListener stateListener;
    private CommentCloseListener closeListener;
    private EventManager2 eventManager;
    private EngineManager2 engineManager;
    private CommentRecycleAdapter adapter;
    /**
     * All pages received so far, in order; each new page is appended and the whole list is handed
     * to the adapter.
     */
    private final List<CommentInfo> comments = new ArrayList<CommentInfo>();
    /**
     * Set when the server marks a page as the last one; stops further load-more requests.
     */
    private boolean ended;
    /**
     * The busiId of the latest page request; events for any other busiId are ignored.
     */
    private int listBusiId = -1;

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setStateListener(CommentStateListener listener) {
        stateListener = listener;
    }

    public void setCloseListener(CommentCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yf_fragment_comment, container, false);
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager.addListener(240, this);
        eventManager.addListener(241, this);
        adapter = new CommentRecycleAdapter(getActivity());
        adapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the last held comment as the cursor: after a first page of 10, the next
                // request carries the 10th comment's commentId as pre_id.
                if (!ended) {
                    requestPage(comments.get(comments.size() - 1).commentId);
                }
            }
        });
        RecyclerView list = view.findViewById(R.id.comment_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        view.findViewById(R.id.comment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListener.onClose();
            }
        });
        // Cleared on every view creation, so a recreated panel starts again from the first page
        // instead of appending to the old list.
        comments.clear();
        ended = false;
        requestPage("");
        stateListener.onShow();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventManager.removeListener(240, this);
        eventManager.removeListener(241, this);
        stateListener.onHide();
    }

    private void requestPage(String preId) {
        try {
            // A fresh busiId per page means an answer to an earlier page request no longer matches
            // listBusiId and is dropped.
            listBusiId = engineManager.newBusiId();
            // The parameters go into busi[1], while busi[0] is what gets serialized and sent.
            JSONObject[] busi = BusiMessage.build(listBusiId, 92);
            busi[1].put("type", resType);
            busi[1].put("res_id", resId);
            busi[1].put("pre_id", preId);
            busi[1].put("page_size", 10);
            engineManager.sendRequest(busi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EventNotify(int eventId, EventParams params) {
        if (eventId == 240 && params.busiId == listBusiId) {
            comments.addAll((List<CommentInfo>) params.obj);
            // arg1 of 1 marks this page as the last.
            ended = params.arg1 == 1;
            // Passes the full accumulated list, not just the new page.
            adapter.setData(comments);
        } else if (eventId == 241 && params.busiId == listBusiId) {
            // A failed page shows an error toast built from the code in arg1; ended and the list
            // stay as they were.
            ToastUtils.showErrorToast(getActivity(), params.arg1);
        }
    }
}
