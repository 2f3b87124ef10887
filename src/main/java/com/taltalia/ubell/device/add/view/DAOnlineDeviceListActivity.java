/*
 * Lists devices supplied by DeviceListPresenter and lets the user pick one to bind. initViews
 * attaches an adapter over deviceList and requests the first load, and a pull to refresh requests
 * again. The presenter replies with showDevices, which refills that same list and notifies the
 * adapter, and with showLoading and hideLoading, which toggle the refresh spinner. Tapping a row
 * builds a DeviceAddInfo holding only that row's UID and opens DADeviceBindActivity with bind type
 * 1.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.ubell.device.add.adapter.LanDeviceAdapter;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.bean.DeviceAddItem;
import com.taltalia.ubell.device.add.contract.DeviceListContract;
import com.taltalia.ubell.device.add.model.DeviceListModel;
import com.taltalia.ubell.device.add.presenter.DeviceListPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.thomson.smartconnect.R;

import java.util.ArrayList;
import java.util.List;

public class DAOnlineDeviceListActivity extends TitlebarBaseActivity implements DeviceListContract.ListCallback {

    @BindView(R.id.lv_devices)
    ListView lvDevices;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;

    private LanDeviceAdapter adapter;
    /**
     * The adapter is built on this list object, and showDevices refills it in place before
     * notifying. Replacing the field with a new list would leave the adapter on the old data.
     */
    private ArrayList<DeviceAddItem> deviceList = new ArrayList<>();

    @Override
    public Presenter createPresenter() {
        return createListPresenter();
    }

    public DeviceListContract.ListPresenter createListPresenter() {
        return new DeviceListPresenter(new DeviceListModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_online_device_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.key_online_device));
        setCancelToMain();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        srlMain.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        srlMain.setOnRefreshListener(this::loadDeviceList);
        lvDevices.setOnItemClickListener(this::onDeviceItemClick);
    }

    private void loadDeviceList() {
        ((DeviceListContract.ListPresenter) getPresenter()).requestDevices();
    }

    private void onDeviceItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceAddInfo deviceInfo = new DeviceAddInfo();
        // The row position indexes deviceList directly, since the adapter rows come from the same
        // list.
        deviceInfo.setUid(deviceList.get(position).getUid());
        Intent intent = new Intent(activity, DADeviceBindActivity.class);
        intent.putExtra("device_add_info", deviceInfo);
        intent.putExtra("intent_device_bind_type", 1);
        startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        adapter = new LanDeviceAdapter(this, deviceList);
        // The adapter must be set before the first request, because the presenter's showDevices
        // calls notifyDataSetChanged on it.
        lvDevices.setAdapter(adapter);

        ((DeviceListContract.ListPresenter) getPresenter()).requestDevices();
    }

    @Override
    public void showDevices(List<DeviceAddItem> list) {
        // Clearing first makes each reply replace the list rather than append; an empty reply
        // leaves an empty list.
        deviceList.clear();
        deviceList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void showRefreshing() {
        srlMain.setRefreshing(true);
    }

    public void hideRefreshing() {
        srlMain.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        // Loading is shown through the swipe spinner, so the first load also shows it without a
        // pull.
        showRefreshing();
    }

    @Override
    public void hideLoading() {
        hideRefreshing();
    }

}
