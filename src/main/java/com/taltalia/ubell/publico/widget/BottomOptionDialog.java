/*
 * A full-width dialog pinned to the bottom of the screen that lists options, marks one as selected
 * and reports which position was tapped. Callers set the items, initial selection, title and
 * listener before showing it, since onCreate reads them once to build the title and adapter.
 * Tapping an item records it as selected in the adapter, closes the dialog and then calls the
 * listener; the cancel text view only closes the dialog.
 */
package com.taltalia.ubell.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.ubell.publico.adapter.BottomItemAdapter;
import com.thomson.smartconnect.R;

public class BottomOptionDialog extends Dialog {
    private ListView listView;
    private Context context;
    private String title;
    private TextView titleView, addDeviceView;
    private OptionSelectListener listener;
    private BottomItemAdapter adapter;
    /**
     * Position marked as selected when the adapter is built.
     */
    private int selectedIndex;
    private String[] items;
    /**
     * Resource ids used instead of item strings when non-null.
     */
    private int[] itemIds;

    public interface OptionSelectListener {
        void onItemClick(int position);
    }

    public BottomOptionDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        this.context = context;
    }

    public void setItems(String[] items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_dialog_bottom_option);

        Window window = this.getWindow();
        // Gravity and size are set on the window so the dialog hugs the bottom edge across the
        // full width and grows only to the height of its content.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // set width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // set height
            window.setAttributes(lp);
        }

        titleView = findViewById(R.id.tv_dialog_title);
        addDeviceView = (TextView) findViewById(R.id.tv_adddev);
        listView = (ListView) findViewById(R.id.lv_adddev);

        titleView.setText(title);

        addDeviceView.setOnClickListener((v) -> onCancelClick(v));

        // Ids take precedence over strings when both are set; if neither is set the adapter stays
        // null and the list shows nothing.
        if (itemIds != null) {
            adapter = new BottomItemAdapter(context, itemIds, selectedIndex);

        } else if (items != null){
            adapter = new BottomItemAdapter(context, items, selectedIndex);

        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * The adapter's selection is updated and redrawn before dismissing; the listener runs after
     * dismiss and receives the list position.
     */
    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        this.adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        dismiss();
        if (this.listener != null) {
            this.listener.onItemClick(position);
        }
    }
}
