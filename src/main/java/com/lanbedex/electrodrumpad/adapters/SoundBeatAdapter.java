/*
 * Lists downloadable beat sets (Drum_Myarray) with their names and a status icon, and passes each
 * tap to SelectSoundEffectActivity.download together with that row's progress views. Downloaded
 * state comes from the activity's static down_ids list of id strings, compared with each item's
 * id; row 0 is treated as available without checking. The tapped item is stored in the static
 * SelectSoundEffectActivity.myarray before download is called, and the context must be that
 * activity.
 */
package com.lanbedex.electrodrumpad.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.activities.SelectSoundEffectActivity;
import com.lanbedex.electrodrumpad.drummodels.Drum_Myarray;
import com.lanbedex.electrodrumpad.utils.HelperResizer;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SoundBeatAdapter extends RecyclerView.Adapter<SoundBeatAdapter.Holder> {
    /**
     * Static, so constructing any new adapter replaces the context used by every instance.
     */
    static Context mContext;
    List<Drum_Myarray> list;

    public SoundBeatAdapter(Context context, List<Drum_Myarray> _list) {
        mContext = context;
        list = _list;
    }

    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.beat_items, parent, false);
        return new Holder(item);
    }

    public void onBindViewHolder(final Holder holder, final int position) {
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(holder.mainLay, 1080, 170, true);
        HelperResizer.setSize(holder.img, 110, 110, true);

        HelperResizer.setSize(holder.download, 180, 70, true);
        HelperResizer.setSize(holder.prgrss_bar, 180, 70, true);
        HelperResizer.setSize(holder.prgrss_txt, 180, 70, true);

        final Drum_Myarray arrmodel = list.get(position);

        holder.name.setText(arrmodel.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before download is called, so the activity can read the selected set.
                SelectSoundEffectActivity.myarray = arrmodel;

                boolean flg = false;
                // Linear scan with no early exit; the int id is turned into a string for the
                // match, so id 7 matches "7", and flg stays true once set.
                for (int j = 0; j < SelectSoundEffectActivity.down_ids.size(); j++) {
                    if (SelectSoundEffectActivity.down_ids.get(j).equals(arrmodel.getId() + "")) {
                        flg = true;
                    }
                }

                // show progress only for beats that still need downloading
                if (flg || position == 0) {

                } else {
                    // Swaps the download icon for the progress bar and text; these same views go
                    // to download so the activity can update them.
                    holder.download.setVisibility(View.GONE);
                    holder.prgrss_bar.setVisibility(View.VISIBLE);
                    holder.prgrss_txt.setVisibility(View.VISIBLE);
                }
                ((SelectSoundEffectActivity) mContext).download(arrmodel, position, holder.prgrss_bar, holder.prgrss_txt);
            }
        });
        // Row 0 always shows the select icon without looking at down_ids.
        if (position == 0) {
            holder.download.setImageResource(R.drawable.select_state_pressed);
        } else {
            boolean flg = false;
            for (int j = 0; j < SelectSoundEffectActivity.down_ids.size(); j++) {
                if (SelectSoundEffectActivity.down_ids.get(j).equals(arrmodel.getId() + "")) {
                    flg = true;
                }
            }

            // Both branches set the image, because a recycled holder would otherwise keep the icon
            // of the row it showed before.
            if (flg) {
                holder.download.setImageResource(R.drawable.select_state_pressed);
            } else {
                holder.download.setImageResource(R.drawable.downloaded_state_pressed);
            }
        }
    }


    public int getItemCount() {
        return list.size();
    }

    /**
     * Child views are found once per inflated row; prgrss_bar is package-private, while the others
     * are public.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public LinearLayout mainLay;
        public RoundedImageView img;
        public TextView name;
        public ImageView download;
        RoundCornerProgressBar prgrss_bar;
        public TextView prgrss_txt;

        public Holder(View itemView) {
            super(itemView);
            mainLay = itemView.findViewById(R.id.mainLay);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            download = itemView.findViewById(R.id.download);
            prgrss_bar = itemView.findViewById(R.id.prgrss_bar);
            prgrss_txt = itemView.findViewById(R.id.prgrss_txt);

        }
    }
}
