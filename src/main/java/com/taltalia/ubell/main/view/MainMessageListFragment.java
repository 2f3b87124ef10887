/*
 * Shows alarm messages as pages of MainMessageTypeFragment in a ViewPager. The presenter fills one
 * shared message list, and its calls to notifyDataSetChanged and finishRefresh push that list and
 * the refresh state into every page. Pages report mode changes and load requests through
 * MessageListCallback, and these are forwarded to the presenter; showMessageType switches the
 * bottom bar and title button between normal and edit mode. The title delete button and the bottom
 * delete action go through confirmation dialogs before the presenter deletes all messages or a
 * selected list. Loading runs on resume and on becoming visible again, but only while the fragment
 * is not hidden.
 */
package com.taltalia.ubell.main.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.booking.rtlviewpager.RtlViewPager;
import com.velvelix.mvpart.core.Presenter;
import com.taltalia.ubell.main.adapter.MessagePagerAdapter;
import com.taltalia.ubell.main.callback.MessageListCallback;
import com.taltalia.ubell.main.contract.MainTabContract;
import com.taltalia.ubell.main.contract.MessageListContract;
import com.taltalia.ubell.main.model.MessageListModel;
import com.taltalia.ubell.main.presenter.MessageListPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment;
import com.taltalia.ubell.publico.entity.AlarmMessage;
import com.taltalia.ubell.publico.entity.EditMode;
import com.thomson.smartconnect.R;

import java.util.ArrayList;
import java.util.List;

public class MainMessageListFragment extends TitlebarBaseFragment implements MessageListContract.MessageListView, MessageListCallback {

    /**
     * Has one entry, so a fresh start builds a single page of type 0; initData hides the tabs and
     * underlines to match.
     */
    private static final int[] defaultTypes = new int[]{0};

    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rg_title)
    RadioGroup rgTitle;
    @BindView(R.id.vp_main)
    RtlViewPager vpMain;
    @BindView(R.id.line_all_activity)
    ImageView lineAllActivity;
    @BindView(R.id.line_rings)
    ImageView lineRings;
    @BindView(R.id.line_motion)
    ImageView lineMotion;
    @BindView(R.id.ll_line_all_activity_rings_motion)
    LinearLayout llLineAllActivityRingsMotion;
    @BindView(R.id.iv_dividing_line)
    ImageView ivDividingLine;

    /**
     * Pages in pager order. Index i must match pager position i, because selectedPage and
     * pendingPage index straight into this list.
     */
    private List<MainMessageTypeFragment> fragments = new ArrayList<>();
    /**
     * The same list instance is handed to the presenter and to every page, so the presenter's
     * updates show up in notifyDataSetChanged without copying.
     */
    private List<AlarmMessage> messages = new ArrayList<>();
    /**
     * Must be set through setActionListener before showMessageType runs, because that method calls
     * it in both branches.
     */
    private MainTabContract.MainTabView listener;
    /**
     * pendingPage is the page a drag started from, and selectedPage is the page the pager last
     * settled on. The edit-mode reset, cancel and bottom bar actions all depend on these two
     * values.
     */
    private int pendingPage = 0, selectedPage = 0;
    /**
     * Mirrors the last onHiddenChanged value, so onResume skips loading while the fragment is
     * hidden.
     */
    private boolean hidden = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public Presenter createPresenter() {
        return createMessageListPresenter();
    }

    @Override
    public void initViews() {
        // Until a page enters edit mode, the title button asks to delete all messages.
        setRightButton(R.drawable.selector_file_delete, view -> onDeleteRequested(view));

        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Trace: on page 0, a drag sets pendingPage to 0. Settling on page 1 sets
                // selectedPage to 1 at idle. Because 0 differs from 1, page 0 goes back to normal
                // mode and pendingPage becomes 1. A drag that springs back to page 0 leaves both
                // values at 0 and changes nothing.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        selectedPage = vpMain.getCurrentItem();
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        pendingPage = vpMain.getCurrentItem();
                        break;
                }
                // Leaving a page puts it back into normal (non-edit) mode
                if (pendingPage != selectedPage) {
                    fragments.get(pendingPage).setMode(EditMode.Normal);
                    // Resynced to the current page, so the old page is not reset again on the next
                    // state change.
                    pendingPage = vpMain.getCurrentItem();
                }
            }
        });
    }

    public MessageListContract.MessageListPresenter createMessageListPresenter() {
        return new MessageListPresenter(context, new MessageListModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_call_logs), false);
        // Keeps up to two pages on each side alive, so all three tab positions can stay created
        // while swiping.
        vpMain.setOffscreenPageLimit(2);
        rgTitle.setVisibility(View.GONE);
        llLineAllActivityRingsMotion.setVisibility(View.GONE);
        ivDividingLine.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        // Non-empty when the child fragment manager has restored pages; these are reused with
        // their list index as type instead of adding duplicates. Each child is cast to
        // MainMessageTypeFragment, so no other kind of child fragment may be added to this
        // manager.
        if (getChildFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
                MainMessageTypeFragment fragment = (MainMessageTypeFragment) getChildFragmentManager().getFragments().get(i);
                fragment.setTypeAndPresenter(i, this);
                fragments.add(fragment);
            }
        } else {
            for (int type : defaultTypes) {
                MainMessageTypeFragment fragment = new MainMessageTypeFragment();
                fragment.setTypeAndPresenter(type, this);
                fragments.add(fragment);
            }
        }
        // The adapter shares the fragments list, and after it is set the presenter receives the
        // shared messages list that notifyDataSetChanged later hands to the pages.
        MessagePagerAdapter messagePagerAdapter = new MessagePagerAdapter(getChildFragmentManager(), fragments);
        vpMain.setAdapter(messagePagerAdapter);
        ((MessageListContract.MessageListPresenter) getPresenter()).setMessages(messages);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Show and hide do not trigger onResume, so onHiddenChanged repeats the same refresh when
        // the fragment becomes visible.
        if (!hidden) {
            ((MessageListContract.MessageListPresenter) getPresenter()).loadMessages(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            ((MessageListContract.MessageListPresenter) getPresenter()).loadMessages(true);
        }
    }

    @Override
    public void finishRefresh() {
        // Every page stops its refresh indicator, whichever page started the refresh.
        for (MainMessageTypeFragment fragment : fragments) {
            fragment.onRefreshComplete();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        for (MainMessageTypeFragment fragment : fragments) {
            // Every page receives the same list instance. Load-more turns on at 15 or more
            // messages: 14 leaves it off, and 15 turns it on.
            fragment.setMessages(messages);
            fragment.setLoadMoreEnable(messages.size() >= 15);
        }
    }

    @Override
    public void showMessageType(EditMode mode) {
        // Normal mode passes true to the listener, hides the bottom bar and restores the
        // delete-all title button. Any other mode passes false, shows the bottom bar and turns the
        // title button into cancel, which puts the current page back to normal.
        if (mode == EditMode.Normal) {
            listener.onSettingChanged(true);
            llBottom.setVisibility(View.GONE);
            setRightButton(R.drawable.selector_file_delete, view -> onDeleteRequestedInEdit(view));
        } else {
            listener.onSettingChanged(false);
            llBottom.setVisibility(View.VISIBLE);
            setRightButton(R.drawable.main_selector_btn_cancel, view -> onCancelEdit(view));
        }
    }

    /**
     * Both title-button handlers open the same delete-all hint dialog.
     */
    private void onDeleteRequestedInEdit(View view) {
        showDeleteHintDialog();
    }

    private void onDeleteRequested(View view) {
        showDeleteHintDialog();
    }

    private void onCancelEdit(View view) {
        // Treats selectedPage, the page at the last idle scroll state, as the page being edited.
        fragments.get(selectedPage).setMode(EditMode.Normal);
    }

    public void setActionListener(MainTabContract.MainTabView listener) {
        this.listener = listener;
    }

    /**
     * Pages call this through MessageListCallback to refresh or load more; it only forwards the
     * flag to the presenter.
     */
    @Override
    public void loadMessages(boolean refreshed) {
        ((MessageListContract.MessageListPresenter) getPresenter()).loadMessages(refreshed);
    }

    @Override
    public void showDeleteSelectedDialog(List<AlarmMessage> shouldBeDeleted) {
        // AlertDialog closes itself after either button, so the positive handler only has to pass
        // the list to the presenter.
        new AlertDialog.Builder(context)
                .setMessage(getResources().getString(R.string.key_confirm_to_delete))
                .setPositiveButton(getResources().getString(R.string.key_confirm), (dialog, which) -> onDeleteConfirmed(shouldBeDeleted, dialog, which))
                .setNegativeButton(getResources().getString(R.string.key_cancel), MainMessageListFragment::dismissDialog)
                .create()
                .show();
    }

    /**
     * The list passes through unchanged to deleteMessages.
     */
    private void onDeleteConfirmed(List list, DialogInterface dialog, int which) {
        ((MessageListContract.MessageListPresenter) getPresenter()).deleteMessages(list);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 弹出提示删除的弹窗
     */
    public void showDeleteHintDialog() {
        // Confirming here deletes every message through the presenter, not just a selection.
        new AlertDialog.Builder(context)
                .setMessage(getResources().getString(R.string.key_delete_hint))
                .setPositiveButton(getResources().getString(R.string.key_confirm), (dialog, which) -> onDeleteHintConfirmed(dialog, which))
                .setNegativeButton(getResources().getString(R.string.key_cancel), MainMessageListFragment::dismissHintDialog)
                .create()
                .show();
    }

    private void onDeleteHintConfirmed(DialogInterface dialog, int which) {
        ((MessageListContract.MessageListPresenter) getPresenter()).deleteAllMessages();
    }

    private static void dismissHintDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * A page reports its new edit mode here, and the presenter is told through setMessageType.
     */
    @Override
    public void onModeSet(EditMode mode) {
        ((MessageListContract.MessageListPresenter) getPresenter()).setMessageType(mode);
    }

    @OnClick({R.id.iv_select_all, R.id.iv_delete, R.id.rb_all_activity, R.id.rb_rings, R.id.rb_motion})
    public void onViewClicked(View view) {
        // iv_select_all calls clearSelection, and iv_delete calls deleteSelected, on the page at
        // selectedPage. The radio buttons move the pager to positions 0 to 2, and updateTabs
        // follows through onPageSelected.
        switch (view.getId()) {
            case R.id.iv_select_all:
                fragments.get(selectedPage).clearSelection();
                break;
            case R.id.iv_delete:
                fragments.get(selectedPage).deleteSelected();
                break;
            case R.id.rb_all_activity:
                vpMain.setCurrentItem(0);
                break;
            case R.id.rb_rings:
                vpMain.setCurrentItem(1);
                break;
            case R.id.rb_motion:
                vpMain.setCurrentItem(2);
                break;
        }
    }

    /**
     * 刷新顶部标题颜色和下划线
     */
    private void updateTabs(int selectedItem) {
        // Trace for position 1: the second radio button is checked and given the selected colour,
        // and the others get the normal colour. All three underlines are reset, then only
        // lineRings gets the pressed colour. A position above 2 leaves every underline in the
        // normal colour.
        for (int i = 0; i < rgTitle.getChildCount(); i++) {
            boolean checked = i == selectedItem;
            RadioButton radioButton = (RadioButton) rgTitle.getChildAt(i);
            radioButton.setChecked(checked);
            radioButton.setTextColor(checked ? context.getResources().getColor(R.color.fm_fragment_text_selected) : context.getResources().getColor(R.color.fm_fragment_text_normal));
        }
        lineAllActivity.setBackgroundColor(context.getResources().getColor(R.color.clr_normal));
        lineRings.setBackgroundColor(context.getResources().getColor(R.color.clr_normal));
        lineMotion.setBackgroundColor(context.getResources().getColor(R.color.clr_normal));
        switch (selectedItem) {
            case 0:
                lineAllActivity.setBackgroundColor(context.getResources().getColor(R.color.clr_pressed));
                break;
            case 1:
                lineRings.setBackgroundColor(context.getResources().getColor(R.color.clr_pressed));
                break;
            case 2:
                lineMotion.setBackgroundColor(context.getResources().getColor(R.color.clr_pressed));
                break;
        }
    }

}
