/*
 * Shows two message tabs as a ViewPager paired with a RadioGroup, and listeners keep each one in
 * step with the other. Unread counts are read once from the user message manager when the view is
 * built and written into the tab titles. Later changes show up only through setTabMsgCount.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Me;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Message.FanInfo;
import com.welnolio.nfvideo.Data.Message.UserMessageManager;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Activity.BaseCustomToolBarActivity;

/**
 * The signed-in user's messages, one tab each: replies to my comments (CommentReplyFragment) and
 * likes I received (LikeMeFragment). Each tab title shows its unread count.
 */
public class MyMessageActivity extends BaseCustomToolBarActivity {
    public RadioButton commentReplyTab;
    public RadioButton likeTab;
    /** Unread replies (message kind 1) and unread likes (kind 6) when the screen opened. */
    public int newCommentCount;
    public int unreadCount;

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.yf_activity_my_message, null);
        final RadioGroup tabs = view.findViewById(R.id.my_message_tabs);
        commentReplyTab = view.findViewById(R.id.my_message_tab_reply);
        likeTab = view.findViewById(R.id.my_message_tab_like);
        final ViewPager pager = view.findViewById(R.id.my_message_pager);
        // Both pages are created with the view and returned by position: 0 for replies, 1 for
        // likes.
        final Fragment[] pages = {new CommentReplyFragment(), new LikeMeFragment()};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any tab other than the reply tab shows page 1.
                pager.setCurrentItem(checkedId == R.id.my_message_tab_reply ? 0 : 1);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting a page checks its tab. This does not loop, because RadioGroup.check
                // returns without calling its listener when the id is already checked.
                tabs.check(position == 0 ? R.id.my_message_tab_reply : R.id.my_message_tab_like);
            }
        });
        UserMessageManager messages = (UserMessageManager) FilmtalentApplication.queryPlugin("USERMESSAGEMGR");
        FanInfo replies = messages.getMessageInfo(1);
        FanInfo likes = messages.getMessageInfo(6);
        // A message kind with no stored info counts as 0 unread.
        newCommentCount = replies == null ? 0 : replies.newCount;
        unreadCount = likes == null ? 0 : likes.newCount;
        setTabMsgCount(commentReplyTab, newCommentCount);
        setTabMsgCount(likeTab, unreadCount);
        // Checked last, after both listeners exist, so the tab listener moves the pager to page 0.
        tabs.check(R.id.my_message_tab_reply);
        return view;
    }

    @Override
    protected void initData() {
        setTitle(R.string.me_messages);
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    /** Shows the tab's title with its unread count after it; 0 shows the title alone. */
    public void setTabMsgCount(RadioButton tab, int count) {
        // Any tab that is not the reply tab gets the likes title. A count of 3 shows the title
        // followed by " (3)", and a negative count shows the title alone, as 0 does.
        String title = getString(tab == commentReplyTab ? R.string.my_message_replies : R.string.my_message_likes);
        tab.setText(count > 0 ? title + " (" + count + ")" : title);
    }
}
