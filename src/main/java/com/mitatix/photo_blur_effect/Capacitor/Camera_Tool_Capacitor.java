/*
 * Fills a RecyclerView with one row per tool model, binding each row from that tool's icon
 * resource and name, and paints the row at the selected position with the preview colour while
 * every other row stays transparent. The selection lives only in this adapter. A tap only forwards
 * the row's adapter position to the listener, so the listener's owner must call setSelected itself
 * to move the highlight.
 */
package com.mitatix.photo_blur_effect.Capacitor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitatix.photo_blur_effect.AppListenner.ApplicationOnItemToolClickListenerBlur;
import com.mitatix.photo_blur_effect.MvcTool.Controler_Tool_Model_seen;
import com.mitatix.photo_blur_effect.R;

import java.util.ArrayList;

/**
 * The effect editor's tool list: icon and name per tool, the selected tool on a highlighted
 * background. A tap reports the tool's position.
 */
public class Camera_Tool_Capacitor extends RecyclerView.Adapter<Camera_Tool_Capacitor.ToolHolder> {
    private final Context context;
    private final ArrayList<Controler_Tool_Model_seen> tools;
    private ApplicationOnItemToolClickListenerBlur listener;
    /**
     * -1 matches no position, so no row is highlighted until setSelected is called.
     */
    private int selected = -1;

    public Camera_Tool_Capacitor(Context context, ArrayList<Controler_Tool_Model_seen> tools) {
        this.context = context;
        this.tools = tools;
    }

    public void setOnItemToolClickListener(ApplicationOnItemToolClickListenerBlur listener) {
        this.listener = listener;
    }

    /**
     * Every row is rebound because both the old and the new highlighted row must change colour. A
     * position outside the list simply leaves no row highlighted.
     */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public ToolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToolHolder(LayoutInflater.from(context).inflate(R.layout.item_tool_blurphoto, parent, false));
    }

    @Override
    public void onBindViewHolder(ToolHolder holder, int position) {
        Controler_Tool_Model_seen tool = tools.get(position);
        holder.icon.setImageResource(tool.iconRes);
        holder.name.setText(tool.name);
        // Both branches set a colour because holders are recycled. Without the transparent case, a
        // reused row could keep the highlight of the row it showed before.
        holder.itemView.setBackgroundColor(position == selected
                ? context.getResources().getColor(R.color.color_preview) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    class ToolHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ToolHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_tool);
            name = itemView.findViewById(R.id.txt_tool);
            // The position is read at tap time, so it stays right after rows move. It can be
            // RecyclerView.NO_POSITION (-1) while the holder is being removed, and taps before a
            // listener is set are ignored.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
