/*
 * Tests that StickyGridHeadersGridView starts each adapter section on a row of its own and reports
 * clicks by adapter position. DayAdapter builds each header id from the item's text, so equal days
 * form one section. With three columns, the expected list has a HEADER and two FILLER entries
 * before each section. A click on a header cell reaches no listener, and a click on an item cell
 * arrives as that item's adapter position.
 */
package com.taltalia.ubell.publico.widget.stickygridheaders;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StickyGridHeadersGridViewTest {

    static class DayAdapter extends ArrayAdapter<String> implements StickyGridHeadersAdapter {
        DayAdapter(List<String> days) {
            super(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, days);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            return new TextView(parent.getContext());
        }

        @Override
        public long getHeaderId(int position) {
            // Equal strings share a hash code, so the three "d1" items form one section and the
            // two "d2" items another.
            return getItem(position).hashCode();
        }
    }

    @Test
    public void sectionsStartOnTheirOwnRowAndClicksGetAdapterPositions() {
        StickyGridHeadersGridView grid = new StickyGridHeadersGridView(RuntimeEnvironment.getApplication());
        grid.setNumColumns(3);
        grid.setAdapter(new DayAdapter(new ArrayList<>(Arrays.asList("d1", "d1", "d1", "d2", "d2"))));
        int h = StickyGridHeadersBaseAdapterWrapper.HEADER;
        int f = StickyGridHeadersBaseAdapterWrapper.FILLER;
        // Grid cells 0 to 2 hold the first header row, cells 3 to 5 hold items 0 to 2, and the
        // second section's header row starts at cell 6.
        assertEquals(Arrays.asList(h, f, f, 0, 1, 2, h, f, f, 3, 4, 5), grid.getAdapterWrapper().a);

        List<Integer> clicked = new ArrayList<>();
        grid.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        // Cell 6 is the second section's HEADER and adds nothing; cell 10 maps to adapter position
        // 4, the only click recorded.
        grid.performItemClick(null, 6, 0);
        grid.performItemClick(null, 10, 0);
        assertEquals(Arrays.asList(4), clicked);
    }
}
