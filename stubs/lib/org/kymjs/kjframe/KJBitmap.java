// Stand-in for KJFrame (org.kymjs.kjframe) in this project: image display handed on to Universal Image Loader.
package org.kymjs.kjframe;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class KJBitmap {

	public void display(ImageView view, String url) {
		loader(view).displayImage(url, view);
	}

	public void display(ImageView view, String url, int width, int height) {
		loader(view).displayImage(url, view, new ImageSize(width, height));
	}

	private static ImageLoader loader(ImageView view) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		return loader;
	}
}
