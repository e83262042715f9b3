/*
 * Builds a log panel whose list shows the shared log cache's entries while the view is in a
 * window. Attaching, including the end of a temporary detach, registers the view as a data source
 * listener and installs a fresh adapter; detaching undoes both, so the data source keeps no
 * reference to a detached view. Each change refreshes the list and scrolls to the newest entry.
 * Toolbar buttons clear the log and toggle height and background, and four added labels drive the
 * registered watch adapter with the instance id from setInstanceId.
 */
package com.taobao.android.weex_framework.tool.log;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.weex_framework.MUSAdapterRegistry;
import com.taobao.android.weex_framework.adapter.IMUSWeexWatchAdapter;
import com.taobao.android.weex_framework.util.DensityUtils;
import com.dalroria.android.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class MUSLogView extends LinearLayout implements BaseDataSource.OnDataChangeListener {

  private RecyclerView recyclerView;
  private LogAdapter2 adapter;
  private LogDataSource dataSource;
  /**
   * Passed to the watch adapter by the snapshot, upload and title labels; stays 0 until
   * setInstanceId is called.
   */
  private int mCurrentInstanceId;
  public MUSLogView(@NonNull Context context) {
    super(context);
    setOrientation(LinearLayout.VERTICAL);
    setBackgroundColor(Color.WHITE);
    // Inflates the layout's children into this view itself, which init must follow because it
    // looks them up by id.
    inflate(getContext(), R.layout.mus_view_log_window, this);
    init();
  }

  private void init() {
    recyclerView = findViewById(R.id.rv_log);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    findViewById(R.id.btn_clear).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // dataSource is null while detached, so the button then does nothing; clear itself runs on
        // the main thread.
        if (dataSource != null) {
          dataSource.clear();
        }
      }
    });

    findViewById(R.id.btn_size).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
          // Toggles between full parent height and 290dp; at a display density of 3, for example,
          // the compact height is 870 pixels. A press from any height other than MATCH_PARENT
          // expands.
          if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
          }
          else {
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290,
                                                                  getResources().getDisplayMetrics());
          }
          requestLayout();
          recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() -1);
        }
      }
    });

    findViewById(R.id.btn_trans).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Removing the drawable makes the panel see-through; the next press restores the white set
        // in the constructor.
        if (getBackground() != null) {
          setBackgroundDrawable(null);
        } else {
          setBackgroundColor(Color.WHITE);
        }
      }
    });

    View recordTransView = findViewById(R.id.btn_trans);
    if(null != recordTransView){
      // The extra labels are appended to the same row as the background toggle, cast here to
      // LinearLayout.
      LinearLayout linearLayout = (LinearLayout) recordTransView.getParent();
      addBuildSingleText(linearLayout, "录制", new OnClickListener() {
        @Override
        public void onClick(View v) {
          Toast.makeText(getContext(), "开启录制需要重新进页面!", Toast.LENGTH_LONG).show();
          // Only when no watch adapter is registered does it load the two classes by name, invoke
          // setup on the first, create the second through its public no-argument constructor,
          // register it and turn recording on. Any failure, including a missing class or a failed
          // cast to IMUSWeexWatchAdapter, is caught and shown as a short toast.
          if(null == MUSAdapterRegistry.getInstance().getWatchAdapter()){
            try {
              Class clz = Class.forName("com.taobao.android.weex_tool.WeexWatch");
              Method setupMethod = clz.getDeclaredMethod("setup");
              setupMethod.invoke(clz);
              Class clzList = Class.forName("com.taobao.android.weex_tool.WeexWatchManager");
              Constructor constructor = clzList.getConstructor();
              IMUSWeexWatchAdapter weexWatchManager = (IMUSWeexWatchAdapter) constructor.newInstance();
              MUSAdapterRegistry.getInstance().setWatchAdapter(weexWatchManager);
              if(null != MUSAdapterRegistry.getInstance().getWatchAdapter()){
                MUSAdapterRegistry.getInstance().getWatchAdapter().setIsRecord(true);
              }
            }catch (Exception e){
              e.printStackTrace();
              Toast.makeText(getContext(),"当前不是录制环境",Toast.LENGTH_SHORT).show();
            }
          }
        }
      });

      addBuildSingleText(linearLayout, "快照", new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Each of the remaining three labels needs the adapter registered by the recording label
          // and acts on mCurrentInstanceId.
          if(null != MUSAdapterRegistry.getInstance().getWatchAdapter()){
            Toast.makeText(getContext(),"触发快照!",Toast.LENGTH_SHORT).show();
            MUSAdapterRegistry.getInstance().getWatchAdapter().recordWeexOutput(mCurrentInstanceId);
          }else{
            Toast.makeText(getContext(),"还没点录制哈!",Toast.LENGTH_SHORT).show();
          }
        }
      });

      addBuildSingleText(linearLayout, "上传", new OnClickListener() {
        @Override
        public void onClick(View v) {
          if(null != MUSAdapterRegistry.getInstance().getWatchAdapter()){
            Toast.makeText(getContext(),"上传文件!",Toast.LENGTH_SHORT).show();
            MUSAdapterRegistry.getInstance().getWatchAdapter().uploadFile(mCurrentInstanceId);
          }else{
            Toast.makeText(getContext(),"还没点录制哈!",Toast.LENGTH_SHORT).show();
          }
        }
      });

      addBuildSingleText(linearLayout, "标题", new OnClickListener() {
        @Override
        public void onClick(View v) {
          if(null != MUSAdapterRegistry.getInstance().getWatchAdapter()){
            Toast.makeText(getContext(),"设置!",Toast.LENGTH_SHORT).show();
            MUSAdapterRegistry.getInstance().getWatchAdapter().setUploadTitle(mCurrentInstanceId);
          }else{
            Toast.makeText(getContext(),"还没点录制哈!",Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
  }


  /**
   * Adds a clickable centered label 40dp wide and as tall as the row, with 6dp side padding;
   * LayoutParams here is LinearLayout's.
   */
  public void addBuildSingleText(LinearLayout parent, String name, OnClickListener listener) {
    TextView textView = new TextView(getContext());
    textView.setText(name);
    textView.setOnClickListener(listener);
    textView.setGravity(Gravity.CENTER);
    textView.setPadding((int) DensityUtils.dp2px(getContext(),6), 0, (int) DensityUtils.dp2px(getContext(),6), 0);
    LayoutParams recordViewLayoutParams = new LayoutParams((int) DensityUtils.dp2px(getContext(),40), ViewGroup.LayoutParams.MATCH_PARENT);
    parent.addView(textView,recordViewLayoutParams);
  }

  public void setInstanceId(int instanceId){
    mCurrentInstanceId = instanceId;
  }

  /**
   * Fetches the singleton data source anew on each attach; listeners live in a HashSet, so
   * registering twice adds no duplicate.
   */
  private void onAttach(){
    dataSource = MUSLogCache.getInstance().getDataSource();
    dataSource.addListener(this);
    adapter = new LogAdapter2();
    recyclerView.setAdapter(adapter);
  }

  private void onDetach(){
    recyclerView.setAdapter(null);
    if (this.dataSource != null) {
      this.dataSource.removeListener(this);
      this.dataSource = null;
    }
    adapter = null;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    onAttach();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    onDetach();
  }

  /**
   * A temporary detach is treated as a full detach and its finish as an attach, so listener and
   * adapter follow the view in and out of the window.
   */
  @Override
  public void onStartTemporaryDetach() {
    super.onStartTemporaryDetach();
    onDetach();
  }

  @Override
  public void onFinishTemporaryDetach() {
    super.onFinishTemporaryDetach();
    onAttach();
  }

  @Override
  public void onChange() {
    // Calls arrive on the main thread because the data source mutates only there; while detached
    // adapter is null and the call is ignored. Scrolling to count minus one shows the latest
    // entry.
    if(adapter != null){
      adapter.notifyDataSetChanged();
      recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }
  }

  public void setOnCloseClickListener(OnClickListener listener){
    findViewById(R.id.btn_close).setOnClickListener(listener);
  }

  /**
   * Single-row-type adapter reading positions straight from dataSource; createItemHolder ignores
   * its second argument, which receives the view type.
   */
  private class LogAdapter2 extends RecyclerView.Adapter{

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      bindItemHolder((LogViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return createItemHolder(parent, viewType);
    }

    public LogViewHolder createItemHolder(ViewGroup parent,int position){
      return new LogViewHolder(getContext(), parent);
    }

    public void bindItemHolder(LogViewHolder viewHolder,int position){
      viewHolder.bind(dataSource.getItem(position));
    }

    @Override
    public int getItemCount() {
      return dataSource == null ? 0 :dataSource.size();
    }

  }

}
