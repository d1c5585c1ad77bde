package com.rentevio.smartclass.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rentevio.smartclass.student.utils.DownloadTask;
import com.rentevio.smartclass.student.utils.FileOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 互动课堂：列出教师发来的文件（下载中的显示进度），点击打开；关闭时广播 FileBrowser.Closed
 */
public class FileBrowser extends BaseActivity {

    public static final String ACTION_CLOSED = "com.rentevio.smartclass.student.FileBrowser.Closed";

    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_file_browser);
        ListView listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isFile()) {
                    FileOpenHelper.openFile(FileBrowser.this, file);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        files.clear();
        adapter.clear();
        StudentClient client = StudentApplication.getRemoteClient();
        Collection<DownloadTask> tasks = client != null ? client.getOnlineMembers() : null;
        List<File> downloading = new ArrayList<>();
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                if (!task.isDone() && !task.isCancelled()) {
                    files.add(task.getFile());
                    downloading.add(task.getFile());
                    adapter.add(task.getName() + " (" + task.getProgress() + "%)");
                }
            }
        }
        File[] saved = FileOpenHelper.downloadDir.listFiles();
        if (saved != null) {
            Arrays.sort(saved);
            for (File file : saved) {
                if (file.isFile() && !downloading.contains(file)) {
                    files.add(file);
                    adapter.add(file.getName());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        sendBroadcast(new Intent(ACTION_CLOSED));
        super.onDestroy();
    }
}
