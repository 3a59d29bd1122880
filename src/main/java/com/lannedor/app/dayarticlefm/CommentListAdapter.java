/*
 * List adapter that renders CommentItem rows from the list it was given, keeping that list itself
 * rather than a copy. Each row shows the time, the content followed by the details parsed as HTML,
 * and an avatar drawn through the shared ImageLoaderHelper. Rows are recycled through a ViewHolder
 * stored in each view's tag, so inflation and view lookups happen only for new rows.
 */
package com.lannedor.app.dayarticlefm;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    // 填充数据的list
    private List<CommentItem> items = null;
    // 上下文
    private Context context;
    // 用来导入布局
    private LayoutInflater inflater = null;
    // 模式
    private int mode = 0;

    // 构造器
    public CommentListAdapter(List<CommentItem> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only swaps the list reference. No observers are notified here, so the list view keeps its
     * old rows until the data change is signalled.
     */
    public void setItems(List<CommentItem> items) {
        this.items = items;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    public CommentItem itemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // 以位置作为id
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 每个条目绑定到之前保存的对象上
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with a null parent, so its root layout parameters are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.list_items_comment, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.comment_user_icon);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.details = (TextView) convertView.findViewById(R.id.comment_details);
            holder.mask = (ImageView) convertView.findViewById(R.id.comment_user_mask);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 按照位置填充条目
        holder.time.setText(items.get(position).getTime());
        holder.details.setText(Html.fromHtml(items.get(position).getContent() + items.get(position).getDetails()));
        if (mode == 1) {
            // Example: content "Tom: " with details "nice" in mode 1 becomes "Tom: <font
            // color=...>nice</font>", so only the details render grey.
            holder.details.setText(Html.fromHtml(items.get(position).getContent() + "<font color=\"#d9d9d9\">"
                    + items.get(position).getDetails() + "</font>"));
        } else {
            holder.details.setText(Html.fromHtml(items.get(position).getContent() + items.get(position).getDetails()));
        }

        // 占位地址用本地头像，否则先清空再下载网络头像
        if(items.get(position).getIconUrl().equals("http://fake_icon")){
            // 本地头像
            holder.icon.setImageResource(R.drawable.head_normal_icon);
        }
        else{
            // 网络头像
            holder.icon.setImageDrawable(null);
        }
        // The loader is called for every row, including rows with the placeholder address.
        ImageLoaderHelper.getInstance(context).displayImage(items.get(position).getIconUrl(), holder.icon);

        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    // 保存过后的对象
    public static class ViewHolder {
        // 头像
        ImageView icon;
        // 阴影
        ImageView mask;
        // 评论时间
        TextView time;
        // 评论信息
        TextView details;
    }

}
