/*
 * Lists the articles written about one film, fetched page by page through the engine and shown in
 * a load-more list. Each request gets a fresh busiId and sends a message with the film id, the
 * page and a limit of 10. The result comes back as event 140 on success or 141 on failure, and
 * only events whose busiId matches the latest request are handled. A success appends the page to
 * articles and redraws the list; a failure shows an error state or a retry footer. Taps open the
 * article details or the author's page.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseCustomToolBarActivity;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.Fragment.ArticleListAdapter;
import com.yunfan.base.widget.LoadMoreListView;
import com.yunfan.base.widget.list.adapter.ViewHolder;
import com.yunfan.base.widget.list.adapter.OnItemViewClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：影片的文章列表
 */
public class ArticleListActivity extends BaseCustomToolBarActivity implements EventListener {
    /**
     * Holds all articles loaded so far; each successful page is appended and the whole list is
     * handed to the adapter again.
     */
    private List<ArticleInfo> articles;
    private ListFooterView listFooter;
    private ListStateView loadingView;
    private LoadMoreListView listView;
    private ArticleListAdapter articleAdapter;
    private EventManager2 eventManager;
    private EngineManager2 engineManager;

    /**
     * Holds the id of the most recent request; a newer request replaces it, so EventNotify drops
     * replies to older ones.
     */
    private int busiId;
    /**
     * The next page to ask for. It advances only after a full page, so refresh and retry request
     * the same page again.
     */
    private int page = 1;
    private int filmId = -1;
    /**
     * Set once a page comes back with fewer than 10 articles; further load-more calls are then
     * ignored.
     */
    private boolean endReached = false;

    @Override
    protected void initData() {
        articles = new ArrayList<ArticleInfo>();
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");

        // Both result events are registered before the first request goes out below; releaseData
        // removes them again.
        eventManager.addListener(140, this);
        eventManager.addListener(141, this);

        filmId = getIntent().getIntExtra("filmid", -1);
        // Without a film id there is nothing to load, so the screen closes without sending any
        // request.
        if (filmId == -1) {
            finish();
        } else {
            requestArticles(filmId, page);
        }
    }

    @Override
    protected void releaseData() {
        eventManager.removeListener(140, this);
        eventManager.removeListener(141, this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = findViewById(R.id.list_article);
        articleAdapter = new ArticleListAdapter(this);
        listView.setAdapter(articleAdapter);

        FrameLayout listContain = (FrameLayout) findView(R.id.fl_list_contain);
        loadingView = new ListStateView(this, listContain, listView);
        loadingView.setShowType(ListStateView.TYPE_LOADING);

        listFooter = new ListFooterView(this, listView);
        listFooter.setEndText(getResources().getString(R.string.yf_common_list_end));
        listFooter.setShowType(ListFooterView.TYPE_LOADING);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is ignored until the first page has arrived and after the end has been
                // reached; the first page comes from initData, refresh or retry.
                if (articles.size() == 0 || endReached) {
                    return;
                } else {
                    requestArticles(filmId, page);
                }
            }
        });
        loadingView.setRefreshListener(new ListStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingView.setShowType(ListStateView.TYPE_LOADING);
                requestArticles(filmId, page);
            }
        });
        listFooter.setRetryListener(new ListFooterView.OnRetryListener() {
            @Override
            public void onRetry() {
                listFooter.setShowType(ListFooterView.TYPE_LOADING);
                requestArticles(filmId, page);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleInfo articleInfo = (ArticleInfo) articleAdapter.getItem(position);
                if (articleInfo != null) {
                    // Article details are opened through the Router, with the article id passed
                    // under faid.
                    Intent intent = new Intent("com.welnolio.nfvideo.ui.article.details");
                    intent.putExtra("faid", articleInfo.articleId);
                    Router.getInstance().startActivity(ArticleListActivity.this, intent);
                }
            }
        });

        articleAdapter.setOnItemViewClickListener(new OnItemViewClickListener<ArticleInfo>() {
            @Override
            public void onItemViewClick(View v, ArticleInfo data, ViewHolder viewHolder) {
                if (data != null) {
                    Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                    // data.userInfo must not be null here.
                    intent.putExtra("me_page_user_id", data.userInfo.userId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.yf_activity_common_aritcle_list, null);
    }

    @Override
    protected void onToolBarLeftClick() {
        finish();
    }

    @Override
    protected void onToolBarRightClick() {

    }

    @Override
    public void EventNotify(int eventID, EventParams param) {
        if (eventID == 140) {
            // A reply carrying an older busiId is not for the current request and is ignored.
            if (busiId == param.busiId) {
                handleArticleEvent(param);
            }
        } else if (eventID == 141) {
            if (busiId == param.busiId) {
                // If nothing is shown yet, the whole list area becomes an error state using the
                // code in arg1. Otherwise the loaded articles stay and the footer offers a retry
                // of the same page.
                if (articles.isEmpty()) {
                    ToastUtils.showErrorState(loadingView, param.arg1);
                } else {
                    listFooter.setShowType(ListFooterView.TYPE_RETRY);
                    listView.onLoadMoreComplete();
                }
            }
        }
    }

    // 处理文章列表结果
    private void handleArticleEvent(EventParams param) {
        ArrayList<ArticleInfo> articleInfos = (ArrayList<ArticleInfo>) param.obj;
        // The value 10 matches the limit sent in requestArticles. Example: pages of 10, 10 and 5
        // give 25 articles; page ends at 3, and endReached is set by the short third page.
        if (articleInfos.size() < 10) {
            listFooter.setShowType(ListFooterView.TYPE_NO_MORE);
            endReached = true;
        } else {
            listFooter.setShowType(ListFooterView.TYPE_LOADING);
            page++;
        }
        articles.addAll(articleInfos);
        showArticles(articles);
    }

    // 显示文章列表
    private void showArticles(List<ArticleInfo> articles) {
        // An empty first page shows the empty state. Once articles exist this branch is not
        // reached, because the list only grows.
        if (articles == null || articles.isEmpty()) {
            loadingView.setShowType(ListStateView.TYPE_EMPTY);
        } else {
            loadingView.setShowType(ListStateView.TYPE_CONTENT);
            articleAdapter.setData(articles);
            articleAdapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
    }

    // 请求获取文章
    private void requestArticles(int filmId, int page) {
        try {
            busiId = engineManager.newBusiId();
            // The parameters go into jsonBusi[1], while jsonBusi[0] is the message that is
            // serialized and sent.
            JSONObject[] jsonBusi = BusiMessage.build(busiId, 39);
            jsonBusi[1].put("fid", filmId);
            jsonBusi[1].put("page", page);
            jsonBusi[1].put("limit", 10);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
