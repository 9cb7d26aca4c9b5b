/*
 * Drop-down window that lists media folders for the picker and marks the folders that hold
 * currently selected items. setFolders fills the adapter and sizes the list. showAsDropDown shows
 * the window only when folders exist, fades in the backdrop and refreshes each folder's f flag
 * from folderProvider. dismiss fades the backdrop and leaves the rest to a posted runnable. The
 * dismissing flag ignores repeated dismiss calls until the next showAsDropDown clears it.
 */
package ui.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.activity.i_2;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.selviro.aitrans.R;

import java.util.ArrayList;
import java.util.List;

import album.FolderAdapter;
import anim.ViewAnimations;
import app.widget.support.FolderWindowListener;
import com.bumptech.glide.e_2;
import selection.SelectionModel;

public final class FolderPopupWindow extends PopupWindow {
    public final SelectionModel folderProvider;
    public FolderAdapter folderAdapter;
    public RecyclerView folderList;
    public FolderWindowListener host;
    public int maxHeight;
    public boolean dismissing = false;
    public View rootBackground;

    public FolderPopupWindow(Context context, SelectionModel magicProvider) {
        this.folderProvider = magicProvider;
        setContentView(LayoutInflater.from(context).inflate(R.layout.ps_window_folder, null));
        // Sets full width (-1) and content height (-2); being focusable and touchable outside lets
        // a tap outside the window close it.
        setWidth(-1);
        setHeight(-2);
        setAnimationStyle(R.style.PictureThemeWindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Height cap used by setFolders: 60% of what e_2.O returns for this context, truncated, so
        // 2000 gives 1200.
        this.maxHeight = (int) (e_2.O(context) * 0.6d);
        this.folderList = (RecyclerView) getContentView().findViewById(R.id.folder_list);
        this.rootBackground = getContentView().findViewById(R.id.rootViewBg);
        this.folderList.setLayoutManager(new WrapContentLinearLayoutManager());
        this.folderAdapter = new FolderAdapter(magicProvider);
        this.folderList.setAdapter(this.folderAdapter);
        // A tap on the backdrop closes the window (action 0); the root view gets action 1, which
        // FolderWindowClickListener handles by doing nothing.
        this.rootBackground.setOnClickListener(new FolderWindowClickListener(this, 0));
        getContentView().findViewById(R.id.rootView).setOnClickListener(new FolderWindowClickListener(this, 1));
    }

    // Dismisses the window without the fade-out handling.
    public static void dismissImmediately(FolderPopupWindow window) {
        window.callSuperDismiss();
    }

    public final void setFolders(List<LocalMediaFolder> folders) {
        FolderAdapter adapter = this.folderAdapter;
        // The adapter gets its own copy, so later changes to the caller's list do not reach it.
        adapter.folders = new ArrayList(folders);
        this.folderAdapter.a.b();
        // With up to 8 folders the list wraps its content; with 9 or more its height is capped at
        // maxHeight rather than growing.
        this.folderList.getLayoutParams().height = folders.size() > 8 ? this.maxHeight : -2;
    }

    public final LocalMediaFolder getFirstFolder() {
        return (this.folderAdapter.getFolders().size() <= 0 || this.folderAdapter.getFolders().size() <= 0) ? null : (LocalMediaFolder) this.folderAdapter.getFolders().get(0);
    }

    @Override
    public final void dismiss() {
        if (!this.dismissing) {
            this.rootBackground.setAlpha(0.0f);
            FolderWindowListener host2 = this.host;
            if (host2 != null) {
                host2.fragment.config.getClass();
                ViewAnimations.rotateArrow(host2.fragment.titleBar.getImageArrow(), false);
            }
            this.dismissing = true;
            // The backdrop turns transparent at once and the arrow turns back, but super.dismiss
            // is not called here; the rest is left to the runnable posted to the backdrop's
            // message queue.
            this.rootBackground.post(new i_2(23, this));
        }
    }

    @Override
    public final void showAsDropDown(View anchor) {
        this.folderAdapter.getFolders();
        // With no folders nothing is shown, and dismissing keeps its value.
        if (this.folderAdapter.getFolders().size() != 0) {
            super.showAsDropDown(anchor);
            this.dismissing = false;
            FolderWindowListener host2 = this.host;
            if (host2 != null) {
                host2.fragment.config.getClass();
                ViewAnimations.rotateArrow(host2.fragment.titleBar.getImageArrow(), true);
            }
            // The backdrop fades to fully opaque over 250 ms after a 250 ms delay, which reverses
            // the alpha of 0 that dismiss set.
            this.rootBackground.animate().alpha(1.0f).setDuration(250).setStartDelay(250).start();
            List<LocalMediaFolder> folders = this.folderAdapter.getFolders();
            // Every folder's f is cleared first, then set when a selected item lies in it; with
            // nothing selected, all folders end with f false.
            int i = 0;
            while (i < folders.size()) {
                LocalMediaFolder folder = folders.get(i);
                folder.f = false;
                this.folderAdapter.d(i);
                int j = 0;
                while (true) {
                    if (j < this.folderProvider.getSelectedCount()) {
                        LocalMedia m = (LocalMedia) this.folderProvider.getSelectedResult().get(j);
                        // The scan stops at the first selected item whose parent folder name
                        // equals the folder's m(), or at once when the folder's a is -1, so such a
                        // folder is marked whenever anything is selected.
                        if (TextUtils.equals(folder.m(), m.getParentFolderName()) || folder.a == -1) {
                            folder.f = true;
                            this.folderAdapter.d(i);
                        } else {
                            j++;
                            continue;
                        }
                    }
                    i++;
                    break;
                }
            }
        }
    }

    private void callSuperDismiss() {
        super.dismiss();
    }
}
