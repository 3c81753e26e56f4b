/*
 * Feeds a list with one text row per entry of the soundmsg string array, which is loaded once in
 * the constructor. getView reuses recycled rows through a holder kept in the view tag, so only new
 * rows are inflated and searched for their TextView.
 */
package com.lordavia.soundmeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavia.soundmeter.R;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    String[] messages;
    public MessageAdapter(Context context){
        this.context = context;
        messages = context.getResources().getStringArray(R.array.soundmsg);
    }

    @Override
    public int getCount() {
        return messages.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, so callers must read rows by position rather than
        // by item or id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_main_item,null);
            holder.label = convertView.findViewById(R.id.tv_list_item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.label.setText(messages[position]);
        return convertView;
    }

    private static class ViewHolder{
        TextView label;
    }
}
