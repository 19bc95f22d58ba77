/*
 * Grid adapter that shows one remote thumbnail per entry of names and, on tap, opens
 * CutPaste_TransparentViewEditorActivity with the matching full image URL. The constructor sets up
 * the shared ImageLoader with fade-in, exact scaling and disc and memory caching, and sizes each
 * cell to about a third of the screen width. getView builds both URLs from sub and the name at
 * that position and loads the thumbnail asynchronously into a fresh ImageView.
 */
package cut.paste.photo.cuteditor.collage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

class CutPaste_BgMobyAdapter extends BaseAdapter {
    Context context;

    String[] names;

    int width;
    int height;
    String sub;
    String thumbUrl;
    Bitmap bitmap = null;
    int index = 0;
    float extraPx;

    /**
     * initilizeLib reads the context field, so it must run after context is assigned.
     */
    CutPaste_BgMobyAdapter(Context c, String[] names, String sub) {
        context = c;
        this.names = names;
        this.sub = sub;

        initilizeLib();
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        float padding_in_dp = 6;
        Resources r = c.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                padding_in_dp, r.getDisplayMetrics());
        float pixels = 25;
        extraPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                pixels, r.getDisplayMetrics());
        // screenWidth / 3 is integer division done before the float subtraction; e.g. 1080 px at
        // density 3 gives 360 - 18 = 342 px.
        width = (int) (screenWidth / 3 - px);

    }

    private void initilizeLib() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                context).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024)
                .build();

        ImageLoader.getInstance().init(configuration);

    }

    /**
     * One cell per name; getItem and getItemId return null and 0, so callers cannot look items up
     * through this adapter.
     */
    public int getCount() {
        return names.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new ImageView is made on every call and convertView is ignored, so no reused view
        // carries an old listener or image.
        ImageView imageView = new ImageView(context);
        // Height follows width by 387/250 in integer math; e.g. width 342 gives 342 * 387 / 250 =
        // 529.
        imageView.setLayoutParams(new AbsListView.LayoutParams(width,
                width * 387 / 250));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // thumbUrl is a field that each getView call overwrites; the click handler uses the local
        // final path instead, so it stays tied to this position.
        thumbUrl = "http://images.example/i_bgchanger/" + sub + "/"
                + names[position] + "/thumb.jpg";
        Log.d("Path", "Str1 " + thumbUrl);
        final String path = "http://images.example/i_bgchanger/" + sub
                + "/" + names[position] + "/moby.jpg";
        Log.d("Path", "path " + path);

        ImageLoader.getInstance().displayImage(thumbUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,
                        CutPaste_TransparentViewEditorActivity.class);
                // NEW_TASK lets startActivity run from a context that is not an Activity;
                // CLEAR_TOP reuses an editor already in the task and clears the activities above
                // it.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("mobypath", path);
                context.startActivity(i);
            }
        });
        return imageView;
    }

}
