/*
 * Feeds a list widget with Category rows. Each row shows the full name and a badge made of the
 * name's first character over one of nine background images. setData replaces the backing list,
 * and getCount and getItem read from it. getView inflates a row or reuses a recycled one, then
 * fills it through a ViewHolder cached in the view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.publicsentiment.publicsentiment.R;

import java.util.ArrayList;
import java.util.List;

import model.Category;

public class CategoryDefAdapter extends BaseAdapter{
    private List<Category> list  = new ArrayList<Category>();
    private LayoutInflater layoutInflater;
    private Context context;
    //分类名头部图片
    private int[] images = null;
    public CategoryDefAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        // Nine badge backgrounds, chosen by row position modulo 9 so that they cycle down the
        // list.
        images = new int[9];
        images[0] = R.mipmap.category_1;
        images[1] = R.mipmap.category_2;
        images[2] = R.mipmap.category_3;
        images[3] = R.mipmap.category_4;
        images[4] = R.mipmap.category_5;
        images[5] = R.mipmap.category_6;
        images[6] = R.mipmap.category_7;
        images[7] = R.mipmap.category_8;
        images[8] = R.mipmap.category_9;
    }
    public void setData(List<Category> datas){
        // A null or empty list leaves the current list in place. A non-empty one is stored by
        // reference, and no change notification is sent from here.
        if(datas != null && datas.size() != 0){
            this.list = datas;
        }
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The tag holds the ViewHolder so a recycled row skips findViewById. The else branch
        // assumes every convertView was built by this branch.
        if(convertView ==null){
            convertView = layoutInflater.inflate(R.layout.category_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.image = (TextView) convertView.findViewById(R.id.category_sub_item_image);
            viewHolder.text  = (TextView) convertView.findViewById(R.id.catetgory_sub_item_text);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Category categoriesEntity = list.get(position);
        // Position 10 gives 10 % 9 = 1, so the badge uses category_2; the images repeat every nine
        // rows.
        viewHolder.image.setBackgroundResource(images[position%images.length]);
        // The name must be non-empty, since substring(0,1) throws on an empty string.
        viewHolder.image.setText(categoriesEntity.getName().substring(0,1));
        viewHolder.text.setText(categoriesEntity.getName());
        return convertView;
    }
    static class ViewHolder{
        TextView image;
        TextView text;
    }
}
