/*
 * Shows the subcategories of one category as rows with a first-letter badge over a rotating
 * background image, followed by the full name. setData copies the given items into the adapter's
 * own list, so later changes to the caller's list do not reach the adapter. getView recycles rows
 * through a ViewHolder kept in each view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.publicsentiment.publicsentiment.R;

import entity.CategorySysBean;

import java.util.ArrayList;
import java.util.List;

public class CategorySysSubAdapter extends BaseAdapter{
    private List<CategorySysBean.DataEntity.CategoriesEntity.SubcategoriesEntity> list  = new ArrayList<CategorySysBean.DataEntity.CategoriesEntity.SubcategoriesEntity>();
    private LayoutInflater layoutInflater;
    //分类名头部图片
    private int[] images = null;
    public CategorySysSubAdapter(Context context){
        layoutInflater = LayoutInflater.from(context);

        // Nine badge backgrounds, cycled by position modulo 9.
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
    public void setData(List<CategorySysBean.DataEntity.CategoriesEntity.SubcategoriesEntity> datas){
        // Clearing first means a null or empty argument leaves the adapter empty instead of
        // keeping the previous rows.
        list.clear();
        if(datas != null && datas.size() != 0){
            list.addAll(datas);
        }else{
            // Only the empty branch calls notifyDataSetChanged here, so the emptied list redraws
            // at once. After a non-empty list, the redraw waits for the next notify or layout
            // pass.
            notifyDataSetChanged();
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
        // The holder is created only for newly inflated rows; recycled rows get theirs back from
        // the tag.
        if(convertView ==null){
            convertView = layoutInflater.inflate(R.layout.category_sub_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.image = (TextView) convertView.findViewById(R.id.category_sub_item_image);
            viewHolder.text  = (TextView) convertView.findViewById(R.id.catetgory_sub_item_text);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CategorySysBean.DataEntity.CategoriesEntity.SubcategoriesEntity categoriesEntity = list.get(position);
        // Row 9 gives 9 % 9 = 0, so it shares category_1 with row 0.
        viewHolder.image.setBackgroundResource(images[position%images.length]);
        // substring(0,1) requires a non-empty subcategory name and throws otherwise.
        viewHolder.image.setText(categoriesEntity.getName().substring(0,1));
        viewHolder.text.setText(categoriesEntity.getName());
        return convertView;
    }
    static class ViewHolder{
        TextView image;
        TextView text;
    }
}
