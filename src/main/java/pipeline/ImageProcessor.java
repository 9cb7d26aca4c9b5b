/*
 * Holds five untyped slots whose meaning depends on which constructor filled them and which method
 * reads them. The six-argument form fills them by position. The fragment form sets kind 2 and
 * stores a view, its container and animation objects. The kind-only form sets a slot only for
 * kinds other than 1 and 4. Methods cast slots to the types they need, so calling one that does
 * not match what was stored raises ClassCastException. acquireImage relies on
 * getAvailableImageCount finding a ReaderState in imageReader.
 */
package pipeline;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.e1_2;
import androidx.lifecycle.x0_2;
import androidx.recyclerview.widget.a1_2;

import java.util.HashSet;
import java.util.List;

import app.animation.Cancellable;
import app.camera.CameraInfo;
import app.common.PathUtils;
import app.image.DynamicRange;
import app.image.ReaderState;
import app.lazy.ViewBinding;
import app.surface.OutputConfig;
import app.surface.SurfaceRef;
import app.threading.ThreadUtil;
import app.util.PermissionUtil;

public final class ImageProcessor implements Cancellable, ViewBinding {
    /**
     * Read only by the kind-only constructor and getView; the other methods ignore it.
     */
    public final int kind;

    public Object imageReader;
    public Object surfaceGroupId;
    public Object surface;
    public Object dynamicRange;
    public Object sharedSurfaces;



    public ImageProcessor(Object surface, Object sharedSurfaces, Object imageReader, Object surfaceGroupId, Object dynamicRange,  int kind) {
        this.kind = kind;
        this.surface = surface;
        this.sharedSurfaces = sharedSurfaces;
        this.imageReader = imageReader;
        this.surfaceGroupId = surfaceGroupId;
        this.dynamicRange = dynamicRange;
    }

    /**
     * For kinds other than 1 and 4, surface starts as an empty HashSet and sharedSurfaces is set
     * to null. Kinds 1 and 4 leave every slot null.
     */
    public ImageProcessor(int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 1:
                break;
            case 4:
                break;
            default:
                this.surface = new HashSet();
                this.sharedSurfaces = null;
                return;
        }
    }

    /**
     * Always kind 2. The slot names do not describe these values: surface holds the view and
     * sharedSurfaces its container, and cancelAnimation later casts them back.
     */
    public ImageProcessor(View view, ViewGroup container, androidx.fragment.app.i_2 animationInfo, androidx.fragment.app.k_2 controller, e1_2 operation) {
        this.kind = 2;
        this.dynamicRange = controller;
        this.surface = view;
        this.sharedSurfaces = container;
        this.imageReader = animationInfo;
        this.surfaceGroupId = operation;
    }


    @Override
    public final View getView() {
        int i = this.kind;
        ConstraintLayout constraintlayout = null;
        // Every path through both switches returns surface cast to ConstraintLayout, so the result
        // is the same for any kind. A null surface returns null; any other non-ConstraintLayout
        // value throws ClassCastException.
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            default:
                switch (i) {
                    case 5:
                        constraintlayout = (ConstraintLayout) this.surface;
                        break;
                    default:
                        constraintlayout = (ConstraintLayout) this.surface;
                        break;
                }
                return constraintlayout;
        }
        switch (i) {
            case 5:
                constraintlayout = (ConstraintLayout) this.surface;
                break;
            default:
                constraintlayout = (ConstraintLayout) this.surface;
                break;
        }
        return constraintlayout;
    }

    /**
     * Needs the kind-2 slot layout. Clearing the view's animation comes before ending the view
     * transition, so the container can finish any pending removal of that view.
     */
    @Override
    public final void cancelAnimation() {
        ((View) this.surface).clearAnimation();
        ((ViewGroup) this.sharedSurfaces).endViewTransition((View) this.surface);
        ((androidx.fragment.app.i_2) this.imageReader).c();
        // Level 2 is Log.VERBOSE, so this line is logged only when the fragment manager allows
        // verbose output.
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animation from operation " + ((e1_2) this.surfaceGroupId) + " has been cancelled.");
        }
    }


    /**
     * Collects the name of every missing required slot before failing, so one exception lists all
     * gaps. For example, with surface and sharedSurfaces both null, the message is "Missing
     * required properties: surface sharedSurfaces". imageReader is passed as the String argument
     * and is not checked.
     */
    public final OutputConfig build() {
        String str = "";
        if (((SurfaceRef) this.surface) == null) {
            str = " surface";
        }
        if (((List) this.sharedSurfaces) == null) {
            str = str.concat(" sharedSurfaces");
        }
        if (((Integer) this.surfaceGroupId) == null) {
            str = PathUtils.concat(str, " surfaceGroupId");
        }
        if (((DynamicRange) this.dynamicRange) == null) {
            str = PathUtils.concat(str, " dynamicRange");
        }
        if (str.isEmpty()) {
            return new OutputConfig((SurfaceRef) this.surface, (List) this.sharedSurfaces, (String) this.imageReader, (Integer) this.surfaceGroupId, (DynamicRange) this.dynamicRange);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * A null slot yields a new default object that is not stored, so each such call returns a
     * different instance. getMetadata and getCameraInfo work the same way.
     */
    public final PermissionUtil getSurfaceExtras() {
        return this.surfaceGroupId == null ? new PermissionUtil() : (PermissionUtil) this.surfaceGroupId;
    }

    /**
     * Free image slots are the reader's maximum images minus the number already acquired, read
     * while holding readerState.lock. For example, a maximum of 4 with 3 acquired gives 1.
     */
    public final int getAvailableImageCount() {
        ThreadUtil.check();
        com.bumptech.glide.e_2.o("The ImageReader is not initialized.", ((ReaderState) this.imageReader) != null);
        ReaderState readerState = (ReaderState) this.imageReader;
        synchronized (readerState.lock) {
            return readerState.reader.getMaxImages() - readerState.acquiredCount;
        }
    }

    public final x0_2 getMetadata() {
        return this.imageReader == null ? new x0_2() : (x0_2) this.imageReader;
    }

    public final CameraInfo getCameraInfo() {
        return this.sharedSurfaces == null ? new CameraInfo() : (CameraInfo) this.sharedSurfaces;
    }

    /**
     * Unlike the other getters, this stores the lazily created pool in dynamicRange, so later
     * calls share one instance.
     */
    public final a1_2 getRecycledViewPool() {
        if (((a1_2) this.dynamicRange) == null) {
            this.dynamicRange = new a1_2(0);
        }
        return (a1_2) this.dynamicRange;
    }

    /**
     * Goes through getAvailableImageCount, so it needs the same ReaderState in imageReader. It
     * then releases sharedSurfaces and clears the field.
     */
    public final void acquireImage() {
        ThreadUtil.check();
        com.bumptech.glide.e_2.o("Too many acquire images. Close image to be able to process next.", getAvailableImageCount() > 0);
        PathUtils.release(this.sharedSurfaces);
        this.sharedSurfaces = null;
        throw null;
    }

    /**
     * Rejects null at once with a message naming the property, whereas build reports all missing
     * properties together.
     */
    public final void setDynamicRange(DynamicRange dynamicrange) {
        if (dynamicrange == null) {
            throw new NullPointerException("Null dynamicRange");
        }
        this.dynamicRange = dynamicrange;
    }
}
