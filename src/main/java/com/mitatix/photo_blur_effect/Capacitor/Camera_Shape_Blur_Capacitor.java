package com.mitatix.photo_blur_effect.Capacitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitatix.photo_blur_effect.AppListenner.ApplicationOnItemToolClickListenerBlur;
import com.mitatix.photo_blur_effect.R;

/**
 * The shape editor's shape list: each shape's thumbnail over the small photo icon (none when the
 * photo could not be read). A tap reports the shape's position. The outlines are drawn by the view
 * itself, so the raw outline ids only travel along with the thumbnails.
 */
public class Camera_Shape_Blur_Capacitor extends RecyclerView.Adapter<Camera_Shape_Blur_Capacitor.ShapeHolder> {
    private final Context context;
    private final Bitmap photoIcon;
    private final int[] icons;
    private ApplicationOnItemToolClickListenerBlur listener;

    public Camera_Shape_Blur_Capacitor(Context context, int[] strokeRaw, Bitmap photoIcon, int[] icons) {
        this.context = context;
        this.photoIcon = photoIcon;
        this.icons = icons;
    }

    public void setListener(ApplicationOnItemToolClickListenerBlur listener) {
        this.listener = listener;
    }

    @Override
    public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShapeHolder(LayoutInflater.from(context).inflate(R.layout.item_shape_blurphoto, parent, false));
    }

    @Override
    public void onBindViewHolder(ShapeHolder holder, int position) {
        holder.photo.setImageBitmap(photoIcon);
        holder.shape.setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    class ShapeHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final ImageView shape;

        ShapeHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.img_bg);
            shape = itemView.findViewById(R.id.img_shape);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
