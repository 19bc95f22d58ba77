/*
 * Adapter that shows image file paths as rows with a thumbnail and a delete button. Tapping the
 * thumbnail opens CutPaste_ImageViewActivity with that path; tapping delete asks for confirmation,
 * then deletes the file and drops its path so the rows refresh. The path list passed in is kept by
 * reference, so removals are also seen by whoever built it.
 */
package cut.paste.photo.cuteditor.collage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class CutPaste_CustomAdapter extends BaseAdapter {


 Context cut_paste_context;

 LayoutInflater cut_paste_inflater;

 File[] cut_paste_listFile;

 ArrayList<String> cut_paste_f = new ArrayList<String>();
 ArrayList<String> cut_paste_data = new ArrayList<String>();

 public CutPaste_CustomAdapter(Context context,
   ArrayList<String> files) {

  cut_paste_inflater = (LayoutInflater) context
    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  cut_paste_context = context;
  // No copy is made; the caller and this adapter share one ArrayList.
  cut_paste_f = files;
 }

 @Override
 public int getCount() {
  return cut_paste_f.size();
 }

 @Override
 public String getItem(int position) {
  return cut_paste_f.get(position);
 }

 @Override
 public long getItemId(int position) {
  // The position doubles as the id, so ids shift after a removal.
  return position;
 }

 /**
  * Removing by index shifts later paths down by one, e.g. removing 2 from five paths moves the old
  * 3 and 4 to 2 and 3; notifyDataSetChanged must follow so rows rebind to the new positions.
  */
 void remove(int pos) {
  cut_paste_f.remove(pos);

 }

 final int cut_paste_THUMBSIZE = 128;
 String cut_paste_applicationname;

 @Override
 public View getView(final int position, View convertView, ViewGroup parent) {

  View tmpView = convertView;
  ViewHolder holder;
  if (tmpView == null) {
   holder = new ViewHolder();

   // With a null parent the layout params of the row's root in XML are not applied against the
   // list.
   tmpView = cut_paste_inflater.inflate(
     R.layout.cut_paste_row_image_listadapter, null);
   holder.t = tmpView.findViewById(R.id.title);
   holder.imageview = tmpView.findViewById(R.id.ivImageThumb);
   holder.delete = tmpView.findViewById(R.id.IBDelete);
   holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);

   tmpView.setTag(holder);

  }

  holder = (ViewHolder) tmpView.getTag();

  // listeners are bound on every call so recycled rows act on their current position
  holder.imageview.setOnClickListener(new View.OnClickListener() {

   public void onClick(View view) {
    Intent i = new Intent(cut_paste_context, CutPaste_ImageViewActivity.class);
    i.putExtra("imageID", cut_paste_f.get(position));
    cut_paste_context.startActivity(i);

   }
  });

  holder.delete.setOnClickListener(new View.OnClickListener() {

   public void onClick(View view) {

    AlertDialog.Builder alertDialog = new AlertDialog.Builder(cut_paste_context);
    alertDialog.setMessage("Are you sure you want delete this?");
    alertDialog.setPositiveButton("YES",
      new DialogInterface.OnClickListener() {
       public void onClick(DialogInterface dialog, int which) {

        // position is the one captured when this row was last bound; after a removal
        // notifyDataSetChanged rebinds rows so captured positions match the list again.
        String path = cut_paste_f.get(position); // file path to delete

        File fdelete = new File(path);
        // A path whose file is already gone is only logged and stays in the list.
        if (fdelete.exists()) {
         fdelete.delete();

         remove(position);

         notifyDataSetChanged();

        } else {
         Log.e("-->", "file not Deleted :" + path);
        }

        // The Handler is bound to the thread running this dialog callback, the main thread, so the
        // toast is posted there 500 ms later.
        Handler han = new Handler();
        han.postDelayed(new Runnable() {
         @Override
         public void run() {
          Toast.makeText(cut_paste_context, "File deleted Successfully", Toast.LENGTH_SHORT)
            .show();

         }
        }, 500);
       }
      });
    alertDialog.setNegativeButton("NO",
      new DialogInterface.OnClickListener() {
       public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
       }
      });

    alertDialog.show();

   }

  });

  // The full-size file is decoded on every bind, then ThumbnailUtils scales and centre-crops it to
  // a 128 by 128 thumbnail.
  Bitmap bitmap = BitmapFactory.decodeFile(cut_paste_f.get(position));
  try {

   Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(bitmap,
     cut_paste_THUMBSIZE, cut_paste_THUMBSIZE);

   holder.imageview.setImageBitmap(ThumbImage);
  } catch (Exception e) {
   // Any exception from the thumbnail step is printed and the row keeps whatever image it showed
   // before.
   e.printStackTrace();
  }
  return tmpView;
 }

 class ViewHolder {
  TextView t;
  ImageView imageview;
  ImageView delete;
 }
}
