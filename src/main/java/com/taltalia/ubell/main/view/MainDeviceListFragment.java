/*
 * Device list tab. The presenter pushes results into the showDevices, showEmpty, showError and
 * loading methods. Every resume and every pull-to-refresh calls start and then reload on the
 * presenter. Both the title bar's right button and the layout's add button open the device-type
 * chooser.
 */
package com.taltalia.ubell.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.util.Logger;
import com.taltalia.ubell.device.add.view.DANewTypeChooseActivity;
import com.taltalia.ubell.main.adapter.DeviceAdapter;
import com.taltalia.ubell.main.contract.DeviceListContract;
import com.taltalia.ubell.main.model.DeviceListModelImpl;
import com.taltalia.ubell.main.presenter.DeviceListPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment;
import com.taltalia.ubell.publico.entity.Device;
import com.thomson.smartconnect.R;

import java.util.List;

public class MainDeviceListFragment extends TitlebarBaseFragment implements DeviceListContract.DeviceListView {

    @BindView(R.id.main_device_btn_add_device)
    Button btAddDevice;
    @BindView(R.id.main_device_lan_list_view)
    ListView lvDeviceList;
    @BindView(R.id.main_device_srl)
    SwipeRefreshLayout srlDeviceList;
    @BindView(R.id.rl_add_device)
    RelativeLayout rlAddDevice;

    /**
     * Created on the first non-empty list, and reused by every later showDevices call.
     */
    private DeviceAdapter adapter;

    @Override
    public Presenter createPresenter() {
        return providePresenter();
    }

    public DeviceListContract.DeviceListPresenter providePresenter() {
        // Each call builds a new presenter and model, so createPresenter is the one caller that
        // should use it.
        return new DeviceListPresenter(new DeviceListModelImpl(context), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    public void refreshData() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_device),false);
    }

    private void onAddDeviceClick(final View v) {
        navigateToAddDevice();
    }

    @Override
    public void initListeners() {
        // The title bar add button and the in-layout add button both lead to navigateToAddDevice.
        setRightButton(R.drawable.publico_selector_btn_add, MainDeviceListFragment.this::onAddDeviceClick);
        srlDeviceList.setOnRefreshListener(this::refreshDeviceList);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from the add-device flow shows newly added
        // devices.
        super.onResume();
        //刷新设备列表
        refreshDeviceList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void showEmpty() {
        rlAddDevice.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        rlAddDevice.setVisibility(View.GONE);
    }

    @Override
    public void showDevices(List<Device> devices) {
        // A null or empty list returns without touching the views. The empty placeholder is left
        // to showEmpty.
        if (devices == null || devices.size() == 0) return;
        // The adapter is built once, with the first list. Later calls ignore the devices argument
        // and only notify the existing adapter.
        if (adapter == null) {
            adapter = new DeviceAdapter(getActivity(), devices);
            lvDeviceList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        srlDeviceList.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // On error the refresh layout, and with it the list, is hidden until showDevices makes it
        // visible again.
        srlDeviceList.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        Logger.info("showLoading");
        srlDeviceList.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        Logger.info("hideLoading");
        srlDeviceList.setRefreshing(false);
    }

    @OnClick({R.id.main_device_btn_add_device})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_device_btn_add_device:
                navigateToAddDevice();
                break;
        }
    }

    private void navigateToAddDevice() {
        Intent intent = new Intent(context, DANewTypeChooseActivity.class);
        startActivity(intent);
    }

    /**
     * Calls start before reload, and both run on the presenter held by the base class.
     */
    private void refreshDeviceList() {
        ((DeviceListContract.DeviceListPresenter) getPresenter()).start();
        ((DeviceListContract.DeviceListPresenter) getPresenter()).reload();
    }
}
