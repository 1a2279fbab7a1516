/*
 * Overlays a list with one of several state views and toggles them together with the parent and a
 * sibling view. The states are empty, loading, network or server failure, a standard
 * image-and-text panel, or a caller's own view. The constructor inflates the built-in views and
 * adds them all to the parent, so afterwards only their visibility changes. setShowType picks
 * which one is visible and also decides whether the parent and the brother view show. The failure
 * view doubles as a refresh button through OnRefreshListener, and the showCustom methods fill the
 * standard panel before revealing it.
 */
package com.welnolio.nfvideo.UI.Utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.yunfan.base.utils.DensityUtils;

/**
 * 主页列表空的视图
 * 无网络、无数据或者正在加载
 */
public class ListStateView {
    private Context context;
    private ViewGroup parentView;
    private View emptyView;
    private View loadingView;
    private View failView;
    private TextView failText;
    private TextView failTextBelow;
    /**
     * Captured from the layout at construction so the network-error state can put it back after
     * the server-error state has replaced it.
     */
    private CharSequence failTextBelowDefault;
    private ImageView failImage;

    private View customView;
    private View customLayout;
    private ImageView customImage;
    private TextView customText;
    private TextView customTextBelow;

    private View brotherView;
    /**
     * False by default, so the brother view is hidden in every state except TYPE_CONTENT until
     * setBrotherViewVisible(true) is called. It is read only when setShowType runs, so changing it
     * does not affect views already shown.
     */
    private boolean brotherViewVisible = false;

    public ListStateView(Context ctx, @NonNull ViewGroup parent, @NonNull View brother) {
        context = ctx;
        // Inflated with a null root, so each view receives the parent's default layout params when
        // it is added below.
        emptyView = LayoutInflater.from(ctx).inflate(R.layout.yf_list_loading_empty_view, null);
        customLayout = LayoutInflater.from(ctx).inflate(R.layout.yf_list_loading_standard_custom_view, null);
        loadingView = LayoutInflater.from(ctx).inflate(R.layout.yf_list_loading_view, null);
        failView = LayoutInflater.from(ctx).inflate(R.layout.yf_list_loading_failt_view, null);
        failText = failView.findViewById(R.id.loading_fail_tv);
        failTextBelow = failView.findViewById(R.id.loading_fail_tv_below);
        failTextBelowDefault = failTextBelow.getText();
        failImage = failView.findViewById(R.id.loading_fail_iv);
        customImage = customLayout.findViewById(R.id.standard_custom_image);
        customText = customLayout.findViewById(R.id.standard_custom_text);
        customTextBelow = customLayout.findViewById(R.id.standard_custom_text_below);
        parentView = parent;
        parentView.addView(emptyView);
        parentView.addView(loadingView);
        parentView.addView(failView);
        parentView.addView(customLayout);
        brotherView = brother;
        // The whole failure view is clickable in both the network and server error states. The
        // listener field is read at click time, so setRefreshListener may be called after
        // construction.
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(refreshListener != null){
                    refreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * 添加自定义根据业务而定的view view
     * 如果自定义了view，那么除了自定义view，所有内置视图均不显示，包括类似消息框、搜索框这类兄弟视图，
     * 在使用自定义view的时候，记得兄弟视图，有需要的话设置兄弟视图visible为true
     *
     * @param customView 自定义空视图
     */
    public void setCustomView(@NonNull View customView) {
        this.customView = customView;
        // Each call adds another view to the parent, but the field keeps only the newest one.
        // Earlier custom views therefore stay in the parent and are no longer hidden by
        // setShowType.
        parentView.addView(this.customView);
        this.customView.setVisibility(View.GONE);
    }

    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_NET_ERROR = 2;
    public static final int TYPE_CONTENT = 3;
    public static final int TYPE_HIDE = 4 ;
    public static final int TYPE_CUSTOM_VIEW = 5;
    public static final int TYPE_SERVER_ERROR = 6;
    public static final int TYPE_STANDARD_CUSTOM = 7;

    /**
     * text1 and text2 are string resource ids; getString throws Resources.NotFoundException if
     * either is not found.
     */
    public void showCustomByResId(int drawable,int text1,int text2){
        String tex = context.getResources().getString(text1);
        String tex2 = context.getResources().getString(text2);
        showCustom(drawable,tex,tex2);
    }

    //显示自定义框
    public void showCustom(int drawable,String text, String text2){
        // Switches state first and then fills the panel; the content set here remains until the
        // next showCustom call.
        setShowType(ListStateView.TYPE_STANDARD_CUSTOM);
        customImage.setImageResource(drawable);
        customText.setText(text);
        customTextBelow.setText(text2);

    }

    //显示自定义的
    public void showCustomSpanned(int drawable, Spanned text){
        // Only the upper text is set here, so the lower text keeps whatever an earlier showCustom
        // call left there.
        setShowType(ListStateView.TYPE_STANDARD_CUSTOM);
        customImage.setImageResource(drawable);
        // The size, in sp (the default unit), and the color stay on the text view after this call,
        // so a later showCustom keeps them.
        customText.setTextSize(14);
        customText.setTextColor(context.getResources().getColor(R.color.colorTextApp0));
        customText.setText(text);

    }

    /**
     * 设置自定义文本样式padding
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setCustomPadding(int left, int top, int right, int bottom) {
        customText.setPadding(left, top, right, bottom);
    }


    /**
     * Unknown values fall to the default case and leave every visibility as it was.
     */
    public void setShowType(int showType) {
        switch (showType) {
            case TYPE_EMPTY:
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                parentView.setVisibility(View.VISIBLE);
                customLayout.setVisibility( View.GONE);
                if (brotherView != null) {
                    brotherView.setVisibility(brotherViewVisible ? View.VISIBLE : View.GONE);
                }
                if (customView != null) {
                    customView.setVisibility(View.GONE);
                }
                break;
            case TYPE_LOADING:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                parentView.setVisibility(View.VISIBLE);
                customLayout.setVisibility( View.GONE);
                if (brotherView != null) {
                    brotherView.setVisibility(brotherViewVisible ? View.VISIBLE : View.GONE);
                }
                if (customView != null) {
                    customView.setVisibility(View.GONE);
                }
                break;
            case TYPE_NET_ERROR:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                // The upper text and the image are set here. The lower text goes back to the
                // layout's original value.
                failText.setText(context.getString(R.string.yf_common_err_net_failt));
                failTextBelow.setText(failTextBelowDefault);
                failImage.setImageResource(R.drawable.net_empty);
                customLayout.setVisibility( View.GONE);
                parentView.setVisibility(View.VISIBLE);
                if (brotherView != null) {
                    brotherView.setVisibility(brotherViewVisible ? View.VISIBLE : View.GONE);
                }
                if (customView != null) {
                    customView.setVisibility(View.GONE);
                }
                break;
            // The state views are hidden but parent stays visible, and the brother view is shown
            // whatever brotherViewVisible says.
            case TYPE_CONTENT:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                customLayout.setVisibility( View.GONE);
                parentView.setVisibility(View.VISIBLE);
                if (brotherView != null) {
                    brotherView.setVisibility(View.VISIBLE);
                }
                if (customView != null) {
                    customView.setVisibility(View.GONE);
                }
                break;
            // The only state that hides parent itself.
            case TYPE_HIDE:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                parentView.setVisibility(View.GONE);
                customLayout.setVisibility( View.GONE);
                if (brotherView != null) {
                    brotherView.setVisibility(brotherViewVisible ? View.VISIBLE : View.GONE);
                }
                if (customView != null) {
                    customView.setVisibility(View.GONE);
                }
                break;
            // If no custom view has been set, nothing built-in is shown in its place.
            case TYPE_CUSTOM_VIEW:
                if (customView != null) {
                    customView.setVisibility(View.VISIBLE);
                }
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                customLayout.setVisibility( View.GONE);
                parentView.setVisibility(View.VISIBLE);
                if (brotherView != null) {
                    brotherView.setVisibility(brotherViewVisible ? View.VISIBLE : View.GONE);
                }
                break;
            case TYPE_SERVER_ERROR:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                failText.setText(context.getString(R.string.yf_common_err_server_error));
                failTextBelow.setText(context.getString(R.string.yf_common_err_server_error1));
                failImage.setImageResource(R.drawable.server_empty);
                customLayout.setVisibility( View.GONE);
                parentView.setVisibility(View.VISIBLE);
                if (brotherView != null) {
                    brotherView.setVisibility(brotherViewVisible ? View.VISIBLE : View.GONE);
                }
                if (customView != null) {
                    customView.setVisibility(View.GONE);
                }
                break;
            // The showCustom methods use this state.
            case TYPE_STANDARD_CUSTOM:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                parentView.setVisibility(View.VISIBLE);
                customLayout.setVisibility( View.VISIBLE);
                if (brotherView != null) {
                    brotherView.setVisibility(brotherViewVisible ? View.VISIBLE : View.GONE);
                }
                if (customView != null) {
                    customView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private OnRefreshListener refreshListener;

    public void setRefreshListener(OnRefreshListener refresh) {
        refreshListener = refresh;
    }

    public void setTopMargin(int dp) {
        int pxTop  = DensityUtils.dip2px(context, dp);
        // The casts need the parent to hand out MarginLayoutParams, or they throw
        // ClassCastException. Only the empty and failure views get the margin; the loading and
        // custom views are left as they are.
        ViewGroup.MarginLayoutParams layoutParamsEmpty = (ViewGroup.MarginLayoutParams)emptyView.getLayoutParams();
        layoutParamsEmpty.setMargins(0, pxTop, 0, 0);
        ViewGroup.MarginLayoutParams layoutParamsFailt = (ViewGroup.MarginLayoutParams)failView.getLayoutParams();
        layoutParamsFailt.setMargins(0, pxTop, 0, 0);
    }

    public void setBackgroundColor(int color) {
        // The standard custom panel and any caller's custom view keep their own backgrounds.
        emptyView.setBackgroundColor(color);
        loadingView.setBackgroundColor(color);
        failView.setBackgroundColor(color);
    }

    public void setBrotherViewVisible(boolean visible) {
        brotherViewVisible = visible;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }
}
