/*
 * Supplies the x-axis time labels of a trend view, one text cell per string in the given array.
 * getView aligns the first label to the left, the last to the right and every label in between to
 * the centre, so the end labels sit against the outer edges of their cells.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.publicsentiment.publicsentiment.R;

public class TrendXAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private String[] xArray = null;
    private Context context;
    /**
     * xArrays must be non-null, since getCount reads its length without a check.
     */
    public TrendXAdapter(Context context,String[] xArrays){
        this.context = context;
        this.xArray  = xArrays;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return xArray.length;
    }

    @Override
    public Object getItem(int i) {
        return xArray[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if(view == null){
            view = inflater.inflate(R.layout.item_trend_time_layout,null);
            viewHold = new ViewHold();
            viewHold.item = (TextView) view.findViewById(R.id.trend_item_time);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }
        viewHold.item.setText(xArray[i]);

        // With five labels, index 0 is left-aligned, index 4 right-aligned and indexes 1 to 3
        // centred. A single label takes this first branch and is left-aligned.
        if(i == 0){
            viewHold.item.setGravity(Gravity.LEFT);
        }else if(i == xArray.length-1){
            viewHold.item.setGravity(Gravity.RIGHT);
        }else{
            // A recycled cell may come from an end label: back to the layout's centring.
            viewHold.item.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        return view;
    }
    static class ViewHold{
        public TextView item;
    }
}
