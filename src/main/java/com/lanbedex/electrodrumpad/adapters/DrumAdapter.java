/*
 * Binds a list of Drum_PadModel entries to pad tiles in a RecyclerView, inflating drum_pad_items
 * per row and, on every bind, sizing the child views through HelperResizer, choosing a colour set
 * of drawables from the model's colour string and wiring the click handlers. Tapping a tile or its
 * minus/plus buttons calls playPad on the hosting DrumPadActivity, so the context given to the
 * constructor must be that activity. Pitch changes are written straight into the shared model
 * objects, and then every row is rebound. The static DrumPadActivity.showPitch flag is read on
 * each bind to decide whether the pitch controls appear.
 */
package com.lanbedex.electrodrumpad.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.activities.DrumPadActivity;
import com.lanbedex.electrodrumpad.drummodels.Drum_PadModel;
import com.lanbedex.electrodrumpad.utils.HelperResizer;
import com.lanbedex.electrodrumpad.utils.MyHelp;

import java.util.ArrayList;

public class DrumAdapter extends RecyclerView.Adapter<DrumAdapter.Holder> {
    Context mContext;
    /**
     * Holds the caller's list reference as passed, so pitch edits made here change the same model
     * objects the caller holds.
     */
    ArrayList<Drum_PadModel> list;


    public DrumAdapter(Context context, ArrayList<Drum_PadModel> _list) {
        mContext = context;
        list = _list;
    }

    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.drum_pad_items, parent, false);
        return new Holder(item);
    }

    public void onBindViewHolder(final Holder holder, final int position) {
        // Runs on every bind, ahead of all the setSize and setMargin calls below.
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(holder.mainLay, 320, 320, true);
        HelperResizer.setSize(holder.img, 320, 320, true);

        HelperResizer.setSize(holder.gif_lay, 174, 176, true);
        HelperResizer.setSize(holder.bot_lay, 320, 84, true);
        HelperResizer.setSize(holder.minus, 50, 50, true);
        HelperResizer.setSize(holder.plus, 50, 50, true);

        HelperResizer.setMargin(holder.minus, 30, 0, 0, 30);
        HelperResizer.setMargin(holder.plus, 0, 0, 30, 25);


        // Captured as final so the click listeners below act on this row's model and the position
        // it had when bound.
        final Drum_PadModel model = list.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the context is DrumPadActivity; any exception thrown here,
                // including a failed cast, is only printed and the tap does nothing.
                try {
                    ((DrumPadActivity) mContext).playPad(position, model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        String color = model.getColor();
        // Both branches are needed because holders are recycled; without the gone call, a non-loop
        // pad could keep the overlay left by a loop pad bound earlier.
        if (model.isLoop()) {
            MyHelp.visible(holder.gif_lay);
        } else {
            MyHelp.gone(holder.gif_lay);
        }
        // Any colour string other than blue, red or orange falls through to the purple drawables.
        if (color.equals("blue")) {
            holder.img.setImageResource(R.drawable.blue_click);
            holder.lp_img.setImageResource(R.drawable.long_press_blue);
            holder.minus.setImageResource(R.drawable.bluem_click);
            holder.plus.setImageResource(R.drawable.bluep_click);
        } else if (color.equals("red")) {
            holder.img.setImageResource(R.drawable.red_click);
            holder.lp_img.setImageResource(R.drawable.long_press_red);
            holder.minus.setImageResource(R.drawable.redm_click);
            holder.plus.setImageResource(R.drawable.redp_click);

        } else if (color.equals("orange")) {
            holder.img.setImageResource(R.drawable.orange_click);
            holder.lp_img.setImageResource(R.drawable.long_press_orange);
            holder.minus.setImageResource(R.drawable.orangem_click);
            holder.plus.setImageResource(R.drawable.orangep_click);

        } else {
            holder.img.setImageResource(R.drawable.purple_click);
            holder.lp_img.setImageResource(R.drawable.long_press_purple);
            holder.minus.setImageResource(R.drawable.purplem_click);
            holder.plus.setImageResource(R.drawable.purplep_click);

        }
        // Only the last row gets a 20 bottom margin as well as the 20 top margin; the else branch
        // resets a recycled last-row holder back to no bottom margin.
        if (position == list.size() - 1)
            MyHelp.setMargin(holder.mainLay, 0, 20, 0, 20, false);
        else MyHelp.setMargin(holder.mainLay, 0, 20, 0, 0, false);

        if (DrumPadActivity.showPitch) MyHelp.visible(holder.pitch_lay);
        else MyHelp.gone(holder.pitch_lay);

        // Concatenating with an empty string passes text; setText with a bare int would be taken
        // as a string resource id.
        holder.txt_pitch.setText(model.getPitch() + "");
        // pitch wraps around within the range -5..10
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pitch = model.getPitch();
                pitch -= 1;
                // For example, pitch -5 becomes -6, which is below -5, so it is set to 10.
                if (pitch < -5) pitch = 10;
                model.setPitch(pitch);
                ((DrumPadActivity) mContext).playPad(position, model);
                // Rebinds every row so txt_pitch shows the new value; the other rows are redrawn
                // too.
                notifyDataSetChanged();
            }
        });
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pitch = model.getPitch();
                pitch += 1;
                // For example, pitch 10 becomes 11, which is above 10, so it is set to -5.
                if (pitch > 10) pitch = -5;
                model.setPitch(pitch);
                ((DrumPadActivity) mContext).playPad(position, model);
                notifyDataSetChanged();
            }
        });
        // consumes clicks so they don't reach the pad behind
        holder.pitch_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }


    public int getItemCount() {
        return list.size();
    }


    /**
     * Replaces the list reference outright, then rebinds all rows so getItemCount and
     * onBindViewHolder read the new list.
     */
    public void setList(ArrayList<Drum_PadModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up the child views once per inflated row; anim_img must have an AnimationDrawable
     * background, and it is started here at creation, so it keeps running whatever the row is
     * later bound to.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public RelativeLayout mainLay;
        public ImageView img;
        public RelativeLayout gif_lay;
        public RelativeLayout bot_lay;
        public LinearLayout pitch_lay;
        public TextView txt_pitch;
        public ImageView minus;
        public ImageView plus;
        public ImageView lp_img;
        public ImageView anim_img;


        public Holder(View itemView) {
            super(itemView);
            mainLay = itemView.findViewById(R.id.mainLay);
            img = itemView.findViewById(R.id.img);
            gif_lay = itemView.findViewById(R.id.gif_lay);
            bot_lay = itemView.findViewById(R.id.bot_lay);
            pitch_lay = itemView.findViewById(R.id.pitch_lay);
            txt_pitch = itemView.findViewById(R.id.txt_pitch);
            minus = itemView.findViewById(R.id.minus);
            plus = itemView.findViewById(R.id.plus);
            lp_img = itemView.findViewById(R.id.lp_img);
            anim_img = itemView.findViewById(R.id.anim_img);
            AnimationDrawable animationDrawable = (AnimationDrawable) anim_img.getBackground();
            animationDrawable.start();

        }
    }
}
