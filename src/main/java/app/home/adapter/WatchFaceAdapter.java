/*
 * Shows watch-face items in a RecyclerView. Each row inflates item_watch_face into a
 * FaceViewHolder, which loads the thumbnail with Glide, fills the text fields and sets visibility
 * for the pro tag and the info and file groups. The adapter keeps a single list, which updateFaces
 * empties and refills before redrawing every row. Taps on a thumbnail go through FaceClickListener
 * to the WatchFaceImageListener given to the constructor.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import app.ads.listener.WatchFaceImageListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import storage.prefs.PrefHelper;

public final class WatchFaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, and passed to each bind to build the spinner and the Glide request.
     */
    public Context context;
    public final WatchFaceImageListener faceDetailListener;
    /**
     * The constructor stores the list it is given. It must be mutable, because updateFaces clears
     * and refills it.
     */
    public final List<WatchFaceItem> faces;

    public WatchFaceAdapter(List<WatchFaceItem> list, Context context2, WatchFaceImageListener watchFaceImageListener) {
        Intrinsics.checkParameterIsNotNull(list, "faces");
        Intrinsics.checkParameterIsNotNull(context2, "context");
        Intrinsics.checkParameterIsNotNull(watchFaceImageListener, "faceDetailListener");
        this.faces = list;
        this.context = context2;
        this.faceDetailListener = watchFaceImageListener;
    }

    @Override
    public int getItemCount() {
        return this.faces.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false so the RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params be resolved.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_watch_face, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(this…tch_face, parent, false )");
        return new FaceViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // onCreateViewHolder only ever returns FaceViewHolder, so this check always passes; any
        // other holder type would be left unbound.
        if (holder instanceof FaceViewHolder) {
            ((FaceViewHolder) holder).bind(this.context, this.faces.get(position), this.faceDetailListener);
        }
    }

    /**
     * Replaces all items by clearing the list and then adding the new ones, so a null list leaves
     * the adapter empty. notifyDataSetChanged then rebinds every visible row.
     */
    public final void updateFaces(List<WatchFaceItem> list) {
        this.faces.clear();
        if (list != null) {
            this.faces.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Holds the views of one item_watch_face row, looked up once when the row is created so that
     * each bind can reuse them.
     */
    public static final class FaceViewHolder extends RecyclerView.ViewHolder {
        public final TextView compatibleText;
        public final TextView downloadText;
        public final TextView fileNameText;
        public final Group fileGroup;
        public final ImageView faceImage;
        public final Group infoGroup;
        public final TextView likeText;
        public final ImageView proTag;
        public final TextView viewText;

        public FaceViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.faceImage = (ImageView) view.findViewById(R.id.face_image);
            this.compatibleText = (TextView) view.findViewById(R.id.tv_compatible);
            this.fileNameText = (TextView) view.findViewById(R.id.tv_file_name);
            this.downloadText = (TextView) view.findViewById(R.id.tv_download);
            this.viewText = (TextView) view.findViewById(R.id.tv_view);
            this.likeText = (TextView) view.findViewById(R.id.tv_like);
            this.proTag = (ImageView) view.findViewById(R.id.iv_pro_tag);
            this.infoGroup = (Group) view.findViewById(R.id.group_info);
            this.fileGroup = (Group) view.findViewById(R.id.group_file);
        }

        /**
         * Runs on every bind, including when a recycled row shows a different item, so it resets
         * every view: image, click listener, texts and visibilities.
         */
        public final void bind(Context context, WatchFaceItem watchFaceItem, WatchFaceImageListener watchFaceImageListener) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(watchFaceItem, "face");
            Intrinsics.checkParameterIsNotNull(watchFaceImageListener, "faceDetailListener");
            // spinner shown while the thumbnail loads
            CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
            // Stroke width 8 and centre radius 30; each setter redraws the drawable.
            progressDrawable.setStrokeWidth(8.0f);
            progressDrawable.setCenterRadius(30.0f);
            progressDrawable.start();
            // load the thumbnail into the face image
            GlideUrl glideUrl = new GlideUrl(watchFaceItem.getThumb_normal());
            RequestManager requestManager = Glide.with(context);
            Objects.requireNonNull(requestManager);
            // The spinner drawable stays in faceImage as the placeholder until Glide delivers the
            // thumbnail.
            requestManager.load(glideUrl).placeholder(progressDrawable).into(this.faceImage);
            // Setting a new listener on each bind replaces the one left from the row's previous
            // item.
            this.faceImage.setOnClickListener(new FaceClickListener(this, watchFaceImageListener, watchFaceItem));
            TextView textView = this.compatibleText;
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvCompatible");
            textView.setText(watchFaceItem.getCompatible());
            TextView textView2 = this.compatibleText;
            Intrinsics.checkExpressionValueIsNotNull(textView2, "tvCompatible");
            boolean hideProTag = true;
            // The two literals differ, so this comparison is false and the compatibility text is
            // VISIBLE.
            textView2.setVisibility(Intrinsics.areEqual("gts2", "huawgt") ? View.GONE : View.VISIBLE);
            TextView textView3 = this.fileNameText;
            Intrinsics.checkExpressionValueIsNotNull(textView3, "tvFileName");
            textView3.setText(watchFaceItem.getName());
            TextView textView4 = this.downloadText;
            Intrinsics.checkExpressionValueIsNotNull(textView4, "tvDownload");
            textView4.setText(watchFaceItem.getDownloads());
            TextView textView5 = this.viewText;
            Intrinsics.checkExpressionValueIsNotNull(textView5, "tvView");
            textView5.setText(watchFaceItem.getViews());
            TextView textView6 = this.likeText;
            Intrinsics.checkExpressionValueIsNotNull(textView6, "tvLike");
            // The favourites count goes through String.valueOf, because TextView.setText with an
            // int argument would look up a string resource instead.
            textView6.setText(String.valueOf(watchFaceItem.getFavourites()));
            // The stored pro flag is read on every bind and defaults to false when the key is
            // absent.
            boolean isPro = PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED", false);
            ImageView imageView = this.proTag;
            Intrinsics.checkExpressionValueIsNotNull(imageView, "tvPro");
            // the pro tag is shown only on premium faces while pro is not activated
            if (watchFaceItem.isPremiumFace() && !isPro) {
                hideProTag = false;
            }
            // Example: a premium face with pro off shows the tag; with pro on, or for a
            // non-premium face, the tag is GONE.
            imageView.setVisibility(hideProTag ? View.GONE : View.VISIBLE);
            Group group = this.infoGroup;
            Intrinsics.checkExpressionValueIsNotNull(group, "groupInfo");
            // This is the same constant comparison as above and is false here, so the info group
            // is VISIBLE.
            boolean isHuawgtFlavor = Intrinsics.areEqual("gts2", "huawgt");
            int i = View.VISIBLE;
            group.setVisibility(isHuawgtFlavor ? View.GONE : View.VISIBLE);
            Group group2 = this.fileGroup;
            Intrinsics.checkExpressionValueIsNotNull(group2, "groupFile");
            // i starts as VISIBLE and becomes GONE when the comparison is false, so the file group
            // always takes the opposite visibility of the info group.
            if (!Intrinsics.areEqual("gts2", "huawgt")) {
                i = View.GONE;
            }
            group2.setVisibility(i);
        }
    }
}
