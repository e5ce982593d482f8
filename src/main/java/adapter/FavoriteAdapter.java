/*
 * Binds saved Favorite items into list rows showing the title, source, publish time and a
 * sentiment label. getView pulls each Favorite through getItem and hands its sentiment string and
 * the attribute view to Utils.getAttribute. It also marks the title as selected when
 * Utils.getReaded reports the item's server id as read. The static getReaded performs a read
 * lookup directly against the Read table through the default DAO session.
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

import model.Favorite;
import model.Read;

import utils.DateUtil;
import utils.Utils;

public class FavoriteAdapter extends BaseAdapter{
    LayoutInflater inflater = null;
    Activity activity;
    /**
     * Null until setData is called; getCount reports 0 in that case.
     */
    ArrayList<Favorite> newsList;

    public FavoriteAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setData(ArrayList<Favorite> list) {
        // Stored by reference. The caller notifies the view after changing it.
        newsList = list;
    }

    @Override
    public int getCount() {
        return this.newsList == null ? 0 : this.newsList.size();
    }

    @Override
    public Favorite getItem(int position) {
        // Returns null for a null or empty list; otherwise position must lie within the list.
        return (this.newsList != null && this.newsList.size() != 0) ? this.newsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow position rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Only freshly inflated rows build a holder; recycled rows carry theirs in the tag.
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
        Favorite news = getItem(position);
        String attri = news.getSentiment();

        Utils.getAttribute(mHolder.itemAttribute, attri);

        mHolder.itemTitle.setText(news.getTitle());
        // The selected state is set in both branches because a recycled row keeps whatever state
        // the previous item left on it.
        if (Utils.getReaded(this.activity.getApplicationContext(), news.getServerId())) {
            mHolder.itemTitle.setSelected(true);
        } else {
            mHolder.itemTitle.setSelected(false);
        }
        mHolder.itemSource.setText(news.getSource());
        mHolder.publishTime.setText(DateUtil.getTransStringTime(news.getDateTime()));
        mHolder.rightPaddingView.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Cached child views of list_item, stored in the row's tag so lookups happen once per inflated
     * row.
     */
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
        // Looks for Read rows whose SeverId equals id. Any match, including duplicates, counts as
        // read; no rows means unread.
        List<Read> reads = readDao.queryBuilder().where(ReadDao.Properties.SeverId.eq(id)).list();
        if (reads != null && reads.size() > 0) {
            return true;
        }
        return false;
    }
}
