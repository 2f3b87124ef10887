/*
 * After the base title bar bindings, attaches the album fragment's grid, edit bar, divider and
 * save button to its fields. It routes the save, select-all, share and delete buttons to
 * onViewClicked through debounced listeners. unbind nulls the fields, detaches the four listeners
 * and then runs the base unbind.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseFragment_ViewBinding;
import com.taltalia.ubell.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.thomson.smartconnect.R;

public class MainFileFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  private MainFileFragment target;

  /**
   * The four click targets are kept so that unbind can remove their listeners. Only the save
   * button is also stored on the fragment.
   */
  private View viewFileSave;

  private View viewAllSelectFile;

  private View viewFileShare;

  private View viewFileDelete;

  public MainFileFragment_ViewBinding(final MainFileFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.fileGrid = Utils.findRequiredViewAsType(source, R.id.file_grid, "field 'fileGrid'", StickyGridHeadersGridView.class);
    target.llEditInfo = Utils.findRequiredViewAsType(source, R.id.ll_edit_info, "field 'llEditInfo'", LinearLayout.class);
    // vCutLine is bound as a plain View, so no cast is needed.
    target.vCutLine = Utils.findRequiredView(source, R.id.v_cut_line, "field 'vCutLine'");
    view = Utils.findRequiredView(source, R.id.iv_file_save, "field 'ivFileSave' and method 'onViewClicked'");
    target.ivFileSave = Utils.castView(view, R.id.iv_file_save, "field 'ivFileSave'", ImageView.class);
    viewFileSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Select-all, share and delete are bound only as click targets, with no fragment field.
    view = Utils.findRequiredView(source, R.id.iv_all_select_file, "method 'onViewClicked'");
    viewAllSelectFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_share, "method 'onViewClicked'");
    viewFileShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_delete, "method 'onViewClicked'");
    viewFileDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainFileFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileGrid = null;
    target.llEditInfo = null;
    target.vCutLine = null;
    target.ivFileSave = null;

    // Listeners are detached from the kept views so that they stop calling into the fragment after
    // unbind.
    viewFileSave.setOnClickListener(null);
    viewFileSave = null;
    viewAllSelectFile.setOnClickListener(null);
    viewAllSelectFile = null;
    viewFileShare.setOnClickListener(null);
    viewFileShare = null;
    viewFileDelete.setOnClickListener(null);
    viewFileDelete = null;

    super.unbind();
  }
}
