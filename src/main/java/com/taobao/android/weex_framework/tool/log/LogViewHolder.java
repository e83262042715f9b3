/*
 * Row view holder for the log list: it inflates one item layout per row, caches its three text
 * views once, and bind copies a LogEntry's time, tag and message into them, tinting all three by
 * level.
 */
package com.taobao.android.weex_framework.tool.log;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalroria.android.R;

class LogViewHolder extends RecyclerView.ViewHolder {
  private TextView timeView;
  private TextView tagView;
  private TextView msgView;


  public LogViewHolder(Context context, @NonNull ViewGroup parent) {
    super(LayoutInflater.from(context).inflate(R.layout.mus_item_log, parent, false));
    findViews();
  }
  private void findViews(){
    timeView = itemView.findViewById(R.id.tv_time);
    tagView = itemView.findViewById(R.id.tv_tag);
    msgView = itemView.findViewById(R.id.tv_msg);
  }


  void bind(LogEntry item) {
    timeView.setText(item.time);
    tagView.setText(item.tag);
    msgView.setText(item.msg);

    updateTextColor(item.level);

  }

  private void updateTextColor(int level) {
    int color;
    // Levels 2 and 3 share one color, 4 and 5 each get another, and any other value, including 6
    // and above, falls back to black; the three views always get the same color.
    switch (level) {
      case 2:
      case 3:
        color = Color.parseColor("#858280");
        break;
      case 4:
        color = Color.parseColor("#A88620");
        break;
      case 5:
        color = Color.parseColor("#FF3321");
        break;
      default:
        color = Color.BLACK;
        break;
    }
    timeView.setTextColor(color);
    tagView.setTextColor(color);
    msgView.setTextColor(color);

  }

}
