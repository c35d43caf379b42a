/*
 * Shows the entries of Java_Grid_Utils.packArr2 as grid rows and sends taps to the store page of
 * the package named in each entry. Each entry is read as "<package>_<title>.<ext>". The whole
 * string is the icon file name, the part before the first underscore is the store id, and the
 * rest, minus its extension, is the title. Rows are recycled through a ViewHolder kept in the view
 * tag. Each bind also draws one of three frame drawables at random.
 */
package com.lanbedex.electrodrumpad.appicon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbedex.electrodrumpad.R;

import java.util.Random;

public class SimpleAdapter2 extends BaseAdapter {

    Activity context;
    int width=0;


    public SimpleAdapter2(Activity context) {
        this.context = context;
        width = context.getResources().getDisplayMetrics().widthPixels/3;

    }

    @Override
    public int getCount() {
        // packArr2 must be filled before the grid asks for its count, or this throws.
        return Java_Grid_Utils.packArr2.size();
    }

    @Override
    public Object getItem(int position) {
        return Java_Grid_Utils.packArr2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Bitmap bitmap = null;
   Random rand = new Random();
        // The result is 0, 1 or 2, so each bind picks frm0, frm1 or frm2 afresh, and a row's frame
        // can change when it is rebound.
        int  n = rand.nextInt(3);
                String packgeName = context.getPackageName();
                int id = context.getResources().getIdentifier(packgeName + ":drawable/frm" + n, null, null);
                bitmap = BitmapFactory.decodeResource(context.getResources(), id);



        LayoutInflater vi= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // Inflate and look up the child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if(view == null) {
            view = vi.inflate(R.layout.java_row_online_applist_home, null);
            holder = new ViewHolder();
            holder.imageView = view.findViewById(R.id.icon);
            holder.img = view.findViewById(R.id.img);

            holder.tvTitle = view.findViewById(R.id.title);
            holder.btndownload = view.findViewById(R.id.btn_install);
            holder.ll_row= view.findViewById(R.id.ll_row);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        try {
            // The icon URL folder comes from a string resource, and the file name is the whole
            // entry string.
            String baseurls = "https://icons.example/AdsIcon/" + context.getResources().getString(R.string.app_icon_packagename_exitscreen) + "/" + Java_Grid_Utils.packArr2.get(position);

            Glide.with(context)
                    .load(baseurls)
                    .into(holder.imageView);

            holder.tvTitle.setSelected(true);
            // For "com.foo.drums_Drum Kit.png", split("_")[1] is "Drum Kit.png", and cutting at
            // the last dot gives "Drum Kit". An entry with no underscore throws here; the catch
            // swallows it, so a recycled row keeps its previous title.
            holder.tvTitle.setText("" + Java_Grid_Utils.packArr2.get(position).split("_")[1].substring(0, Java_Grid_Utils.packArr2.get(position).split("_")[1].lastIndexOf(".")));// title of image index
        } catch (Exception e){

        }
        holder.img.setImageBitmap(bitmap);

        holder.btndownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try{
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);

                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // For "com.foo.drums_Drum Kit.png" the id is "com.foo.drums".
                    marketIntent.setData(Uri.parse("market://details?id=" + Java_Grid_Utils.packArr2.get(position).split("_")[0]));

                    context.startActivityForResult(marketIntent, 159);
                }catch (Exception e){

                }
            }
        });


        // A tap anywhere on the row opens the same store page as the install button.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                try{
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);

                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    marketIntent.setData(Uri.parse("market://details?id=" + Java_Grid_Utils.packArr2.get(position).split("_")[0]));

                    context.startActivityForResult(marketIntent, 159);
                }catch (Exception e){

                }
            }
        });

        return view;
    }




    /**
     * Caches the row's child views so getView does not call findViewById on every bind.
     */
    private class ViewHolder {

        ImageView imageView;
        ImageView img;
        TextView tvTitle;
        Button  btndownload;
        LinearLayout ll_row;

    }

}
