/*
 * Shows one tab of alarm messages in a sticky-header list inside a pull-to-refresh view, and shows
 * a hint panel in place of the list when nothing is left. setTypeAndPresenter supplies the tab
 * index and the MessageListCallback. Pull gestures go to that callback through requestData.
 * Results come back through setMessages, which filters them into alarmItems, hands them to the
 * adapter and toggles between the list and the hint. A long press puts the adapter into edit mode
 * and reports the mode to the callback, and deleteSelected passes the adapter's selection to the
 * callback's dialog. initData reads tabType, so the hint text matches the tab only if
 * setTypeAndPresenter ran first; otherwise tabType is 0.
 */
package com.taltalia.ubell.main.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.util.DelayUtils;
import com.taltalia.util.Logger;
import com.taltalia.ubell.main.adapter.MessageAdapter;
import com.taltalia.ubell.main.callback.MessageListCallback;
import com.taltalia.ubell.publico.base.BaseFragment;
import com.taltalia.ubell.publico.common.AppState;
import com.taltalia.ubell.publico.entity.AlarmMessage;
import com.taltalia.ubell.publico.entity.EditMode;
import com.taltalia.ubell.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.ubell.publico.widget.stickyListHeaders.StickyListHeadersListView;
import com.thomson.smartconnect.R;

import java.util.ArrayList;
import java.util.List;

public class MainMessageTypeFragment extends BaseFragment {

    @BindView(R.id.lv_alarm) StickyListHeadersListView lvAlarm;
    @BindView(R.id.xfv_main) XRefreshView xfvMain;
    @BindView(R.id.tv_hint_up) TextView tvHintUp;
    @BindView(R.id.iv_hint) ImageView ivHint;
    @BindView(R.id.tv_hint_down) TextView tvHintDown;
    @BindView(R.id.ll_hint) LinearLayout llHint;

    /**
     * Total item count last reported by the scroll listener. It stays 0 until the first onScroll,
     * and isListAtBottom compares the last visible position against it.
     */
    private int itemCount;
    private MessageAdapter adapter;
    /**
     * Holds the filtered messages handed to the adapter, indexed by the clicked position in
     * onAlarmItemLongClick.
     */
    private List<AlarmMessage> alarmItems = new ArrayList<>();
    /**
     * Tab index: 0 keeps all messages, 1 and 2 filter by type, and any other value keeps all
     * messages while leaving the hint views as the layout set them.
     */
    private int tabType;
    private MessageListCallback presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        Logger.info("initView");
        tvHintUp.setVisibility(View.VISIBLE);
        // Only tab 2 shows the image and the second hint line. A tabType outside 0 to 2 matches no
        // case and changes nothing here.
        switch (tabType) {
            case 0: {
                ivHint.setVisibility(View.GONE);
                tvHintDown.setVisibility(View.GONE);
                tvHintUp.setText(R.string.key_alarm_record_hint_all);
                break;
            }
            case 1: {
                ivHint.setVisibility(View.GONE);
                tvHintDown.setVisibility(View.GONE);
                tvHintUp.setText(R.string.key_alarm_record_hint_call);
                break;
            }
            case 2: {
                ivHint.setVisibility(View.VISIBLE);
                tvHintDown.setVisibility(View.VISIBLE);
                tvHintUp.setText(R.string.key_alarm_record_hint_motion1);
                break;
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The adapter starts in Normal mode, which is the state onAlarmItemLongClick checks before
        // entering edit mode.
        adapter = new MessageAdapter(context, EditMode.Normal);
        lvAlarm.setAdapter(adapter);
        lvAlarm.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // isListAtBottom compares against this minus one.
                itemCount = totalItemCount;
            }
        });
        // onRefresh() asks for a fresh load and onLoadMore() for the next page; both are dropped
        // while no presenter is set.
        xfvMain.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        // Restores the refresh time that onRefreshComplete stored in AppState, so every tab shows
        // the same last-update time.
        xfvMain.restoreLastRefreshTime(AppState.lastUpdateTime);
        // Load-more stays off until setMessages keeps at least 15 items.
        xfvMain.setPullLoadEnable(false);

        lvAlarm.setOnItemLongClickListener(this::onAlarmItemLongClick);
        lvAlarm.setOnItemClickListener((parent, view, position, id) -> logItemClick(parent, view, position, id));
    }

    private boolean onAlarmItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press enters edit mode only from Normal mode and returns true to consume the
        // event. In edit mode it returns false, so the list's normal item click still fires.
        if (adapter.getMode() == EditMode.Normal) {
            setMode(EditMode.Edit);
            // Marks the pressed item as the first selection. The lookup uses alarmItems, so that
            // list must be in the same order as the adapter's rows.
            adapter.setChecked(position, alarmItems.get(position));
            return true;
        }
        return false;
    }

    private static void logItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("onItemClick: " + position);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Shows the refreshing state at startup when no callback has been set yet.
        if (presenter == null) {
            setRefreshing(true);
        }
    }

    /**
     * Sets tabType and presenter. requestData, setMode and deleteSelected read presenter; initData
     * and setMessages read tabType.
     */
    public void setTypeAndPresenter(int tag, MessageListCallback presenter) {
        tabType = tag;
        this.presenter = presenter;
    }

    private void requestData(boolean isRefresh) {
        if (presenter == null) return;
        presenter.loadMessages(isRefresh);
    }

    /**
     * If initViews has not created the adapter yet, the call is retried after 500 ms, and this
     * repeats every 500 ms until the adapter exists.
     */
    public void setMessages(List<AlarmMessage> messages) {
        if (adapter == null) {
            Logger.info("wait adapter init");
            DelayUtils.waitMillis(500, () -> setMessagesWhenReady(messages));
            return;
        }

        // Clearing first makes each call replace the shown list, so a load-more result must carry
        // the earlier pages as well.
        alarmItems.clear();
        // Tab 1 keeps only call records, tab 2 only motion alarms; other tabs keep everything
        int messageType = -1;
        switch (tabType) {
            case 1:
                messageType = 19;
                break;
            case 2:
                messageType = 2;
                break;
        }
        // For example, with tabType 2 and messages of types [2, 19, 2], two items are kept; with
        // tabType 0 all three are kept.
        if (messageType == -1) {
            alarmItems.addAll(messages);
        } else {
            for (AlarmMessage message : messages) {
                if (message.getType() == messageType) {
                    alarmItems.add(message);
                }
            }
        }

        adapter.setMessages(alarmItems);
        // The threshold counts filtered items. On tab 2, 20 messages with only 10 matching leave
        // load-more disabled.
        xfvMain.setPullLoadEnable(alarmItems.size() >= 15);
        refreshList();
    }

    private void setMessagesWhenReady(List messages) {
        setMessages(messages);
    }

    public void refreshList() {
        if (adapter == null) {
            return;
        }
        // An empty list shows the hint panel and hides the list through updateHintVisibility.
        boolean isEmpty = alarmItems == null || alarmItems.size() == 0;
        updateHintVisibility(isEmpty);
        adapter.notifyDataSetChanged();
    }

    public void setLoadMoreEnable(boolean enable) {
        if (xfvMain != null) {
            xfvMain.setPullLoadEnable(enable);
        }
    }

    /**
     * true starts the refresh and cancels any pull in progress; false only stops the refresh.
     */
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            xfvMain.startRefresh();
            xfvMain.cancelPull();
        } else {
            xfvMain.stopRefresh();
        }
    }

    /**
     * Does nothing once the views are unbound. Otherwise it ends both loading states and saves the
     * refresh time to AppState for later restoreLastRefreshTime calls.
     */
    public void onRefreshComplete() {
        if (xfvMain == null) return;

        xfvMain.stopLoadMore();
        xfvMain.stopRefresh();

        AppState.lastUpdateTime = xfvMain.getLastRefreshTime();
        xfvMain.cancelPull();
    }

    /**
     * Requires a presenter, because onModeSet is called on it directly.
     */
    public void setMode(EditMode mode) {
        adapter.setMode(mode);
        presenter.onModeSet(mode);
    }

    /**
     * Delegates to the adapter's toggleSelectAll, so the result depends on the adapter's current
     * selection.
     */
    public void clearSelection() {
        adapter.toggleSelectAll();
    }

    public void deleteSelected() {
        // Only hands the adapter's selected messages to the callback's dialog; any deletion
        // happens there.
        presenter.showDeleteSelectedDialog(adapter.getSelectedMessages());
    }

    private boolean isListAtBottom() {
        // With 20 items, a last visible position of 19 counts as the bottom. Before the first
        // scroll, itemCount is 0 and the comparison is against -1.
        return lvAlarm.getLastVisiblePosition() == (itemCount - 1);
    }

    private boolean isListAtTop() {
        return lvAlarm.getFirstVisiblePosition() == 0;
    }

    /**
     * Used while the list is empty, so a pull-down is always allowed.
     */
    private static boolean alwaysAtTop() {
        return true;
    }

    /**
     * Used while the list is empty, so load-more is never triggered.
     */
    private static boolean neverAtBottom() {
        return false;
    }

    /**
     * The argument is true when the list is empty. In that case the hint replaces the list and the
     * edge checks switch to the fixed answers above.
     */
    private void updateHintVisibility(boolean hasMarks) {
        llHint.setVisibility(hasMarks ? View.VISIBLE : View.GONE);
        lvAlarm.setVisibility(hasMarks ? View.GONE : View.VISIBLE);
        if (hasMarks) {
            xfvMain.setOnTopRefreshTime(MainMessageTypeFragment::alwaysAtTop);
            xfvMain.setOnBottomLoadMoreTime(MainMessageTypeFragment::neverAtBottom);
        } else {
            xfvMain.setOnTopRefreshTime(this::isListAtTop);
            xfvMain.setOnBottomLoadMoreTime(this::isListAtBottom);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_message_type;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }
}
