/*
 * Callback through which o_cutimage delivers the cropped square bitmap.
 */
package alvotix;

import android.graphics.Bitmap;

public interface o_cutimage_event {
	//裁减完成后的执行事件
	public void p_completecutimage(Bitmap a_bitmap);
}
