/*
 * Registers a ContentObserver on the external images collection when it is constructed. On a
 * change, it queries image paths newest first, unregisters, and hands the first path to the
 * listener. The context, listener and observer are held from construction until unregistering.
 */
package rain.Deal;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * Watches the media store and tells the listener the path of the newest image once, when the
 * images change. It stops after that report, when ignoreCameraEvents is called, or once the screen
 * that created it is finishing or destroyed.
 */
public class ImageEventManager {

	private Context mContext;
	private ImageEventListener mListener;
	private ContentObserver mObserver;

	public ImageEventManager(Context context, ImageEventListener listener) {
		mContext = context;
		mListener = listener;
		// new Handler() binds to the looper of the constructing thread, so onChange is delivered
		// there; the constructor needs a thread with a looper.
		mObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				if (mContext instanceof Activity && (((Activity) mContext).isFinishing()
						|| ((Activity) mContext).isDestroyed())) {
					ignoreCameraEvents();
					return;
				}
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = mContext.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
						null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// Unregistered before the listener runs, so a change that arrives during
						// the callback is not reported again.
						ignoreCameraEvents();
						mListener.newImageAvailable(cursor.getString(0));
					}
					cursor.close();
				}
			}
		};
		// true also delivers changes made to individual image entries below this URI.
		mContext.getContentResolver().registerContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
	}

	public void ignoreCameraEvents() {
		mContext.getContentResolver().unregisterContentObserver(mObserver);
	}
}
