/*
 * Shows the contents of a local directory in a RecyclerView and lets the user move into folders,
 * go back with the back key, open files and pick items in a multi-select mode. Navigation runs
 * through navigateTo, which records the previous directory on pathStack, sets currentPath and
 * loads the listing through loadFiles. By default the load runs on an AsyncTask, and a result that
 * arrives while the fragment is not resumed waits in pendingList until onResume. Selection lives
 * both in selectedItems and in each item's selected flag, and changes are reported to the host
 * activity through the listener interfaces at the end. Subclasses can change loading, layout and
 * filtering by overriding shouldLoadAsync, isGridMode and createFileFilter.
 */
package com.rentevio.ik.fm;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.rentevio.screencast.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public abstract class AbsBrowserFragment extends Fragment
        implements View.OnKeyListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Listing that finished loading while the fragment was not resumed; onResume hands it to the
     * adapter and onDestroyView drops it.
     */
    private List<FileItem> pendingList;
    private boolean selectMode;
    // 是否正在加载
    private boolean isLoading;
    private FileListAdapter adapter;
    /**
     * Items the user has picked, kept in step with each FileItem's selected flag; loadFiles also
     * reads it to re-mark items when a directory is listed again.
     */
    private List<FileItem> selectedItems = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Column count given to setup; a value above zero is passed to the adapter as its two-line
     * flag, and when the adapter uses that layout the grid gets this many spans.
     */
    private int numColumns;
    /**
     * Directory now shown. navigateTo sets it before the listing loads, so it already holds the
     * new path while an async load runs; it is null before the first navigation and for a moment
     * during a back step.
     */
    private String currentPath;
    /**
     * 路径栈，栈底是根目录路径，栈顶是上一个目录路径
     */
    private Stack<String> pathStack = new Stack<>();
    private RecyclerView recyclerView;
    /**
     * Filter from createFileFilter for the current root; null means loadFiles lists every child.
     */
    private FileFilter fileFilter;

    /**
     * Builds the view and picks one of three starts: restore from saved state, reuse an adapter
     * that outlived an earlier view, or read the fragment arguments, falling back to the file
     * system root. The RecyclerView must exist before setup, which sets its layout manager and
     * adapter; the progress bar is added afterwards, which works because the async load only
     * touches it while the fragment is resumed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        FrameLayout root = new FrameLayout(getActivity());
        recyclerView = (RecyclerView) inflater.inflate(R.layout.recyclerview, container, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnKeyListener(this);
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        // Focus is needed so that onKey receives the back key.
        recyclerView.requestFocus();
        if (savedInstanceState != null) {
            String rootPath = savedInstanceState.getString("root_path");
            String currentPath = savedInstanceState.getString("init_path");
            boolean selectMode = savedInstanceState.getBoolean("multi_select_mode", false);
            boolean onlySelectFile = savedInstanceState.getBoolean("only_select_file", false);
            int columns = savedInstanceState.getInt("columns", 0);
            setup(rootPath, currentPath, selectMode, onlySelectFile, columns);
        } else if (currentPath != null && adapter != null) {
            if (adapter.isTwoLineLayout()) {
                recyclerView.setLayoutManager(new GridLayoutManager(ctx, numColumns));
            }
            recyclerView.setAdapter(adapter);
            navigateTo(currentPath);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                String rootPath = args.getString("root_path");
                String currentPath = args.getString("init_path");
                boolean selectMode = args.getBoolean("multi_select_mode", false);
                boolean onlySelectFile = args.getBoolean("only_select_file", false);
                int columns = args.getInt("columns", 0);
                setup(rootPath, currentPath, selectMode, onlySelectFile, columns);
            } else {
                setup(null, null, false, false, 0);
            }
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(recyclerView, lp);
        progressBar = new ProgressBar(getActivity());
        progressBar.setVisibility(View.INVISIBLE);
        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        root.addView(progressBar, lp);
        return root;
    }

    /**
     * Creates the filter and adapter, applies the selection and layout options, then opens the
     * start directory. A start path other than the root is opened only if it is an existing
     * directory, and the root is pushed first so the back key returns to it: root /storage and
     * start /storage/DCIM leave pathStack as [/storage] and currentPath as /storage/DCIM. An empty
     * root becomes the file separator.
     */
    private void setup(String rootPath, String currentPath, boolean selectMode, boolean onlySelectFile, int columns) {
        if (TextUtils.isEmpty(rootPath)) rootPath = File.separator;
        fileFilter = createFileFilter(rootPath);
        adapter = new FileListAdapter(AbsBrowserFragment.this, isGridMode(), columns > 0);
        adapter.setHideFolderCheckbox(onlySelectFile);
        this.selectMode = selectMode;
        this.numColumns = columns;
        if (this.selectMode) {
            adapter.setSelectionMode(true);
            // Starting already in select mode tells the host just as setSelectMode(true) does.
            if (getActivity() instanceof SelectionModeListener)
                ((SelectionModeListener) getActivity()).onSelectionStart(AbsBrowserFragment.this);
        } else {
            adapter.setSelectionMode(false);
        }

        if (adapter.isTwoLineLayout()) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), this.numColumns);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(adapter);

        if (!TextUtils.isEmpty(currentPath)) {
            if (!currentPath.equals(rootPath)) {
                File f = new File(currentPath);
                if (f.exists() && f.isDirectory()) {
                    pathStack.push(rootPath);
                    navigateTo(currentPath);
                    setRootPathKeepHistory(currentPath);
                } else {
                    navigateTo(rootPath);
                }
            } else {
                navigateTo(rootPath);
            }
        } else {
            navigateTo(rootPath);
        }
    }

    public FileFilter getFileFilter() {
        return fileFilter;
    }

    /**
     * Collects the URIs of listed items whose extension is in FileUtils.imageExtensions, in
     * adapter order; returns null, not an empty array, when the adapter is missing, empty or holds
     * no image.
     */
    public Uri[] getMediaUris() {
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            if (itemCount > 0) {
                List<Uri> uris = new ArrayList<>();
                for (int i = 0; i < itemCount; i++) {
                    FileItem item = adapter.getItem(i);
                    String ext = FileUtils.getExtension(item.getName());
                    if (FileUtils.containsExtension(FileUtils.imageExtensions, ext)) {
                        uris.add(item.getUri());
                    }
                }
                if (uris.size() > 0) {
                    Uri[] a = new Uri[uris.size()];
                    uris.toArray(a);
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * Saves the bottom of pathStack as the root and currentPath as the start path, so setup can
     * rebuild a back history of one level; the directories between them are not kept.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("root_path", getRootPath());
        outState.putString("init_path", getCurrentPath());
        outState.putBoolean("multi_select_mode", isSelectMode());
        outState.putBoolean("only_select_file", isOnlySelectFile());
        outState.putInt("columns", numColumns);
    }

    /**
     * A load that started or ended while paused left the progress bar and pendingList out of date;
     * this brings both in line with isLoading.
     */
    @Override
    public void onResume() {
        super.onResume();
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        if (pendingList != null) {
            adapter.setData(pendingList);
            pendingList = null;
        }
    }

    /**
     * Back on key-up leaves select mode first; otherwise, while history exists, it is swallowed
     * during a load or moves up one level. The second pop is undone by navigateTo, which pushes
     * currentPath again: with pathStack [/, /a] and currentPath /a/b, parent is /a, currentPath
     * becomes /, and navigateTo(/a) leaves pathStack [/] and currentPath /a. With an empty stack
     * the key is not consumed, so the host handles it.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (selectMode) {
                setSelectMode(false);
                consume = true;
            } else {
                if (!pathStack.isEmpty() && isLoading) {
                    consume = true;
                } else if (!pathStack.isEmpty()) {
                    String parent = pathStack.pop();
                    if (pathStack.isEmpty()) {
                        // Null keeps navigateTo from pushing anything, so returning to the root
                        // leaves the stack empty.
                        setCurrentPath(null);
                    } else {
                        setCurrentPath(pathStack.pop());
                    }
                    navigateTo(parent);
                    consume = true;
                }
            }
        }
        return consume;
    }

    /**
     * In select mode a tap toggles the item, except a folder while folder checkboxes are hidden;
     * outside select mode folders are entered and files opened.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem item = adapter.getItem(position);
        if (selectMode) {
            if (item.isDirectory() && adapter.isHideFolderCheckbox()) {
                return;
            }
            item.setSelected(!item.isSelected());
            if (item.isSelected()) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
            notifySelectionChanged();
            adapter.refreshControls(view);
        } else {
            if (item.isDirectory()) {
                navigateTo(item.getUri().getPath());
            } else {
                openFile(view.getContext(), item.getUri());
            }
        }
    }

    /**
     * Always consumes the long press so that no click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem item = adapter.getItem(position);
        handleItemLongPress(view, item);
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pendingList = null;
    }

    private void notifySelectionChanged() {
        FragmentActivity ctx = getActivity();
        if (ctx != null) {
            if (ctx instanceof SelectionChangeListener) {
                ((SelectionChangeListener) ctx).onSelectionChanged(AbsBrowserFragment.this);
            }
        }
    }

    /**
     * The host activity may handle the open itself by returning true from onFileOpen; otherwise
     * FileUtils.openUri opens the URI with the given context.
     */
    private void openFile(Context context, Uri uri) {
        FragmentActivity fa = getActivity();
        if (fa != null) {
            if (fa instanceof ItemActionListener) {
                if (((ItemActionListener) fa).onFileOpen(uri)) {
                    return;
                }
            }
        }
        FileUtils.openUri(context, uri);
    }

    /**
     * Gives the host the first say; if it does not take the press, starts select mode with this
     * item as the only selection. clearSelection runs after setSelectMode, so a selection left
     * from before is dropped whether or not the mode was already on.
     */
    private void handleItemLongPress(View view, FileItem item) {
        FragmentActivity ctx = getActivity();
        if (ctx != null) {
            if (ctx instanceof ItemActionListener) {
                if (((ItemActionListener) ctx).onItemLongPress(view, item)) {
                    return;
                }
            }
        }
        if (item.isDirectory() && adapter.isHideFolderCheckbox()) {
            return;
        }
        setSelectMode(true);
        clearSelection();
        item.setSelected(true);
        selectedItems.add(item);
        notifySelectionChanged();
    }

    /**
     * The bottom of pathStack is the first directory shown; with no history the current directory
     * counts as the root.
     */
    private String getRootPath() {
        return pathStack.empty() ? currentPath : pathStack.get(0);
    }

    private void setCurrentPath(String path) {
        currentPath = path;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * Lists dirPath through fileFilter and builds sorted FileItems. Folders are kept only if at
     * least one child passes the filter, and they get that child count; files get count 1 plus
     * size and modification time. A missing, unreadable or empty directory gives an empty list,
     * never null.
     */
    protected List<FileItem> loadFiles(String dirPath) {
        File dir = new File(dirPath);
        File[] children;
        if (fileFilter != null) {
            children = dir.listFiles(fileFilter);
        } else {
            children = dir.listFiles();
        }
        if (children != null && children.length != 0) {
            ArrayList<FileItem> items = new ArrayList<>();
            for (File child : children) {
                FileItem item = new FileItem(Uri.fromFile(child), child.isDirectory());
                item.size = child.length();
                // Marks the item selected when an equal item is already in selectedItems, so a
                // reload keeps the checks.
                item.setSelected(selectedItems.contains(item));
                if (item.isDirectory()) {
                    File[] subDir;
                    if (fileFilter != null) {
                        subDir = child.listFiles(fileFilter);
                    } else {
                        subDir = child.listFiles();
                    }
                    if (subDir != null) {
                        item.count = subDir.length;
                    }
                    if (item.count > 0) {
                        items.add(item);
                    }
                } else {
                    item.count = 1;
                    item.lastModified = child.lastModified();
                    items.add(item);
                }
            }
            Collections.sort(items, new FileItem.FileOrderComparator());
            return items;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Calls made while a load is running are dropped, so a second listing cannot start on top of
     * the first. The old path is pushed only when it differs from dirPath, which keeps reload from
     * growing the history.
     */
    protected void navigateTo(String dirPath) {
        if (isLoading) return;
        String currentPath = getCurrentPath();
        if (currentPath != null && !currentPath.equals(dirPath)) {
            pathStack.push(currentPath);
        }
        setCurrentPath(dirPath);
        if (shouldLoadAsync()) {
            // Empties the list at once so the old directory is not shown while the new one loads.
            adapter.clear();
            new AsyncTask<String, Void, List<FileItem>>() {
                @Override
                protected List<FileItem> doInBackground(String... params) {
                    return loadInBackground(params);
                }

                @Override
                protected void onPreExecute() {
                    isLoading = true;
                    // Skipping this when not resumed matters: during onCreateView the progress bar
                    // does not exist yet, and onResume sets it from isLoading later.
                    if (isResumed()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                protected List<FileItem> loadInBackground(String... params) {
                    return loadFiles(params[0]);
                }

                @Override
                protected void onPostExecute(List<FileItem> result) {
                    publishResult(result);
                }

                // Clears isLoading first so navigation works again, then shows the list now or
                // parks it in pendingList for onResume.
                protected void publishResult(List<FileItem> list) {
                    isLoading = false;
                    if (list != null) {
                        if (isResumed()) {
                            progressBar.setVisibility(View.INVISIBLE);
                            adapter.setData(list);
                            pendingList = null;
                        } else {
                            pendingList = list;
                        }
                    }
                }
            }.execute(dirPath);
        } else {
            List<FileItem> list = loadFiles(dirPath);
            if (list != null) {
                adapter.setData(list);
                pendingList = null;
            }
        }
    }

    /**
     * 设置是否进入多项选择模式
     */
    public void setSelectMode(boolean flag) {
        // With no directory shown there is nothing to select, so the call is ignored.
        if (getCurrentPath() == null) {
            return;
        }
        if (selectMode != flag) {
            if (flag) {
                selectMode = true;
                adapter.setSelectionMode(true);
                if (getActivity() instanceof SelectionModeListener)
                    ((SelectionModeListener) getActivity()).onSelectionStart(AbsBrowserFragment.this);
            } else {
                selectMode = false;
                // Leaving select mode drops the whole selection and tells the host.
                clearSelection();
                adapter.setSelectionMode(false);
                if (getActivity() instanceof SelectionModeListener)
                    ((SelectionModeListener) getActivity()).onSelectionEnd(AbsBrowserFragment.this);
            }
        }
    }

    private boolean isOnlySelectFile() {
        return adapter.isHideFolderCheckbox();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * 设置并加载一个新的根路径，并添加到路径堆栈
     */
    public void setRootPathKeepHistory(String newRootPath) {
        setRootPath(newRootPath, false);
    }

    /**
     * 设置并加载一个新的根路径，clearIfExists 为 true 时清空路径堆栈
     */
    public void setRootPath(String newRootPath, boolean clearIfExists) {
        // Acts only when newRootPath differs from the current directory: it rebuilds the filter
        // for the new root, opens it and drops the selection. navigateTo pushes the old path
        // first, so clearIfExists wipes that too: from /a, setRootPath("/b", true) leaves an empty
        // stack and makes /b the root, while false lets back return to /a.
        String currentPath = getCurrentPath();
        if (currentPath == null || !currentPath.equals(newRootPath)) {
            fileFilter = createFileFilter(newRootPath);
            navigateTo(newRootPath);
            selectedItems.clear();
            notifySelectionChanged();
            if (clearIfExists) {
                pathStack.clear();
            }
        }
    }

    /**
     * Lists the current directory again; the path is unchanged, so the history stays as it is.
     */
    public void reload() {
        String path = getCurrentPath();
        if (path != null) {
            navigateTo(path);
        }
    }

    /**
     * Unsets each item's flag before emptying the list, then tells the host and redraws every row.
     */
    public void clearSelection() {
        for (FileItem item : selectedItems) {
            item.setSelected(false);
        }
        selectedItems.clear();
        notifySelectionChanged();
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies each selection into a new RemoteEntry with its URI, folder flag, size and child
     * count, in selection order.
     */
    public ArrayList<RemoteEntry> getSelectedFiles() {
        ArrayList<RemoteEntry> entries = new ArrayList<>(selectedItems.size());
        for (FileItem item : selectedItems) {
            RemoteEntry re = new RemoteEntry(item.getUri(), item.isDirectory());
            re.size = item.size;
            re.count = item.count;
            entries.add(re);
        }
        return entries;
    }

    /**
     * Hook: return false to list directories on the calling thread.
     */
    protected boolean shouldLoadAsync() {
        return true;
    }

    /**
     * Hook passed to the adapter when setup creates it.
     */
    protected boolean isGridMode() {
        return false;
    }

    /**
     * Hook called with the root in setup and in each setRootPath call; returning null lists
     * everything.
     */
    protected FileFilter createFileFilter(String rootPath) {
        return null;
    }

    /**
     * The host activity is told when select mode begins or ends if it implements this.
     */
    public interface SelectionModeListener {
        void onSelectionStart(AbsBrowserFragment fragment);

        void onSelectionEnd(AbsBrowserFragment fragment);
    }

    public interface SelectionChangeListener {
        void onSelectionChanged(AbsBrowserFragment fragment);
    }

    /**
     * Lets the host activity take over long presses and file opens; returning true means it
     * handled the event.
     */
    public interface ItemActionListener {
        boolean onItemLongPress(View view, FileItem item);

        boolean onFileOpen(Uri uri);
    }
}
