/*
 * Renders search results as list rows and treats the search keywords specially in the title,
 * summary and category name. The enName passed to the constructor or setData picks the row style.
 * "categories" shows the category block and hides the normal block; any other value does the
 * reverse. getView binds each News item, sending text that contains the keywords through
 * Utils.matcherSearchTitle and setting other text as is. It marks read items by selecting the
 * title.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.publicsentiment.publicsentiment.R;

import java.util.ArrayList;

import model.News;

import utils.DateUtil;
import utils.Utils;

public class SearchAdapter extends BaseAdapter {
    private ArrayList<News> newsList = new ArrayList<News>();
    /**
     * True only when enName equals "categories". It decides which of the two row blocks is
     * visible.
     */
    private boolean isCategory = false;
    private LayoutInflater inflater = null;

    private Activity activity = null;
    private String keywords = null;

    public SearchAdapter(Activity activity, ArrayList<News> newsList,String enName,String keywords) {
        this.activity = activity;
        // Empties the initial list, which the next line then replaces with the caller's list
        // reference.
        this.newsList.clear();
        this.newsList = newsList;
        this.keywords = keywords;
        // enName must be non-null, because equals is called on it.
        if(enName.equals("categories")){
            isCategory = true;
        }else{
            isCategory = false;
        }
        inflater = LayoutInflater.from(activity);
    }

    public void setData(ArrayList<News> newsList,String enName,String keywords) {
        // Swaps only the references and the flag. The view redraws after the caller notifies it.
        this.newsList = newsList;
        this.keywords = keywords;
        if(enName.equals("categories")){
            isCategory = true;
        }else{
            isCategory = false;
        }
    }

    @Override
    public int getCount() {
        return newsList == null ? 0 : this.newsList.size();
    }

    @Override
    public News getItem(int i) {
        // Assumes a non-null list and a valid index.
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, null);
            mHolder = new ViewHolder();
            mHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            mHolder.title = (TextView) convertView.findViewById(R.id.item_title);
            mHolder.source = (TextView) convertView.findViewById(R.id.item_source);
            mHolder.attribute = (TextView) convertView.findViewById(R.id.item_attribute);
            mHolder.time = (TextView) convertView.findViewById(R.id.publish_time);
            mHolder.rightPaddingView = convertView.findViewById(R.id.right_padding_view);

            //一级联动
            mHolder.category = (TextView) convertView.findViewById(R.id.category_text);
            // Both row blocks live in the same inflated layout; getView hides one of them on every
            // bind.
            mHolder.categoryLayout = (LinearLayout) convertView.findViewById(R.id.layout_category);
            mHolder.normalLayout = (RelativeLayout) convertView.findViewById(R.id.layout_normal);
            mHolder.summary = (TextView)convertView.findViewById(R.id.item_summary);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        News news = getItem(position);
        String attri = news.getSentiment();
        Utils.getAttribute(mHolder.attribute, attri);
        String title  = news.getTitle();
        String keyword = this.keywords;

        // keywords must be non-null, because contains throws on null. For example, the title
        // "flood warning" with the keyword "flood" goes through matcherSearchTitle, while the
        // keyword "fire" leaves it as plain text.
        if(title != null && title.contains(keyword)){
            mHolder.title.setText(Utils.matcherSearchTitle(title,keyword));
        }else{
            mHolder.title.setText(title);
        }

        // Reset in both branches so a recycled row does not keep another item's read state.
        if (Utils.getReaded(this.activity, news.getSeverId())) {
            mHolder.title.setSelected(true);
        } else {
            mHolder.title.setSelected(false);
        }

        String summary  = news.getSummary();
        String userInput = this.keywords;

        // The summary follows the same keyword rule as the title.
        if(summary != null && summary.contains(userInput)){
            mHolder.summary.setText(Utils.matcherSearchTitle(summary,userInput));
        }else{
            mHolder.summary.setText(summary);
        }
        // Set visible on every bind, so a recycled row always shows its summary.
        mHolder.summary.setVisibility(View.VISIBLE);
        mHolder.source.setText(news.getSource());
        mHolder.time.setText(DateUtil.getTransStringTime(news.getDateTime()));
        mHolder.rightPaddingView.setVisibility(View.VISIBLE);

        String category = news.getCateName();
        String input = this.keywords;

        // The category name gets the same keyword treatment and is bound even when the normal
        // block is the one shown.
        if(category != null && category.contains(input)){
            mHolder.category.setText(Utils.matcherSearchTitle(category,input));
        }else{
            mHolder.category.setText(category);
        }

        // Each bind sets the visibility of both blocks, since a recycled row may have been shown
        // in the other mode.
        if(isCategory == true){
            mHolder.normalLayout.setVisibility(View.GONE);
            mHolder.categoryLayout.setVisibility(View.VISIBLE);
        }else{
            mHolder.normalLayout.setVisibility(View.VISIBLE);
            mHolder.categoryLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        LinearLayout itemLayout;
        TextView title;
        TextView summary;
        TextView source;
        TextView attribute;
        View rightPaddingView;
        TextView time;

        //一级联动
        TextView category;
        LinearLayout categoryLayout;
        RelativeLayout normalLayout;
    }
}
