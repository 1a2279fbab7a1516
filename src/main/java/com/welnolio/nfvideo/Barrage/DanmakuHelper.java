/*
 * Owns one danmaku view and the worker thread that redraws items whose avatars finish loading.
 * bindDanmakuView must run first: it registers this object as the view's callback and builds the
 * parser, context and BarrCacheStufferAdapter. The adapter gets this helper's worker handler, so
 * its MSG_DRAW messages arrive in handleMessage. addBarrage builds each item with a placeholder
 * avatar; barrages set through setPendingBarrages are added from f() after the scale is
 * recomputed.
 */
package com.welnolio.nfvideo.Barrage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableStringBuilder;

import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.a.f;
import master.flame.danmaku.danmaku.a.a_2;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.m;

public class DanmakuHelper implements Handler.Callback, master.flame.danmaku.a.c.a {
	
	public static final String THREAD_NAME = "threadid_barrhleper_opt";
	
	private f danmakuView = null;
	private DanmakuContext danmakuContext = null;
	private a_2 danmakuParser = null;
	private BarrCacheStufferAdapter cacheAdapter = null;
	private Context context = null;
	private EventManager2 eventManager = null;
	/**
	 * Filled by setPendingBarrages and added each time f() runs; f() does not clear it.
	 */
	private List<BarrageItem> pendingBarrages = new ArrayList<BarrageItem>();
	private HandlerThread workerThread = null;
	private Handler workerHandler = null;
	
	/**
	 * Position that e() seeks to; stays 0 until setStartTime is called.
	 */
	private long startTime = 0;

	public DanmakuHelper(Context contex) {
		context = contex;

        workerThread = new HandlerThread(THREAD_NAME);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
	}

	/**
	 * Runs on the worker thread; the lock shared with releaseDanmakuView stops the view from being
	 * released and nulled between the null check and the call.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == BarrCacheStufferAdapter.MSG_DRAW) {
			d danmaku = (d) msg.obj;
			if (danmaku != null) {
				synchronized (this) {
					if (danmakuView != null) {
						danmakuView.a(danmaku, false);
					}
				}
			}
		}

		return true;
	}

	/**
	 * With a null view this returns false and builds nothing, although eventManager is still
	 * replaced.
	 */
	public boolean bindDanmakuView(EventManager2 evnet, f danmakuView) {

		boolean result = false;
		eventManager = evnet;
		this.danmakuView = danmakuView;
		if (null != this.danmakuView) {
			this.danmakuView.setCallback(this);
			
			HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
			HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
			overlappingEnablePair.put(1, true);
			overlappingEnablePair.put(5, true);
			danmakuParser = createParser(null);
	        danmakuContext = DanmakuContext.a();
	        cacheAdapter = new BarrCacheStufferAdapter(workerHandler);
	        danmakuContext.a(2, new float[]{3.0f})
	                .h(false)
	                .c(1.2f)
	                .b(1.2f)
	                .a(new SpannedBackgroundStyle(), cacheAdapter)	//添加背景
	                .a(maxLinesPair)
	                .c(overlappingEnablePair)
	                .a(18);
	        
	        this.danmakuView.a(danmakuParser, danmakuContext);
	        this.danmakuView.a(true);
	        result = true;
		}

        return result;
    }

    /**
     * Releasing the view first means a late MSG_DRAW finds it null; then the adapter's loader
     * thread and pool stop, and finally the worker thread quits.
     */
    public void destroy() {
    	releaseDanmakuView();
    	if (cacheAdapter != null) {
    		cacheAdapter.release();
    	}
    	workerThread.quit();
    }

	public void pause() {
		// pause, resume and seekTo do nothing before binding, after release, or when the view's
		// a() returns false.
		if (danmakuView != null && danmakuView.a()) {
	    	danmakuView.g();
	    }
	}

	public void resume() {
		if (danmakuView != null && danmakuView.a()) {
			if (danmakuView.b()) {
		    	danmakuView.h();
			}
		}
	}

	public void seekTo(long time) {
		if (danmakuView != null && danmakuView.a()) {
	    	danmakuView.a(Long.valueOf(time));
	    }
	}

	public synchronized void releaseDanmakuView() {
		if (null != danmakuView) {
			danmakuView.i();
			danmakuView = null;
        }
	}
	
	
	public void setStartTime(long beginTime) {
		startTime = beginTime;
	}
	
	/**
	 * comment must not be null. Text longer than 15 characters is cut to 15 plus "...", so a
	 * 20-character comment becomes 18 characters; posTime goes to the item's d().
	 */
	public void addBarrage(String avatar, String comment, long posTime) {
        if (danmakuView != null && danmakuView.a()) {
           
        	if (comment.length() > 15) {
        		comment = comment.substring(0, 15);
        		comment += "...";
        	}
        	d danmaku = danmakuContext.v.a(1, danmakuContext);
        	if (danmaku != null) {
        		danmaku.d(posTime);
        		danmaku.v = BarrageUtils.scaleFloat(14.0f);
        		danmaku.q = Color.WHITE;
        		danmaku.x = 15;
                danmaku.y = 0;
        		danmaku.A = 15;
        		danmaku.z = 10;
        		// PicData is an inner class of the adapter, so it needs the adapter built in
        		// bindDanmakuView, which the danmakuView check above ensures.
        		BarrCacheStufferAdapter.PicData data = cacheAdapter.new PicData();
        		data.url = avatar;
        		data.hasAvatar = true;
        		data.content = comment;
        		danmaku.p = data;
        		
        		// 36 at scale 1.2; the placeholder's corner radius is half of that, 18.
        		int size = BarrageUtils.scaleToInt(30);
        		
        		// 先用占位图，头像加载完成后再替换
        		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dm_a);
        		Drawable bmpDrawable = new BarrageUtils.BarrageAvatarDrawable(bitmap, size / 2);
	        	
        		bmpDrawable.setBounds(0, 0, size, size);
        		
        		// For an empty comment this is null, so the adapter never queues the item for a
        		// download.
        		final SpannableStringBuilder spannable = BarrageUtils.createBarrageSpan(bmpDrawable, comment);
        		danmaku.m = spannable;
        		
        		danmakuView.a(danmaku);
        	}
        }	
    }

	/**
	 * The returned parser's b() calls createDisplayer, which makes a new instance of the library's
	 * e class on each call.
	 */
	private a_2 createParser(InputStream stream) {
		return new a_2() {
            @Override
            protected m b() {
                return createDisplayer();
            }
            
            protected master.flame.danmaku.danmaku.model.android.e createDisplayer() {
            	return new master.flame.danmaku.danmaku.model.android.e();
            }
        };
    }
	
	@Override
	public void a(master.flame.danmaku.danmaku.model.f timer) {
		
	}
	
	/**
	 * Seeks to startTime, or to 0 if setStartTime was never called.
	 */
	@Override
	public void e() {
		seekTo(startTime);
	}

	@Override
	public void a(d danmaku) {
		
	}

	/**
	 * The shared BarrageUtils scale is recomputed before pending barrages are added, so their text
	 * and avatar sizes use the new factor.
	 */
	@Override
	public void f() {
		danmakuView.e();
		BarrageUtils.setScale(danmakuParser.c().g() - 0.6f);
		if (pendingBarrages != null && !pendingBarrages.isEmpty()) {
			for (BarrageItem item : pendingBarrages) {
				addBarrage(item.avatarUrl, item.comment, item.postTime);
			}
		}
	}
	
	/**
	 * Copies the given items; null leaves the list empty.
	 */
	public void setPendingBarrages(List<BarrageItem> listData) {
		pendingBarrages.clear();
		if (listData != null) {
			pendingBarrages.addAll(listData);
		}
	}

}
