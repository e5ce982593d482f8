package adapter;

import android.app.Activity;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import model.News;

/**
 * News rows drawn as HotNewsAdapter draws them. As the list's scroll listener it pauses image
 * loading while the list is flung.
 */
public class NewsAdapter extends HotNewsAdapter implements AbsListView.OnScrollListener {

	public NewsAdapter(Activity activity, ArrayList<News> newsList) {
		super(activity, newsList);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_FLING) {
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
