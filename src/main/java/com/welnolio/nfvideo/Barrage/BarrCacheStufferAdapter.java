/*
 * Replaces placeholder avatars in danmaku items with images downloaded from their URLs. The
 * library's a(d, boolean) callback queues each item whose m is Spanned onto a private loader
 * thread. There a cache hit rebuilds the span at once, while a miss downloads the bitmap on a
 * cached thread pool and posts the drawable back to the loader thread for caching. Either way the
 * updated item goes to the handler given at construction as MSG_DRAW. release stops the thread and
 * the pool.
 */
package com.welnolio.nfvideo.Barrage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.welnolio.nfvideo.Event.EventManager2;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import master.flame.danmaku.danmaku.model.d;

public class BarrCacheStufferAdapter extends master.flame.danmaku.danmaku.model.android.b.a implements Handler.Callback {

	public static final String TAG = "BarrCacheStufferAdapter";
	
	public static final String THREAD_NAME = "threadid_barrcache_opt";
	
	public static final int MSG_LOAD_PIC = 1;
	
	public static final int MSG_CACHE_PIC = 2;
	
	public static final int MSG_DRAW = 3;
	
	private Handler uiHandler = null;
	
	/**
	 * Read and written only on the loader thread, in MSG_LOAD_PIC and MSG_CACHE_PIC; pool workers
	 * post new entries back instead of writing to this TreeMap, which is not thread-safe.
	 */
	TreeMap<String, Drawable> drawableCache;
	
	ExecutorService executor;
	
	EventManager2 eventManager;
	
	private HandlerThread loaderThread = null;
	
	private Handler loaderHandler = null;
	
	/**
	 * DanmakuHelper.addBarrage stores one in an item's p field: url keys the cache, and content is
	 * the already truncated comment reused whenever the span is rebuilt.
	 */
	public class PicData {
		public String url = null;
		public Drawable drawable = null;
		public boolean hasAvatar = false;
		public String content = "";
	}
	
	/**
	 * handle receives MSG_DRAW with each updated item; in DanmakuHelper it is that helper's own
	 * worker-thread handler.
	 */
	public BarrCacheStufferAdapter(Handler handle) {
		uiHandler = handle;
		executor = Executors.newCachedThreadPool();
		drawableCache = new TreeMap<String, Drawable>();		

        loaderThread = new HandlerThread(THREAD_NAME);
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper(), this);
	}

	/**
	 * HandlerThread.quit drops messages still queued on the loader thread, while executor.shutdown
	 * lets downloads already submitted run to the end.
	 */
	public void release() {
		loaderThread.quit();
		executor.shutdown();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_LOAD_PIC) {
			if (msg.obj != null) {
				final d danmaku = (d) msg.obj;
				if (danmaku != null && danmaku.p != null) {
					PicData picData = (PicData) danmaku.p;
					String url = picData.url;
					// A cached drawable already had its bounds set before it was cached, so it
					// goes into the span as is.
					Drawable drawable = drawableCache.get(url);
					if (drawable != null) {
						if (danmaku.m != null) {
			        		BarrageUtils.updateBarrageSpan((SpannableStringBuilder)danmaku.m, drawable, picData.content);
			        	} else {
			        		final SpannableStringBuilder spannable = BarrageUtils.createBarrageSpan(drawable, picData.content);
			        		danmaku.m = spannable;
			        	}
						danmaku.W |= 0x2;
						uiHandler.obtainMessage(MSG_DRAW, danmaku).sendToTarget();
					} else {
						// Cache miss: the network read runs on the pool so the loader thread stays
						// free for other items.
						executor.execute(new Runnable() {
                    		@Override
                    		public void run() {
                    			String barrPostUrl = null;
                    			Drawable barrAvatar = null;
                    			if (danmaku.p != null) {
                    				PicData picData = (PicData)danmaku.p;
                    				barrPostUrl = picData.url;
	                    			InputStream is = null;
	                    			try {
	                    				URL imageUrl = new URL(barrPostUrl);
	                    				URLConnection conn = imageUrl.openConnection();
	                    				is = conn.getInputStream();
	                    				
	                    				Bitmap postPhoto = BitmapFactory.decodeStream(is);
	                    				// scaleToInt(30) is 36 at the default scale 1.2 and is
	                    				// passed as the corner radius.
	                    				barrAvatar = new BarrageUtils.BarrageAvatarDrawable(postPhoto, BarrageUtils.scaleToInt(30));
	                    			} catch (MalformedURLException e) {
		                    			e.printStackTrace();
		                    		} catch (IOException e) {
		                    			e.printStackTrace();
		                    		} finally {
	                    				master.flame.danmaku.danmaku.c.b.c(is);
	                    			}
		                    	
		                    		// A malformed URL or an I/O failure leaves barrAvatar null, so
		                    		// the item keeps its placeholder and nothing is cached or
		                    		// redrawn.
		                    		if (barrAvatar != null) {                    		
			                    		int size = BarrageUtils.scaleToInt(30);
			                    		barrAvatar.setBounds(0, 0, size, size);
			         
			                        	if (danmaku.m != null) {
			                        		BarrageUtils.updateBarrageSpan((SpannableStringBuilder)danmaku.m, barrAvatar, picData.content);
			                        	} else {
			                        		final SpannableStringBuilder spannable = BarrageUtils.createBarrageSpan(barrAvatar, picData.content);
			                        		danmaku.m = spannable;
			                        	}
			                        	danmaku.W |= 0x2;
			                        	
			                        	picData.drawable = barrAvatar;
			                        	// Once this message runs, later items with the same URL
			                        	// take the cache-hit path.
			                        	loaderHandler.obtainMessage(MSG_CACHE_PIC, picData).sendToTarget();

			                        	uiHandler.obtainMessage(MSG_DRAW, danmaku).sendToTarget();
		                    		}
                    			}
                    		}
                    	});
					}
				}
			}
		} else if (msg.what == MSG_CACHE_PIC) {
			PicData data = (PicData) msg.obj;
        	drawableCache.put(data.url, data.drawable);
		}
		
		// Returning true tells Handler the message was handled.
		return true;
	}
	
	/**
	 * Items whose m is null, as when createBarrageSpan got an empty comment, are not queued.
	 */
	@Override
	public void a(final d danmaku, boolean fromWorkerThread) {
		
		if (danmaku.m instanceof Spanned) {
			loaderHandler.obtainMessage(MSG_LOAD_PIC, danmaku).sendToTarget();
        }	
	}

	@Override
	public void a(d danmaku) {
		
	}
}
