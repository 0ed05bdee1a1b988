/*
 * Stand-in for draglistview.ui.dynamicgrid.BaseDynamicGridAdapter, an outside drag-and-drop grid
 * library that is not served here. NOT the real library: only the constructor and getContext()
 * that Ig_DragDropGripAdapterNew uses, over the list it is given.
 */
package draglistview.ui.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> items;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
