/*
 * Builds one bitmap of a trend line from a list of items whose index strings are parsed as
 * numbers. It fills the x labels and three y labels, renders a filled cubic line chart sized to
 * the window width and a quarter of its height, and in detail mode paints lettered markers over
 * flagged points. The chart bitmap then goes into an inflated layout with the label views, and the
 * whole layout is rendered to the returned bitmap. One shared instance serves all callers, and
 * each call rebinds it to the caller's Activity.
 */
package widget;

import adapter.TrendXAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.publicsentiment.publicsentiment.R;

import entity.OpionsLineItem;

import java.text.DecimalFormat;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;
import org.achartengine.renderer.XYSeriesRenderer;

import utils.BaseTools;
import utils.ViewUtil;

/**
 * 舆情-热点 意见走势
 */
public class LineView {
	/**
	 * Singleton that draws with the Activity of the latest getInstance call, for its resources
	 * and views.
	 */
	private Activity activity;
	/**
	 * Created on the first getInstance call and kept afterwards; only its activity is swapped.
	 */
	private static LineView instance;

	private LineView(Activity con) {
		activity = con;
	}

	public static LineView getInstance(Activity c) {
		if (instance == null) {
			instance = new LineView(c);
		}
		// Rebinding on every call makes resources, inflation and TextViews come from the caller's
		// current Activity.
		instance.activity = c;
		return instance;
	}

	/**
	 * 
	 * @param isDetail
	 *            是否是舆情详情走势图
	 * @param list
	 * @param isOneDay
	 *            是否是舆论一日走势图
	 * @param selected
	 *            接收点击事件过来的选中点标识
	 * @return
	 */
	public Bitmap getLineView(boolean isDetail, List<OpionsLineItem> list,
			boolean isOneDay, int selected) {
		// 13 slots, with every label written two slots apart (k += 2), so the odd slots stay null
		// as gaps in the label grid. At most 7 labels fit: 7 daily points, or up to 25 samples in
		// one-day mode. Points past those get no label.
		String[] xData = new String[13];
		// These defaults are always overwritten by setY before they are shown.
		String[] yData = { "1.5k", "1k", "500" }; // y轴初始值不可为空
		String[] opionIndex = { "A", "B", "C", "D", "E" };
		Double maxYvalue = 0.0d;

		int k = 0;
		for (int i = 0; i < list.size(); i++) {
			if (isOneDay) {
				if (i % 4 == 0 && k < xData.length) {// 一天的图，每4个数据取一个
					xData[k] = list.get(i).getTime().substring(11, 16);
					k = k + 2;
				}
			} else if (k < xData.length) {
				xData[k] = list.get(i).getTime().substring(5, 10);// 自定义图，每一天一个点
				k = k + 2;
			}

			// A non-numeric index throws NumberFormatException, which aborts the whole render.
			double index = Double.parseDouble(list.get(i).getIndex());
			if (maxYvalue < index) {
				maxYvalue = index;
			}
		}
		// The 25% headroom keeps the top point below the edge. A peak of 800 gives a maximum of
		// 1000, so the labels become 750, 500 and 250, and the peak sits at 80% of the height. An
		// empty list leaves the maximum at 0, and every label reads "0".
		maxYvalue = maxYvalue * 1.25;

		setY(yData, maxYvalue);

		// 绘图
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		// Each point's x is its list position, so the points are evenly spaced whatever their
		// timestamps.
		XYSeries series = new XYSeries("");
		// 添加坐标点
		for (int i = 0; i < list.size(); i++) {
			series.add(i, Double.parseDouble(list.get(i).getIndex()));
		}
		mDataset.addSeries(series);

		// 可视化
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		// 设置背景色
		mRenderer.setBackgroundColor(activity.getResources().getColor(
				R.color.trend_bg_color));
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setOrientation(Orientation.HORIZONTAL);
		mRenderer.setAxisTitleTextSize(20);
		mRenderer.setChartTitleTextSize(30);
		mRenderer.setLabelsTextSize(18);
		mRenderer.setLegendTextSize(20);
		mRenderer.setPointSize(10);
		// 设置Y轴
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(maxYvalue);
		// Zero label counts switch off the chart's own labels; the layout's text views and grid
		// draw them instead.
		mRenderer.setYLabels(0);
		// 设置X轴
		mRenderer.setXAxisMin(0);
		mRenderer.setXAxisMax(list.size() - 1);
		mRenderer.setShowGrid(true);
		mRenderer.setGridColor(activity.getResources().getColor(
				R.color.trend_grid_color));
		mRenderer.setXLabels(0);
		// 其他
		mRenderer.setMargins(new int[] { 0, 0, 0, 0 });// 图表四周的空白
		mRenderer.setMarginsColor(0);
		mRenderer.setShowLegend(false);// 图例
		mRenderer.setShowAxes(false);
		mRenderer.setLabelsTextSize(0);
		mRenderer.setAxisTitleTextSize(0);// 图表边上的名称

		// 坐标点的样式
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(activity.getResources().getColor(R.color.trend_line_color));
		r.setFillBelowLine(true);// 折线图是否填充
		r.setFillBelowLineColor(activity.getResources().getColor(
				R.color.trend_line_fill_color));
		r.setLineWidth(2f);
		mRenderer.addSeriesRenderer(r);

		
		//生成view并转为bitmap
		GraphicalView view = ChartFactory.getCubeLineChartView(activity,
				mDataset, mRenderer, 0.2f);
		view.setBackgroundColor(Color.WHITE);

		//确定bitmap的宽高
		int paintWidth = BaseTools.getWindowsWidth(activity);
		int paintHeight = BaseTools.getWindowsHeight(activity) / 4;

		//将view转为bitmap
		Bitmap bit = convertViewToBitmap(view, paintWidth, paintHeight);
		
		//在bitmap上绘制可点击的标
		return addAboveView(bit, xData, yData, opionIndex, paintWidth,
				paintHeight, list, maxYvalue, isDetail, selected);
	}

	/**
	 * 
	 * @param yData
	 *            y轴
	 * @param max
	 *            y轴最大值
	 */
	private void setY(String[] yData, Double max) {
		yData[0] = setUnit(max, 0.75); // 第一个是最大值的四分之三
		yData[1] = setUnit(max, 0.5); // 第二个是最大值的一半
		yData[2] = setUnit(max, 0.25); // 第三个是最大值的四分之一
	}

	/**
	 * 设置y轴值
	 * 
	 * @param max
	 *            最大值
	 * @param rate
	 *            比例
	 */
	private String setUnit(Double max, Double rate) {
		// DecimalFormat rounds half-even and drops a trailing ".0", so 3.0 prints as "3".
		DecimalFormat df = new DecimalFormat("#####.#");// 保留一位小数点
		DecimalFormat dfFloat = new DecimalFormat("#####");// 转为interger
		String y_unit = null;
		if (max < 5) {// max为个位数
			y_unit = df.format(max * rate);
		} else if (max < 1000) {// max大于5，小于1000
			y_unit = dfFloat.format(max * rate);
		} else if (max >= 1000 && max < 1000000) {// max大于1000，小于1000000
			// For example, a maximum of 2500 at rate 0.75 gives 1875, which prints as "1.9K",
			// while rate 0.25 gives 625, which stays "625".
			if (max * rate >= 1000) {
				y_unit = df.format(max / (1000) * rate) + "K";
			} else if (max * rate < 1000) {
				y_unit = dfFloat.format(max * rate);
			}
		} else if (max >= 1000000) {// max大于1000000
			if (max * rate >= 1000000) {
				y_unit = df.format(max / (1000000) * rate) + "M";
			} else if (max * rate < 1000000) {
				y_unit = dfFloat.format(max / (1000) * rate) + "K";
			}
		}

		// This is null only if max fits no branch, which happens for NaN.
		return y_unit;
	}

	/**
	 * 
	 * @param bitmap
	 *            图表
	 * @param xData
	 *            x轴
	 * @param yData
	 *            y轴
	 * @param opionIndex
	 *            意见代表
	 * @param width
	 *            bitmap宽
	 * @param height
	 *            bitmap高
	 * @param list
	 *            数据源
	 * @param maxYvalue
	 *            最大值
	 * @param isDetail
	 *            是否是详情
	 * @param selected
	 *            接收点击事件过来的点
	 * @return
	 */
	private Bitmap addAboveView(Bitmap bitmap, String[] xData, String[] yData,
			String[] opionIndex, int width, int height,
			List<OpionsLineItem> list, Double maxYvalue, boolean isDetail,int selected) {

		if (isDetail) {
			// 在图表上标注图片和文字
			Canvas canvas = new Canvas(bitmap);// 找到底层容器画板
			Paint paint = new Paint();
			int k = 0;
			// k counts the markers placed, so the letters A to E go to the first five flagged
			// points in list order. Later flagged points get no marker.
			for (int i = 0; i < list.size() && k < 5; i++) {// 这里5指需要添加mark的个数，对应opionIndex的5个标识
				if (list.get(i).isMark()) {

					TextView tv = new TextView(activity); // 生成标志
					Drawable drawable;
					// selected is compared with the marker's ordinal, not the list index. With
					// selected 1, the second flagged point gets the blue icon and white text.
					if(selected == k){					
						drawable = activity.getResources().getDrawable(
								R.drawable.mark_blue_icon); // 图片转换
						tv.setTextColor(activity.getResources().getColor(R.color.white)); //字变色
					}else{
						drawable = activity.getResources().getDrawable(
								R.drawable.mark_icon); // 图片转换
					}
					Drawable bmpDraw = new BitmapDrawable(
							drawableToBitmap(drawable));
					tv.setBackground(bmpDraw);// 图片设置为背景
					tv.setPadding(0, 0, 0, 5);
					tv.setGravity(Gravity.CENTER);
					tv.setText(opionIndex[k]); // 表示文字那些东西

					// The increment must follow the letter lookup so that opionIndex[k] matches
					// the marker just built.
					k = k + 1;
					
					float num_x = i;
					float num_y = Float.parseFloat(list.get(i).getIndex());
					int max_x = list.size() - 1;
					float max_y = Float.parseFloat(maxYvalue.toString());
					float height_tv = ViewUtil.getViewHeigh(tv);
					float width_tv = ViewUtil.getViewWidth(tv) / 2;

					// x is the width times i over the last index, shifted left by half the marker
					// width to centre it. y is the height times (1 - value / max), shifted up by
					// the marker height so its bottom rests on the point. For example, width 1080,
					// 7 points and i = 3 give x = 540 before the shift, and value 400 with max
					// 1000 and height 480 gives y = 288.
					canvas.drawBitmap(convertViewToBitmap(tv), width
							* (num_x / max_x) - width_tv, (height * (1 - num_y
							/ max_y))
							- height_tv, paint);
				}

			}
		}

		LayoutInflater mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root ignores the root's XML layout params; the final size comes
		// from the unspecified measure in convertViewToBitmap.
		View layout = mInflater.inflate(R.layout.trend_view_layout, null);

		ImageView trend_view_image = (ImageView) layout
				.findViewById(R.id.trend_view_image);
		trend_view_image.setImageBitmap(bitmap); // 替换ImageView,可以调节边距

		TextView y_txt_1 = (TextView) layout.findViewById(R.id.trend_y_1);// 上到下
		TextView y_txt_2 = (TextView) layout.findViewById(R.id.trend_y_2);
		TextView y_txt_3 = (TextView) layout.findViewById(R.id.trend_y_3);

		y_txt_1.setText(yData[0]);
		y_txt_2.setText(yData[1]);
		y_txt_3.setText(yData[2]);

		// 标记GridView
		GridView trend_time = (GridView) layout.findViewById(R.id.trend_time);
		// The adapter receives all 13 slots, including the null gaps between labels.
		TrendXAdapter trendXAdapter = new TrendXAdapter(activity, xData);
		trend_time.setAdapter(trendXAdapter);

		return convertViewToBitmap(layout);// 最终返回
	}

	/** 将view转换成bitmap **/
	public static Bitmap convertViewToBitmap(View view) {
		// UNSPECIFIED specs let the view take its natural size, so the bitmap matches the content
		// rather than any parent.
		view.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		// The returned bitmap is the view's own drawing cache, not a separate copy.
		return view.getDrawingCache();
	}

	/**
	 * 将view转换成bitmap
	 * 
	 * @param view
	 * @param bitmapWidth
	 * @param bitmapHeight
	 * @return
	 */
	public static Bitmap convertViewToBitmap(View view, int bitmapWidth,
			int bitmapHeight) {
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Expects a view that has already been measured and laid out, unlike convertViewToBitmap(View).
	 */
	public static Bitmap convertLaidOutViewToBitmap(View view) {
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	private Bitmap drawableToBitmap(Drawable drawable) {

		// A drawable with no intrinsic size reports -1, which createBitmap rejects.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;

	}

}
