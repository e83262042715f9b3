/*
 * Shows one finished benchmark run inside a scroll view: device scores as text, a summary table
 * per layout, and two line charts of per-sample view-creation and data-binding times. The result
 * must be handed in through setBenchMarkResult before the view is created, because onViewCreated
 * reads it in every init step. The summary averages samples by matching layout ids against the
 * chart point lists by index. The charts and the table share one touch rule: a vertical drag of
 * more than 60 pixels stops the outer scroll view from intercepting until the finger lifts.
 */
package com.youku.arch.benchmark;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

public class BenchMarkResultFragment extends Fragment {
    /**
     * Each id list and point list in it must stay index-aligned, since getPVById reads a point by
     * the position of its layout id.
     */
    private BenchMarkResult mBenchMarkResult;
    private LineChartView mBindDataChart;
    private LineChartView mCreatViewChart;
    /**
     * Filled by initSummary with a header row and one row per named layout.
     */
    private TableLayout mSummaryText;
    /**
     * Outer scroller whose interception the touch listeners switch off and on, so charts and table
     * can take vertical drags.
     */
    private ScrollView mScrollView;
    private TextView mDeviceInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.benchmark_result_layout, container, false);
        mScrollView = rootView.findViewById(R.id.bk_scroll_view);
        mCreatViewChart = rootView.findViewById(R.id.line_chart_creatview);
        mBindDataChart = rootView.findViewById(R.id.line_chart_binddata);
        mSummaryText = rootView.findViewById(R.id.bk_summary);
        mDeviceInfo = rootView.findViewById(R.id.bk_device_info);

        return rootView;
    }

    /**
     * A null result makes onViewCreated throw a NullPointerException on its first map access.
     */
    public void setBenchMarkResult(BenchMarkResult benchMarkResult) {
        mBenchMarkResult = benchMarkResult;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // None of the four steps reads another's output, so their order only decides which views
        // are filled first.
        initDeviceInfo();
        initSummary();
        initCreateViewChart();
        initBindDataChart();


    }


    /**
     * Shows only two of the stored scores; a missing key prints as null, and the recording
     * fragment stores -1 when a preference is absent.
     */
    private void initDeviceInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("oldDeviceScore:" + mBenchMarkResult.deviceInfo.get("oldDeviceScore") + "\n");
        stringBuilder.append("deviceLevel:" + mBenchMarkResult.deviceInfo.get("deviceLevel") + "\n\n");
        mDeviceInfo.setText(stringBuilder);
    }

    private void initBindDataChart() {
        // X values are 1-based sample numbers and Y the bind time in milliseconds, as the bind
        // timer records them; labels print each time at its point.
        Line line = new Line(mBenchMarkResult.bindDataPoints)
                .setColor(ChartUtils.COLOR_BLUE)
                .setShape(ValueShape.CIRCLE)
                .setHasLabels(true)
                .setHasPoints(true);
        List<Line> lines = new ArrayList<>();
        lines.add(line);

        LineChartData data = new LineChartData(lines);
        Axis axisX = new Axis();
        Axis axisY = new Axis();
        axisX.setName("X");
        axisY.setName("Y");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        mBindDataChart.setZoomEnabled(true);
        mBindDataChart.setLineChartData(data);


        // Copies the full range of the data just set, vertical extent included, then narrows X to
        // 0..15 so roughly the first fifteen samples fill the width; zooming reaches the rest.
        Viewport viewport = new Viewport(mBindDataChart.getMaximumViewport());
        viewport.left = 0;
        viewport.right = 15;
        mBindDataChart.setCurrentViewport(viewport);
        // Selection callbacks do nothing; values are read from the point labels.
        mBindDataChart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            }

            @Override
            public void onValueDeselected() {
            }
        });

        mBindDataChart.setOnTouchListener(new View.OnTouchListener() {
            // Y of the ACTION_DOWN that began the current gesture.
            private float y = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    y = motionEvent.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    float currentY = motionEvent.getY();
                    // Example: down at y=200 and a move to y=265 gives 65 > 60, so the scroll view
                    // stops intercepting and the chart keeps the drag; smaller moves leave
                    // scrolling to the parent.
                    if (Math.abs(currentY - y) > 60) {
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Lifting the finger gives interception back so the page scrolls normally on the
                // next gesture.
                if (action == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the chart's own touch handling still see every event,
                // including zoom gestures.
                return false;
            }
        });
    }

    /**
     * Built like the bind chart but fed with view-creation points, so X is the creation sample
     * number and Y the inflate time in milliseconds.
     */
    private void initCreateViewChart() {

        Line line = new Line(mBenchMarkResult.createViewPoints)
                .setColor(ChartUtils.COLOR_BLUE)
                .setShape(ValueShape.CIRCLE)
                .setHasPoints(true)
                .setHasLabels(true);
        List<Line> lines = new ArrayList<>();

        lines.add(line);
        LineChartData data = new LineChartData(lines);
        Axis axisX = new Axis();
        Axis axisY = new Axis();
        axisX.setName("X");
        axisY.setName("Y");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        mCreatViewChart.setZoomEnabled(true);
        mCreatViewChart.setLineChartData(data);

        mCreatViewChart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            }

            @Override
            public void onValueDeselected() {
            }
        });

        // Same 0..15 initial window as the bind chart, also taken after the data is set.
        Viewport viewport = new Viewport(mCreatViewChart.getMaximumViewport());
        viewport.left = 0;
        viewport.right = 15;
        mCreatViewChart.setCurrentViewport(viewport);


        // Same drag rule as the bind chart; each listener keeps its own start Y.
        mCreatViewChart.setOnTouchListener(new View.OnTouchListener() {
            private float y = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    y = motionEvent.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    float currentY = motionEvent.getY();
                    if (Math.abs(currentY - y) > 60) {
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (action == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    /**
     * Builds a header row, then one row per layout id in layoutNames, which holds only layouts
     * that went through data binding; row order follows HashMap iteration.
     */
    private void initSummary() {


        // Weight 1 with wrap-content spreads the header cells evenly; only header cells get these
        // margins, while data rows use default row params.
        TableRow.LayoutParams tableRowParms = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        tableRowParms.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dim_7);
        tableRowParms.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dim_7);
        TableRow tablerow = new TableRow(getContext());
        tablerow.addView(createTextViewItem("布局文件", false), tableRowParms);
        tablerow.addView(createTextViewItem("布局深度", false), tableRowParms);
        tablerow.addView(createTextViewItem("渲染平均时间", false), tableRowParms);
        tablerow.addView(createTextViewItem("填充平均时间", false), tableRowParms);
        mSummaryText.addView(tablerow, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        for (Integer id : mBenchMarkResult.layoutNames.keySet()) {
            // A layout never inflated while recording yields an empty list here and a render
            // average of 0.
            ArrayList<Float> renderSum = getPVById(id, mBenchMarkResult.createViewLayoutIds, mBenchMarkResult.createViewPoints);
            ArrayList<Float> bindSum = getPVById(id, mBenchMarkResult.bindDataLayoutIds, mBenchMarkResult.bindDataPoints);
            TableRow row = new TableRow(getContext());
            row.addView(createTextViewItem(mBenchMarkResult.layoutNames.get(id), false));
            int viewDepth = 0;
            //先填充深度
            if (mBenchMarkResult.layoutDepths.get(id) != null) {
                viewDepth = mBenchMarkResult.layoutDepths.get(id);
            }
            // Depths above 2 are drawn in the warning color.
            row.addView(createTextViewItem(String.valueOf(viewDepth), viewDepth > 2));
            //再填充渲染平均时间
            int renderAvarage = getAvarage(renderSum);
            // Averages above 16 ms get the warning color; exactly 16 does not.
            row.addView(createTextViewItem(String.valueOf(renderAvarage), renderAvarage > 16));
            //最后填充数据的平均时间
            int bindAvarage = getAvarage(bindSum);
            row.addView(createTextViewItem(String.valueOf(bindAvarage), bindAvarage > 16));

            mSummaryText.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

        }
        // Same drag-handoff rule as the charts, applied to the table.
        mSummaryText.setOnTouchListener(new View.OnTouchListener() {
            private float y = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    y = motionEvent.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    float currentY = motionEvent.getY();
                    if (Math.abs(currentY - y) > 60) {
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (action == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    /**
     * Walks the id list and point list in step and returns the Y of every point whose id matches.
     * Example: ids [5, 7, 5] with Y [3, 9, 4] give [3, 4] for id 5. Both lists must be the same
     * length and aligned, which holds because each timer adds id and point together.
     */
    private ArrayList getPVById(Integer id, ArrayList<Integer> list, ArrayList<PointValue> arrayList) {
        ArrayList<Float> sum = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            if (id.equals(list.get(i))) {
                sum.add(arrayList.get(i).getY());
            }

        }
        return sum;

    }

    /**
     * Integer mean of the samples; an empty list returns 0 instead of dividing by zero.
     */
    private int getAvarage(ArrayList<Float> sum) {
        int sumaray = 0;
        if (sum.size() == 0) {
            return 0;
        }
        for (Float a : sum) {
            // The compound assignment truncates the running total to int after each add: 10.6 then
            // 20.7 give 10, then 30, so the mean of the two is 15.
            sumaray += a;
        }
        // Integer division drops the remainder: a total of 31 over 2 samples gives 15.
        return sumaray / sum.size();
    }

    /**
     * Builds one single-line, horizontally centered cell whose color shows whether its value
     * crossed a threshold.
     */
    private TextView createTextViewItem(String text, boolean warn) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        if (warn) {
            textView.setTextColor(getResources().getColor(R.color.cr_2));
        } else {
            textView.setTextColor(getResources().getColor(R.color.cg_2));
        }
        // Size is set in pixels because the dimension resource is already resolved to pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_middle3));
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        return textView;
    }
}
