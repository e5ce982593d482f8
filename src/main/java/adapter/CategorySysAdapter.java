/*
 * Lists the top-level categories from CategorySysBean as single text rows, one of which is drawn
 * as selected. setSelectItem records a position, and getView compares each row against it. The
 * matching row gets a white background and the others get the gray selector background. setData
 * replaces the list.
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

public class CategorySysAdapter extends BaseAdapter{
    private List<CategorySysBean.DataEntity.CategoriesEntity> list  = new ArrayList<CategorySysBean.DataEntity.CategoriesEntity>();
    private LayoutInflater layoutInflater;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before
     * setSelectItem is ever called.
     */
    private int selectItem = 0;
    public CategorySysAdapter(Context context){
        layoutInflater = LayoutInflater.from(context);
    }
    public void setData(List<CategorySysBean.DataEntity.CategoriesEntity> datas){
        // A null or empty argument keeps the old list; otherwise the caller's list is stored by
        // reference.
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
        if(convertView ==null){
            convertView = layoutInflater.inflate(R.layout.category_list_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.text  = (TextView) convertView.findViewById(R.id.catetgory_list_item_text);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CategorySysBean.DataEntity.CategoriesEntity categoriesEntity = list.get(position);
        viewHolder.text.setText(categoriesEntity.getName());
        // Both branches set a background because a recycled row may still carry the other one.
        if(position == selectItem){
            convertView.setBackgroundResource(R.color.white);
        }else{
            convertView.setBackgroundResource(R.color.item_gray_selector_bg);
        }
        return convertView;
    }
    /**
     * Only stores the index. Rows change colour when getView next runs, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int num){
        this.selectItem = num;
    }
    static class ViewHolder{
        TextView text;
    }
}
