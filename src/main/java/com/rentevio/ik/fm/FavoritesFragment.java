/*
 * Shows the saved favorites from FavoritesAdapter in a grid whose column count follows the screen
 * width. A long press puts the adapter into edit mode, where taps remove entries and the back key
 * leaves the mode; outside edit mode a tap hands an existing file to the host or shows a not-found
 * Snackbar. The options menu offers a clear action that asks for confirmation in a dialog and, on
 * OK, empties FavoritesStore. The clear item is hidden in edit mode, so each mode change asks the
 * action bar to rebuild the menu.
 */
package com.rentevio.ik.fm;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.rentevio.screencast.BaseFragment;
import com.rentevio.screencast.R;
import com.rentevio.screencast.RemoteController;

import java.io.File;

public class FavoritesFragment extends BaseFragment
        implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        com.avast.android.dialogs.iface.IPositiveButtonDialogListener {
    private ActionBar actionBar;
    private FavoritesAdapter favoritesAdapter;

    /**
     * Fits 144dp items into the width left after the menu column, and the integer division drops
     * any remainder. For example, 1920 px wide at density 2 with a 480 px menu width gives (1920 -
     * 480) / 288 = 5 columns.
     */
    private int getNumColumns() {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int itemWidth = Math.round(dm.density * 144.0F);

        final int firstColumnWidth = res.getDimensionPixelSize(R.dimen.menu_min_width);
        return (dm.widthPixels - firstColumnWidth) / itemWidth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, getNumColumns());
        mGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        favoritesAdapter = new FavoritesAdapter(this);
        RecyclerView recyclerView = (RecyclerView)
                inflater.inflate(R.layout.recyclerview, container, false);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setAdapter(favoritesAdapter);
        return recyclerView;
    }

    /**
     * actionBar is set only once onCreateOptionsMenu has run; before then this does nothing.
     */
    private void invalidateOptionsMenu() {
        if (actionBar != null) {
            actionBar.invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_favorites, menu);
        FragmentActivity fa = getActivity();
        if (fa != null) {
            if (fa instanceof AppCompatActivity) {
                actionBar = ((AppCompatActivity) fa).getSupportActionBar();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hide the clear item in edit mode
        MenuItem item = menu.findItem(R.id.action_clear);
        if (item != null) {
            item.setVisible(!favoritesAdapter.isEditMode());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (R.id.action_clear == itemId) {
            // The dialog reports back to this fragment with R.id.action_clear as its code, which
            // onPositiveButtonClicked checks before clearing.
            SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.message_clear_favorites)
                    .setPositiveButtonText(android.R.string.ok);
            builder.setTargetFragment(FavoritesFragment.this, R.id.action_clear).show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Redraws the favorites whenever the controller state changes.
     */
    @Override
    protected void onStateUpdate(RemoteController controller) {
        super.onStateUpdate(controller);
        favoritesAdapter.notifyDataSetChanged();
    }

    /**
     * Back first leaves edit mode; only outside edit mode does the base class handle the key.
     */
    @Override
    public boolean onBackKey() {
        if (favoritesAdapter.isEditMode()) {
            favoritesAdapter.setEditMode(false);
            invalidateOptionsMenu();
            return true;
        } else {
            return super.onBackKey();
        }
    }

    @Override
    public void onPositiveButtonClicked(int dialogCode) {
        if (dialogCode == R.id.action_clear) {
            FavoritesStore.getInstance().clear();
            favoritesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any long press just switches to edit mode; the position is not used.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        favoritesAdapter.setEditMode(true);
        invalidateOptionsMenu();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (favoritesAdapter.isEditMode()) {
            favoritesAdapter.remove(position);
        } else {
            String path = favoritesAdapter.getItem(position).path;
            File file = new File(path);
            if (file.exists()) {
                Context ctx = view.getContext();
                // The file goes to the view's context only if it implements FileSelectListener;
                // otherwise the tap has no effect.
                if (ctx instanceof FileSelectListener) {
                    (((FileSelectListener) ctx)).onFileSelected(file);
                }
            } else {
                // No Snackbar is shown if the activity has no content view.
                View contentView = getActivity().findViewById(android.R.id.content);
                if (contentView == null) {
                    return;
                }
                Snackbar.make(contentView, R.string.file_not_found, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    public interface FileSelectListener {
        void onFileSelected(File file);
    }
}
