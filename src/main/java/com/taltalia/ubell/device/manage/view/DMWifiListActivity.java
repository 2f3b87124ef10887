/*
 * Lists nearby Wi-Fi scan results and routes the user's pick one of three ways, chosen by the
 * "switch_phone_wifi" extra. The presenter from createPresenter drives the screen through the
 * WifiContract.WifiView callbacks: showScanning and hideScanning toggle the pull-to-refresh
 * spinner, showWifiList refills the scanResults list that backs the adapter, and showConnectError
 * swaps the list for a warning. A pull-to-refresh, the first listener setup and an OK result for
 * request 10 each start a scan through onScanClick. In mode 1 the user types a router password
 * into a dialog, it goes to the presenter's onConnectWifi, and the outcome comes back through
 * showConnectResult.
 */
package com.taltalia.ubell.device.manage.view;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.util.Logger;
import com.taltalia.util.WifiConnector2;
import com.taltalia.ubell.device.manage.adapter.WifiListAdapter;
import com.taltalia.ubell.device.manage.contract.WifiContract;
import com.taltalia.ubell.device.manage.model.WifiScanModel;
import com.taltalia.ubell.device.manage.presenter.WifiListPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.taltalia.ubell.publico.widget.MessageEditDialog;
import com.thomson.smartconnect.R;

import java.util.ArrayList;
import java.util.List;

public class DMWifiListActivity extends TitlebarBaseDeviceAddActivity implements WifiContract.WifiView {

	@BindView(R.id.lv_devices)
	ListView  lvDevices;
	@BindView(R.id.srl_main)
	SwipeRefreshLayout srlMain;
	@BindView(R.id.tv_warning)
	TextView tvWarning;
	@BindView(R.id.iv_warning)
	ImageView ivWarning;
	/**
	 * Click mode read from "switch_phone_wifi": 1 hands the pick to the presenter, 2 returns the
	 * SSID to the caller, and any other value (default 0) opens DMWifiSetActivity.
	 */
	private int                switchPhoneWifi;
	private WifiListAdapter    wifiAdapter;
	/**
	 * The same list object is given to the adapter and is only cleared and refilled afterwards, so
	 * a clicked position indexes the entry built from this list.
	 */
	private List<ScanResult>   scanResults = new ArrayList<>();

	/**
	 * Read from "intent_wifi_set_type" with default 1 and only passed on; DMWifiSetActivity maps 1
	 * to its add-new-device path, 0 to its known-device path.
	 */
	private int    wifiSetType;
	private String deviceUid;

	@Override
	public Presenter createPresenter() {
		return newWifiPresenter();
	}

	public WifiContract.WifiPresenter newWifiPresenter() {
		return new WifiListPresenter(new WifiScanModel(), this);
	}

	@Override
	public void initData(Bundle bundle) {
		showTitleWithBack(getString(R.string.key_wifi_setup));
		switchPhoneWifi = this.getIntent().getIntExtra("switch_phone_wifi", 0);
	}

	@Override
	public void initViews() {
		super.initViews();
		srlMain.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
			android.R.color.holo_orange_light, android.R.color.holo_red_light);
		srlMain.setOnRefreshListener(this::requestScan);
		lvDevices.setOnItemClickListener(this::onDeviceItemClick);
	}

	private void requestScan() {
		((WifiContract.WifiPresenter) getPresenter()).onScanClick();
	}

	private void onDeviceItemClick(AdapterView parent, View view, int position, long id) {
		switch (switchPhoneWifi) {
			case 1:
				((WifiContract.WifiPresenter) getPresenter()).onWifiSelected(scanResults.get(position));
				break;
			case 2: {
				// Mode 2 writes the chosen SSID into the inherited deviceAddInfo and returns it to
				// the caller with result code 0 before closing.
				deviceAddInfo.setTargetName(WifiConnector2.formatSsid(scanResults.get(position).SSID));
				Intent intent = new Intent();
				intent.putExtra("device_add_info", deviceAddInfo);
				setResult(0, intent);
				finish();
				break;
			}
			default:
				// The interceptor lets fillWifiIntent add the chosen network, the set type and the
				// device uid to the launch intent for DMWifiSetActivity.
				startActivityWithInterceptor(DMWifiSetActivity.class, intent -> fillWifiIntent(position, intent));
				break;
		}
	}

	private Intent fillWifiIntent(int position, Intent intent) {
		intent.putExtra("intent_target_wifi", WifiConnector2.formatSsid(scanResults.get(position).SSID));
		intent.putExtra("intent_wifi_set_type", wifiSetType);
		intent.putExtra("intent_device_uid", deviceUid);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_dm_wifi_list;
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// These extras are read before the first scan, so they are set before any click can
		// forward them.
		wifiSetType = getIntent().getIntExtra("intent_wifi_set_type", 1);
		deviceUid = getIntent().getStringExtra("intent_device_uid");
		Logger.info("setType: " + wifiSetType + " uid: " + deviceUid);

		// The adapter has to exist before onScanClick runs, because showWifiList calls refresh on
		// it.
		wifiAdapter = new WifiListAdapter(this, scanResults);
		lvDevices.setAdapter(wifiAdapter);
		((WifiContract.WifiPresenter) getPresenter()).onScanClick();
	}

	@Override
	public void showWifiList(List<ScanResult> wifis) {
		lvDevices.setVisibility(View.VISIBLE);
		tvWarning.setVisibility(View.GONE);
		ivWarning.setVisibility(View.GONE);
		// Refilling in place keeps the list the adapter was given current; an empty result leaves
		// the list visible with no rows.
		scanResults.clear();
		scanResults.addAll(wifis);
		wifiAdapter.refresh();
	}

	@Override
	public void showScanning() {
		srlMain.setRefreshing(true);
	}

	@Override
	public void hideScanning() {
		srlMain.setRefreshing(false);
	}

	@Override
	public void showConnectError(String errorDescriptor) {
		lvDevices.setVisibility(View.GONE);
		tvWarning.setVisibility(View.VISIBLE);
		ivWarning.setVisibility(View.VISIBLE);
		tvWarning.setText(errorDescriptor);
	}

	@Override
	public void showEmptyView() {
		Logger.info("showConnectWifiSuccess");
		// This callback closes the screen instead of showing an empty state.
		finish();
	}

	@Override
	protected void onResume() {
		// Every return to the foreground, the first one included, calls the presenter's onCancel.
		super.onResume();
		((WifiContract.WifiPresenter) getPresenter()).onCancel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10 with RESULT_OK starts a new scan; any other result is ignored.
		if (requestCode == 10 && resultCode == RESULT_OK)
			((WifiContract.WifiPresenter) getPresenter()).onScanClick();
	}

    ////////////////////////////////////////// WiFi Connect ///////////////////////////////////////////////

	@Override
	public void showSelectedWifi(ScanResult wifi) {
		MessageEditDialog messageDialog = new MessageEditDialog(this);
		messageDialog.setTitleText(getString(R.string.key_input_router_password_hint));
		messageDialog.setHintText("");
		messageDialog.setYesButton(getString(R.string.yes), () -> submitPassword(messageDialog, wifi));
		messageDialog.setPasswordMode(true);
		messageDialog.setNoButton(getString(R.string.no), messageDialog::dismiss);
		// Not cancelable, so only Yes (submit) or No (dismiss) closes the password dialog.
		messageDialog.setCancelable(false);
		messageDialog.show();
	}

	/**
	 * Yes passes the typed text, which may be empty, to onConnectWifi together with the network
	 * that was tapped.
	 */
	private void submitPassword(MessageEditDialog messageDialog, ScanResult wifi) {
		messageDialog.dismiss();
		String password = messageDialog.getInputText();
		((WifiContract.WifiPresenter) getPresenter()).onConnectWifi(wifi, password);
	}

	@Override
	public void showConnectResult(boolean success, String errorDescriptor) {
		MessageEditDialog messageDialog = new MessageEditDialog(this);
		// Success shows a single Yes that only closes the dialog; failure adds the error
		// descriptor on a second line and offers Yes to open the system Wi-Fi settings or No to
		// stay.
		if (success) {
			messageDialog.setMessageText(getString(R.string.key_router_password_hint));
			messageDialog.setYesButton(getString(R.string.yes), messageDialog::dismiss);
		} else {
			messageDialog.setMessageText(getString(R.string.key_router_connect_fail_hint) + "\n" + errorDescriptor);
			messageDialog.setYesButton(getString(R.string.yes), () -> dismissAndNavigateToMain(messageDialog));
			messageDialog.setNoButton(getString(R.string.no), messageDialog::dismiss);
		}
		messageDialog.setCancelable(false);
		messageDialog.show();
	}

	private void dismissAndNavigateToMain(MessageEditDialog messageDialog) {
		messageDialog.dismiss();
		// A failed launch, such as no activity handling the settings action, is only logged so the
		// screen stays up.
		try {
			Intent wifiSettings = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			startActivity(wifiSettings);
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}
}
