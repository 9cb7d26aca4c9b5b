/*
 * Holds final references to the views of one layout, set once by the constructor. Screen code
 * reads views from fields instead of looking them up. getRoot returns the top ConstraintLayout,
 * which is what an activity passes to setContentView.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.layout.ShapeLinearLayout;

/** View binding for layout/activity_home_ai.xml. */
public final class AiHomeBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * btCt, btMt, btSi and btVt are all ShapeLinearLayout, like llAiChat and llAiDraw, so nothing
     * in their types tells them apart.
     */
    public final ShapeLinearLayout btCt;
    public final ShapeLinearLayout btMt;
    public final ShapeLinearLayout btSi;
    public final ShapeLinearLayout btVt;
    public final ImageView ivBack;
    public final ImageView ivSettings;
    public final ShapeableImageView ivUserAvatar;
    public final ShapeLinearLayout llAiChat;
    public final ShapeLinearLayout llAiDraw;
    public final LinearLayout llVoiceAssistantTip;

    /**
     * Eleven arguments. The six ShapeLinearLayout ones can be swapped among themselves without a
     * compile error, which would wire the wrong view to a field.
     */
    public AiHomeBinding(ConstraintLayout rootView, ShapeLinearLayout btCt, ShapeLinearLayout btMt, ShapeLinearLayout btSi, ShapeLinearLayout btVt, ImageView ivBack, ImageView ivSettings, ShapeableImageView ivUserAvatar, ShapeLinearLayout llAiChat, ShapeLinearLayout llAiDraw, LinearLayout llVoiceAssistantTip) {
        this.rootView = rootView;
        this.btCt = btCt;
        this.btMt = btMt;
        this.btSi = btSi;
        this.btVt = btVt;
        this.ivBack = ivBack;
        this.ivSettings = ivSettings;
        this.ivUserAvatar = ivUserAvatar;
        this.llAiChat = llAiChat;
        this.llAiDraw = llAiDraw;
        this.llVoiceAssistantTip = llVoiceAssistantTip;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
