/*
 * Holds the image browsing screen's root, back and save images, and a PhotoView from the
 * chrisbanes photoview library, each set once by the constructor.
 */
package databinding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.github.chrisbanes.photoview.PhotoView;

/** View binding for layout/ai_activity_image_browse.xml. */
public final class ImageBrowseBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivSave;
    /**
     * PhotoView is an ImageView subclass, so code that loads images into an ImageView also works
     * on it.
     */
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
