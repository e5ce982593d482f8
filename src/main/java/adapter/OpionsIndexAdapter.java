/*
 * Binds a list of index items into grid cells, and each cell shows an item's name and its value.
 * Cells are recycled through a ViewHolder kept in the view's tag, so a cell's two TextViews are
 * looked up only when it is first inflated.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.publicsentiment.publicsentiment.R;

import entity.OpionsIndexItem;

import java.util.List;

/**
 * Cells of the index grid: each statistic's name above its value.
 */
public class OpionsIndexAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<OpionsIndexItem> list;

	public OpionsIndexAdapter(Activity activity, List<OpionsIndexItem> list) {
		this.list = list;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return list == null ? 0 : list.size();
	}

	@Override
	public OpionsIndexItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Only a new cell is inflated here; a recycled convertView already carries the holder
			// set in this branch.
			convertView = inflater.inflate(R.layout.item_opions_index, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.index_name);
			holder.value = (TextView) convertView.findViewById(R.id.index_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OpionsIndexItem item = getItem(position);
		holder.name.setText(item.getIndexName());
		holder.value.setText(item.getIndexValue());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView value;
	}
}
