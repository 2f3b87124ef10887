/*
 * First step of the setup wizard: the user picks one of two product entries. Each entry opens
 * DANewProduceIntroduceActivity with an integer product_type extra, 1 for the 7410 entry and 0 for
 * the 9440 entry. The introduce screen branches on that number, opening DARouterInfoActivity for 1
 * and the QR scanner for 0.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.thomson.smartconnect.R;

public class DANewProduceChooseActivity extends TitlebarBaseActivity {

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_new_produce_choose;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_setup_wizard), true);
        setCancelToMain();
    }

    @OnClick({R.id.ll_type_7410, R.id.ll_type_9440})
    public void onViewClicked(View view) {
        // The intent is built before the switch, so an unmatched id would still start the screen,
        // just without product_type.
        Intent intent = new Intent(activity, DANewProduceIntroduceActivity.class);
        switch (view.getId()) {
            case R.id.ll_type_7410:
                intent.putExtra("product_type", 1);
                break;
            case R.id.ll_type_9440:
                intent.putExtra("product_type", 0);
                break;
            default:
                break;
        }
        startActivity(intent);
    }
}
