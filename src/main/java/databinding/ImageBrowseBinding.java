package databinding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.github.chrisbanes.photoview.PhotoView;
import m2.a_2;

/** View binding for layout/ai_activity_image_browse.xml. */
public final class ImageBrowseBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivSave;
    public final PhotoView photoView;

    public ImageBrowseBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivSave, PhotoView photoView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivSave = ivSave;
        this.photoView = photoView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
