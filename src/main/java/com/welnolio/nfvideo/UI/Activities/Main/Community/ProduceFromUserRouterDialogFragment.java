/*
 * Shows a full-width bottom dialog with three choices: write a quick comment, write an article or
 * create a film list. Each choice launches an activity by intent action once the login check
 * passes. The constructor subscribes to events 1200, 1312 and 127, and onDestroy unsubscribes. Any
 * of these events closes the dialog: directly while it is visible, otherwise through
 * pendingDismiss, which the next onResume acts on. setShowQuickComment has to be called before the
 * dialog is created, because bindClickListeners reads the flag only then.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;

/**
 * Listens for events 1200, 1312 and 127 from construction until onDestroy(). An instance that is never
 * shown still stays registered.
 */
public class ProduceFromUserRouterDialogFragment extends DialogFragment implements View.OnClickListener, EventListener {
	/**
	 * Set when a listened event arrives while isVisible() is false. onResume() then calls dismiss() once it runs.
	 */
	private boolean pendingDismiss   = false;
	/**
	 * Set to true in the constructor. When false, the quick-comment row becomes GONE rather than
	 * INVISIBLE, so it takes no space in the dialog.
	 */
	private boolean showQuickComment;
	
	/**
	 * Field initializers run before the constructor body, so eventManager is already set when the
	 * constructor registers listeners.
	 */
	private EventManager2 eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
	
	/**
	 * The fragment framework recreates fragments through this public no-argument constructor, so
	 * every recreated instance registers its own listeners as well.
	 */
	public ProduceFromUserRouterDialogFragment() {
		eventManager.addListener(1200, this);
		eventManager.addListener(1312, this);
		eventManager.addListener(127, this);
		showQuickComment = true;
	}
	
	public void setShowQuickComment(boolean shortCommentVisible) {
		this.showQuickComment = shortCommentVisible;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (pendingDismiss) {
			dismiss();
		}
	}
	
	@Override
	public void onDestroy() {
		eventManager.removeListener(1200, this);
		eventManager.removeListener(1312, this);
		eventManager.removeListener(127, this);
		super.onDestroy();
	}
	
	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// getActivity() supplies the Context for the dialog.
		Dialog dialog = new Dialog(getActivity(), R.style.style_ugc_dialog);
		
		// The no-title feature has to be requested before setContentView, as the platform does not
		// accept window features after content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.yf_dialog_ugc_router);
		dialog.setCanceledOnTouchOutside(true);
		
		bindClickListeners(dialog);
		// Full-width window anchored to the bottom
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		
		window.setWindowAnimations(R.style.Popup_Animation_PushDown);
		return dialog;
	}
	
	private void bindClickListeners(Dialog dialog) {
		dialog.findViewById(R.id.ll_write_article).setOnClickListener(this);
		dialog.findViewById(R.id.ll_write_quick_comment).setOnClickListener(this);
		dialog.findViewById(R.id.ll_create_film_list).setOnClickListener(this);
		dialog.findViewById(R.id.rl_root_view).setOnClickListener(this);
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
		dialog.findViewById(R.id.ll_write_quick_comment).setVisibility(showQuickComment ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Clicks on the root view and on the cancel text both call dismiss().
			case R.id.rl_root_view:
			case R.id.tv_cancel:
				dismiss();
				break;
			case R.id.ll_write_quick_comment:
				openRouter("com.welnolio.nfvideo.UI.Activities.Common.Comment.ActivityWriteQuickComments");
				break;
			case R.id.ll_write_article:
				openRouter("com.welnolio.nfvideo.ArticleEdit");
				break;
			case R.id.ll_create_film_list:
				openRouter("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardCreateActivity");
				break;
		}
	}
	
	private void openRouter(String str) {
		// When LoginChecker.checkLogin returns false, nothing starts. The dialog stays open in
		// both cases, since nothing here dismisses it.
		if (LoginChecker.checkLogin(getContext())) {
			Intent intent = new Intent(str);
			startActivity(intent);
		}
	}
	
	@Override
	public void EventNotify(int nEventID, EventParams eventParams) {
		// Event 1200 closes the dialog only when its busiId is -1, while 1312 and 127 close it
		// whatever their parameters.
		if (1200 == nEventID && eventParams.busiId == -1) {
			if (isVisible()) {
				dismiss();
			} else {
				pendingDismiss = true;
			}
		} else if (1312 == nEventID) {
			if (isVisible()) {
				dismiss();
			} else {
				pendingDismiss = true;
			}
		} else if (127 == nEventID) {
			if (isVisible()) {
				dismiss();
			} else {
				pendingDismiss = true;
			}
		}
	}
	
}
