/*
 * Binds News items into rows of the list_item layout, showing the title, source, publish time and
 * a sentiment label. The title is selected for items already read. The list can come in through
 * the constructor or through setData. getView reads each row's item through getItem and reuses
 * child views through a ViewHolder kept in the recycled view's tag. The static getReaded checks
 * read state by querying the Read table through the default DAO session.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.publicsentiment.publicsentiment.R;

import dao.DaoMaster;
import dao.ReadDao;

import java.util.ArrayList;
import java.util.List;

import model.News;
import model.Read;

import utils.DateUtil;
import utils.Utils;

public class HotNewsAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    Activity activity;
    /**
     * May be null; getCount and getItem treat null as empty.
     */
    ArrayList<News> newsList;

    public HotNewsAdapter(Activity activity, ArrayList<News> newsList) {
        this.activity = activity;
        this.newsList = newsList;
        inflater = LayoutInflater.from(activity);
    }

    public void setData(ArrayList<News> list) {
        // Replaces the reference only. The view redraws after the caller notifies it.
        this.newsList = list;
    }

    @Override
    public int getCount() {
        return this.newsList == null ? 0 : this.newsList.size();
    }

    @Override
    public News getItem(int position) {
        // Returns null for a null or empty list; otherwise position must be a valid index.
        return (this.newsList != null && this.newsList.size() != 0) ? this.newsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not tied to a particular News item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // The holder is built only when a row is inflated; later binds reuse it from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, null);
            mHolder = new ViewHolder();
            mHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            mHolder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
            mHolder.itemSource = (TextView) convertView.findViewById(R.id.item_source);
            mHolder.itemAttribute = (TextView) convertView.findViewById(R.id.item_attribute);
            mHolder.publishTime = (TextView) convertView.findViewById(R.id.publish_time);
            mHolder.rightPaddingView = convertView.findViewById(R.id.right_padding_view);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        News news = getItem(position);
        String attri = news.getSentiment();

        Utils.getAttribute(mHolder.itemAttribute, attri);

        mHolder.itemTitle.setText(news.getTitle());
        // Read state is looked up by the item's server id. Both branches set it so a recycled row
        // does not keep the previous item's marking.
        if (Utils.getReaded(this.activity.getApplicationContext(), news.getSeverId())) {
            mHolder.itemTitle.setSelected(true);
        } else {
            mHolder.itemTitle.setSelected(false);
        }

        mHolder.itemSource.setText(news.getSource());
        mHolder.publishTime.setText(DateUtil.getTransStringTime(news.getDateTime()));
        mHolder.rightPaddingView.setVisibility(View.VISIBLE);

        return convertView;
    }

    static class ViewHolder {
        LinearLayout itemLayout;
        TextView itemTitle;
        TextView itemAbstract;
        TextView itemSource;
        TextView itemAttribute;
        View rightPaddingView;
        TextView publishTime;
    }

    public static boolean getReaded(Context context, String id) {
        ReadDao readDao = DaoMaster.getDefaultDaoSession(context).getReadDao();
        // Any Read row with this SeverId counts as read; an empty or null result means unread.
        List<Read> reads = readDao.queryBuilder().where(ReadDao.Properties.SeverId.eq(id)).list();
        if (reads != null && reads.size() > 0) {
            return true;
        }
        return false;
    }
}
