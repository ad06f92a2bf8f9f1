package rain.Deal;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * Watches the media store and tells the listener the path of the newest image each time the
 * images change, until ignoreCameraEvents is called.
 */
public class ImageEventManager {

	private Context mContext;
	private ImageEventListener mListener;
	private ContentObserver mObserver;

	public ImageEventManager(Context context, ImageEventListener listener) {
		mContext = context;
		mListener = listener;
		mObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = mContext.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
						null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
				if (cursor != null) {
					if (cursor.moveToFirst())
						mListener.newImageAvailable(cursor.getString(0));
					cursor.close();
				}
			}
		};
		mContext.getContentResolver().registerContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
	}

	public void ignoreCameraEvents() {
		mContext.getContentResolver().unregisterContentObserver(mObserver);
	}
}
