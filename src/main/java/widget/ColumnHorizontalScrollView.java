/*
 * Keeps two edge-shade images in step with the horizontal scroll position of a strip of columns.
 * setParam must run before any scroll or any call to shadeShowOrHide, since both read the stored
 * Activity first and stop once it is finishing. Each scroll change runs shadeShowOrHide, which
 * decides from the measured width and this view's own left and right edges. It then decides again
 * from the scroll offset and the widths of the content, the trailing more view and the column
 * container, and that second choice is what remains visible.
 */
package widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {

    /** 单条的总宽度 **/
    private View llContent;
    private Activity activity;
    /** 屏幕宽度 **/
    private int mScreenWitdh = 0;
    /** 左右阴影图片 **/
    private ImageView leftImage;
    private ImageView rightImage;

    private View llMore;
    private View rlColumn;

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        shadeShowOrHide();
        if (activity.isFinishing())
            return;
        if (llContent == null || leftImage == null || rightImage == null || llMore == null || rlColumn == null)
            return;
        if (llContent.getWidth() <= mScreenWitdh) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        }

        // At offset 0 nothing lies to the left, so only the right shade shows.
        if (l == 0) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
        } else if (llContent.getWidth() - l + llMore.getWidth() + rlColumn.getLeft() == mScreenWitdh) {
            leftImage.setVisibility(View.VISIBLE);

            rightImage.setVisibility(View.GONE);
        } else {
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置参数
     * 
     * @param activity
     * @param mScreenWitdh
     * @param llContent
     * @param leftImage
     * @param rightImage
     * @param llMore
     * @param rlColumn
     */
    public void setParam(Activity activity, int mScreenWitdh, View llContent, ImageView leftImage,
            ImageView rightImage, View llMore, View rlColumn) {
        this.activity = activity;
        this.mScreenWitdh = mScreenWitdh;
        this.llContent = llContent;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.llMore = llMore;
        this.rlColumn = rlColumn;
    }

    public void shadeShowOrHide() {
        if (activity.isFinishing())
            return;
        if (llContent == null)
            return;

        // measure(0, 0) passes size 0 in UNSPECIFIED mode, so the measured width is the full width
        // the content asks for, not the visible width.
        measure(0, 0);
        if (mScreenWitdh >= getMeasuredWidth()) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        }

        if (getLeft() == 0) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
        } else if (getRight() == (getMeasuredWidth() - mScreenWitdh)) {
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
        } else {
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
        }

    }

}
