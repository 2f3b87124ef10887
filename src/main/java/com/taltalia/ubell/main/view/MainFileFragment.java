/*
 * Album tab that shows local media files in a three-column grid with sticky headers, with Normal
 * and Edit modes. The presenter holds the current edit mode and loads files, which arrive through
 * showAlbumFiles. The adapter holds the selection. In Edit mode the bottom bar offers select-all,
 * share, delete and save on the selected paths. switchEditMode keeps the title bar icon, the
 * bottom bar, the presenter and the adapter in the same mode, and tells editStateListener when the
 * bar is shown or hidden.
 */
package com.taltalia.ubell.main.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.util.CommonUtils;
import com.taltalia.util.Logger;
import com.taltalia.ubell.fileManage.view.FMImagePagerActivity;
import com.taltalia.ubell.main.adapter.MediaAdapter;
import com.taltalia.ubell.main.contract.AlbumContract;
import com.taltalia.ubell.main.contract.MainTabContract;
import com.taltalia.ubell.main.model.AlbumModelImpl;
import com.taltalia.ubell.main.presenter.FileListPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment;
import com.taltalia.ubell.publico.common.AppState;
import com.taltalia.ubell.publico.entity.EditMode;
import com.taltalia.ubell.publico.entity.FileInfo;
import com.taltalia.ubell.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.thomson.smartconnect.R;

import java.util.List;

public class MainFileFragment extends TitlebarBaseFragment implements AlbumContract.AlbumView {

    @BindView(R.id.file_grid)
    StickyGridHeadersGridView fileGrid;
    @BindView(R.id.ll_edit_info)
    LinearLayout llEditInfo;
    @BindView(R.id.v_cut_line)
    View vCutLine;
    @BindView(R.id.iv_file_save)
    ImageView ivFileSave;

    /**
     * Stays null until the first showAlbumFiles call. onEditClick checks for null, but the
     * long-click and bottom-bar handlers call it directly.
     */
    private MediaAdapter adapter;
    /**
     * The value passed to selectAll is the one before the toggle. The first tap passes false and
     * the next passes true. It is reset to false on leaving Edit mode and in setLoading.
     */
    private boolean allSelected = false;
    private MainTabContract.MainTabView editStateListener;

    @Override
    public Presenter createPresenter() {
        return providePresenter();
    }

    public AlbumContract.AlbumPresenter providePresenter() {
        return new FileListPresenter(new AlbumModelImpl(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flie;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the album each time the tab becomes visible again.
        if(!hidden) {
            ((AlbumContract.AlbumPresenter) getPresenter()).start();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_album),false);
        fileGrid.setNumColumns(3);
        // The save button and its divider appear only on Android Q or later.
        ivFileSave.setVisibility(CommonUtils.isAndroidQOrLater() ? View.VISIBLE : View.GONE);
        vCutLine.setVisibility(CommonUtils.isAndroidQOrLater() ? View.VISIBLE : View.GONE);
        refreshData();
    }

    @Override
    public void initListeners() {
        setRightButton(R.drawable.main_selector_btn_file_edit, MainFileFragment.this::onEditClick);
        fileGrid.setOnItemLongClickListener(this::onItemLongClick);
        fileGrid.addOnLayoutChangeListener(this::onLayoutChanged);
    }

    private void onEditClick(final View v) {
        if (adapter == null) return;
        // Each tap toggles between Normal and Edit.
        EditMode mode = ((AlbumContract.AlbumPresenter) getPresenter()).getEditMode() == EditMode.Normal ? EditMode.Edit : EditMode.Normal;
        switchEditMode(mode);
    }

    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // In Edit mode the long press is not consumed. Otherwise it enters Edit mode first, so the
        // adapter is already in Edit when the item is selected.
        if (((AlbumContract.AlbumPresenter) getPresenter()).getEditMode() == EditMode.Edit) return false;

        switchEditMode(EditMode.Edit);
        adapter.selectItem(position);
        return true;
    }

    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Reloads only when the grid's bottom moves between two nonzero values, for example from
        // 1600 to 1450. A first layout, coming from 0, is ignored.
        if (bottom > 0 && oldBottom > 0 && bottom != oldBottom) {
            Logger.info("on bottom change: old = " + oldBottom + " new = " + bottom);
            ((AlbumContract.AlbumPresenter) getPresenter()).start();
        }
    }

    @Override
    public void refreshData() {
        ((AlbumContract.AlbumPresenter) getPresenter()).start();
    }

    public void setEditStateListener(MainTabContract.MainTabView listener) {
        editStateListener = listener;
    }

    @OnClick({R.id.iv_file_share, R.id.iv_file_delete, R.id.iv_file_save, R.id.iv_all_select_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_all_select_file:
                // Selection toggle: selectAll receives the flag before it flips.
                adapter.selectAll(allSelected);
                allSelected = !allSelected;
                break;
            case R.id.iv_file_share:
                ((AlbumContract.AlbumPresenter) getPresenter()).shareFiles(adapter.getSelectedPaths());
                break;
            case R.id.iv_file_delete:
                List<String> selectPath = adapter.getSelectedPaths();
                // Confirmation appears only when something is selected. Share and save pass the
                // list to the presenter even when it is empty.
                if (selectPath.size() > 0) {
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.key_confirm_to_delete)
                            .setPositiveButton(R.string.key_delete, (dialog, which) -> onDeleteConfirmed(selectPath, dialog, which))
                            .setNegativeButton(R.string.key_cancel, MainFileFragment::onCancelClicked)
                            .show();
                }
                break;
            case R.id.iv_file_save:
                ((AlbumContract.AlbumPresenter) getPresenter()).saveFiles(adapter.getSelectedPaths());
                break;
            default:
                break;
        }
    }

    private static void onCancelClicked(DialogInterface dialog, int which) {
        //no-op
    }

    private void onDeleteConfirmed(List<String> selectPath, DialogInterface dialog, int which) {
        ((AlbumContract.AlbumPresenter) getPresenter()).deleteFiles(selectPath);
    }

    @Override
    public void showAlbumFiles(List<FileInfo> files, EditMode editMode) {
        if (adapter == null) {
            // On the first call the adapter is built with the files and the current mode. The
            // item-click listener is set here once and passes this call's list to onItemClick.
            adapter = new MediaAdapter(context, files, fileGrid, editMode);
            adapter.setOnItemSelectorListener(MainFileFragment.this::updateTitleCount);
            fileGrid.setAdapter(adapter);
            fileGrid.setOnItemClickListener((parent, view, position, id) -> MainFileFragment.this.onItemClick(files, parent, view, position, id));
        } else {
            // Later calls drop the selection, swap in the new files, mark the adapter for reload,
            // and reset the title to drop any count.
            adapter.clearSelection();
            adapter.setFiles(files);
            adapter.needsReload = true;
            adapter.notifyDataSetChanged();
            showTitleWithBack(getString(R.string.key_album));
        }
    }

    private void updateTitleCount(int count, Object obj) {
        // The count argument is not used. The title shows the size of the adapter's selected
        // paths, so three selected files show the album title followed by (3).
        int selected = adapter.getSelectedPaths().size();
        showTitleWithBack(getString(R.string.key_album) + "(" + selected + ")");
    }

    private void onItemClick(List<FileInfo> files, AdapterView<?> parent, View view, int position, long id) {
        if (((AlbumContract.AlbumPresenter) getPresenter()).getEditMode() == EditMode.Normal) {
            Intent intent = new Intent(context, FMImagePagerActivity.class);
            // The file list reaches the pager through the static AppState.pendingEntries rather
            // than through the intent. Only the position travels as an extra, under request code
            // 100.
            AppState.pendingEntries = files;
            intent.putExtra("position", position);
            startActivityForResult(intent, 100);
        }
    }

    public void showEditInfo(boolean isShow) {
        llEditInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (editStateListener != null) {
            // The listener receives the opposite of isShow, so it gets false while the edit bar is
            // visible.
            editStateListener.onSettingChanged(!isShow);
        }
    }

    @Override
    public void showSelectedCount(int fileCount) {
        showToastRes(R.string.key_config_fail);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Resets selection state after the toast. This clears the selected paths, marks the
        // adapter for reload and clears the select-all flag.
        showToastRes(isLoading ? R.string.key_save : R.string.key_save_fail);
        adapter.getSelectedPaths().clear();
        adapter.needsReload = true;
        adapter.notifyDataSetChanged();
        allSelected = false;
    }

    /**
     * Leaving Edit mode clears the select-all flag, the selection and the count in the title. Both
     * branches finish by setting the same mode on the presenter and the adapter.
     */
    private void switchEditMode(EditMode editMode) {
        if (editMode == EditMode.Edit) {
            setRightButtonIcon(R.drawable.publico_selector_btn_close);
            showEditInfo(true);
        } else {
            allSelected = false;
            showEditInfo(false);
            setRightButtonIcon(R.drawable.main_selector_btn_file_edit);
            adapter.clearSelection();
            showTitleWithBack(getString(R.string.key_album));
        }
        ((AlbumContract.AlbumPresenter) getPresenter()).setEditMode(editMode);
        adapter.setMode(editMode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the pager, started with request code 100, returns result code 1.
        if (requestCode == 100 && resultCode == 1) {
            ((AlbumContract.AlbumPresenter) getPresenter()).start();
        }
    }
}
